package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Eine Klasse, die allgemeine Hilfsmethoden f√ºr die grafische Oberfl√§che enth√§lt.
 * 
 * 
 */
public final class Utilities {

  /**
   * Ein Dialog, der eine Nachricht anzeigen kann.
   * 
   */
  private static class MessageDialog extends RavenDialog {

    private static final long serialVersionUID = 2557342959488307795L;

    /**
     * Erzeugt einen neuen Nachrichtendialog.
     * 
     * @param parent
     *          Die Komponente, f√ºr die dieser Dialog angezeigt werden soll.
     * @param icon
     *          Das Icon, das in der Dialogbox angezeigt werden soll.
     * @param titleKey
     *          Der Schlüssel für resources/gui_messages, der den Titel identifiziert.
     * @param messageKey
     *          Der Schlüssel für resources/gui_messages, der die Nachricht identifiziert.
     * @param parameter
     *          Die Werte, die in die Nachricht an den Stellen {0}, {1}, ... eingesetzt werden sollen.
     */
    protected MessageDialog(Component parent, Icon icon, String titleKey, String messageKey, String... parameter) {
      // Uses button layout 102 as the default; RavenDialog interprets that value.
      this(parent, icon, titleKey, CLOSE_LAYOUT, messageKey, parameter);
    }

    /**
     * Erzeugt einen neuen Nachrichtendialog.
     * 
     * @param parent
     *          Die Komponente, f√ºr die dieser Dialog angezeigt werden soll.
     * @param icon
     *          Das Icon, das in der Dialogbox angezeigt werden soll.
     * @param titleKey
     *          Der Schlüssel für resources/gui_messages, der den Titel identifiziert.
     * @param buttonLayout
     *          Welche Knöpfe im Dialog angezeigt werden sollen.
     * @param messageKey
     *          Der Schlüssel für resources/gui_messages, der die Nachricht identifiziert.
     * @param parameter
     *          Die Werte, die in die Nachricht an den Stellen {0}, {1}, ... eingesetzt werden sollen.
     */
    protected MessageDialog(Component parent, Icon icon, String titleKey, int buttonLayout, String messageKey,
                            String... parameter) {
      super(parent, messages.getString(titleKey), buttonLayout);

      // The message is filled with the parameters first, then turned into HTML so that its
      // newlines become line breaks in the label.
      JLabel messageLabel = new JLabel(Utilities.convertToHTMLString(messages.getString(messageKey, parameter)),
                                       icon, SwingConstants.LEFT);
      messageLabel.setIconTextGap(10);

      JPanel mainPane = new JPanel(new BorderLayout());
      mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      mainPane.add(messageLabel, BorderLayout.CENTER);

      setMainPane(mainPane);
      setResizable(false);
      // pack comes before setLocationRelativeTo so the placement uses the final dialog size.
      pack();
      setLocationRelativeTo(parent);
    }

  }

  private static final GuiMessages messages = GuiMessages.getMessages();

  /** Der R√ºckgabewert der ConfirnDialogs. */
  private static int value = RavenDialog.CANCEL_OPTION;

  /** Privater Konstruktor - es wird niemals ein Objekt dieser Klasse erzeugt. */
  private Utilities() {
    // Intentionally empty.
  }

  /**
   * Konvertiert einen String in einen HTML-formatierten String.
   * 
   * @param text
   *          Der String, der konvertiert werden soll.
   * @return Eine Zeichenkette, die die Nachricht text enth√§lt, aber in Html formatiert ist.
   */
  public static String convertToHTMLString(String text) {
    // Only "\n" is replaced, and all other text passes through unchanged, so markup inside text is
    // rendered as HTML. For example, "a\nb" gives "<html>a<br>b</html>". A null text throws
    // NullPointerException.
    return new StringBuilder("<html>").append(text.replaceAll("\n", "<br>")).append("</html>").toString();
  }

