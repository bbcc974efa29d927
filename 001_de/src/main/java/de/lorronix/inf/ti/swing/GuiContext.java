package de.lorronix.inf.ti.swing;

import de.lorronix.inf.ti.gui.CommandTextInfo;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;

/**
 * Provides the context for an application GUI, i.e., strings, actions, and other relevant information. The context is configurable with a
 * resource bundle containing the GUI strings. Additionally, helper methods are provided that do not provide a fixed look&amp;feel but rather
 * orientate themselves towards the central context. This allows a consistent look&amp;feel of the GUI and saves a lot of code that is not of
 * technical interest.
 */
public class GuiContext {

  /** the key of the "OK" input string. */
  public static final String KEY_OK = "SwingUtils.OK";

  /** the key of the "ADD" input string. */
  public static final String KEY_ADD = "SwingUtils.ADD";

  /** the key of the "APPLY" input string. */
  public static final String KEY_APPLY = "SwingUtils.APPLY";

  /** the key of the "CANCEL" input string. */
  public static final String KEY_CANCEL = "SwingUtils.CANCEL";

  /**
   * The ident becomes the locale variant in initialize, so string bundles can differ per platform.
   */
  public enum Platform {
    UNKNOWN("UNK"), WINDOWS("WIN"), MACOSX("MAC"), LINUX("UNX");

    private final String ident;

    Platform(String ident) {
      this.ident = ident;
    }

    public String getIdent() {
      return ident;
    }
  }

  private static ResourceBundle guiStrings;

  private static Platform platform = null;

  /**
   * Returns the {@link Platform} the code is running on.
   */
  public static Platform getPlatform() {
    // Computed once and cached; os.name is checked for Windows, then Mac OS X, then Linux, and
    // anything else stays UNKNOWN.
    if (platform == null) {
      platform = Platform.UNKNOWN;
      final String osName = System.getProperty("os.name");
      if (osName != null) {
        if (osName.indexOf("Windows") >= 0) {
          platform = Platform.WINDOWS;
        } else if (osName.indexOf("Mac OS X") >= 0) {
          platform = Platform.MACOSX;
        } else if (osName.indexOf("Linux") >= 0) {
          platform = Platform.LINUX;
        }
      }
    }
    return platform;
  }

  /**
   * Initializes the GUI context. The parameter {@code resourcePackage} gives the path where the package with the GUI strings can be found.
   * 
   * @param resourcePackage
   *          the package location, e.g., {@code de.lorronix.inf.ti.mypackage.gui_stringset}
   * @param language
   *          maybe {@code null} if the default language has to be used&mdash;otherwise use a {@link Locale} like {@code en} or
   *          {@code en_US} which corresponds to the appropriate translated {@link ResourceBundle} files
   */
  public static void initialize(String resourcePackage, final String language) {
    if (resourcePackage == null) {
      throw new NullPointerException();
    }
    String lang = language;
    if (lang == null) {
      // A null language becomes the empty language, so the locale carries only the platform
      // variant.
      lang = "";
    }
    final String pv = getPlatform().getIdent();
    final Locale loc = new Locale(lang, "", pv);
    // Language en on Windows looks up resourcePackage.ui_strings with locale en__WIN. guiStrings
    // is static: the last call wins, and it stays null until this runs.
    guiStrings = ResourceBundle.getBundle(resourcePackage + ".ui_strings", loc);
  }

  /**
   * Creates a menu according to the guiStrings.
   * 
   * @param key
   *          corresponding key in guiStrings, expects an user text
   * @return the new menu
   */
  public static JMenu createMenu(final String key) {
    CommandTextInfo ti = CommandTextInfo.getCommandTextInfo(getGuiString(key));
    JMenu menu = new JMenu(ti.getText());
    // set mnemonic
    if (ti.hasMnemonic()) {
      menu.setMnemonic(ti.getMnemonic());
      menu.setDisplayedMnemonicIndex(ti.getDisplayedMnemonicIndex());
    }
    return menu;
  }

