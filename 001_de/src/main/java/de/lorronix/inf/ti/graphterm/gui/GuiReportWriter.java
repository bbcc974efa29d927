/*
 * Renders a report into a read-only JTextPane as styled text with embedded graph panels. write
 * scans markup in which two apostrophes toggle italic and three toggle bold, and passes each plain
 * run to addString. addString rewrites ASCII notation into Unicode characters via
 * makeUnicodeString and appends the result in the current style. The paragraph methods add blank
 * lines, section numbers or bullets around the text. Graph and rule paragraphs embed a GraphPanel
 * through addComponent, reusing a visualization registered with setVisualization for that very
 * object. Every insert goes to the end of the document, so paragraphs appear in call order.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graphterm.io.AbstractReportWriter;
import de.lorronix.inf.ti.graphterm.io.Report;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * A ReportWriter that writes into a JTextPane.
 */
public class GuiReportWriter extends AbstractReportWriter {

  // the GUI text
  private JTextPane text;

  // the title
  private String title = "Termination / Non-termination proof";

  // the currently active text style
  private static final String REGULAR_ID = "regularStyle";
  /**
   * These are the names of the styles created in the constructor. currentStyle only ever holds one
   * of the four text styles, because swapBold and swapItalic are its only writers besides its
   * initial value.
   */
  private static final String ITALIC_ID = "italicStyle";
  private static final String BOLD_ID = "boldStyle";
  private static final String BOLD_ITALIC_ID = "bolditStyle";
  private static final String COMPONENT_ID = "componentStyle";
  private static final String SECTION_ID = "captionStyle";
  /**
   * Per-component style names, such as component#0 and component#1, are kept distinct by
   * nextComponentId.
   */
  private static final String COMPONENT_ID_FMT = "component#%d";
  /**
   * This style persists across write calls, so markup opened in one call stays in effect for later
   * text until it is toggled again.
   */
  private String currentStyle = REGULAR_ID;

  // the number of the next component to write
  private int nextComponentId = 0;

  // the next section number
  private int sectNr = 1;

  // map from entities (Term, Graph, ...) to Visis (as written in the report)
  private Map<Object, VxGraph> existingVisis;

  /**
   * Create a new ReportWriter that writes into a JTextPane.
   */
  public GuiReportWriter() {
    text = new JTextPane();
    text.setPreferredSize(new Dimension(600, 700));
    text.setContentType("text/html");
    text.setEditable(false);

    // Keys are compared by reference, so a visualization is found only for the very object it was
    // registered with, not for an equal copy.
    existingVisis = new IdentityHashMap<Object, VxGraph>();

    // create styles

    Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
    // Every other style derives from regular, so each inherits its attributes and adds only
    // italic, bold, font size or alignment.
    Style regular = text.addStyle(REGULAR_ID, def);
    Style s = text.addStyle(ITALIC_ID, regular);
    StyleConstants.setItalic(s, true);
    s = text.addStyle(BOLD_ID, regular);
    StyleConstants.setBold(s, true);
    s = text.addStyle(BOLD_ITALIC_ID, regular);
    StyleConstants.setItalic(s, true);
    StyleConstants.setBold(s, true);
    s = text.addStyle(SECTION_ID, regular);
    StyleConstants.setFontSize(s, 14);
    StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
    s = text.addStyle((COMPONENT_ID), regular);
    StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
  }

  /**
   * Get the existing Visis (Entity -> Visi) map.
   */
  public Map<Object, VxGraph> getVisis() {
    // This is a read-only view of the live map, so later setVisualization calls show through it.
    return Collections.unmodifiableMap(existingVisis);
  }

  /**
   * Set the Visi for an object to be written by this writer.
   * 
   * @param ob
   *          the object (Term, Ruleseq, ...)
   * @param vx
   *          the Visi that represents it
   */
  public void setVisualization(Object ob, VxGraph vx) {
    // A second call for the same object replaces its earlier visualization.
    existingVisis.put(ob, vx);
  }

  public String getTitle() {
    return title;
  }

  public JComponent getComponent() {
    return text;
  }

  /**
   * Toggles bold.
   */
  private void swapBold() {
    //@formatter:off
    switch (currentStyle) {
    // Flips only the bold part and keeps the italic part, so bold-italic becomes italic and italic
    // becomes bold-italic.
    case REGULAR_ID:   currentStyle = BOLD_ID;        break;
    case BOLD_ID:      currentStyle = REGULAR_ID;     break;
    
    case ITALIC_ID:    currentStyle = BOLD_ITALIC_ID; break;
    case BOLD_ITALIC_ID:  currentStyle = ITALIC_ID;     break;
    }
    //@formatter:on
  }

