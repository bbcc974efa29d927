package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graphterm.gui.GuiOptions;
import de.lorronix.inf.ti.visigraph.GraphDrawer;
import de.lorronix.inf.ti.visigraph.Layouter;
import de.lorronix.inf.ti.visigraph.LevelLayouter;
import de.lorronix.inf.ti.visigraph.SpringLayouter;
import de.lorronix.inf.ti.visigraph.VxGraph;

import java.util.Set;

/**
 * Wraps {@link GraphDrawer} and {@link Layouter} instances for visualizing
 * {@link AnnotatedTypeGraph}s and {@link Rule}s.
 * 
 * 
 */
final class VisiTools
{
    /**
     * Created lazily on the first getInstance call, without locking. All callers share one
     * visualizer and one layouter.
     */
    private static VisiTools instance = null;
    
    private AnnotatedTypeGraphVisualizer visualizer =
        new AnnotatedTypeGraphVisualizer();
    
    private GuiOptions.Layouter layouterStyle;
    private Layouter layouter;
    
    
    /**
     * Returns the singleton instance.
     * The first call creates the instance.
     */
    public static VisiTools getInstance()
    {
        if (instance == null) {
            instance = new VisiTools();
        }
        return instance;
    }
    
    private VisiTools()
    {
        // The shared visualizer starts with both hyper style and multiplicity style off.
        visualizer.setHyperStyle(false);
        visualizer.setMultiplicityStyle(false);
    }
    
    /**
     * Creates the proper layouter for the current layouter style.
     */
    private void createLayouter()
    {
        GuiOptions.Layouter style = GuiOptions.Layouter.SPRING;
        // must create new layouter?
        if ((layouter == null) || (layouterStyle != style)) {
            switch (style) {
            case LEVELED:
                LevelLayouter ll = new LevelLayouter();
                GraphDrawer drawer_ll = new GraphDrawer();
                visualizer.addDefaultStyles(drawer_ll.getStyleMap());
                ll.setGraphDrawer(drawer_ll);
                layouter = ll;
                break;
            case SPRING:
                SpringLayouter sl = new SpringLayouter();
                GraphDrawer drawer_sl = new GraphDrawer();
                visualizer.addDefaultStyles(drawer_sl.getStyleMap());
                sl.setGraphDrawer(drawer_sl);
                layouter = sl;
                break;
            }
        }
        // Remembered so the next call can detect a style change.
        layouterStyle = style;
    }


    public VxGraph visualizeGraph(AnnotatedTypeGraph graph)
    {
        createLayouter();
        VxGraph vx = visualizer.visualizeGraph(graph);
        layouter.layoutGraph(vx);
        return vx;
    }

    public VxGraph visualizeColoredGraph(AnnotatedTypeGraph graph, 
            Set<Node> nodeImage, Set<Edge> edgeImage, AnnotatedTypeGraphVisualizer.GraphColor color,
            boolean simplified)
    {
        createLayouter();
        VxGraph vx = visualizer.visualizeColoredGraph(
                graph, nodeImage, 
                edgeImage, color, simplified);
        layouter.layoutGraph(vx);
        return vx;
    }

    public VxGraph visualizeRuleSPO(Rule rule)
    {
        createLayouter();
        VxGraph vx = null;
        // Multiplicity style is off while the rule is rendered. Afterwards it is always true,
        // whatever it was before the call.
        setMultiplicityStyle(false);
        AnnotatedTypeGraphVisualizer.MorphismVisi visi
            = visualizer.visualizeMorphism(rule.getCorrespondence(), false, false);
        layouter.layoutGroups(visi.getLeftGroup(), visi.getRightGroup());
        vx = visi.getVxGraph();
        setMultiplicityStyle(true);
        return vx;
    }
    
