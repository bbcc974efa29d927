package de.lorronix.inf.ti.dragom.io;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.gui.AnnotatedTypeGraphVisualizer;
import de.lorronix.inf.ti.graph.io.PngExporter;
import de.lorronix.inf.ti.visigraph.LevelLayouter;
import de.lorronix.inf.ti.visigraph.VxGraph;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/**
 * Writes the language of an annotated type graph, as LanguageAlgorithm enumerates it: one PNG
 * picture per graph in a folder named after the type graph below savedata/language in the working
 * directory, and an HTML page (index.html) in that folder that shows the type graph and all graphs
 * of its language. Pictures are drawn in the folder savedata/language/tmp and then moved into
 * place, so the type graph's folder never holds a half-written picture.
 */
public class LanguagePrinter {

  /** the folder that holds one folder per type graph */
  private static final File ROOT = new File("savedata/language");

  /** the folder in which pictures are drawn before they are moved into place */
  private static final File TMP = new File(ROOT, "tmp");

  /** width and height of the blank picture that stands for the empty graph */
  private static final int EMPTY_SIZE = 40;

  /** draws the graphs; its multiplicity style says whether the bounds are printed */
  private final AnnotatedTypeGraphVisualizer visualizer = new AnnotatedTypeGraphVisualizer();

  /**
   * Creates a printer that prints the bounds of nodes and edges until
   * {@link #setPrintAnnotations(boolean)} switches them off.
   */
  public LanguagePrinter() {
    visualizer.setMultiplicityStyle(true);
  }

  /**
   * Creates the folder for the pictures and the page of the given type graph.
   *
   * @param atgName the name of the type graph
   */
  public void createFolderTree(String atgName) {
    new File(ROOT, atgName).mkdirs();
  }

  /**
   * Creates the folder in which the pictures are drawn.
   */
  public void createTMPFolder() {
    TMP.mkdirs();
  }

  /**
   * Sets whether the bounds of nodes and edges are printed.
   *
   * @param printAnnotations {@code true} to print the bounds
   */
  public void setPrintAnnotations(boolean printAnnotations) {
    visualizer.setMultiplicityStyle(printAnnotations);
  }

  /**
   * Draws a graph into the picture fileName.png in the given type graph folder.
   *
   * @param graph the graph to draw
   * @param folder the name of the type graph folder, see {@link #createFolderTree(String)}
   * @param fileName the name of the picture without its suffix
   * @throws UncheckedIOException if the picture cannot be written
   */
  public void printGraph(AnnotatedTypeGraph graph, String folder, String fileName) {
    File tmp = new File(TMP, fileName + ".png");
    try {
      if (graph.getNodes().isEmpty()) {
        // The empty graph has no extent to draw, so it gets a blank (transparent) picture.
        ImageIO.write(new BufferedImage(EMPTY_SIZE, EMPTY_SIZE, BufferedImage.TYPE_INT_ARGB), "png", tmp);
      } else {
        PngExporter exporter = new PngExporter();
        visualizer.addDefaultStyles(exporter.getDrawer().getStyleMap());
        VxGraph vx = visualizer.visualizeGraph(graph);
        LevelLayouter layouter = new LevelLayouter();
        layouter.setGraphDrawer(exporter.getDrawer());
        layouter.layoutGraph(vx);
        exporter.setVisualization(graph, vx);
        exporter.exportGraph(graph, tmp);
      }
      Files.move(tmp.toPath(), new File(new File(ROOT, folder), fileName + ".png").toPath(),
          StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Writes index.html into the type graph's folder: the type graph (picture atgName.png) and the
   * graphs 0 to lastIndex of its language (pictures 0.png, 1.png, ...).
   *
   * @param atgName the name of the type graph and of its folder
   * @param lastIndex the number of the last graph; -1 if the language is empty
   * @throws UncheckedIOException if the page cannot be written
   */
  public void generateLanguageHTMLDoc(String atgName, int lastIndex) {
    File page = new File(new File(ROOT, atgName), "index.html");
    try (PrintWriter out = new PrintWriter(page, StandardCharsets.UTF_8.name())) {
      out.println("<!DOCTYPE html>");
      out.println("<html><head><meta charset=\"UTF-8\"><title>Language of " + atgName + "</title></head>");
      out.println("<body>");
      out.println("<h1>Language of " + atgName + "</h1>");
      out.println("<h2>Type graph</h2>");
      out.println("<img src=\"" + atgName + ".png\" alt=\"type graph " + atgName + "\">");
      out.println("<h2>" + (lastIndex + 1) + " graphs, up to isomorphism</h2>");
      for (int i = 0; i <= lastIndex; i++) {
        out.println("<figure style=\"display:inline-block\"><img src=\"" + i + ".png\" alt=\"graph " + i
            + "\"><figcaption>Graph " + i + "</figcaption></figure>");
      }
      out.println("</body></html>");
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