  /**
   * Toggles italic.
   */
  private void swapItalic() {
    //@formatter:off
  switch (currentStyle) {
  // Mirrors swapBold: the italic part flips and the bold part is kept.
  case REGULAR_ID:   currentStyle = ITALIC_ID;      break;
  case ITALIC_ID:    currentStyle = REGULAR_ID;     break;
  
  case BOLD_ID:      currentStyle = BOLD_ITALIC_ID; break;
  case BOLD_ITALIC_ID:  currentStyle = BOLD_ID;        break;
  }
  //@formatter:on
  }

  /**
   * Adds a string at current location, using the currently active style.
   */
  private void addString(String s) {
    // Empty pieces occur whenever markup starts a string or two toggles are adjacent, and they
    // leave the document untouched.
    if (s == null || s.isEmpty())
      return;

    // Math mode restarts as off in every call, so a $...$ span is only recognised when both $
    // signs fall inside the same piece between style toggles.
    final String finalString = makeUnicodeString(s);
    final String styleString = currentStyle;
    try {
      StyledDocument doc = text.getStyledDocument();
      doc.insertString(doc.getLength(), finalString, doc.getStyle(styleString));
    } catch (BadLocationException e) {
      System.err.println(e.getMessage());
      e.printStackTrace(System.err);
    }
  }

  /**
   * Adds a component at current location, using the component style.
   */
  private void addComponent(JComponent comp) {
    if (comp == null)
      return;

    // clear the interrupt flag while inserting and restore it afterwards
    boolean interrupt = Thread.interrupted();

    comp.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    Style compStyle = text.getStyle(COMPONENT_ID);
    // Each component gets its own style, because StyleConstants.setComponent attaches one
    // component to a style. The single inserted space carries that style and is displayed as the
    // component.
    Style s = text.addStyle(String.format(COMPONENT_ID_FMT, nextComponentId++), compStyle);
    StyleConstants.setComponent(s, comp);
    StyledDocument doc = text.getStyledDocument();

    try {
      doc.insertString(doc.getLength(), " ", s);
    } catch (BadLocationException e) {
      System.err.println(e.getMessage());
      e.printStackTrace(System.err);
    }

    if (interrupt)
      Thread.currentThread().interrupt();
  }

  @Override
  public void start(Report report) {
    // Only the title is taken from the report; the text pane keeps whatever was written before.
    title = report.getName();
  }

  @Override
  public void stop() {
    text.setEditable(false);
  }

  public void write(String s) {
    int curPos = 0;

    // Example: "a''b'''c" adds "a" in regular, toggles italic, adds "b" in italic, then toggles
    // bold and adds "c" in bold italic.
    while (curPos < s.length()) {
      int p;

      // find the next '' and add everything before it
      if ((p = s.indexOf("''", curPos)) >= 0) {
        addString(s.substring(curPos, p));

        // check if we have three '
        if (p < (s.length() - 2) && s.charAt(p + 2) == '\'') {
          swapBold();
          curPos = p + 3;
        } else {
          swapItalic();
          curPos = p + 2;
        }

        // otherwise, only add remainder
      } else {
        addString(s.substring(curPos));
        curPos = s.length();
      }
    }
  }

  @Override
  public void writeSectionParagraph(Report.SectionParagraph par) {
    addString("\n\n");

    if (par.isNumbered()) {
      // The caption is wrapped in three apostrophes and sent through write, so the third numbered
      // section shows bold "3. Caption". Apostrophe markup inside the caption is interpreted as
      // well.
      write(String.format("'''%d. %s'''", sectNr++, par.getCaption()));
    } else {
      write(String.format("'''%s'''", par.getCaption()));
    }

  }

  @Override
  public void writeTextParagraph(Report.TextParagraph par) {
    addString("\n\n");
    write(par.getText());
  }

  @Override
  public void writeGraphParagraph(Report.GraphParagraph par) {
    Graph graph = par.getGraph();

    VxGraph visi = existingVisis.get(graph);
    if (visi == null) {
      // A visualization built here is not stored in existingVisis, so a later paragraph for the
      // same graph builds another one.
      visi = VisiTools.getInstance().visualizeGraph(graph);
    }

    GraphPanel gp = new GraphPanel(visi);
    // Default drawing styles are added to each new panel's own style map.
    VisiTools.getInstance().getVisualizer().addDefaultStyles(gp.getDrawer().getStyleMap());

    addString("\n\n");
    addComponent(gp);
    addString("\n\n");
  }

