package de.lorronix.inf.ti.gui;

/** Eine Klasse, die alle relevanten Informationen für ein Menü- oder Werkzeugleisteneintrag kapselt.
 * <p>
 * Der in einem Menü- oder Werkzeugleisteneintrag sichtbare Text kann verschiedene Informationen enthalten.
 * Das sind zum einen der Text selbst, ein Mnemonic oder ein Tooltip. Um die
 * Informationen aus dem Anzeigetext entnehmen zu können, müssen diese entsprechend geparst werden.<br>
 * Das Format des Textes wird so angegeben, dass ein Zeichen durch eine führendes {@code &} als Mnemonic
 * markiert wird. Dies muss ein einzelnes alphanumerisches Zeichen sein. Mit {@code \&} kann ein {@code &}
 * maskiert werden.<br>
 * Gibt es nach dem Menü-Text noch ein {@code |} kommt dahinter ein Tooltip. {@code \|} kann dabei verwendet
 * werden, um ein {@code |} zu maskieren.<br>
 * Da es auch Übersetzungen geben kann, in denen Textteile dynamisch sind, kann im Text auf Parameter
 * verwiesen werden. Die Referenz dazu erfolgt, indem dem String die Zeichenfolge {@code %1} bis {@code %9}
 * folgt. Dabei verweist {@code %1} auf den ersten übergebenen String und {@code %9} auf den 9. übergebenen
 * String.<br>
 * Zeilenumbrüche können dynamisch mit {@code \n} gesetzt werden.<br>
 * <p>
 * Beispiel:<br>
 * Look and Feel &GTK+ | wählt das GTK look and feel aus
 */
public class CommandTextInfo {
	/**
	 * Holds the key code of the first marked character, or -1 if there is none.
	 */
	private int mnemonic;
	private int displayedMnemonicIndex;
	private String text;
	private String hint;
	
	/** Erzeugt eine neue CommandTextInfo, bei der alle Informationen gesetzt sind.
	 * @param text Der anzuzeigende Text (ohne andere Informationen wie Mnemonic oder Tooltip).
	 * @param mnemonic Der Mnemonic für den Menüeintrag.
	 * @param displayedMnemonicIndex Der Index in {@code text}, an dem der Mnemonic zu finden ist. Für
	 * Mnemonics wird normalerweise ein Unterstrich an entsprechender Stelle gezeichnet.
	 * @param hint Ein Tooltip für das Menu oder {@code null}.
	 */
	public CommandTextInfo(String text, int mnemonic, int displayedMnemonicIndex, String hint) {
		this.text = text;
		this.mnemonic = mnemonic;
		this.displayedMnemonicIndex = displayedMnemonicIndex;
		this.hint = hint;
	}
	
	/** Erzeugt eine neue CommandTextInfo ohne einen Tooltip zu setzen.
	 * @param text Der anzuzeigende Text (ohne andere Informationen wie Mnemonic oder Tooltip).
	 * @param mnemonic Der Mnemonic für den Menüeintrag.
	 * @param displayedMnemonicIndex Der Index in {@code text}, an dem der Mnemonic zu finden ist. Für
	 * Mnemonics wird normalerweise ein Unterstrich an entsprechender Stelle gezeichnet.
	 */
	public CommandTextInfo(String text, int mnemonic, int displayedMnemonicIndex) {
		this(text, mnemonic, displayedMnemonicIndex, null);
	}
	
	/** Liefert an, ob für den Menütext ein Mnemonic (Buchstabe für Übersprungsbefehl) gesetzt ist.
	 * @return {@code true}, wenn ein Mnemonic gesetzt ist, ansonsten {@code false}.
	 */
	public boolean hasMnemonic() {
		// Both -1 (no '&', or a non-alphanumeric character after it) and 0 count as no mnemonic.
		if (mnemonic > 0) return true;
		
		return false;
		
	}
	
	/** Liefert den anzuzeigende Text (ohne andere Informationen wie Mnemonic oder Tooltip).
	 * @return Der anzuzeigende Text.
	 */
	public String getText() {
		return text;
	}
	
	/** Liefert den Mnemonic.
	 * @return Der Mnemonic.
	 */
	public int getMnemonic() {
		return mnemonic;
	}
	
	/** Liefert der Index in {@link #getText() text}, an dem der Mnemonic zu finden ist. Für
	 * Mnemonics wird normalerweise ein Unterstrich an entsprechender Stelle gezeichnet.
	 */
	public int getDisplayedMnemonicIndex() {
		return displayedMnemonicIndex;
	}
	
	/** Liefert den Tooltip für das Menü.
	 * @return Der Tooltip oder {@code null}.
	 */
	public String getHint() {
		return hint;
	}
	
	/** Wandelt ein alphanumerisches Zeichen in einen Tastencode um (Kleinbuchstaben werden zu Großbuchstaben),
	 * für alle anderen Zeichen wird -1 geliefert. */
	private static int getMnemonicFromChar(char ch) {
		// Digits and uppercase letters are returned unchanged, so the key code equals the
		// character code. For example, 'g' gives 'G', which is 71.
		if ((ch >= '0') && (ch <= '9') || (ch >= 'A') && (ch <= 'Z')) {
			return ch;
		} else {
			if ((ch >= 'a') && (ch <= 'z')) return 'A' + (ch - 'a');
		}
		
		return -1;
		
	}
	
