package de.lorronix.inf.ti.raven.gui.automaton;

import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource.mxIEventListener;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.gui.Utilities;
import de.lorronix.inf.ti.raven.gui.graphs.VisualGraph;

import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Displays a visual representation of an {@code Automaton} run. 
 * 
 * 
 */
public final class AutomatonRunView extends mxGraphComponent {

	// serialVersionUID
	private static final long serialVersionUID = -1490070705232131487L;
	
	// logger
	private final Logger logger;
	
	// listeners which will be registered whenever the graph will be changed
	private final List<mxIEventListener> listeners = new LinkedList<>();

	// the visual representation of the automaton run
	private VisualGraph visualGraph;
	
	// mouse wheel listener for zooming, registered on the graph control
	private MouseWheelListener wheelListener;
	
	/**
	 * Creates a new panel for displaying an automaton run.
	 */
	public AutomatonRunView() {
		super(new mxGraph());
		this.logger = Logger.getLogger(this.getClass().getName());
	}
	
	/**
	 * Kept in a list so print can attach it to each new graph. It is attached now only if a graph
	 * already exists.
	 */
	public void addSelectionListener(mxIEventListener listener) {
		listeners.add(listener);
		if(visualGraph != null) {
			visualGraph.getSelectionModel().addListener(mxEvent.CHANGE, listener);
		}
	}
	
	/**
	 * Only the current graph's selection model is detached; models of graphs replaced earlier are
	 * not touched.
	 */
	public void removeSelectionListener(mxIEventListener listener) {
		listeners.remove(listener);
		if(visualGraph != null) {
			visualGraph.getSelectionModel().removeListener(listener, mxEvent.CHANGE);
		}
	}
	
	/**
	 * Prints a visual representation of an {@code Automaton} into this panel.
	 * Only an automaton which represents an automaton run is applicable.
	 * 
	 * @param run the automaton run to display
	 * @param decomposition the structure of the automaton
	 */
	public synchronized void print(Automaton run, CospanDecomposition decomposition) {
		// On failure a warning is shown and the method returns before any state changes, so the
		// previous graph stays displayed.
		try {
			visualGraph = VisualGraph.getVisualGraph(run, decomposition);
		} catch (FileNotFoundException e) {
			logger.throwing(this.getClass().getName(), "print", e);
			Utilities.showWarningMessage(this, "raven.exception.dotPathNotFound.title", 
					"raven.exception.dotPathNotFound.text");
			return;
		} catch (IOException | InterruptedException e) {
			logger.throwing(this.getClass().getName(), "print", e);
			Utilities.showWarningMessage(this, "raven.exception.dotErrorOccurred.title", 
					"raven.exception.dotErrorOccurred.text");
			return;
		}
		// dot exited with a non-zero status
		if (visualGraph == null) {
			Utilities.showWarningMessage(this, "raven.exception.dotErrorOccurred.title", 
					"raven.exception.dotErrorOccurred.text");
			return;
		}
		setConnectable(false);
		setPanning(true);
		setAutoExtend(true);
		setGraph(visualGraph);
		final mxParallelEdgeLayout layout = new mxParallelEdgeLayout(visualGraph);
		layout.execute(visualGraph.getDefaultParent());
		// Re-run the parallel-edge layout after every move so parallel edges are spread again
		// around the new positions.
		visualGraph.addListener("cellsMoved", new mxIEventListener() {
			@Override
			public void invoke(Object sender, mxEventObject eventObject) {
				layout.execute(visualGraph.getDefaultParent());
			}
		});
		
		// Listeners registered before this graph existed are attached to its selection model here.
		for(mxIEventListener listener : listeners) {
			visualGraph.getSelectionModel().addListener(mxEvent.CHANGE, listener);
		}
		
		// add mouse wheel listener for zooming graph
		getGraphControl().removeMouseWheelListener(wheelListener);
		getGraphControl().addMouseWheelListener(wheelListener = new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Negative rotation (wheel turned away from the user) zooms in: -2 gives two
				// zoomIn calls, +3 gives three zoomOut calls, and 0 does nothing.
				int rotation = e.getWheelRotation();
				// zoom in
				if (rotation < 0) {
					rotation = rotation * -1;
					for(int i = 0; i < rotation; i++) {
						zoomIn();
					}
				} 
				// zoom out
				else if (rotation > 0) { 
					for(int i = 0; i < rotation; i++) {
						zoomOut();
					}
				}
			}
			
		});
		
		visualGraph.getSelectionModel().setSingleSelection(true);
		
		mxRectangle bounds = visualGraph.getGraphBounds();
		// Preferred size follows the graph bounds, truncated to whole pixels.
		setPreferredSize(new Dimension((int) bounds.getWidth(), (int) bounds.getHeight()));
		repaint();
	}
	
	
}
