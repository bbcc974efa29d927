/*
 * Picks one platform-specific adapter per process and gives menu settings and application handlers
 * a single place to live. Adapters register with a predicate over the platform name. The first
 * getInstance call tests them newest first and keeps the first match, or a plain PlatformAdapter
 * if none matches. Every later call returns that same object. Handler setters do nothing here and
 * are meant to be overridden, while the final Action overloads wrap a Swing Action into those
 * handlers.
 */
package de.lorronix.inf.ti.swing;

import de.lorronix.inf.ti.util.Pair;

import java.awt.event.ActionEvent;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.function.Predicate;

import javax.swing.Action;

public class PlatformAdapter {

    private static PlatformAdapter instance = null;
    /**
     * Set to null once a predicate matches, which turns any later registration into a no-op.
     */
    private static LinkedList<Pair<Predicate<String>, PlatformAdapter>> adapters = new LinkedList<>();

    static {
        // The predicate lower-cases its input itself, so it also matches the unchanged string
        // passed to getInstance(String).
        PlatformAdapter.registerPlatformAdapter((x) -> x.toLowerCase().contains("os x"), new MacAdapter());
    }

    public static void registerPlatformAdapter(Predicate<String> pred, PlatformAdapter adapter) {
        // addFirst lets later registrations take precedence over earlier ones, including the
        // built-in one in the static block.
        if(adapters != null)
            adapters.addFirst(Pair.create(pred, adapter));
    }

    private static void createNewInstance(String string) {
        for (Pair<Predicate<String>, PlatformAdapter> pair : adapters) {
            if (pair.getFirst().test(string)) {
                instance = pair.getSecond();
                adapters = null;
                return;
            }
        }
        // No predicate matched, so the base class is used, whose handler setters ignore their
        // arguments.
        instance = new PlatformAdapter();
    }

    public static PlatformAdapter getInstance() {
        if (instance == null)
            createNewInstance(System.getProperty("os.name").toLowerCase());
        return instance;
    }

    /**
     * Only the first call decides the platform; a later call with a different platform string
     * still returns the adapter already chosen.
     */
    public static PlatformAdapter getInstance(String platform) {
        if (instance == null)
            createNewInstance(platform);
        return instance;
    }

    private String appName = null;

    private EnumMap<PlatformProperty, Object> properties;

    public PlatformAdapter() {
        properties = new EnumMap<>(PlatformProperty.class);
    }

    public void initialize() {
        // Do nothing
    }

    public void setApplicationName(String name) {
        appName = name;
    }

    public String getApplicationName() {
        return appName;
    }

    @FunctionalInterface
    public interface AboutHandler {
        void invoke();
    }

    public void setAboutHandler(AboutHandler handler) {
    }

    /**
     * Each invocation of the wrapped handler builds an ActionEvent with this adapter as source, id
     * 0 and command "about". A null action passes a null handler on, so overriding setters must
     * accept null.
     */
    public final void setAboutHandler(Action act) {
        if (act == null)
            setAboutHandler((AboutHandler) null);
        else
            setAboutHandler(() -> {
                ActionEvent e = new ActionEvent(this, 0, "about");
                act.actionPerformed(e);
            });
    }

    @FunctionalInterface
    public interface PreferencesHandler {
        void invoke();
    }

    public void setPreferencesHandler(PreferencesHandler handler) {
    }

    /**
     * Same wrapping as for the about handler, with the command "prefs".
     */
    public final void setPreferencesHandler(Action act) {
        if (act == null)
            setPreferencesHandler((PreferencesHandler) null);
        else
            setPreferencesHandler(() -> {
                ActionEvent e = new ActionEvent(this, 0, "prefs");
                act.actionPerformed(e);
            });
    }

    @FunctionalInterface
    public interface QuitHandler {
        boolean invoke();
    }

    public void setQuitHandler(QuitHandler handler) {
    }

    public final void setMenuContainsAboutBox(Boolean value) {
        // A null value is stored as well, and getProperty then treats the entry as unset and
        // returns the default.
        properties.put(PlatformProperty.MENU_CONTAINS_ABOUT, value);
    }

    public final boolean menuContainsAboutBox() {
        return getProperty(PlatformProperty.MENU_CONTAINS_ABOUT, Boolean.class);
    }

    public final void setMenuContainsPreferences(Boolean value) {
        properties.put(PlatformProperty.MENU_CONTAINS_PREFERENCES, value);
    }

    public final boolean menuContainsPreferences() {
        return getProperty(PlatformProperty.MENU_CONTAINS_PREFERENCES, Boolean.class);
    }

    public final void setMenuContainsQuit(Boolean value) {
        properties.put(PlatformProperty.MENU_CONTAINS_QUIT, value);
    }

    public final boolean menuContainsQuit() {
        return getProperty(PlatformProperty.MENU_CONTAINS_QUIT, Boolean.class);
    }

    public final void setShowMnemonics(Boolean value) {
        // Unlike the menu setters, a null value removes the entry instead of storing it.
        setProperty(PlatformProperty.SHOW_MNEMONICS, value);
    }

    //////// Platform properties - use as-is or implement custom handling //////////

    protected enum PlatformProperty {
        MENU_CONTAINS_ABOUT,
        MENU_CONTAINS_PREFERENCES,
        MENU_CONTAINS_QUIT,
        SHOW_MNEMONICS
    }

    /**
     * Implementing subclasses should override this method with the default property values.
     * @param property the property to query.
     * @return The default value for the queried property.
     */
    protected Object getDefaultProperty(PlatformProperty property) {
        // Each listed property defaults to true; the trailing return is reached only for an
        // unlisted constant when assertions are disabled.
        switch (property) {
            case MENU_CONTAINS_ABOUT:
            case MENU_CONTAINS_PREFERENCES:
            case MENU_CONTAINS_QUIT:
            case SHOW_MNEMONICS:
                return true;
        }
        assert false;
        return false;
    }

    /**
     * A stored Boolean.FALSE for MENU_CONTAINS_QUIT is returned as false, but a stored non-Boolean
     * is replaced by the default true. The unchecked cast relies on the isInstance check or on the
     * asserts.
     */
    private <T> T getProperty(PlatformProperty property, Class<T> type) {
        Object val = properties.get(property);
        if(val == null || !type.isInstance(val)) {
            val = getDefaultProperty(property);
            assert val != null;
            assert type.isInstance(val);
        }
        return (T)val;
    }

    private void setProperty(PlatformProperty property, Object value) {
        if(value == null)
            properties.remove(property);
        else
            properties.put(property, value);
    }
}