  /**
   * Creates a label (with no targeted component) according to the guiStrings.
   * 
   * @param key
   *          corresponding key in guiStrings, expects an user text
   * @return the new label
   */
  public static JLabel createLabel(final String key) {
    final CommandTextInfo ti = CommandTextInfo.getCommandTextInfo(getGuiString(key));
    final JLabel result = new JLabel(ti.getText());
    result.setOpaque(false);
    return result;
  }

  /**
   * Creates a label (with targeted component) according to the guiStrings.
   * 
   * @param key
   *          corresponding key in guiStrings, expects an user text
   * @param labelFor
   *          target component for the label
   * @return the new label
   */
  public static JLabel createLabel(final String key, JComponent labelFor) {
    final CommandTextInfo ti = CommandTextInfo.getCommandTextInfo(getGuiString(key));
    final JLabel result = new JLabel(ti.getText());
    result.setLabelFor(labelFor);
    result.setOpaque(false);
    return result;
  }

  /**
   * Creates a checkbox according to the guiStrings.
   * 
   * @param key
   *          corresponding key in guiStrings, expects an user text with a hint
   * @return the new checkbox
   */
  public static JCheckBox createCheckBox(String key) {
    final CommandTextInfo ti = CommandTextInfo.getCommandTextInfo(getGuiString(key));
    final JCheckBox result = new JCheckBox(ti.getText());
    result.setOpaque(false);
    result.setToolTipText(ti.getHint());
    result.setDisplayedMnemonicIndex(ti.getDisplayedMnemonicIndex());
    result.setMnemonic(ti.getMnemonic());
    return result;
  }

  /**
   * Creates a button panel filled with the specified buttons.
   * 
   * @param buttons
   *          list of the buttons to be placed within the {@link JPanel}
   * @return the new button panel
   */
  public static JPanel createButtonPanel(List<JButton> buttons) {
    final JPanel panel = new JPanel();
    boolean first = true;
    for (final JButton but : buttons) {
      // spacing goes between buttons, not after the last one
      if (!first) {
        // The strut is 10 pixels wide.
        panel.add(Box.createHorizontalStrut(10));
      }
      panel.add(but);
      first = false;
    }
    return panel;
  }

  private static String _getGuiString(final String key, int nesting) {
    // At depth zero the key name itself is returned unexpanded, after a warning.
    if (nesting == 0) {
      System.err.println("Warning: gui string nesting too high.");
      return key;
    }
    try {
      final String str = guiStrings.getString(key);
      if (str.length() == 0) {
        return str;
      }

      int startrd = str.indexOf("{@");
      if (startrd < 0) {
        return str;
      }
      // Takes the first '}' in the whole string; when it comes before "{@", the string is returned
      // unexpanded.
      int endrd = str.indexOf('}');
      if (endrd <= startrd) {
        return str;
      }
      // Only the first reference is expanded, and the text after it is kept literally. "Save
      // {@app.name}" with app.name set to "Editor" gives "Save Editor".
      final String rep = _getGuiString(str.substring(startrd + 2, endrd), nesting - 1);
      return str.substring(0, startrd) + rep + str.substring(endrd + 1);
    } catch (MissingResourceException e) {
      // A missing key yields the key itself, so an unknown nested reference shows its key name.
      return key;
    }
  }

  /**
   * Fetches the string corresponding to the given key from the language {@link ResourceBundle} defined in {@link #initialize(String, String)}.
   * If the key is not found in the {@link ResourceBundle}, the key itself will be returned.
   * 
   * @param key
   *          the identification key for GUI texts
   * @return the GUI text corresponding to the key
   * @throws NullPointerException
   *           if {@code null} is passed for key
   */
  public static String getGuiString(String key) {
    if (key == null) {
      throw new NullPointerException();
    }
    // A depth of 4 resolves the requested string plus three levels of references; a fourth level
    // is left as its key name.
    return _getGuiString(key, 4);
  }

  /**
   * Filters any command text information in the GUI string.
   */
  public static String getSimpleGuiString(String key) {
    if (key == null) {
      throw new NullPointerException();
    }
    final String raw = getGuiString(key);
    return CommandTextInfo.getCommandText(raw);
  }
}
