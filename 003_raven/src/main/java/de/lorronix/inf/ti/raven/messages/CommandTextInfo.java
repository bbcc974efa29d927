package de.lorronix.inf.ti.raven.messages;

/**
 * Hält Informationen über eine Beschriftung eines Commands bereit. Wandelt
 * einen Kommando-Text in einen Text um.
 * <p>
 * Ist der Kommando-Text nicht ordnungsgemäß, kann es zu unerwarteten Ergebnissen
 * kommen! Keine Fehlerbehandlung!
 * </p>
 * 
 * <h2>Kurzbeschreibung</h2>
 * Zeichen  | Beschreibung | Ersatz
 * -------- | ------------ | -------
 * {@code \\} | Ein einfacher Backslash | {@code \ }
 * {@code \n} | Ein Zeilenumbruch (Mehrzeilige Beschriftung) | Bei Beschriftung wird ein Zeilenumbruch verwendet.
 * {@code \|} | Ein einfacher vertikaler Strich | {@code | }
 * {@code \&} | Ein einfacher Ampersand | {@code & }
 * {@code %i}    | Platzhalter (i = Indexzahl 1-9) | Ersetzt Platzhalter mit i-ten Parameter (Beginn bei 1)
 * {@code & }    | Erzeugt ein Mnemonic (wobei nach diesem Zeichen direkt ein Zeichen mit 0-9, A-Z oder a-z folgen muss!), 
 * wird aber nicht auf der Beschriftung angezeigt | Nicht vorhanden
 * <p>
 * Wird im Text {@code |} verwendet, so werden alle nachfolgenden Zeichen als Zeichen für
 * Kontextuelle Hilfen genutzt.
 * </p>
 * <h3>Zeichen ( {@code & })</h3>
 * Nur das erste gültige Mnemonic wird akzeptiert. Jedes {@code &} wird aus der
 * Beschriftung entfernt, im Hilfetext ( nach {@code | } ) aber ignoriert.
 * <h3>Platzhalter (i-ter Parameter, {@code %i} )</h3>
 * Wird auch im Hilfetext beachtet. Wird aber nur
 * ersetzt, wenn mindestens i Parameter existieren.
 * <h3>Einfacher vertikaler Strich ( {@code | } )</h3>
 * Der erste {@code | } trennt die Beschriftung vom Hilfetext.
 */
public class CommandTextInfo {
        
    /** Tastencode des Mnemonics. */
    private int mnemonic;
    /** Index des Zeichens im Text, anhand dessen das Mnemonic gebunden wird (kommt direkt hinter {@code &}) */
    private int mnemonicIndex;
    /** Beschriftung. */
    private String text;
    /** Beschriftungshilfe für Kontextuelle Hilfe. */
    private String hint;
    
    /**
     * Konstruiert eine neue Information dar.
     * @param text Beschriftung.
     * @param mnemonic Symbolische Zahl des Mnemonics.
     * @param dispIdx Index des Mnemonics.
     * @param hint Beschriftungshilfe.
     */
    public CommandTextInfo(String text, int mnemonic, int dispIdx, String hint) {
        this.text = text;
        this.mnemonic = mnemonic;
        this.mnemonicIndex = dispIdx;
        this.hint = hint;
    }
    
    /** 
     * Konstruiert eine neue Information dar.
     * @param text Beschriftung.
     * @param mnemonic Symbolische Zahl des Mnemonics.
     * @param dispIdx Index des Mnemonics.
     */
    public CommandTextInfo(String text, int mnemonic, int dispIdx) {
        this(text, mnemonic, dispIdx, null);
    }
    
