/*
 * Singleton that turns graphs and rules into laid-out VxGraph drawings, created on the first
 * getInstance call. It keeps one GraphVisualizer, created with hyper style off, and a layouter
 * that follows the layouter option in PersistentData.guiOptions. Each visualize call first runs
 * createLayouter, then builds the VxGraph and hands it to that layouter. For rules, the rule-style
 * option decides how the correspondence is drawn.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.visual.GraphVisualizer;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.visigraph.GraphDrawer;
import de.lorronix.inf.ti.visigraph.Layouter;
import de.lorronix.inf.ti.visigraph.LevelLayouter;
import de.lorronix.inf.ti.visigraph.SpringLayouter;
import de.lorronix.inf.ti.visigraph.VxGraph;

/**
 * Provides the singleton class VisiTools for convenient handling of VisiGraph-related
 * tasks.
 * 
 */
final class VisiTools {
	
	private static VisiTools instance = null;

	public static VisiTools getInstance() {
		if (instance == null) {
			instance = new VisiTools();
		}
		return instance;
	}
	
	private GraphVisualizer visualizer;
	private Layouter layouter;
	private GuiOptions.Layouter layouterStyle;
	
	private VisiTools() {
		visualizer = new GraphVisualizer();
		visualizer.setHyperStyle(false);
	}

	private void createLayouter() {
		GuiOptions.Layouter style = PersistentData.guiOptions.layouter;
		// A new layouter is built only when none exists yet or the option changed since the last
		// call, so repeated calls with one style reuse it. Each rebuild gets a fresh GraphDrawer
		// whose style map receives the visualizer's default styles.
		if (layouter == null || layouterStyle != style) {
			switch(style) {
			case LEVELED:
				LevelLayouter ll = new LevelLayouter();
				GraphDrawer drawer = new GraphDrawer();
				visualizer.addDefaultStyles(drawer.getStyleMap());
				ll.setGraphDrawer(drawer);
				layouter = ll;
				break;
			case SPRING:
				SpringLayouter sl = new SpringLayouter();
				drawer = new GraphDrawer();
				visualizer.addDefaultStyles(drawer.getStyleMap());
				sl.setGraphDrawer(drawer);
				layouter = sl;
				break;
			}
		}
		layouterStyle = style;
	}

	public VxGraph visualizeGraph(Graph graph) {
		createLayouter();
		VxGraph vx = visualizer.visualizeGraph(graph);
		layouter.layoutGraph(vx);
		return vx;
	}

	public VxGraph visualizeRule(Rule rule) {
		createLayouter();
		VxGraph vx = null;
		switch (PersistentData.guiOptions.ruleStyle) {
		case SEPARATED:
			GraphVisualizer.RuleVisi visi = visualizer.visualizeMorphism(rule.getCorrespondence());
			// Both sides come from one visualizeMorphism call and are laid out together as two
			// groups of the same VxGraph.
			layouter.layoutGroups(visi.getLeftGroup(), visi.getRightGroup());
			vx = visi.getVxGraph();
			break;
		case UNIFIED:
			vx = visualizer.visualizeFlatMorphism(rule.getCorrespondence());
			layouter.layoutGraph(vx);
			break;
		}
		return vx;
	}

	public void setHyperStyle(boolean alwaysHyper) {
		visualizer.setHyperStyle(alwaysHyper);
	}

	public GraphVisualizer getVisualizer() {
		return visualizer;
	}
	
}