	/** Extrahiert alle Informationen aus einem formatierten Text und setzt {@code %}-Sequenzen durch die angegebenen Parameter.
	 * @param txt Der Text
	 * @param param Parameter, die in den Text hineingesetzt werden sollen. Im Text wird dann {@code %1}
	 * durch den ersten Parameter ersetzt und so weiter.
	 * @return Eine CommandTextInfo mit den entsprechenden Informationen.
	 */
	public static CommandTextInfo getCommandTextInfo(String txt, String... param) {
		return _getCommandTextInfo(txt, param);
	}

	/** Extrahiert alle Informationen aus einem formatierten Text.
	 * @param txt Der Text
	 * @return Eine CommandTextInfo mit den entsprechenden Informationen.
	 */
	public static CommandTextInfo getCommandTextInfo(String txt) {
		return _getCommandTextInfo(txt, null);
	}

	/** Extrahiert alle Informationen aus einem formatierten Text und setzt {@code %}-Sequenzen durch die angegebenen Parameter.
	 * @param txt Der Text
	 * @param param Parameter, die in den Text hineingesetzt werden sollen. Im Text wird dann {@code %1}
	 * durch den ersten Parameter ersetzt und so weiter.
	 * @return Der alleinige Anzeigetext.
	 */
	public static String getCommandText(String txt, String... param) {
		return _getCommandTextInfo(txt, param).text;
	}

	/** Extrahiert alle Informationen aus einem formatierten Text.
	 * @param txt Der Text
	 * @return Der alleinige Anzeigetext.
	 */
	public static String getCommandText(String txt) {
		return _getCommandTextInfo(txt, null).text;
	}

	private static CommandTextInfo _getCommandTextInfo(String txt, String[] param) {
		// The text is edited in place and pos always indexes the edited text, so divide and
		// displayedMnemonicIndex match the final string.
		StringBuilder txtb = new StringBuilder(txt);
		int pos = 0;
		int divide = -1;
		int displayedMnemonicIndex = -1;
		int mnemonic = -1;
		
		while (pos < txtb.length()) {
			switch (txtb.charAt(pos)) {
				case '&':
					// '&' only marks a mnemonic before the first '|'; in the tooltip it stays
					// literal.
					if (divide < 0) {
						// Only the first '&' sets the mnemonic; later ones are just removed. A
						// trailing '&' is removed without setting one.
						if (mnemonic < 0 && pos < txtb.length() - 1) {
							mnemonic = getMnemonicFromChar(txtb.charAt(pos + 1));
							// After the '&' is deleted, pos is the index of the marked character.
							// For example, "&Open" gives index 0 and 'O'.
							displayedMnemonicIndex = pos;
						}
						
						txtb.deleteCharAt(pos);
						// das Zeichen nach dem & wird unverändert übernommen
						pos++;
						continue;
					}
					break;
					
				case '|':
					// Only the first unescaped '|' splits the text from the tooltip; later ones
					// stay in the tooltip.
					if (divide < 0) divide = pos;
					// das Zeichen nach dem | wird übersprungen
					pos++;
					break;
					
				case '\\':
					if (pos < txtb.length() - 1) {
						char next = txtb.charAt(pos + 1);
						switch (next) {
							case 'n':
								// The two characters become one newline, and pos moves past it.
								txtb.replace(pos, pos + 2, "\n");
								pos += "\n".length();
								continue;
								
							case '&':
							case '|':
							case '\\':
								// The escaped character is kept literally and skipped, so it is
								// not parsed again as a marker.
								txtb.replace(pos, pos + 2, Character.toString(next));
								pos++;
								continue;
						}
					}
					// A backslash before any other character, or at the end of the text, is kept
					// unchanged.
					break;
					
				case '%':
					if (pos < txtb.length() - 1) {
						char next = txtb.charAt(pos + 1);
						if (Character.isDigit(next)) {
							// Only one digit is read, so "%10" is "%1" followed by '0'.
							int idx = Character.digit(next, 10);
							if (param != null && idx > 0 && idx <= param.length) {
								String rs = param[idx - 1];
								// The inserted text is skipped over, so '&', '|', '\' or '%'
								// inside a parameter are not interpreted.
								txtb.replace(pos, pos + 2, rs);
								pos += rs.length();
								continue;
							} else {
								// Without parameters, or with fewer than the index, the sequence
								// stays in the text unchanged.
								pos += 2;
								continue;
							}
						}
					}
					break;
			}
			
			pos++;
		}

		String command;
		String hint;
		
		// Without '|' the hint stays null. Otherwise the '|' is dropped and nothing is trimmed, so
		// "Open | hint" gives "Open " and " hint".
		if (divide < 0) {
			command = txtb.toString();
			hint = null;
		} else {
			command = txtb.substring(0, divide);
			hint = txtb.substring(divide + 1);
		}
		

		return new CommandTextInfo(command, mnemonic, displayedMnemonicIndex, hint);
		
	}

}
