/*
 * Drives a real MainFrame through its menu actions and checks what it shows and writes. Before
 * each test a window is opened on the event thread. Fields of the window are read and set by
 * reflection, so the names passed to get and set must match MainFrame's fields. Each file chooser
 * takes the next file from the files queue, so a test queues its files before it runs the action
 * that opens the choosers. A background thread closes every other dialog and records either its
 * message or its class name.
 */
package de.lorronix.inf.ti.dragom.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.data.AnnotationBounds;
import de.lorronix.inf.ti.dragom.io.GXLReader;
import de.lorronix.inf.ti.dragom.io.GXLWriter;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the jobs of the main window through its menu actions, as a user does: a background thread
 * answers the file choosers with prepared files and closes every message and result dialog,
 * recording what they show.
 */
public class MainFrameTest {

  /**
   * Holds the GXL and SGF files the tests write; JUnit deletes it after each test.
   */
  @org.junit.Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MainFrame frame;

  @Before
  public void openFrame() throws Exception {
    GuiContext.initialize("de.lorronix.inf.ti.dragom.resources", "en");
    frame = new MainFrame(null, null, false);
    // invokeAndWait makes sure the window is built and shown before any test runs an action on it.
    SwingUtilities.invokeAndWait(frame::createAndShowGui);
  }

  @After
  public void closeFrame() throws Exception {
    SwingUtilities.invokeAndWait(frame::dispose);
    // The file actions create these folders below the working directory; only empty ones go.
    new File("savedata/graphs").delete();
    new File("savedata/gts").delete();
    // savedata goes last because File.delete only removes an empty folder, so it must follow
    // graphs and gts.
    new File("savedata").delete();
  }

  /** A type graph with limit 2: node v [min,max] and a loop a on it bounded [0,m]. */
  static AnnotatedTypeGraph typeGraph(String name, int min, int max) {
    AnnotatedTypeGraph g = new AnnotatedTypeGraph(name);
    Node v = g.addAnnotatedNode(min, max);
    g.addAnnotatedEdge(new Label("a"), 0, 2, v, v);
    // Stores the current bounds as the first multiplicity; typeGraphLoadsAndSavesAsGxl adds a
    // second one and then expects two.
    g.addMultiplicity(g.getCurrentMultiplicity());
    return g;
  }

  /** The rule that keeps a node x and adds a node y with an edge a from x to y. */
  static Rule addNodeRule() {
    AnnotatedTypeGraph left = new AnnotatedTypeGraph();
    AnnotatedTypeGraph right = new AnnotatedTypeGraph();
    Node x = left.addStandardAnnotatedNode();
    Node rx = right.addStandardAnnotatedNode();
    // The added node y is only reachable as the edge target, and since just x is mapped to rx, y
    // is the node the rule creates.
    right.addStandardAnnotatedEdge(new Label("a"), rx, right.addStandardAnnotatedNode());
    Map<Node, Node> nodes = new HashMap<>();
    // The edge map stays empty because the left side has no edges.
    nodes.put(x, rx);
    return new Rule(Morphism.create(left, right, nodes, new HashMap<>()));
  }

