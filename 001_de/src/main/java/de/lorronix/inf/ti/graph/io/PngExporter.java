package de.lorronix.inf.ti.graph.io;

import de.lorronix.inf.ti.graph.ExplicitTransitionSystem;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.NamedObject;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.visual.GraphVisualizer;
import de.lorronix.inf.ti.visigraph.GraphDrawer;
import de.lorronix.inf.ti.visigraph.Layouter;
import de.lorronix.inf.ti.visigraph.LevelLayouter;
import de.lorronix.inf.ti.visigraph.VxGraph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GraphExporter that writes a picture in PNG format. 
 */
public class PngExporter extends GraphExporter {
    
    private GraphVisualizer visualizer;
    private Layouter layouter;
    /**
     * Visualisations are cached per object and never removed. A later export of the same object
     * reuses the layout from the first one, even if the object has changed since.
     */
    private Map<NamedObject, VxGraph> oldVisis = new HashMap<>();
    
    private GraphDrawer drawer;
    
    public PngExporter() {
    
        super(Format.PNG);
        drawer = new GraphDrawer();
        
    }
    
    /**
     * Sets a visualizer. The exporter uses this visualizer to create a visualisation of 
     * a graph object. 
     */
    public void setVisualizer(GraphVisualizer visualizer) {
        
        if(visualizer == null) throw new NullPointerException();
        this.visualizer = visualizer;
        
    }
    
    public GraphVisualizer getVisualizer() {
        
        // A default visualizer is created on first use unless one was set before.
        if(visualizer == null) {
        	
            visualizer = new GraphVisualizer();
            
        }
        
        return visualizer;
        
    }
    
    public GraphDrawer getDrawer() { return drawer; }
    
    /**
     * Sets a layouter. The exporter uses this layouter to create a layout of a visualisation. 
     */
    public void setLayouter(Layouter layouter) {
        
        if(layouter == null) throw new NullPointerException();
    
        this.layouter = layouter;
        
    }
    
    public Layouter getLayouter() {
        
        if(layouter == null) {
        	
            // Defaults to a LevelLayouter on first use unless one was set before.
            layouter = new LevelLayouter();
            
        }
        
        return layouter;
        
    }
    
    /**
     * Sets a ready visualisation. The exporter will not calculate a new visualisation. 
     * Otherwise if no visualisation is set to a object, then the exporter uses a default visualiser
     * to create a visualisation. 
     */
    public void setVisualization(NamedObject obj, VxGraph visi) {
        
        // The given visualisation is used as is and is not laid out again. Storing null makes the
        // next export compute a fresh one.
        oldVisis.put(obj, visi);
        
    }
    
    private void exportVisi(VxGraph visi, OutputStream binOut) throws IOException {
        
        Rectangle2D dim = drawer.getBounds(visi.getAllGroup());
        
        // Bounds are truncated to whole pixels. A width or height below 1 makes the BufferedImage
        // constructor throw IllegalArgumentException.
        BufferedImage im = new BufferedImage((int) dim.getWidth(), (int) dim.getHeight(), BufferedImage.TYPE_INT_RGB);
        
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Shifts drawing so the bounds' corner lands on pixel (0,0). For example, bounds at (-20,
        // 5) shift by (20, -5).
        g.translate(-dim.getX(), -dim.getY());
        // A TYPE_INT_RGB image starts black, so the background is filled white first.
        g.setColor(Color.WHITE);
        g.fill(dim);
        drawer.draw(g, visi);
        
        ImageIO.write(im, "png", binOut);
        
    }
    
    @Override
    protected void exportGraphToStream(Graph graph, OutputStream binOut) throws IOException {
        
        // Reuses an existing visualization if there is one
        VxGraph visi = oldVisis.get(graph);
        
        if(visi == null) {
            
            visi = getVisualizer().visualizeGraph(graph);
            getLayouter().layoutGraph(visi);
            oldVisis.put(graph, visi);
            
        } 
        
        exportVisi(visi, binOut);
        
    }
    
    @Override
    protected void exportRuleToStream(Rule rule, OutputStream binOut) throws IOException {
    
        // Reuses an existing visualization if there is one
        VxGraph visi = oldVisis.get(rule);
        
        if(visi == null) {
            
            // A rule is drawn through its correspondence morphism.
            visi = getVisualizer().visualizeMorphism(rule.getCorrespondence()).getVxGraph();
            getLayouter().layoutGraph(visi);
            oldVisis.put(rule, visi);
            
        } 
        
        exportVisi(visi, binOut);
        
    }
    
    @Override
    protected void exportSystemToStream(ExplicitTransitionSystem system, OutputStream binOut) throws IOException {
        
        // Reuses an existing visualization if there is one
        VxGraph visi = oldVisis.get(system);
        
        if(visi == null) {
            
            visi = getVisualizer().visualizeSystem(system);
            getLayouter().layoutGraph(visi);
            oldVisis.put(system, visi);
            
        } 
        
        exportVisi(visi, binOut);
        
    }
    
}