  @Override
  public void writeRuleParagraph(Report.RuleParagraph par) {
    Rule rule = par.getRule();

    VxGraph visi = existingVisis.get(rule);
    if (visi == null) {
      visi = VisiTools.getInstance().visualizeRule(rule);
    }

    GraphPanel gp = new GraphPanel(visi);
    VisiTools.getInstance().getVisualizer().addDefaultStyles(gp.getDrawer().getStyleMap());

    // The rule name sits between $ signs, so makeUnicodeString treats it in math mode.
    write(String.format("\n\nThe rule $%s$:\n", rule.getName()));
    addComponent(gp);
    addString("\n\n");
  }

  @Override
  public void writeEnumParagraph(Report.EnumParagraph par) {
    // Item texts go to addString directly rather than through write, so apostrophes stay literal
    // while the Unicode rewriting still applies. Numbering starts at 1.
    if (par.isNumbered()) {
      List<Report.TextParagraph> items = par.getItems();
      for (int i = 0; i < items.size(); ++i) {
        addString(String.format("\n\n%d. %s", i + 1, items.get(i).getText()));
      }
      return;
    }
    List<Report.TextParagraph> items = par.getItems();
    for (int i = 0; i < items.size(); ++i) {
      addString(String.format("\n\n\u2022 %s", items.get(i).getText()));
    }
  }

  private static String makeUnicodeString(String s) {
    // buf is created on the first replacement only, and lastChangePos marks where the input not
    // yet copied into it begins.
    StringBuilder buf = null;
    int lastChangePos = 0;
    int pos = 0;
    boolean math = false;

    while (pos < s.length()) {
      char ch = s.charAt(pos);

      switch (ch) {
      case '$':
        // Each $ flips math mode and is itself left out of the output.
        math = !math;

        if (buf == null)
          buf = new StringBuilder();

        buf.append(s.substring(lastChangePos, pos));
        lastChangePos = ++pos;
        break;

      case '~': // non-breaking space
        if (buf == null)
          buf = new StringBuilder();

        buf.append(s.substring(lastChangePos, pos));
        buf.append('\u00a0');
        lastChangePos = ++pos;
        break;

      case '*':
        if (math) {
          if (buf == null)
            buf = new StringBuilder();

          buf.append(s.substring(lastChangePos, pos));
          buf.append('\u22C5');
          lastChangePos = ++pos;
          break;
        }
        ++pos;
        break;

      case '-':
        // "->" and "--" are replaced anywhere, while a lone '-' is replaced only in math mode. A
        // '-' as the last character stays unchanged either way.
        if (pos < s.length() - 1) {
          ch = s.charAt(pos + 1);
          if (ch == '>') {
            if (buf == null)
              buf = new StringBuilder();

            buf.append(s.substring(lastChangePos, pos));
            buf.append('\u2192');
            lastChangePos = pos += 2;
            break;
          } else if (ch == '-') {
            if (buf == null)
              buf = new StringBuilder();

            buf.append(s.substring(lastChangePos, pos));
            buf.append('\u2014');
            pos += 2;
            lastChangePos = pos;
            break;
          }

          // otherwise fall through
          if (math) {
            if (buf == null)
              buf = new StringBuilder();

            buf.append(s.substring(lastChangePos, pos));
            buf.append('\u2012');
            lastChangePos = ++pos;
            break;
          }
        }
        ++pos;
        break;

      case '>':
      case '<':
        boolean geq = (ch == '>');
        // ">=" and "<=" are replaced anywhere. A lone '<' or '>' is copied as is.
        if (pos < s.length() - 1) {
          ch = s.charAt(pos + 1);
          if (ch == '=') {
            if (buf == null)
              buf = new StringBuilder();

            buf.append(s.substring(lastChangePos, pos));
            buf.append(geq ? '\u2265' : '\u2264');
            lastChangePos = pos += 2;
            break;
          }
        }

        // otherwise fall through
        ++pos;
        break;

      default:
        ++pos;
        break;
      }

    }

    // Without any replacement the input string itself is returned, with no copy made.
    if (buf == null)
      return s;

    buf.append(s.substring(lastChangePos));
    return buf.toString();
  }

}
