package de.lorronix.inf.ti.visigraph.test;

import de.lorronix.inf.ti.visigraph.ArrowHead;
import de.lorronix.inf.ti.visigraph.Shape;
import de.lorronix.inf.ti.visigraph.Style;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.BasicGraphEditSynchronizer;
import de.lorronix.inf.ti.visigraph.swing.GraphEditor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Führt ein Fenster mit einem <code>GraphEditor</code> aus, mithilfe dessen
 * man beliebige Graphen editieren kann.
 */
public class Test {
	
	/**
	 * These names link the Style objects registered on the editor with the nodes and the
	 * synchronizer, so they must match the names passed to setStyle.
	 */
	private static final String STYLE_LABEL = "label-style";
	private static final String STYLE_NODE = "node-style";
	private static final String STYLE_EDGE = "edge-style";
	
	/**
	 * Must run on the event dispatch thread; main schedules it through invokeLater.
	 */
	public static void createAndShowGui() {
		// First, create some styles, of which the editor is to make use.
		
		Style style1 = new Style();
		style1.setDrawn(false);
		// Color takes float components from 0 to 1; 0.8f gives 204 of 255 per channel.
		style1.setFillColor(false, new Color(0.8f, 0.8f, 0.8f));
		style1.setFillColor(true, new Color(0.4f, 0.4f, 0.4f));
		style1.setShape(Shape.createRectangle(30.0, 20.0));
		style1.setFlexibleShape(true);
		
		Style style2 = new Style();
		style2.setFilled(true);
		style2.setFillColor(false, Color.WHITE);
		style2.setFillColor(true, Color.LIGHT_GRAY);
		
		Style style3 = new Style();
		style3.setFrontArrow(ArrowHead.newLineArrowHead(5.0, 5.0));
		
		// Create a synchronizer and apply the style-names to it,
		// so it knows which style to apply to new content
		BasicGraphEditSynchronizer syncer = new BasicGraphEditSynchronizer();
		syncer.setNewEdgeStyleName(STYLE_EDGE);
		syncer.setNewNodeStyleName(STYLE_NODE);
		syncer.setNewLabelStyleName(STYLE_LABEL);
		
		syncer.setAutoAddLabels(true); // Add labels automatically to new objects
		
		// Create a graph with a few test nodes
		VxGraph graph = new VxGraph();
		// Nodes carry only the style name; the Style object is registered later through
		// editor.setStyle.
		graph.addNode(100.0, 100.0).setStyle(STYLE_NODE);
		graph.addNode(200.0, 200.0).setStyle(STYLE_NODE);
		
		// Create and set up the window.
		JFrame frame = new JFrame("VisiGraph Test");
		// Closing the window exits the whole JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Create the graph editor instance and place it in the window frame
		GraphEditor editor = new GraphEditor();
		editor.setStyle(STYLE_LABEL, style1);
		editor.setStyle(STYLE_NODE, style2);
		editor.setStyle(STYLE_EDGE, style3);
		editor.setGraph(graph);
		editor.setEditSynchronizer(syncer);
		editor.setAntiAliased(true);
		
		frame.getContentPane().add(editor, BorderLayout.CENTER);
		
		// Display the window.
		frame.setSize(500, 500);
		// Made visible last, after size and content are set.
		frame.setVisible(true);
	}
	
	public static void main(String... v) {
		// Schedule a job for the event dispatch thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				createAndShowGui();
			}
		});
	}
}
