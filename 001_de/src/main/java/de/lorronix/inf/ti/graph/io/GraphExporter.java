package de.lorronix.inf.ti.graph.io;

import de.lorronix.inf.ti.graph.ExplicitTransitionSystem;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Abstract class for exporting objects (graphs, rules and explicit systems). 
 * The exported object(s) can have different formats, and writes a file in the given format. 
 */
public abstract class GraphExporter {
    
    /**
     * Output format
     */
    public enum Format {
        
        PDF("pdf"), PNG("png"), GIF("gif"), PS("ps"), SVG("svg");
        
        private String suffix;
        
        private Format(String name) {
            // The suffix includes the dot, e.g. PNG gives ".png".
            suffix = new StringBuilder(".").append(name).toString();
        }
        
        public String getSuffix() { return suffix; }
        
    }
    
    private Format format;
    
    /**
     * Creates a exporter with given output format. 
     */
    public GraphExporter(Format format) {
        
        if(format == null) throw new NullPointerException();
        
        this.format = format;
        
    }
    
    /**
     * Gets the output format. 
     */
    public final Format getFormat() { return format; }
    
    /**
     * Implement this method to actually write a graph into OutputStream. 
     */
    protected abstract void exportGraphToStream(Graph graph, OutputStream outStream) throws IOException;
    
    /**
     * Implement this method to actually write a rule into OutputStream. 
     */
    protected abstract void exportRuleToStream(Rule rule, OutputStream outStream) throws IOException;
    
    /**
     * Implement this method to actually write an explicit transition system into OutputStream. 
     */
    protected abstract void exportSystemToStream(ExplicitTransitionSystem system, OutputStream outStream) throws IOException;
    
    /**
     * Exports graph into a file. 
     */
    public void exportGraph(Graph graph, File file) throws IOException {
        
        FileOutputStream out = new FileOutputStream(file);
        
        try {
            exportGraphToStream(graph, out);
            
            out.flush();
        } finally {
            out.close();
        }
        
    }
    
    /**
     * Exports rule into a file. 
     */
    public void exportRule(Rule rule, File file) throws IOException {
        
        FileOutputStream out = new FileOutputStream(file);
        
        try {
            exportRuleToStream(rule, out);
            
            out.flush();
        } finally {
            out.close();
        }
        
    }
    
    /**
     * Exports an explicit transition system into a file. The system is exported into a zip file. 
     */
    public void exportTransitionSystem(ExplicitTransitionSystem system, File file) throws IOException {
        
        // Zip layout: one entry per graph, then a "main" entry holding the system itself.
        FileOutputStream out = new FileOutputStream(file);
        ZipOutputStream zout = new ZipOutputStream(out);
        // Only unnamed graphs advance this counter, so they get G0, G1, ... in iteration order.
        int graphNum = 0;
        try {
    
            // write graphs as separate files
            for(Graph g : system.getGraphs()) {
                
                String fileName = g.getName();
                
                if(fileName == null) {
                    
                    String name = String.format("G%d",graphNum++);
                    // The generated name is stored on the graph itself, so it stays set after the
                    // export.
                    g.setName(name);
                    fileName = new StringBuilder(name).append(format.getSuffix()).toString();
                    
                } else {
                    
                    // prefix names starting with 'G' so they cannot clash with generated names
                    if(fileName.charAt(0) == 'G') { fileName = new StringBuilder(String.valueOf('G')).append(fileName).toString(); }
                    // A user name "G1" becomes the entry "GG1.png", while the graph keeps "G1". An
                    // empty name makes charAt(0) throw StringIndexOutOfBoundsException.
                    fileName = new StringBuilder(fileName).append(format.getSuffix()).toString();
                    
                }
                
                // ZipOutputStream throws ZipException on a duplicate entry name, so two graphs
                // with the same name end the export.
                zout.putNextEntry(new ZipEntry(fileName));
                
                exportGraphToStream(g, zout);
                
                zout.closeEntry();
                
            }
            
            // write the system itself
            zout.putNextEntry(new ZipEntry(new StringBuilder("main").append(format.getSuffix()).toString()));
            
            exportSystemToStream(system, zout);
            
            zout.closeEntry();
        
        } finally {
            // Closing the zip stream also closes the underlying file stream.
            zout.flush();
            zout.close();
        }
                
    }
    
    /**
     * Exports a graph transformation sequence (i.e. graph transition list) into a file. 
     * The sequence is exported into a zip file. 
     */
    public void exportTransformationSequence(List<Transition> sequence, File file) throws IOException {
        
        // Three transitions give the entries graph0 to graph3. Each loop entry is a transition's
        // source, and the last transition's target is added after the loop.
        FileOutputStream out = new FileOutputStream(file);
        ZipOutputStream zout = new ZipOutputStream(out);
        try {
            int graphNum = 0;
            Graph last = null;
            for(Transition trans : sequence) {
                
                String filename = String.format("graph%d%s", graphNum++, format.getSuffix());
                    zout.putNextEntry(new ZipEntry(filename));
    
                    Morphism match = trans.getMatch();
                    if(match != null) {
                        exportGraphToStream(trans.getSource(), zout);
                    } else {
                        exportGraphToStream(trans.getSource(), zout);
                    }
                zout.closeEntry();
                // Intermediate targets are not written; only the target of the final transition is
                // kept.
                last = trans.getTarget();
            }
            // With an empty sequence, last is still null here, and no graph is written.
            if (last != null) {
                String filename = String.format("graph%d%s", graphNum++, format.getSuffix());
                zout.putNextEntry(new ZipEntry(filename));
                exportGraphToStream(last, zout);
                zout.closeEntry();
            }
        } finally {
            zout.flush();
            zout.close();
        }
        
    }
    
}
