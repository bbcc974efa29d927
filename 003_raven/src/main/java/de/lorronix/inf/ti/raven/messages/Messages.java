package de.lorronix.inf.ti.raven.messages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Diese Klasse ermöglicht das Übersetzen von Nachrichten-Attributen in eine
 * selbt-definierbare Sprache. Dabei wird ein String-Schlüssel angegeben, der
 * aus einer Properties-Datei den Nachrichten-Text (= String) annimmt.
 */
public abstract class Messages {
    
    /** Log-Handler **/
    private static Logger logger = Logger.getLogger(Messages.class.getName());
    /** Resource ({@code *.properties}-Datei) mit den Nachrichten. */
    private final ResourceBundle RESOURCE_BUNDLE;
    
    /**
     * Konstruiert ein neues Nachrichten-Objekt. Dies erlaubt die auszulesende
     * Ressouce der Übersetzung.
     * 
     * @param resourceBundleName
     *            Ressourcen-Text.
     */
    protected Messages(String resourceBundleName) {
        this.RESOURCE_BUNDLE = ResourceBundle.getBundle(resourceBundleName);
    }
    

    /**
     * Gibt die übersetzte Nachricht zurück.
     * 
     * @param key
     *            Name des Keys / Nachrichten-Attributname.
     * @param param
     *            Parameter, die in die Nachricht an Stelle des Platzhalters
     *            {@code %i} (i = Index des Parameters) kommen.
     * @return Übersetzte Nachricht oder, wenn ein Fehler bei der Auslesung
     *         aufgetreten ist, der Schlüssel.
     */
    public String getString(String key, String ... param) {
        if (key != null && !key.isEmpty()) {
            String text = null;
            try {
                text = RESOURCE_BUNDLE.getString(key);
                text =  CommandTextInfo.getCommandTextInfo(text, param).getText();
                return text.trim();
            } catch (MissingResourceException e) {
                logger.warning("Key '" + key + "' not found.");
                return key;
            }
        }
        return key;
    }
    
    /**
     * Gibt die übersetzte Nachricht zurück.
     * 
     * @param key
     *            Bezeichnung (Key) der übersetzten Nachricht.
     * @return übersetzte Nachricht
     */
    public String getString(String key) {
        return getString(key, new String[0]);
    } 
    
}