  /**
   * Ein modaler Dialog zum Anzeigen von Warnungen.
   * 
   * @param parent
   *          Die GUI-Komponente, in Bezug auf die dieser Dialog gezeichnet werden soll.
   * @param titleKey
   *          Der Schlüssel für resources/gui_messages, der den Titel identifiziert.
   * @param messageKey
   *          Der Schlüssel für resources/gui_messages, der die Nachricht identifiziert.
   * @param parameter
   *          Die Werte, die in die Nachricht eingesetzt werden sollen.
   */
  public static void showWarningMessage(Component parent, String titleKey, String messageKey, String... parameter) {
    // A standard option pane, so the dialog carries the message type and plain text.
    JOptionPane.showMessageDialog(parent, messages.getString(messageKey, parameter), messages.getString(titleKey),
        JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Ein modaler Dialog zum Anzeigen von Fehlern.
   * 
   * @param parent
   *          Die GUI-Komponente, in Bezug auf die dieser Dialog gezeichnet werden soll.
   * @param titleKey
   *          Der Schlüssel für resources/gui_messages, der den Titel identifiziert.
   * @param messageKey
   *          Der Schlüssel für resources/gui_messages, der die Nachricht identifiziert.
   * @param parameter
   *          Die Werte, die in die Nachricht eingesetzt werden sollen.
   */
  public static void showErrorMessage(Component parent, String titleKey, String messageKey, String... parameter) {
    // A standard option pane, so the dialog carries the message type and plain text.
    JOptionPane.showMessageDialog(parent, messages.getString(messageKey, parameter), messages.getString(titleKey),
        JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Ein modaler Dialog zum Anzeigen von Informationen.
   * 
   * @param parent
   *          Die GUI-Komponente, in Bezug auf die dieser Dialog gezeichnet werden soll.
   * @param titleKey
   *          Der Schlüssel für resources/gui_messages, der den Titel identifiziert.
   * @param messageKey
   *          Der Schlüssel für resources/gui_messages, der die Nachricht identifiziert.
   * @param parameter
   *          Die Werte, die in die Nachricht eingesetzt werden sollen.
   */
  public static void showInformationMessage(Component parent, String titleKey, String messageKey, String... parameter) {
    // A standard option pane, so the dialog carries the message type and plain text.
    JOptionPane.showMessageDialog(parent, messages.getString(messageKey, parameter), messages.getString(titleKey),
        JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Eine Confirmbox. Gibt 305 zurück, wenn Ja gewählt wurde, und 306, wenn Nein gewählt wurde.
   * 
   * @param parent
   *          Die GUI-Komponente, in Bezug auf die dieser Dialog gezeichnet werden soll.
   * @param titleKey
   *          Der Schlüssel für resources/gui_messages, der den Titel identifiziert.
   * @param messageKey
   *          Der Schlüssel für resources/gui_messages, der die Nachricht identifiziert.
   * @param parameter
   *          Die Werte, die in die Nachricht eingesetzt werden sollen.
   */
  public static int showConfirmDialog(Component parent, String titleKey, String messageKey, String... parameter) {
    // A yes/no option pane; yes gives 305, no or closing the pane gives 306.
    int answer = JOptionPane.showConfirmDialog(parent, messages.getString(messageKey, parameter),
        messages.getString(titleKey), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    return answer == JOptionPane.YES_OPTION ? RavenDialog.YES_OPTION : RavenDialog.NO_OPTION;
  }

  /**
   * Durchsucht die Baumstruktur eines Containers nach einer Komponente, deren Namen mit dem gewünschten Namen
   * übereinstimmt.
   * 
   * @param name
   *          Der Name der gewünschten Komponente.
   * @param root
   *          Der Container, in dessen Baumstruktur nach der gewünschten Komponente gesucht werden soll.
   * @return Die erste gefundene Komponente, deren Name mit dem gewünschten Namen übereinstimmt. Falls es keine
   *         solche Komponente gibt, wird &#123;@code null&#125; zurückgegeben.
   */
  protected static Component getComponentByName(String name, Container root) {
    // Dahinter verbirgt sich eine Breitensuche...
    List<Container> list = null; // Wir speichern zu untersuchende Container in einer Liste.

    // A breadth-first search, so a match nearer to root wins over a deeper one. Among siblings,
    // the earlier child wins. root's own name is never compared, and a null name throws.
    list = new LinkedList<Container>(); // Wir verwenden eine verkettete Liste.
    list.add(root); // Wir starten die Suche im root-Container.

    while (!list.isEmpty()) { // So lange wie sich noch ungeprüfte Container in der Liste befinden ...
      // remove(0) on a LinkedList takes the head in constant time, so the list works as a FIFO
      // queue.
      for (Component comp : list.remove(0).getComponents()) { // Hole die Kinder des ersten Containers in der Liste.
        if (name.equals(comp.getName())) // Gibt es eines der Kinder, dessen Name mit name übereinstimmt?
          return comp; // Dann geben wir dieses zurück.
        // Every JComponent is a Container, so all Swing descendants get searched.
        if (comp instanceof Container) { // Ist einer der Container in components ein Container?
          list.add((Container) comp); // Dann wird dieser später durchsucht.
        }
      }
    }
    return null; // Falls wir kein passendes Kind gefunden haben, geben wir null zurück.
  }

  /**
   * Ordnet die Komponenten des Panels in einem Grid Layout mit cols Spalten an. Sollte cols=1 sein, so wird die
   * Methode makeListLayout(SpringLayout, JPanel, int, int) für die gewünschte Anordnung benutzt.
   * 
   * @param layout
   *          Das SpringLayout, in dem die Komponenten angeordnet werden.
   * @param panel
   *          Das Panel, dessen Komponenten Grid-angeordnet werden.
   * @param cols
   *          die Anzahl an Spalten.
   * @param xPadding
   *          der horizontale Abstand zwischen den Komponenten.
   * @param yPadding
   *          der vertikale Abstand zwischen den Komponenten.
   */
  protected static void makeGridLayout(SpringLayout layout, JPanel panel, int cols, int xPadding, int yPadding) {

    Spring[] maxWidthSprings = null; // Hilfsliste um die maxWidths der Spalten zu ermitteln
    Component comp = null; // Laufvariable
    Component adjustmentComp = null; // Hilfsobjekt zum Ermittlen von Komponenten mit maximaler X/Y-Koordinate.
    Component eastComp = null; // Komponent mit maximaler X-Wert.
    Component southComp = null; // Komponent mit maximaler Y-Wert.
    SpringLayout.Constraints cons = null; // Hilfsobjekt fuer das komfortable handhaben der Spring.

    // cols below 1 is rejected. cols equal to 1 is handed to makeListLayout, which also handles
    // the empty panel.
    if (cols < 1) // Wir verbitten uns Argumente cols < 1.
      throw new IllegalArgumentException();
    if (cols == 1) { // Sollte nur eine Spalte haben, ist das Grid Layout letztenendes ein List Layout :)
      makeListLayout(layout, panel, xPadding, yPadding);
    } else {
      // Wenn keine Componenten vorhanden sind, gibt es nichts zu tun.
      if (panel.getComponentCount() == 0)
        return;

      // Initialisierung von maxWidthSprings
      maxWidthSprings = new Spring[cols];
      // Each column starts at width 0 and grows to the widest component in it.
      for (int i = 0; i < cols; i++) {
        maxWidthSprings[i] = Spring.constant(0);
      }

      // Maximalen Spring-Wert fuer die Spalten bestimmen
      for (int i = 0; i < panel.getComponentCount(); i++) {
        // A last component standing alone in the first column is left out of that column's width
        // and keeps its own width. For example, with 5 components and cols 2, index 4 is skipped
        // and column 0 takes the maximum of components 0 and 2.
        comp = panel.getComponent(i); // Bestimme die i-te Comonente
        comp = panel.getComponent(i); // Hole sich die Componente
        cons = layout.getConstraints(comp); // Hole sich die Componenten Konstaints (ermoeglicht das Kommode
                                             // handhaben der Spring)

        // Ausser die Comp. ist die letzte und steht allein in der ersten Spalte:
        if (!((i % cols == 0) && (i == panel.getComponentCount() - 1)))
          maxWidthSprings[i % cols] = Spring.max(maxWidthSprings[i % cols], cons.getWidth());
        // Ueberschreibe den Spring-Wert
      }

      // Initialisierung zur Berechnung des eastComps und southComps
      eastComp = panel.getComponent(0);
      // Start both extremes at the first component. The loop below replaces them whenever a
      // component reaches further east or south.
      southComp = panel.getComponent(0);

      // Positionierung, Size Setzung
      for (int i = 0; i < panel.getComponentCount(); i++) {
        comp = panel.getComponent(i);

        // Wenn die Comp. die erste ist ...
        if (i == 0) {
          // ... positionier sie 'oben links' im Panel
          layout.putConstraint(SpringLayout.NORTH, comp, yPadding, SpringLayout.NORTH, panel);
          // The first component sits xPadding and yPadding away from the panel's top-left corner.
          layout.putConstraint(SpringLayout.WEST, comp, xPadding, SpringLayout.WEST, panel);
        } else if (i % cols == 0) {
          // Wenn die Comp. sich fuer eine neue 'Row' eignet:

          // Ermittel das Element der vorigen Zeile mit der groessten Y-Koordinate
          for (int j = i - cols; j < i; j++) {
            // A new row goes yPadding below the lowest bottom edge of the previous row. For
            // example, with cols 3 and i 3, components 0 to 2 are compared. adjustmentComp still
            // holds a component set in the else branch of an earlier pass. The comparison uses
            // spring values as computed at this moment.
            if (layout.getConstraint(SpringLayout.SOUTH, adjustmentComp).getValue() < layout
                                                                                             .getConstraint(SpringLayout.SOUTH,
                                                                                                            panel.getComponent(j))
                                                                                             .getValue())
              adjustmentComp = panel.getComponent(j);
          }

          // und positionier sich darunter
          layout.putConstraint(SpringLayout.NORTH, comp, yPadding, SpringLayout.SOUTH, adjustmentComp);
          // Every row starts xPadding from the panel's west edge.
          layout.putConstraint(SpringLayout.WEST, comp, xPadding, SpringLayout.WEST, panel);
        } else {
          // Wenn die Comp. normal Rechts von i-1 gepackt wird,
          adjustmentComp = panel.getComponent(i - 1);
          // A component shares the top edge of its left neighbour and sits xPadding to its right.
          layout.putConstraint(SpringLayout.NORTH, comp, 0, SpringLayout.NORTH, adjustmentComp);
          layout.putConstraint(SpringLayout.WEST, comp, xPadding, SpringLayout.EAST, adjustmentComp);
        }

        // Setzt die neue Size Spring (ausser es handelt sich um das letzte Element allein in der ersten Spalte)
        if (!((i % cols == 0) && (i == panel.getComponentCount() - 1)))
          layout.getConstraints(comp).setWidth(maxWidthSprings[i % cols]);

        // Component Laufvariablenbelegung
        if (layout.getConstraint(SpringLayout.EAST, eastComp).getValue() < layout.getConstraint(SpringLayout.EAST,
                                                                                                comp).getValue())
          eastComp = comp;
        // The easternmost and southernmost components are tracked so the panel's edges can be tied
        // to them after the loop, with the padding added.
        if (layout.getConstraint(SpringLayout.SOUTH, southComp).getValue() < layout
                                                                                    .getConstraint(SpringLayout.SOUTH,
                                                                                                   comp).getValue())
          southComp = comp;
      }

      // Setzt die Koordinaten von EAST den panel auf EAST der komp mit dem groessten X-Wert
      layout.putConstraint(SpringLayout.EAST, panel, xPadding, SpringLayout.EAST, eastComp);

      // Setzt die Koordinaten von SOUTH den panel auf SOUTH der komp mit dem groessten Y-Wert
      layout.putConstraint(SpringLayout.SOUTH, panel, yPadding, SpringLayout.SOUTH, southComp);
    }
  }

  /**
   * Erzeugt eine LoweredBevelBorder innerhalb einer TitledBorder mit dem Titel title und legt diese auf das
   * JComponent component. Eine zuvor gesetzte Border geht dadurch verloren!
   * 
   * @param component
   *          die comp. welches den CompoundBorder erhaelt.
   * @param title
   *          der Titel den den CompoundBorder erhaelt.
   */
  protected static void setCompoundBorder(JComponent component, String title) {
    // The title is padded with a space on each side to keep it off the bevel line. Any existing
    // border on component is replaced.
    Border loweredbevel = BorderFactory.createLoweredBevelBorder();
    Border titledBorder = BorderFactory
                                       .createTitledBorder(loweredbevel, new StringBuilder(" ").append(title)
                                           .append(" ").toString());
    component.setBorder(titledBorder);
  }

  /**
   * Ordnet alle Komponenten des Panels in einem ListLayout untereinander an. Unter ListLayout ist zu verstehen,
   * dass die Komponenten sich untereinander befinden und dabei die Breite der Komponenten gleichmäßig bleibt. Die
   * Reihenfolge der Komponenten im Panel gibt die Reihenfolge der Anordnung an.
   * 
   * @param layout
   *          Das SpringLayout, in dem die Komponenten angeordnet werden.
   * @param panel
   *          Das Panel, dessen Komponenten der Reihe nach von oben nach unten angeordnet werden sollen.
   * @param xPadding
   *          der horizontale Abstand zum Rand des Panels.
   * @param yPadding
   *          der vertikale Abstand zwischen den Komponenten.
   */
  private static void makeListLayout(SpringLayout layout, JPanel panel, int xPadding, int yPadding) {
    // All components get the same width, the widest one's, so their right edges line up.
    Spring maxWidthSpring = null; // Hilfsvariable um die maxWidth des Panels zu speichern
    Component comp = null; // Laufvariable
    Component adjustmentComp = null; // Hilfobjekt um die gerdade eingesetzte Komponente auf die mind. X., Y. zu
                                     // adjusten
    SpringLayout.Constraints cons = null; // Hilfsobjekt fuer das komfortable handhaben der Spring.

    // Wenn keine Componenten vorhanden sind, gibt es nichts zu tun.
    if (panel.getComponentCount() == 0)
      return;

    // inititalisiere maxWidthSpring mit Null
    maxWidthSpring = Spring.constant(0);

    // Den Maximalen Wert fuer die Spring bestimmen
    for (int i = 0; i < panel.getComponentCount(); i++) {
      // The first loop only collects the maximum width. Positions are set in the second loop,
      // after the width is final.
      comp = panel.getComponent(i); // Bestimme die i-te Comonente
      comp = panel.getComponent(i); // Hole sich die Componente
      cons = layout.getConstraints(comp); // Hole sich die Componenten Konstaints zwecks der leichten Handhabung der
                                           // Spring

      maxWidthSpring = Spring.max(maxWidthSpring, cons.getWidth()); // Waehle die groessere Spring
    }

    // Positionierung, Size Setzung
    for (int i = 0; i < panel.getComponentCount(); i++) {
      comp = panel.getComponent(i);

      // The first component sits at the padded top-left corner. Each later one goes yPadding below
      // its predecessor and aligns with its west edge.
      if (i == 0) { // Wenn die Comp. die erste ist ...
        // ... positionier sie 'oben links' im Panel
        layout.putConstraint(SpringLayout.NORTH, comp, yPadding, SpringLayout.NORTH, panel);
        layout.putConstraint(SpringLayout.WEST, comp, xPadding, SpringLayout.WEST, panel);
      } else { // Wenn die Comp. normal untergesetzt wird ...

        // Hol dir die i-1 Comp.
        adjustmentComp = panel.getComponent(i - 1);
        // Setzt dich selber jetzt 'yPadding' unter i-1 Comp.
        layout.putConstraint(SpringLayout.NORTH, comp, yPadding, SpringLayout.SOUTH, adjustmentComp);
        // Richte dich links an der i-1 Comp. aus.
        layout.putConstraint(SpringLayout.WEST, comp, 0, SpringLayout.WEST, adjustmentComp);
      }

      // Setzt die neue Size Spring
      layout.getConstraints(comp).setWidth(maxWidthSpring);
    }
    // Setzt EAST Koordinate des panels auf die EAST Koordinate der Letzten Comp.
    layout.putConstraint(SpringLayout.EAST, panel, xPadding, SpringLayout.EAST, panel.getComponent(panel
                             .getComponentCount() - 1));

    // Setzt SOUTH Kooridnate des panels auf die SOUTH Koordinate der Letzten Comp.
    layout.putConstraint(SpringLayout.SOUTH, panel, yPadding, SpringLayout.SOUTH, panel.getComponent(panel
                             .getComponentCount() - 1));
  }
}
