package de.lorronix.inf.ti.raven.io;

import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.canvas.mxSvgCanvas;
import com.mxgraph.util.mxCellRenderer;
import com.mxgraph.util.mxDomUtils;
import com.mxgraph.util.mxUtils;
import com.mxgraph.util.mxXmlUtils;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.gui.graphs.VisualGraph;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.logging.Logger;

/**
 * Schreibt {@link Graph}-Objekte und {@link Cospan}-Objekte als SVG-Datei, sodass diese in Browser zu sehen sind.
 *
 */
public class SVGWriter implements GraphWriter, CospanWriter {
	
	// ##############################|Graph Writer|##################################
	private final Logger logger;
	
	private mxCellRenderer.CanvasFactory factory = new mxCellRenderer.CanvasFactory() {
		
		@Override
		public mxICanvas createCanvas(int width, int height) {
			// Each drawing gets a new SVG document sized to the width and height passed in.
			mxSvgCanvas canvas = new mxSvgCanvas(mxDomUtils.createSvgDocument(width, height));
			canvas.setEmbedded(true);
			
			return canvas;
		}
	};
	
	/**
	 * Konstruktor.
	 */
	public SVGWriter() {
		logger = Logger.getLogger(getClass().getName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(Graph graph, String filename) throws FileNotFoundException, IOException {
		
		try {
			// An interruption is logged, the interrupt flag is restored and the caller gets an
			// InterruptedIOException, since no file is written.
			write(VisualGraph.getVisualGraph(graph), filename);
		} catch (InterruptedException e) {
			logger.throwing(getClass().getName(), "writeGraph", e);
			Thread.currentThread().interrupt();
			InterruptedIOException ioe = new InterruptedIOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(Cospan cospan, String filename) throws FileNotFoundException, IOException {
		try {
			// An IOException from writing the file is passed on to the caller, and an interruption
			// as in write(Graph, String); every other exception is only logged here, so the caller
			// sees a normal return.
			write(VisualGraph.getVisualGraph(cospan), filename);
		} catch (IOException e) {
			throw e;
		} catch (InterruptedException e) {
			logger.throwing(getClass().getName(), "writeCospan", e);
			Thread.currentThread().interrupt();
			InterruptedIOException ioe = new InterruptedIOException(e.getMessage());
			ioe.initCause(e);
			throw ioe;
		} catch (Exception e) {
			logger.throwing(getClass().getName(), "writeCospan", e);
		}
	}
	
	/**
	 * Schreibt einen {@link VisualGraph Graphen} als SVG-Datei.
	 * 
	 * @param graph einen {@link VisualGraph Graphen}
	 * @param filename der Dateiname
	 * @throws FileNotFoundException wenn der Dateiname nicht auf eine reguläre Datei verweist oder die Datei nicht geöffnet
	 * oder nicht erstellt werden konnte
	 * @throws IOException wenn die Datei geschlossen wurde
	 */
	public void write(VisualGraph graph, String filename) throws FileNotFoundException, IOException {
		// Passing null for cells and clip draws the whole model at scale 1.0. The cast holds
		// because the factory always creates an mxSvgCanvas.
		mxSvgCanvas canvas = (mxSvgCanvas) mxCellRenderer.drawCells(graph, null, 1.0, null, factory);
		mxUtils.writeFile(mxXmlUtils.getXml(canvas.getDocument()), filename);
	}
}
