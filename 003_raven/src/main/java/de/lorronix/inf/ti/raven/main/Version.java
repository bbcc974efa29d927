package de.lorronix.inf.ti.raven.main;

/**
 * Verwaltet die Versionsnummer und die Build-ID.
 */
public final class Version {
    /** Hauptversionsnummer **/
    private static int MAJOR_VERSION = 1;
    /** Nebenversionsnummer **/
    private static int MINOR_VERSION = 0;
    /** ID zum Identifizieren des letzten Builds **/
    private static int BUILD_ID = 24;

    /** 
     * Hauptversionsnummer.
     *
     * @return Hauptversionsnummer.
     */
    public static int getMajorVersion() {
        return MAJOR_VERSION;
    }

    
    /** 
     * Nebenversionsnummer.
     * 
     * @return Nebenersionsnummer.
     */
    public static int getMinorVersion() {
        return MINOR_VERSION;
    }
    
    /** Liefert die BUILD_ID.
     *
     * @return Gibt die BUILD_ID-Zahl zurück.
     */
    public static int getBuildID() {
        return BUILD_ID;
    }
    

    /**
     * Gibt die Version im Format Major.Minor zurück.
     *
     * @return Version als String.
     */
    public static String getVersion() {
        return String.valueOf(MAJOR_VERSION) + "." + String.valueOf(MINOR_VERSION);
    }

    
    private Version() {
        // Privater Konstruktor.
    }
    
}
