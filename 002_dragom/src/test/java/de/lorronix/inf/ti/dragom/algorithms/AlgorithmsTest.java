package de.lorronix.inf.ti.dragom.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.data.AnnotationBounds;
import de.lorronix.inf.ti.dragom.data.Materialization;
import de.lorronix.inf.ti.dragom.data.Postcondition;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * The materialization, the postcondition and the language of a type graph, computed by the
 * algorithms as the main window calls them.
 */
public class AlgorithmsTest {

  /** The folder that LanguagePrinter writes below the working directory. */
  private static final File LANGUAGE = new File("savedata/language");

  /**
   * The rule x -> x + a -> y applied to the type graph with one node v [1,m] and a loop a [0,m]:
   * the match's image of x is cut out of v as [1,1], and the postcondition adds y and its edge as
   * [1,1].
   */
  @Test
  public void materializationAndPostcondition() {
    AnnotatedTypeGraph atg = new AnnotatedTypeGraph("Inv");
    Node v = atg.addAnnotatedNode(1, 2);
    atg.addAnnotatedEdge(new Label("a"), 0, 2, v, v);
    atg.addMultiplicity(atg.getCurrentMultiplicity());

    AnnotatedTypeGraph left = new AnnotatedTypeGraph();
    AnnotatedTypeGraph right = new AnnotatedTypeGraph();
    Node x = left.addStandardAnnotatedNode();
    Node rx = right.addStandardAnnotatedNode();
    Node ry = right.addStandardAnnotatedNode();
    right.addStandardAnnotatedEdge(new Label("a"), rx, ry);
    Rule rule = new Rule(Morphism.create(left, right, Collections.singletonMap(x, rx), new HashMap<>()));

    Morphism match = Morphism.getMatches(left, atg, false).iterator().next();
    Materialization mat = new MaterializationConstructionAlgorithm(match, Arrays.asList(0),
        Collections.<Node>emptyList()).computeMaterialization();
    AnnotatedTypeGraph m = mat.getMaterialization();
    assertEquals(2, m.getLimit());
    assertTrue(m.getNumberOfMultiplicities() > 0);
    Node xImage = mat.getLeftEmbedding().get(x);
    for (HashMap<GraphElement, AnnotationBounds> bounds : m.getMultiplicities()) {
      assertEquals(1, bounds.get(xImage).getMin());
      assertEquals(1, bounds.get(xImage).getMax());
      // v's other preimage takes what is left of [1,m]: [0,m].
      for (Node n : m.getNodes()) {
        if (n != xImage) {
          assertEquals(0, bounds.get(n).getMin());
          assertEquals(2, bounds.get(n).getMax());
        }
      }
    }
    assertEquals(0, atg.getActiveMultiplicityIndex());

    Postcondition post = new PostconditionConstructionAlgorithm(rule, mat.getLeftEmbedding()).computePostcondition();
    AnnotatedTypeGraph p = post.getPostGraph();
    assertEquals(m.getNodes().size() + 1, p.getNodes().size());
    assertEquals(m.getNumberOfMultiplicities(), p.getNumberOfMultiplicities());
    assertEquals(1, post.getRightHandEdges().size());
    assertEquals(2, post.getRightHandNodes().size());
    for (Node n : post.getRightHandNodes()) {
      assertEquals(1, p.getMinBound(n));
      assertEquals(1, p.getMaxBound(n));
    }
  }

  /**
   * The language of one node [1,m] (limit 2) with a loop a [0,1]: one or two nodes with at most
   * one edge, that is five graphs up to isomorphism, each drawn once.
   */
  @Test
  public void languageIsPrinted() throws Exception {
    AnnotatedTypeGraph atg = new AnnotatedTypeGraph("LanguageTestGraph");
    Node v = atg.addAnnotatedNode(1, 2);
    atg.addAnnotatedEdge(new Label("a"), 0, 1, v, v);
    atg.addMultiplicity(atg.getCurrentMultiplicity());

    new LanguageAlgorithm(atg).computeLanguage();

    File folder = new File(LANGUAGE, atg.getName());
    String page = new String(Files.readAllBytes(new File(folder, "index.html").toPath()), "UTF-8");
    assertTrue(page, page.contains("<img src=\"LanguageTestGraph.png\""));
    for (int i = 0; i < 5; i++) {
      assertTrue(new File(folder, i + ".png").length() > 0);
      assertTrue(page.contains("<img src=\"" + i + ".png\""));
    }
    assertTrue(page, !page.contains("5.png"));
  }

  @After
  public void removeLanguageFolder() {
    File folder = new File(LANGUAGE, "LanguageTestGraph");
    File[] files = folder.listFiles();
    for (File f : files == null ? new File[0] : files) {
      f.delete();
    }
    // Folders are only removed when empty, so nothing but this test's output goes.
    for (File f : new File[] { folder, new File(LANGUAGE, "tmp"), LANGUAGE, LANGUAGE.getParentFile() }) {
      f.delete();
    }
  }
}