    public VxGraph visualizeRuleDPO(Rule rule)
    {
        createLayouter();
        VxGraph vx = null;
        setMultiplicityStyle(false);
        // The DPO span gives three groups, laid out left, middle and right.
        Rule.DoublePushoutMorphisms dpo = rule.getDoublePushoutMorphisms();
        AnnotatedTypeGraphVisualizer.RuleVisi visi
            = visualizer.visualizeDPO(dpo.getLeftMorphism(), dpo.getRightMorphism());
        layouter.layoutGroups(
            visi.getLeftGroup(), 
            visi.getMiddleGroup(),
            visi.getRightGroup());
        vx = visi.getVxGraph();
        setMultiplicityStyle(true);
        return vx;
    }

    

    public VxGraph visualizeMatch(Morphism morph, boolean leftMulti, boolean rightMulti)
    {
        createLayouter();
        VxGraph vx = null;
        AnnotatedTypeGraphVisualizer.MorphismVisi visi = visualizer.visualizeMorphism(morph, leftMulti, rightMulti);
        layouter.layoutGroups(visi.getLeftGroup(), visi.getRightGroup());
        vx = visi.getVxGraph();
        // The match is rendered with the current multiplicity style. Afterwards the style is true.
        setMultiplicityStyle(true);
        return vx;
    }
    
    
    /**
     * visualizes a morphism from an occurrenceGraph to a statementGraph.
     * The occurrence graph represents the model. Every Node and Edge 
     * are visualized with its smallest and biggest multiplicity.
     * 
     * @param morph
     * 			Morphism whose domain is an occurrence graph and codomain 
     * 			is a statement graph
     * @param coloredNodes
     * 			Set of Nodes of the occurrence graph that are colored according 
     * 			to the current query to illustrate, why this graph is illegal.
     * @param coloredEdges
     * 			Set of Edges of the occurrence graph that are colored according 
     * 			to the current query to illustrate, why this graph is illegal.
     * @param color
     * 			The colors that the nodes should have.
     * @param simplified
     *			Do not visualize more entities and morphism of type
     *			<code>AnnotatedTypeGraph</code> as able to demonstrate, 
     * 			why this graph is illegal.
     * @return VxGraph
     */
    public VxGraph visualizeLegalMorphism(Morphism morph, 
            Set<Node> coloredNodes, Set<Edge> coloredEdges, 
            AnnotatedTypeGraphVisualizer.GraphColor color, boolean simplified)
    {
        createLayouter();
        // Set before rendering, so the occurrence graph shows both its smallest and biggest
        // multiplicity.
        setMultiplicityStyle(true);
        AnnotatedTypeGraphVisualizer.MorphismVisi visi = visualizer.visualizePostconditionMatch(
                morph, coloredNodes, coloredEdges, color, simplified);
        layouter.layoutGroups(visi.getLeftGroup(), visi.getRightGroup());
        return visi.getVxGraph();
    }
    
    
    /**
     * visualizes Nodes always with their smallest and biggest multiplicity, 
     * if the parameter is true, otherwise only with biggest and then just 
     * shows how often the node appears in the annotatedTypeGraph.
     * 
     * @param alwaysMulti
     * 			Set true, if the Nodes should always be visualized with multiplicities. 
     */
    public void setMultiplicityStyle(boolean alwaysMulti)
    {
        visualizer.setMultiplicityStyle(alwaysMulti);
    }

    
    /**
	 * visualizes hypernodes always as multi appearing, if the parameter 
	 * is true, otherwise only hypernodes with multiplicities will be visualized 
	 * with their smallest and biggest multiplicity, hyperNodes with exact one 
	 * multiplicity will be visualized like nodes.
	 * 
     * @param alwaysHyper 
     * 			Set true, if the hypernodes should always be visualized as hypernode.
     */
	public void setHyperStyle(boolean alwaysHyper)
	{
		visualizer.setHyperStyle(alwaysHyper);
	}
	

    
    /**
     * returns the annotatedTypeGraphvisualizer with normal style.
     * @return
     * 			A annotatedTypeGraphvisualizer.
     */
    public AnnotatedTypeGraphVisualizer getVisualizer()
    {
        // The shared instance; changes made through it also affect later visualizations from this
        // class.
        return visualizer;
    }
}
