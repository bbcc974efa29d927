package de.lorronix.inf.ti.swing;

import de.lorronix.inf.ti.gui.CommandTextInfo;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An abstract base implementation of the {@link Action} interface. By default,
 * {@link #isEnabled()} and {@link Action#getValue(String)} query, store and
 * fire property change events for this object's {@link PropertyMap}. The action is
 * enabled by default.
 * <p>
 * Note that the property maps of instances of actions of the same or related classes
 * may store non-standard properties with the same keys, but with different meanings.
 * This should be avoided as much as possible.
 *
 */
public abstract class StandardAction implements Action {

    /** The key used for putting the action's enabled state in the map of values. */
    public static final String ENABLED_KEY = "enabled";
    /** Whether the action is enabled. By default true. */
    private boolean enabled = true;
    /** A map of properties for this action. */
    protected PropertyMap properties;

    /** Initialize a new, blank {@link StandardAction} without accelerator. */
    protected StandardAction() {
        this(null, null);
    }

    /**
     * Initialize a new {@link StandardAction} with a particular accelerator. Uninitialized
     * attributes will have {@code null} values.
     *
     * @param accel the accelerator key.
     */
    protected StandardAction(KeyStroke accel) {
        this(null, accel);
    }

    /**
     * Initialize a new {@link StandardAction} with an associated text command.
     *
     * @param key The action's internal key.
     */
    public StandardAction(String key) {
        this(key, null);
    }

    /**
     * Initialize a new {@link StandardAction} with an associated text command
     * and a particular accelerator. Uninitialized other attributes will
     * have {@code null} values.
     *
     * @param key The action's internal key.
     * @param accel the accelerator key.
     */
    public StandardAction(String key, KeyStroke accel) {
        // The map must exist before any setter below, since they all store into it. Passing this
        // makes the action, not the map, the event source.
        properties = new PropertyMap(this);
        if (key != null) {
            // The key is resolved to display text, which is then parsed into text, hint and
            // mnemonic. The action command stays the raw key.
            String txt = GuiContext.getGuiString(key);
            CommandTextInfo ti = CommandTextInfo.getCommandTextInfo(txt);
            setFromCommandTextInfo(ti);
            setActionCommand(key);
        }
        if (accel != null)
            setAccelerator(accel);
    }

    /**
     * Copies the text, tool tip and mnemonic settings from the supplied
     * {@link CommandTextInfo} object.
     *
     * @param ti the {@link CommandTextInfo} object to copy the settings from.
     */
    public void setFromCommandTextInfo(CommandTextInfo ti) {
        setText(ti.getText());
        setShortDescription(ti.getHint());
        // A negative mnemonic means none. The display index is only stored together with a
        // mnemonic, so without one both stay unset.
        if (ti.getMnemonic() >= 0) {
            setMnemonic(ti.getMnemonic());
            setDisplayedMnemonicIndex(ti.getDisplayedMnemonicIndex());
        }
    }

    /**
     * Sets the key-code for the mnemonic of this action.
     *
     * @param mnemonic the key code which represents the mnemonic
     * @see javax.swing.AbstractButton#setMnemonic(int)
     * @see #setDisplayedMnemonicIndex(int)
     */
    public void setMnemonic(int mnemonic) {
        // Stored as a boxed Integer. The map fires an event only when the value actually changes.
        properties.put(Action.MNEMONIC_KEY, mnemonic);
    }

    /**
     * Gets the key-code for the mnemonic of this action.
     *
     * @return Mnemonic key-code of this action.
     */
    public int getMnemonic() {
        // Unboxing throws NullPointerException if no mnemonic has been set.
        return (Integer) properties.get(Action.MNEMONIC_KEY);
    }

    /**
     * Setting a display index allows components to display a letter
     * in a button or menu item with greater flexibility.
     * An index of -1 indicates that either a mnemonic has not been set,
     * or if a mnemonic has been set, the corresponding character should not be
     * underlined.
     * <p>
     * As an example, a JButton with the text 'Apply' would use a display
     * index of 0 if the 'A' should be underlined, 1 if the 'p' should be
     * underline etc.
     *
     * @param idx the index into the String to draw the keyboard character mnemonic on
     * @see #getDisplayedMnemonicIndex()
     */
    public void setDisplayedMnemonicIndex(int idx) {
        properties.put(Action.DISPLAYED_MNEMONIC_INDEX_KEY, idx);
    }

    /**
     * Getting a display index allows components to display a letter
     * in a button or menu item with greater flexibility.
     * An index of -1 indicates that either a mnemonic has not been set,
     * or if a mnemonic has been set, the corresponding character should not be
     * underlined.
     * <p>
     * As an example, a JButton with the text 'Apply' would use a display
     * index of 0 if the 'A' should be underlined, 1 if the 'p' should be
     * underline etc.
     *
     * @return the index into the String to draw the keyboard character
     *         mnemonic on
     * @see #setDisplayedMnemonicIndex(int)
     */
    public int getDisplayedMnemonicIndex() {
        // Unboxing throws NullPointerException if no index has been set, e.g. when the command
        // text had no mnemonic.
        return (Integer) properties.get(Action.DISPLAYED_MNEMONIC_INDEX_KEY);
    }

    /**
     * Sets the command <code>String</code> used when this <code>Action</code>
     * is added to do <code>ActionEvent</code> muticasters.
     *
     * @param ac the <code>String</code> to use in <code>ActionEvent</code>s, as a replacement for the action's name.
     */
    public void setActionCommand(String ac) {
        // Passing null removes the command and fires an event if one was set.
        properties.put(Action.ACTION_COMMAND_KEY, ac);
    }

    /**
     * Gets the command <code>String</code> used when this <code>Action</code>
     * is added to do <code>ActionEvent</code> muticasters.
     *
     * @return the <code>String</code> to use in <code>ActionEvent</code>s.
     */
    public String getActionCommand() {
        return (String) properties.get(Action.ACTION_COMMAND_KEY);
    }

    /**
     * Sets the <code>Action</code>'s name.
     *
     * @param text the <code>String</code> to use as the name for the action.
     * @see #getText()
     */
    public void setText(String text) {
        properties.put(Action.NAME, text);
    }

    /**
     * Gets the <code>Action</code>'s name.
     *
     * @return the name of the action
     * @see #setText(String)
     */
    public String getText() {
        return (String) properties.get(Action.NAME);
    }

    /**
     * Sets a {@link KeyStroke} to be used as an accelerator for the action.
     *
     * @param accel the {@link KeyStroke} to use as the accelerator for the action.
     * @see Action#ACCELERATOR_KEY
     */
    public void setAccelerator(KeyStroke accel) {
        properties.put(Action.ACCELERATOR_KEY, accel);
    }

    /**
     * Returns the {@link KeyStroke} which serves as an accelerator for the menu item.
     *
     * @return a {@link KeyStroke} object identifying the accelerator key for the menu item
     * @see Action#ACCELERATOR_KEY
     */
    public KeyStroke getAccelerator() {
        return (KeyStroke) properties.get(Action.ACCELERATOR_KEY);
    }

    /**
     * Sets the short description for this action.
     *
     * @param hint the short description
     * @see Action#SHORT_DESCRIPTION
     */
    public void setShortDescription(String hint) {
        properties.put(Action.SHORT_DESCRIPTION, hint);
    }

    /**
     * Gets the short description for this action.
     *
     * @return the short description
     * @see Action#SHORT_DESCRIPTION
     */
    public String getShortDescription() {
        return (String) properties.get(Action.SHORT_DESCRIPTION);
    }

    /**
     * Sets the small icon for this action.
     *
     * @param icon the icon for this action
     */
    public void setSmallIcon(Icon icon) {
        properties.put(Action.SMALL_ICON, icon);
    }

    /**
     * Gets the small icon for this action.
     *
     * @return the small icon for this action
     */
    public Icon getSmallIcon() {
        return (Icon) properties.get(Action.SMALL_ICON);
    }

    /**
     * Fires a property change event, if the enabled status of the
     * {@link StandardAction} is changed.
     *
     * @param enabled whether the {@link StandardAction} should be enabled or not.
     */
    public void setEnabled(boolean enabled) {
        // Fires only on an actual change. The old value is always the negation of the new one.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            properties.firePropertyChange(ENABLED_KEY, !enabled, enabled);
        }
    }

    /**
     * Returns the enabled status of the action. Components activating the action will be disabled,
     * if this method yields false.
     *
     * @return whether the action should be enabled or not.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the selected status of the action as stored in the property map.
     * If no selected status has been stored, the action is not selected.
     *
     * @return whether the action should be selected or not.
     * @throws ClassCastException if the stored value is not a boolean.
     */
    public boolean isSelected() {
        // An absent entry reads as not selected.
        Object o = properties.get(Action.SELECTED_KEY);
        if (o == null)
            return false;
        if (!(o instanceof Boolean))
            throw new ClassCastException();
        return (Boolean) o;
    }

    /**
     * Stores the selected status of the action in the property map.
     *
     * @param selected whether the action should be selected or not.
     */
    public void setSelected(boolean selected) {
        properties.put(Action.SELECTED_KEY, selected);
    }

    /**
     * Sets a property for this action. The enabled state is kept separately;
     * all other properties are stored in the action's {@link PropertyMap}.
     * <p>
     * Any other property change is handled by the property map.
     *
     * @param key   the property's key
     * @param value the property's value.
     */
    public void putValue(String key, Object value) {
        // The enabled state lives in a field, not the property map, so this key never reaches the
        // map. A non-Boolean value, including null, throws.
        if (ENABLED_KEY.equals(key)) {
            if (!(value instanceof Boolean))
                throw new ClassCastException();
            boolean newValue = (Boolean) value;
            if (this.enabled != newValue) {
                this.enabled = newValue;
                // The field is already updated here, so !enabled is the previous state.
                properties.firePropertyChange(ENABLED_KEY, !enabled, enabled);
            }
        }
        else
            properties.put(key, value);
    }

    /**
     * Gets a property of this action. The enabled state is kept separately;
     * all other properties are looked up in the action's {@link PropertyMap}.
     *
     * @param key the property's key
     * @return the enabled state if {@code key} == {@link #ENABLED_KEY}, otherwise
     *         the property's value or {@code null} if not set.
     */
    public Object getValue(String key) {
        // Returns the field boxed. The map never holds this key.
        if (ENABLED_KEY.equals(key))
            return enabled;
        else
            return properties.get(key);
    }

    /**
     * Adds a property change listener to this action.
     *
     * @param list the listener to add.
     */
    public void addPropertyChangeListener(PropertyChangeListener list) {
        // Listeners also receive enabled changes, because setEnabled and putValue fire through the
        // same map.
        properties.addPropertyChangeListener(list);
    }

    /**
     * Removes a property change listener from this action.
     *
     * @param list the listener to remove.
     */
    public void removePropertyChangeListener(PropertyChangeListener list) {
        properties.removePropertyChangeListener(list);
    }

    /**
     * Returns a {@link KeyStroke} used for shortcuts with the platform's default accelerator key.
     *
     * @param key the key character.
     * @return the corresponding keystroke with the default control key (e.g., command key for MacOS)
     */
    public static KeyStroke getMenuShortcut(char key) {
        // The char widens to int, so the key-code overload is chosen. Uppercase letters and digits
        // match their VK_ codes, e.g. 'S' is 83, which is VK_S.
        int ctrl = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        return KeyStroke.getKeyStroke(key, ctrl);
    }

    /**
     * Returns a {@link KeyStroke} used for shortcuts with the platform's default accelerator key and the shift
     * key.
     *
     * @param key the key character.
     * @return the corresponding keystroke with the default control key (e.g., command key for MacOS) and the
     *         shift key.
     */
    public static KeyStroke getShiftMenuShortcut(char key) {
        // The same key-code rule applies as in getMenuShortcut, with shift added to the toolkit's
        // menu modifier.
        int ctrl = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        int shift = InputEvent.SHIFT_DOWN_MASK;
        return KeyStroke.getKeyStroke(key, ctrl | shift);
    }
}
