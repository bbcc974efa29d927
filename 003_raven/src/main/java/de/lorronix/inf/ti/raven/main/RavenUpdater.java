package de.lorronix.inf.ti.raven.main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Sucht nach Updates und lädt diese gegebenenfalls.
 */
public final class RavenUpdater {

    /** Status: Update vorhanden **/
    public static final int STATUS_CODE_UPDATE_AVAILABLE = 0;
    /** Status: Kein Update vorhanden **/
    public static final int STATUS_CODE_NO_UPDATE_AVAILABLE = 1;
    /** Status: Die Schema-Datei lässt sich nicht finden. */
    public static final int STATUS_CODE_UPDATE_SCHEMA_FILE_NOT_FOUND = 2;
    /** Status: Das Schema scheint kaputt zu sein. */
    public static final int STATUS_CODE_UPDATE_SCHEMA_FILE_CORRUPTED = 3;
    /** Status: Beim Erstellen des Parsers ist ein Fehler aufgetreten. */
    public static final int STATUS_CODE_BUILDING_PARSER_FAILED = 4;
    /** Status: Die in der Update-Datei angegebene URL zum Download der neuen Version ist ungültig. */
    public static final int STATUS_CODE_UPDATE_LOCATION_INVALID = 5;
    /** Status: Die Update-Datei der Anwengung konnte nicht geöffnet werden oder es ist ein IO-Fehler aufgetretn. */
    public static final int STATUS_CODE_IOERROR_OCCURRED = 6;
    /** Status: Alles klar, Update wurde erfolgreich herunter geladen und installiert. */
    public static final int STATUS_CODE_SUCCESS = 7;
    /** Status: Der heruntergeladene Update-Inhalt scheint verändert zu sein. */
    public static final int STATUS_CODE_DOWNLOAD_CORRUPTED = 8;
    /** Status: Die Dateien, die bereits heruntergeladen wurden, konnten nicht auffindbar gemacht werden. */
    public static final int STATUS_CODE_UPDATE_FILES_NOT_FOUND = 9;
    /** Status: Es ist ein unbekannter Fehler aufgetreten. */
    public static final int STATUS_CODE_FAILED_FOR_UNKNOWN_REASON = 10;
    
    /** Präfix für XML-Tags **/
    private static final String TI_PREFIX = "ti";
    /** Algorithmus zur Berechnung des Hash-Code. */
    private static final String MD_ALGORITHM = "SHA";
    /** Puffer-Größe. */
    private static final int BUFFER_SIZE = 1024;
    
    private static final String LOCATION = "location";
    private static final String VERSION = "version";
    private static final String MAJOR_VERSION = "majorVersion";
    private static final String MINOR_VERSION = "minorVersion";
    private static final String CHECKSUM = "checksum";
    private static final String INFORMATION = "information";

    /** Fabrik zum Produzieren von XML-Parsern. */
    private static DocumentBuilderFactory factory = null;
    /** Geparstes XML-Dokument. */
    private static Document xmlDocument = null;
    /** Downloadquelle vom Installer. **/
    private static URL updateLocation = null;
    /** Prüfsumme **/
    private static byte[] updateChecksum = null;
    /** Hauptversionsnummer des Installers. **/
    private static int majorVersion = -1;
    /** Nebenversionsnummer des Installers. **/
    private static int minorVersion = -1;
    /** Informationen zum Update. */
    private static String updateInformation = null;
    
    /** Log-Handler **/
    private static Logger logger = Logger.getLogger(RavenUpdater.class.getName());

