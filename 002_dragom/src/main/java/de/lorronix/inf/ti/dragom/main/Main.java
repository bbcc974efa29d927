package de.lorronix.inf.ti.dragom.main;

import de.lorronix.inf.ti.dragom.gui.MainFrame;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.PlatformAdapter;

import javax.swing.SwingUtilities;

/**
 * The main class from which DrAGoM is started. It opens the main window with no type graph and
 * no rules; both are created or loaded from its System menu.
 */
public class Main {

  /**
   * The copyright lines shown in the About dialog, one label per line.
   */
  public static final String[] COPYRIGHT = { "(c) Example University" };

  /**
   * Program entry point. Command line arguments are ignored.
   *
   * @param args the command line
   */
  public static void main(String[] args) {
    GuiContext.initialize("de.lorronix.inf.ti.dragom.resources", "en");
    PlatformAdapter pa = PlatformAdapter.getInstance();
    pa.setApplicationName("DrAGoM");
    pa.initialize();

    final MainFrame frame = new MainFrame(null, null, false);
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        try {
          frame.createAndShowGui();
        } catch (Exception e) {
          System.err.println(e.getMessage());
          e.printStackTrace(System.err);
        }
      }
    });
  }
}