  @Test
  public void invariantCheckAcceptsAndRejects() throws Exception {
    // The rules are in place before the graph is loaded, since the invariant check runs against
    // them.
    setRules(addNodeRule());

    // A good load shows nothing, so the list returned by load is empty and the check's own output
    // starts at index 0.
    List<String> shown = load(gxl(typeGraph("Inv", 1, 2)));
    shown.addAll(run("invariantItem"));
    assertTrue(shown.toString(), shown.get(0).contains("is an invariant for the given system"));
    // The result window is no option pane, so answer records its class name instead of a message.
    assertEquals("InvariantCheckResultDialog", shown.get(1));

    // The same rule against v bounded [1,1] instead of [1,2] is expected to be rejected with a
    // message about no legal morphism.
    load(gxl(typeGraph("Bad", 1, 1)));
    shown = run("invariantItem");
    assertTrue(shown.toString(), shown.get(0).contains("No legal morphism"));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void rulesSaveAndLoadAsSgf() throws Exception {
    setRules(addNodeRule());
    File sgf = new File(tmp.getRoot(), "adding.sgf");
    files.add(sgf);
    // "[]" means the save opened no dialog except the chooser, which answer does not record.
    assertEquals("[]", run(action("SaveGTSAction")).toString());
    set("rules", new ArrayList<Rule>());

    // Queued again because each chooser removes the file it is given.
    files.add(sgf);
    assertEquals("[]", run(action("LoadGTSAction")).toString());
    List<Rule> rules = (List<Rule>) get("rules");
    assertEquals(1, rules.size());
    assertTrue(rules.get(0).getLeft() instanceof AnnotatedTypeGraph);
    assertEquals(1, rules.get(0).getLeft().getNodes().size());
    assertEquals(2, rules.get(0).getRight().getNodes().size());
    assertEquals("a", rules.get(0).getRight().getEdges().iterator().next().getLabel().getName());
    assertEquals(1, rules.get(0).getCorrespondence().getNodeMap().size());
  }

  @Test
  public void typeGraphLoadsAndSavesAsGxl() throws Exception {
    AnnotatedTypeGraph g = typeGraph("Round", 1, 2);
    HashMap<GraphElement, AnnotationBounds> m = new HashMap<>();
    for (Node n : g.getNodes()) {
      m.put(n, new AnnotationBounds(0, 1));
    }
    g.getEdges().forEach(e -> m.put(e, new AnnotationBounds(1, 1)));
    // Adds the second multiplicity: nodes [0,1], edges [1,1].
    assertTrue(g.addMultiplicity(m));
    assertTrue(load(gxl(g)).isEmpty());

    File saved = new File(tmp.getRoot(), "saved.gxl");
    files.add(saved);
    assertTrue(run("saveGraph").isEmpty());
    AnnotatedTypeGraph back = GXLReader.readGraph(saved.getPath());
    assertNotNull(back);
    assertEquals("Round", back.getName());
    assertEquals(2, back.getLimit());
    assertEquals(2, back.getNumberOfMultiplicities());
    // Each bound list holds one entry per multiplicity: v has min 1 in the first and 0 in the
    // second, giving "[1, 0]", and max 2 and 1, giving "[2, 1]".
    Node v = back.getNodes().get(0);
    assertEquals("[1, 0]", back.getMinBounds(v).toString());
    assertEquals("[2, 1]", back.getMaxBounds(v).toString());
    assertEquals("a", back.getEdgeList().get(0).getLabel().getName());
    assertEquals("[0, 1]", back.getMinBounds(back.getEdgeList().get(0)).toString());
  }

  @Test
  public void gxlLoadErrorsAreReported() throws Exception {
    // Min 2 above max 1 must be reported when the file is loaded.
    File wrongBounds = gxl(typeGraph("Wrong", 2, 1));
    assertTrue(load(wrongBounds).get(0).contains("annotation bounds are incorrect"));

    File broken = tmp.newFile("broken.gxl");
    // The XML is cut off in the middle of an element.
    Files.write(broken.toPath(), "<gxl><graph id=\"x\"><nod".getBytes("UTF-8"));
    assertTrue(load(broken).get(0).contains("could not be parsed"));

    File undeclared = tmp.newFile("undeclared.gxl");
    Files.write(undeclared.toPath(), new String(Files.readAllBytes(gxl(typeGraph("U", 0, 1)).toPath()), "UTF-8")
        .replace("<seq>", "<seq><bool>true</bool>").getBytes("UTF-8"));
    // Every <seq> gets an extra leading bool value, which the reader is expected to report as a
    // parse error as well.
    assertTrue(load(undeclared).get(0).contains("could not be parsed"));

    File missing = new File(tmp.getRoot(), "missing.gxl");
    // The message names the file, so the whole list is searched for its name.
    assertTrue(load(missing).toString().contains("missing.gxl"));
  }

  // -- driving the window

  /** Files handed to the next file choosers, in order. */
  private final List<File> files = Collections.synchronizedList(new LinkedList<>());

  private File gxl(AnnotatedTypeGraph g) throws IOException {
    // TemporaryFolder.newFile fails if the file exists, so each graph name may be used only once
    // per test.
    File f = tmp.newFile(g.getName() + ".gxl");
    GXLWriter.getWriter().write(g, f);
    return f;
  }

  private List<String> load(File gxl) throws Exception {
    files.add(gxl);
    return run(action("LoadGraphAction"));
  }

  private void setRules(Rule rule) throws Exception {
    List<Rule> rules = new ArrayList<>();
    rules.add(rule);
    set("rules", rules);
    set("currentRule", rule);
    // get runs inside the lambda, so both the field read and the change of visibility happen on
    // the event thread.
    SwingUtilities.invokeAndWait(() -> ((Component) get("rulePanel")).setVisible(true));
  }

  private List<String> run(String menuItem) throws Exception {
    return run(((JMenuItem) get(menuItem)).getAction());
  }

  /** The action of the menu bar's item whose action has the given class name. */
  private Action action(String className) {
    // Breadth-first walk over the menu bar's elements; the first item whose action's simple class
    // name matches wins, and no match fails the test with that name.
    List<MenuElement> todo = new LinkedList<>();
    todo.add(frame.getJMenuBar());
    while (!todo.isEmpty()) {
      MenuElement e = todo.remove(0);
      if (e instanceof JMenuItem && ((JMenuItem) e).getAction() != null
          && ((JMenuItem) e).getAction().getClass().getSimpleName().equals(className)) {
        return ((JMenuItem) e).getAction();
      }
      todo.addAll(Arrays.asList(e.getSubElements()));
    }
    throw new AssertionError(className);
  }

  /**
   * Performs an action on the event thread and answers every dialog it opens until it returns.
   * Returns the messages shown, and the class name of each other dialog.
   */
  private List<String> run(Action action) throws Exception {
    // Answers are added on the event thread while the test thread reads the list, hence the
    // synchronized list; the identity set makes sure each window is answered only once while it
    // stays showing.
    List<String> shown = Collections.synchronizedList(new ArrayList<>());
    Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    // Polling works because a modal dialog runs its own event loop inside actionPerformed, so the
    // answers posted with invokeLater run while the action is still blocked.
    Thread answerer = new Thread(() -> {
      while (!Thread.currentThread().isInterrupted()) {
        for (Window w : Window.getWindows()) {
          // The progress dialogs close themselves.
          if ((w instanceof StandardDialog || find((Container) w, JFileChooser.class) != null
              || find((Container) w, JOptionPane.class) != null) && w.isShowing() && seen.add(w)) {
            SwingUtilities.invokeLater(() -> answer((Dialog) w, shown));
          }
        }
        try {
          Thread.sleep(50);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    answerer.start();
    // Returns only after the action and all the modal dialogs it opened have finished.
    SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
    answerer.interrupt();
    // Join so no answerer from this run lives on into the next one.
    answerer.join();
    return shown;
  }

  private void answer(Dialog d, List<String> shown) {
    JFileChooser chooser = find(d, JFileChooser.class);
    JOptionPane pane = find(d, JOptionPane.class);
    if (chooser != null) {
      // Each chooser takes the head of the queue; if fewer files are queued than choosers open,
      // remove throws on the event thread.
      chooser.setSelectedFile(files.remove(0));
      chooser.approveSelection();
      return;
    }
    // String.valueOf also covers messages that are not strings.
    shown.add(pane != null ? String.valueOf(pane.getMessage()) : d.getClass().getSimpleName());
    d.dispose();
  }

  /**
   * Depth-first search in component order; returns null if no descendant has the type.
   */
  private static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private Object get(String field) {
    try {
      Field f = MainFrame.class.getDeclaredField(field);
      // The fields are private, so access checks are switched off before reading.
      f.setAccessible(true);
      return f.get(frame);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private void set(String field, Object value) throws ReflectiveOperationException {
    Field f = MainFrame.class.getDeclaredField(field);
    f.setAccessible(true);
    // Writes straight into the window's field, with no event fired and no change to the GUI.
    f.set(frame, value);
  }
}