    /**
     * Stellt fest, ob ein Update vorhanden ist. Gesucht wird an den Adressen
     * aus <code>RAVEN_UPDATE_URLS</code>.
     * <ul>
     * <li><code>STATUS_CODE_UPDATE_SCHEMA_FILE_NOT_FOUND</code>: Die
     * Schema-Datei lässt sich nicht finden.</li>
     * <li><code>STATUS_CODE_UPDATE_SCHEMA_FILE_CORRUPTED</code>: Das Schema
     * scheint kaputt zu sein.</li>
     * <li><code>STATUS_CODE_BUILDING_PARSER_FAILED</code>: Beim Erstellen des
     * Parsers ist ein Fehler aufgetreten.</li>
     * <li><code>STATUS_CODE_UPDATE_LOCATION_INVALID</code>: Die in der
     * Update-Datei angegebene URL zum Download der neuen Version ist
     * ungültig.</li>
     * <li><code>STATUS_CODE_NO_UPDATE_AVAILABLE</code>: Es gibt kein Update.</li>
     * <li><code>STATUS_CODE_UPDATE_AVAILABLE</code>: Update vorhanden, Update
     * wurde aber nicht heruntergeladen.</li>
     * </ul>
     * 
     * @return Gibt anhand von <code>RavenUpdater.STATUS_CODE_*</code> Auskunft
     *         darüber, ob ein Update vorhanden ist.
     */
    public static synchronized int updateAvailable() {
        SchemaFactory schemaFactory = null;
        DocumentBuilder builder = null;
        Node root = null;
        Node node = null;
        NodeList list = null;
        NamedNodeMap attr = null;
        
        // Parser initialisieren und Fehlerbehandlung
        factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setIgnoringElementContentWhitespace(true);
        // Keine externen DTDs oder Entitäten laden
        try {
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        } catch (IllegalArgumentException e) {
            logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
        }
        schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        File updateSchemaFile = new File(RavenMain.RAVEN_UPDATE_SCHEMA_FILENAME);
        if (!updateSchemaFile.exists()) {
            return STATUS_CODE_UPDATE_SCHEMA_FILE_NOT_FOUND;
        }
        try {
            factory.setSchema(schemaFactory.newSchema(updateSchemaFile));
        } catch (SAXException e) {
            logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
            return STATUS_CODE_UPDATE_SCHEMA_FILE_CORRUPTED;
        }

        // erstelle Parser (Fehlerbehandlung)
        try {
            builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new ErrorHandler() {

                @Override
                public void warning(SAXParseException e) throws SAXException {
                    logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
                }

                @Override
                public void fatalError(SAXParseException e) throws SAXException {
                    logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
                }

                @Override
                public void error(SAXParseException e) throws SAXException {
                    logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
                    throw e;
                }
            });
        } catch (ParserConfigurationException e) {
            logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
            return STATUS_CODE_BUILDING_PARSER_FAILED;
        }

        // suche auf den Download-Servern nach einer XML-Datei, die die
        // Aktuelle Version, Prüfsumme etc. beinhaltet. Die Adresse aus den
        // Einstellungen geht den fest eingetragenen vor.
        String updateURL = RavenMain.getProperty(RavenMain.PROPERTY_UPDATE_URL);
        for (String urlString : updateURL != null ? new String[] {updateURL} : RavenMain.RAVEN_UPDATE_URLS) {
            urlString += "raven-update.xml";
            try {
                xmlDocument = builder.parse(new BufferedInputStream(new URL(urlString).openStream()));
            } catch (FileNotFoundException e) {
                continue;
            } catch (MalformedURLException e) {
                logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
                continue;
            } catch (SAXException e) {
                logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
                continue;
            } catch (IOException e) {
                logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
                continue;
            }

            // Parsen und Attribute der XML-Datei "speichern".
            root = xmlDocument.getFirstChild();
            attr = root.getAttributes();
            list = root.getChildNodes();
            // Alle Children wurden in einer NodeList gepckt!
            for (int j = 0; j < list.getLength(); j++) {
                node = list.item(j);
                if (node.getNodeName().equals(TI_PREFIX + ":" + VERSION)) {
                    attr = node.getAttributes();
                    majorVersion = Integer.parseInt(attr.getNamedItem(MAJOR_VERSION).getTextContent());
                    minorVersion = Integer.parseInt(attr.getNamedItem(MINOR_VERSION).getTextContent());
                } else if (node.getNodeName().equals(TI_PREFIX + ":" + LOCATION)) {
                    try {
                        updateLocation = new URL(node.getTextContent());
                    } catch (MalformedURLException e) {
                        logger.throwing(RavenUpdater.class.getName(), "updateAvailable", e);
                        return STATUS_CODE_UPDATE_LOCATION_INVALID;
                    }
                } else if (node.getNodeName().equals(TI_PREFIX + ":" + CHECKSUM)) {
                    updateChecksum = hexToByteArray(node.getTextContent());
                } else if (node.getNodeName().equals(TI_PREFIX + ":" + INFORMATION)) {
                    updateInformation = node.getTextContent();
                }
            }
            System.out.println(urlString);
            // Version vergleichen
            if (compareVersion(majorVersion, minorVersion) > 0) {
                return STATUS_CODE_UPDATE_AVAILABLE;
            }
            updateLocation = null;
            updateChecksum = null;
        }