    /**
     * Hat die Beschriftung ein Mnemonic?
     * @return {@code true}, wenn es ein Mnemonic gibt, sonst {@code false}. 
     */
    public boolean hasMnemonic() {
        if (this.mnemonic > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Gibt den Text zurück
     * @return Text.
     */
    public String getText() {
        return this.text;
    }
    
    /**
     * Gibt den symbolischen Wert für das Mnemonic zurück.
     * @return Symbolischer Wert des Mnemonic bzw. -1, wenn keine existiert.
     */
    public int getMnemonic() {
        return this.mnemonic;
    }
    
    /**
     * Gibt den symbolischen Wert für das Mnemonic-Index zurück.
     * @return Symbolischer Index des Mnemonics bzw. -1, wenn kein Mnemonic vorhanden ist.
     */
    public int getDisplayedMnemonicIndex() {
        return this.mnemonicIndex;
    }
    
    /**
     * Gibt den Beschriftungshilfetext zurück.
     * @return Beschriftungshilfetext oder {@code null}.
     */
    public String getHint() {
        return this.hint;
    }
    
    
    /**
     * Gibt die Mnemonic-Nummer für das Mnemonic zurück.
     * @param ch Zeichen das in einer Nummer übersetzt werden soll.
     * @return Nummer für das Mnemonic bzw. -1.
     * @see KeyEvent
     * @see KeyEvent#VK_0
     * @see KeyEvent#VK_9
     * @see KeyEvent#VK_A
     * @see KeyEvent#VK_Z
     */
    private static int getMnemonicFromChar(char ch) {
        if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z')) {
            return ch;
        }
        if (ch >= 'a' && ch <= 'z') {
            return 'A' + (ch - 'a');
        }
        return -1;
    }
    
    /** 
     * Gibt die Command-Text-Information zurück. 
     * @param txt Kommando-text.
     * @param param Parameter für {@code %1}-{@code %9}-Aufrufe.
     * @return Commend-Text-Information.
     */
    public static CommandTextInfo getCommandTextInfo(String txt, String ... param) {
        return _getCommandTextInfo(txt, param);
    }
    
    /** 
     * Gibt die Command-Text-Information zurück. 
     * @param txt Kommando-text.
     * @return Commend-Text-Information.
     */
    public static CommandTextInfo getCommandTextInfo(String txt) {
        return _getCommandTextInfo(txt, null);
    }
    

    /**
     * Gibt den Text für die Beschriftung zurück.
     * @param txt Kommando-Text
     * @param param Platzhalter für den Kommando-Text (z.B. %1).
     * @return Text für die Beschriftung
     */
    public static String getCommandText(String txt, String ... param) {
        return _getCommandTextInfo(txt, param).text;
    }
    
    /**
     * Gibt den Text für die Beschriftung zurück.
     * @param txt Kommando-Text
     * @return Text für die Beschriftung
     */
    public static String getCommandText(String txt) {
        return _getCommandTextInfo(txt, null).text;
    }
    
    /** 
     * Gibt die Command-Text-Information zurück. 
     * @param txt Kommando-text.
     * @param param Parameter für {@code %1}-{@code %9}-Aufrufe.
     * @return Commend-Text-Information.
     */
    private static CommandTextInfo _getCommandTextInfo(String txt, String[] param) {
        StringBuilder txtb = new StringBuilder(txt); // Modifizierbarer String
        int pos = 0; // Aktuelle Position
        int divide = -1; // Hilfetext
        int mnemonicIndex = -1;
        int mnemonic = -1;
        while(pos < txtb.length()) {
            switch (txtb.charAt(pos)) {
            case '|': // Beginn des Hilfetexts, unterbricht die Mnemonic-Auswertung
                    if (divide < 0) {
                        divide = pos;
                    }
                    // weiter mit dem folgenden Zeichen
                    pos++;
                break;
            case '&': // Nächstes Zeichen ist Mnemonic
                if (divide < 0) { // nur im in Kommandotext-Bereich aus (nicht in Hilfetext-Bereich)
                    if (mnemonic < 0) { // Nimmt nur das erste Mnemonic
                        // Nächstes Zeichen ist Mnemonic (falls existiert)
                        if (pos < txtb.length()-1) {
                            mnemonic = getMnemonicFromChar(txtb.charAt(pos + 1));
                            mnemonicIndex = pos;
                        }
                    }
                    txtb.deleteCharAt(pos); // lösche '&'.
                    pos++;
                    break;
                } else {
                    pos++;
                }
            break;
            case '\\': // potenzielles Ersatzzeichen
                if (pos < txtb.length()-1) {
                    char next = txtb.charAt(pos + 1);
                    switch (next) {
                    case '\\': // \\ --> \
                    case '&': // \& --> &
                    case '|': // \| --> |
                        txtb.replace(pos, pos+2, Character.toString(next));
                        pos++;
                    break;
                    case 'n': // \ n --> Zeilenumbruch
                        txtb.replace(pos, pos+2, "\n"); // lösche '\' und 'n'
                        pos += "\n".length();
                        break;
                    default: // else
                        pos++;
                    }
                } else {
                    pos++;
                }
            break;
            case '%':
                if (pos < txtb.length()-1) { // da Zeichen
                    char next = txtb.charAt(pos + 1); 
                    if (Character.isDigit(next)) { // Das Parameter sich rechts befindet
                        int idx = Character.digit(next, 10); // Parameter-Index
                        if (param != null && idx > 0 && idx <= param.length) {
                            String rs = param[idx-1];
                            txtb.replace(pos, pos+2, rs);
                            pos += rs.length();
                        } else {
                            // Platzhalter unverändert überspringen
                            pos += 2;
                        }
                    } else {
                        pos++; // Nächstes Zeichen
                    }
                } else {
                    pos++;                   
                }
            break;
            default:
                pos++;
            }
        }
        
        String command;
        String hint;
        
        if (divide < 0) { // kein Hilfetext
            command = txtb.toString();
            hint = null;
        } else {
            command = txtb.substring(0, divide);
            hint = txtb.substring(divide + 1);
        }
        return new CommandTextInfo(command, mnemonic, mnemonicIndex, hint);
    }
 
}