        return STATUS_CODE_NO_UPDATE_AVAILABLE;
    }

    /**
     * Gibt die neue HauptVersionsNummer zurück.
     * 
     * @return Hauptversionsnummer (z.B. 1 bei der Version 1.2345).
     */
    public static synchronized int getMajorVersion() {
        return majorVersion;
    }

    /**
     * Gibt die neue NebenVersionsNummer zurück.
     * 
     * @return Nebenversionsnummer (z.B. 2345 bei der Version 1.2345).
     */
    public static synchronized int getMinorVersion() {
        return minorVersion;
    }
    
    /**
     * Gibt Informationen vom Installer zurück.
     * 
     * @return Zusatzinformation zum Update.
     */
    public static synchronized String getUpdateInformation() {
        return updateInformation;
    }

    /**
     * Lädt die Update-Datei herunter. Stimmt die Prüfsumme nicht, wird die
     * Anwendung nicht überschrieben!
     * <ul>
     * <li><code>STATUS_CODE_SUCCESS</code>: Download erfolgreich.</li>
     * <li><code>STATUS_CODE_DOWNLOAD_CORRUPTED</code>: Der heruntergeladene
     * Update-Inhalt scheint verändert zu sein.</li>
     * <li><code>STATUS_CODE_UPDATE_FILES_NOT_FOUND</code>: Die zu updatenden
     * Dateien konnten nicht auffindbar gemacht werden.</li>
     * <li><code>STATUS_CODE_IOERROR_OCCURRED</code>: Die
     * Update-Datei der Anwengung konnte nicht geöffnet werden oder in deren
     * Inhalt scheint ist irgendwas nicht zu stimmen.</li>
     * <li><code>STATUS_CODE_FAILED_FOR_UNKNOWN_REASON</code>: Es ist ein
     * unbekannter Fehler aufgetreten.</li>
     * </ul>
     * 
     * @return Statuscode.
     */
    @SuppressWarnings("resource")
    public static synchronized int downloadUpdate() {
        int status = 0;
        // Lese-, Schreibe-Stream
        DigestInputStream checkedIn = null;
        OutputStream out = null;
        // Temporäre Datei
        File tempFile = null;
        ZipFile tempZipFile = null;
        // Puffer zum Übertragen der Daten
        byte[] chunk = null;
        // Berechnete Prüfsumme
        byte[] digestValue = null;
        // Digest-Objekt
        MessageDigest digest = null;
        try {
            tempFile = File.createTempFile("raven", ".tmp");
            // Initialisieren und laden
            digest = MessageDigest.getInstance(MD_ALGORITHM);
            checkedIn = new DigestInputStream(new BufferedInputStream(updateLocation.openStream()), digest);
            out = new BufferedOutputStream(new FileOutputStream(tempFile));
            chunk = new byte[BUFFER_SIZE];
            // Daten in Puffer laden und schreiben
            try {
                int chunkSize;
                while ((chunkSize = checkedIn.read(chunk)) != -1) {
                    out.write(chunk, 0, chunkSize);
                }
            } catch (Exception e) {
                logger.throwing(RavenUpdater.class.getName(), "downloadFile", e);
                return STATUS_CODE_IOERROR_OCCURRED;
            } finally {
                checkedIn.close();
                out.flush();
                out.close();
            }
            // Bekommt man die Prüfsumme...
            digestValue = digest.digest();
            // Vergleiche Prüfsummen
            if (MessageDigest.isEqual(updateChecksum, digestValue)) {
                // Entkomprimiere die heruntergeladene ZIP-Datei.
                tempZipFile = new ZipFile(tempFile);
                for (ZipEntry entry : Collections.list(tempZipFile.entries())) {
                    unzipEntry(tempZipFile, entry, RavenMain.MAIN_DIR);
                }
                tempZipFile.close();
                // Downlod war erfolgreich
                status = STATUS_CODE_SUCCESS;
            } else {
                // Die Datei muss hinüber sein ...
                status = STATUS_CODE_DOWNLOAD_CORRUPTED;
            }
        } catch (FileNotFoundException e) {
            logger.throwing(RavenUpdater.class.getName(), "downloadFile", e);
            status = STATUS_CODE_UPDATE_FILES_NOT_FOUND;
        } catch (IOException e) {
            logger.throwing(RavenUpdater.class.getName(), "downloadFile", e);
            status = STATUS_CODE_IOERROR_OCCURRED;
        } catch (NoSuchAlgorithmException e) {
            logger.throwing(RavenUpdater.class.getName(), "downloadFile", e);
            status = STATUS_CODE_FAILED_FOR_UNKNOWN_REASON;
        } finally {
            if (tempZipFile != null) {
                try {
                    tempZipFile.close();
                } catch (IOException e) {
                    logger.throwing(RavenUpdater.class.getName(), "downloadFile", e);
                }
            }
            // lösche temp. Datei
            if (tempFile != null && !tempFile.delete()) {
                // lösche beim Beenden des Programms
                tempFile.deleteOnExit();
            }
            // setze Variablen auf null
            updateLocation = null;
            updateChecksum = null;
        }
        return status;
    }
    

    /**
     * Entkomprimiert einen Zip-Eintrag von einer ZIP-Datei.
     *
     * @param zipFile ZIP-Datei die den Zip-Eintrag enthält.
     * @param entry Der entkomprimierte Zip-Eintrag.
     * @param destination Zielbereich zum Speichern des Zip-Eintrages.
     * @throws IOException Falls ein Eingabe/Ausgabe-Fehler passiert. 
     */
    private static void unzipEntry(final ZipFile zipFile, final ZipEntry entry, final String destination)
            throws IOException {
        final File file = new File(destination, entry.getName());
        final File baseDir = new File(destination, ".").getCanonicalFile();
        if (!isInsideDirectory(baseDir, file.getCanonicalFile())) {
            throw new IOException("Zip-Eintrag liegt außerhalb des Zielverzeichnisses: " + entry.getName());
        }
        byte[] chunk = null;
        // Erstelle Verzeichnis, wenn vorhanden - ansonsten entpacke Inhalt der ZIP-Datei.
        if (entry.isDirectory()) {
            file.mkdirs();
        } else {
            //Stelle sicher, dass das Eltern-Verzeichnis vorhanden ist.
            new File(file.getParent()).mkdirs();
            try (final InputStream in = zipFile.getInputStream(entry); final OutputStream out = new FileOutputStream(file)) {
                chunk = new byte[BUFFER_SIZE];
                int chunkSize;
                while ((chunkSize = in.read(chunk)) != -1) {
                    out.write(chunk, 0, chunkSize);
                }
            }
        }
    }
    
    /**
     * Prüft, ob eine Datei innerhalb eines Verzeichnisses liegt.
     *
     * @param baseDir Kanonisches Verzeichnis.
     * @param file Kanonische Datei.
     * @return {@code true}, wenn die Datei im Verzeichnis liegt.
     */
    private static boolean isInsideDirectory(final File baseDir, final File file) {
        String basePath = baseDir.getPath();
        String filePath = file.getPath();
        if (filePath.equals(basePath)) {
            return true;
        }
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return filePath.startsWith(basePath);
    }

    /**
     * Umwandeln einer Hex-Zahl (z.B. 1a1b2f) in ein ByteArray. Zu beachten ist
     * die Reihenfolge der Zahlen, da das Häufigste Zahlen-Byte das erste Array-
     * Byte ist.
     * 
     * @param hexString
     *            Hex-Zahl an das Array hinzuzufügen.
     * @return erzeugtes Byte-Array.
     */
    private static byte[] hexToByteArray(String hexString) {
        int length = 0;
        byte[] data = null;
        length = hexString.length();
        data = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1),
                    16));
        }
        return data;
    }

    /**
     * Methode um festzustellen, ob die heruntergeladene App Version aktueller
     * ist.
     * 
     * @param majorVersion
     *            Hauptversionsnummer der heruntergeladenen Anwendung.
     * @param minorVersion
     *            Nebernversionsnummmer der heruntergeladenen Anwendung.
     * @return Wenn die Hauptversionsnumme und die damit verbundene Nebenver-
     *         sionsnummer kleiner ist als die der neuen Anwendung, wird
     *         <code>1</code> zurückgegeben. Ansonsten <code>-1</code> bzw. bei
     *         Gleichheit <code>0</code>.
     */
    private static int compareVersion(int majorVersion, int minorVersion) {
        int value = 0;
        if (Version.getMajorVersion() < majorVersion) {
            value = 1;
        } else if (Version.getMajorVersion() == majorVersion) {
            if (Version.getMinorVersion() < minorVersion) {
                value = 1;
            } else if (Version.getMinorVersion() == minorVersion) {
                value = 0;
            } else {
                value = -1;
            }
        } else {
            value = -1;
        }
        return value;
    }

    private RavenUpdater() {
    }

}
