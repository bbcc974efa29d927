/*
 * Shows a hypergraph Graph as an mxGraph inside a scrollable Swing component. Two icons are
 * painted over its top-left corner: a save icon that opens an SVG save dialog and a maximize icon
 * that prints the graph into a GraphWindow. print converts the Graph through
 * VisualGraph.getVisualGraph, reports conversion failures as warnings, installs the result and
 * runs a parallel-edge layout. It then rebinds mouse-wheel zooming and moves the drawing down
 * below the icons. Icon rectangles are fixed at construction, hover listeners swap each icon
 * between an opaque and a faded image, and paint draws an icon only when its visibility flag is
 * set. The save action writes whatever visualGraph the last print left.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxGraph;

import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.gui.GraphWindow;
import de.lorronix.inf.ti.raven.gui.RavenFileFilter;
import de.lorronix.inf.ti.raven.gui.SaveDataDialog;
import de.lorronix.inf.ti.raven.gui.Utilities;
import de.lorronix.inf.ti.raven.io.GraphPrinter;
import de.lorronix.inf.ti.raven.io.SVGWriter;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

/**
 * Objects of this class are used to visualize hypergraphs in graphical form.
 * 
 */
public class GraphView extends mxGraphComponent implements GraphPrinter {

	// private static vars
	private static final long serialVersionUID = -8057196269526181353L;
	/**
	 * Both icons sit 10 px from the top-left corner, and the same 10 px separates the two icons
	 * from each other and the icon row from the graph.
	 */
	private static final int IMAGE_X = 10;
	private static final int IMAGE_Y = IMAGE_X;
	private static final int IMAGE_GAP = IMAGE_X;

	// private vars
	private final Component parent;

	private final Logger logger;

	/**
	 * The opaque image is shown while the pointer is over the icon and the faded copy otherwise;
	 * the rectangle is sized to the loaded image and is also the click target.
	 */
	private final BufferedImage OPAQUE_SAVE_IMAGE;
	private final BufferedImage TRANSPARENT_SAVE_IMAGE;
	private final Rectangle SAVE_IMAGE_RECTANGLE;

	private final BufferedImage OPAQUE_MAXIMIZE_VIEW_IMAGE;
	private final BufferedImage TRANSPARENT_MAXIMIZE_VIEW_IMAGE;
	private final Rectangle MAXIMIZE_VIEW_IMAGE_RECTANGLE;

	/**
	 * graph is what the maximize icon shows, and visualGraph is what the save dialog writes; both
	 * are replaced on every print.
	 */
	private Graph graph;
	private VisualGraph visualGraph;
	/**
	 * Both flags start false, so neither icon is drawn until its setter is called.
	 */
	private boolean isSaveButtonVisible;
	private boolean isMaximizeViewButtonVisible;
	private BufferedImage visibleSaveImage;
	private BufferedImage visibleMaximizeViewImage;

	private SVGSaveDialog dialog;

	/**
	 * The field is kept so that the next print can remove the previous wheel listener before
	 * adding a new one.
	 */
	private MouseWheelListener wheelListener;

	// private class
	private class SVGSaveDialog extends SaveDataDialog {

		private static final long serialVersionUID = 2755260582295749164L;

		/**
		 * The dialog has no owner, starts in the graph save directory and offers only the SVG
		 * filter.
		 */
		protected SVGSaveDialog() {
			super(null, messages.getString("raven.dialog.graphSave.title"), new File(RavenMain.GRAPH_SAVE_DIR));
			this.setFileFilters(RavenFileFilter.GRAPH_SVG_FILE_FILTER);
		}

		@Override
		protected Action getSaveAction() {
			return new AbstractAction(messages.getString("raven.action.save.graph")) {

				private static final long serialVersionUID = 197458776008048957L;

				@Override
				public void actionPerformed(ActionEvent e) {
					String filename = SVGSaveDialog.this.getSelectedFile().getAbsolutePath();
					filename = filename.trim();
					// An empty name shows an error and returns before the try, so the dialog stays
					// open for another attempt.
					if ((filename == null) || filename.isEmpty()) {
						SVGSaveDialog.this.showErrorMessage("raven.exception.emptyFilename.title",
								"raven.exception.emptyFilename.text");
						return;
					}
					// ensure that the filename ends with the correct extension
					filename = SaveDataDialog.checkFileExtension(filename, "svg");
					// check whether the filename already refers to an existing file
					if (SaveDataDialog.isFileExisting(filename)) {
						int value = Utilities.showConfirmDialog(SVGSaveDialog.this,
								"raven.dialog.fileAlreadyExisting.title", "raven.dialog.fileAlreadyExisting.text",
								filename);
						// Declining to overwrite also returns with the dialog still open so
						// another name can be chosen.
						if (value == NO_OPTION) {
							return;
						}
					}
					try {
						// This writes the view's current visualGraph, the one installed by the
						// last print.
						new SVGWriter().write(GraphView.this.visualGraph, filename);
						SVGSaveDialog.this.showInformationMessage("raven.dialog.graphSaved.title",
								"raven.dialog.graphSaved.text", filename);
					} catch (FileNotFoundException ex) {
						GraphView.this.logger.throwing(this.getClass().getName(), "getSaveAction", ex);
						SVGSaveDialog.this.showErrorMessage("raven.exception.fileNotFound.title",
								"raven.exception.fileNotFound.text", filename);
					} catch (IOException ex) {
						// Any other I/O failure is reported with the same file-not-found message
						// as the case above.
						GraphView.this.logger.throwing(this.getClass().getName(), "getSaveAction", ex);
						SVGSaveDialog.this.showErrorMessage("raven.exception.fileNotFound.title",
								"raven.exception.fileNotFound.text", filename);
					} finally {
						// The dialog is disposed after every write attempt, whether it succeeded
						// or failed.
						SVGSaveDialog.this.dispose();
					}
				}
			};
		}
	}

	// private method
	private static BufferedImage createTransparentImage(BufferedImage image) {
		// The original image is drawn at 30% opacity into a new blank image of the same size and
		// type, giving the faded icon shown when the pointer is elsewhere.
		BufferedImage transparentImage = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		Graphics2D g2d = (Graphics2D) transparentImage.getGraphics();
		g2d.setBackground(Color.WHITE);
		final float ALPHA = 0.3f;
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ALPHA));
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		return transparentImage;
	}

	/**
	 * Creates a new instance of {@link GraphView}.
	 * 
	 * @param parent
	 *            the parent component of this {@link GraphView}
	 * 
	 */
	public GraphView(Component parent) {
		super(new mxGraph());
		this.parent = parent;
		this.logger = Logger.getLogger(this.getClass().getName());
		// initialize the image of the save icon
		{
			BufferedImage saveImage = null;
			try {
				// If the icon file cannot be read, a blank 16x16 RGB image is used instead, so the
				// rectangle, faded copy and listeners are set up on both paths; the final fields
				// are assigned in the finally block, which all paths reach.
				saveImage = ImageIO.read(new File(RavenMain.SAVE_ICON_FILENAME));
			} catch (IOException e) {
				this.logger.throwing(this.getClass().getName(), "GraphView", e);
				saveImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			} finally {
				this.OPAQUE_SAVE_IMAGE = saveImage;
				this.TRANSPARENT_SAVE_IMAGE = createTransparentImage(this.OPAQUE_SAVE_IMAGE);
				this.SAVE_IMAGE_RECTANGLE = new Rectangle(IMAGE_X, IMAGE_Y, this.OPAQUE_SAVE_IMAGE.getWidth(),
						this.OPAQUE_SAVE_IMAGE.getHeight());

				this.visibleSaveImage = this.TRANSPARENT_SAVE_IMAGE;

				this.getGraphControl().addMouseMotionListener(new MouseAdapter() {
					@Override
					public void mouseMoved(MouseEvent e) {
						// Mouse coordinates on the graph control include the scroll offset;
						// subtracting the viewport position gives coordinates in the visible area,
						// matching the icon's fixed place on screen at any scroll position.
						Point viewPortPosition = GraphView.this.getViewport().getViewPosition();
						Point point = new Point(e.getX() - viewPortPosition.x, e.getY() - viewPortPosition.y);
						if (GraphView.this.SAVE_IMAGE_RECTANGLE.contains(point)) {
							GraphView.this.visibleSaveImage = GraphView.this.OPAQUE_SAVE_IMAGE;
						} else {
							GraphView.this.visibleSaveImage = GraphView.this.TRANSPARENT_SAVE_IMAGE;
						}
						// Repainting on every move makes a hover change show at once.
						GraphView.this.repaint();
					}
				});

				this.getGraphControl().addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						Point viewPortPosition = GraphView.this.getViewport().getViewPosition();
						Point point = new Point(e.getX() - viewPortPosition.x, e.getY() - viewPortPosition.y);
						// Each click inside the save rectangle creates and shows a new save
						// dialog.
						if (GraphView.this.SAVE_IMAGE_RECTANGLE.contains(point)) {
							GraphView.this.dialog = new SVGSaveDialog();
							GraphView.this.dialog.setVisible(true);
						}
					}
				});
			}
		}
		// initialize the image of the 'maximize view' icon
		{
			BufferedImage maximizeViewImage = null;
			try {
				maximizeViewImage = ImageIO.read(new File(RavenMain.MAXIMIZE_VIEW_ICON_FILENAME));
			} catch (IOException e) {
				this.logger.throwing(this.getClass().getName(), "GraphView", e);
				maximizeViewImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			} finally {
				this.OPAQUE_MAXIMIZE_VIEW_IMAGE = maximizeViewImage;
				this.TRANSPARENT_MAXIMIZE_VIEW_IMAGE = createTransparentImage(this.OPAQUE_MAXIMIZE_VIEW_IMAGE);
				// The maximize icon goes right of the save icon: with a 16 px save icon its x is
				// 10 + 16 + 10 = 36 and its y is 10.
				this.MAXIMIZE_VIEW_IMAGE_RECTANGLE = new Rectangle(this.SAVE_IMAGE_RECTANGLE.x
						+ this.SAVE_IMAGE_RECTANGLE.width + GraphView.IMAGE_GAP, this.SAVE_IMAGE_RECTANGLE.y,
						this.OPAQUE_MAXIMIZE_VIEW_IMAGE.getWidth(), this.OPAQUE_MAXIMIZE_VIEW_IMAGE.getHeight());
				this.visibleMaximizeViewImage = this.TRANSPARENT_MAXIMIZE_VIEW_IMAGE;

				this.getGraphControl().addMouseMotionListener(new MouseAdapter() {
					@Override
					public void mouseMoved(MouseEvent e) {
						Point viewPortPosition = GraphView.this.getViewport().getViewPosition();
						Point point = new Point(e.getX() - viewPortPosition.x, e.getY() - viewPortPosition.y);
						if (GraphView.this.MAXIMIZE_VIEW_IMAGE_RECTANGLE.contains(point)) {
							GraphView.this.visibleMaximizeViewImage = GraphView.this.OPAQUE_MAXIMIZE_VIEW_IMAGE;
						} else {
							GraphView.this.visibleMaximizeViewImage = GraphView.this.TRANSPARENT_MAXIMIZE_VIEW_IMAGE;
						}
						GraphView.this.repaint();
					}
				});

				this.getGraphControl().addMouseListener(new MouseAdapter() {
					private JFrame window;

					@Override
					public void mouseClicked(MouseEvent e) {
						Point viewPortPosition = GraphView.this.getViewport().getViewPosition();
						Point point = new Point(e.getX() - viewPortPosition.x, e.getY() - viewPortPosition.y);
						if (GraphView.this.MAXIMIZE_VIEW_IMAGE_RECTANGLE.contains(point)) {
							// A GraphWindow is obtained from GraphWindow.getWindow, and the graph
							// from the last print is printed into it.
							if (this.window == null) {
								GraphWindow window = GraphWindow.getWindow();
								window.print(GraphView.this.graph);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * This methods sets whether the graphical element to save this graph is visible or not.
	 * 
	 * @param isVisible
	 *            <code>true</code> if the save button should be visible
	 */
	public void setSaveButtonVisible(boolean isVisible) {
		// Nothing is repainted here; the change shows on the next paint.
		this.isSaveButtonVisible = isVisible;
	}

	/**
	 * This methods sets whether the graphical element to maximize the view of this {@link GraphView} is visible or not.
	 * 
	 * @param isVisible
	 *            <code>true</code> if the button to maximize the view of this graph should be visible
	 */
	public void setMaximizeViewButtonVisible(boolean isVisible) {
		this.isMaximizeViewButtonVisible = isVisible;
	}

	@Override
	public synchronized void print(Graph graph) {
		// The graph is stored before conversion, so it stays set even when conversion fails and
		// visualGraph is left null.
		this.graph = graph;
		this.visualGraph = null;
		try {
			this.visualGraph = VisualGraph.getVisualGraph(graph);
		} catch (FileNotFoundException e) {
			this.logger.throwing(this.getClass().getName(), "print", e);
			Utilities.showWarningMessage(this.parent, "raven.exception.dotPathNotFound.title",
					"raven.exception.dotPathNotFound.text");
			return;
		} catch (IOException | InterruptedException e) {
			this.logger.throwing(this.getClass().getName(), "print", e);
			Utilities.showWarningMessage(this.parent, "raven.exception.dotErrorOccurred.title",
					"raven.exception.dotErrorOccurred.text");
			return;
		}
		// dot exited with a non-zero status
		if (this.visualGraph == null) {
			Utilities.showWarningMessage(this.parent, "raven.exception.dotErrorOccurred.title",
					"raven.exception.dotErrorOccurred.text");
			return;
		}
		// Panning lets the user drag the view, and auto-extend grows the scrollable area as cells
		// move past its edge.
		this.setConnectable(false);
		this.setPanning(true);
		this.setAutoExtend(true);
		this.setGraph(this.visualGraph);

		// layout the graph
		final mxParallelEdgeLayout layout = new mxParallelEdgeLayout(this.visualGraph);
		// The layout runs once now and again after each cells-moved event, so parallel edges stay
		// spread apart after the user drags vertices.
		layout.execute(this.visualGraph.getDefaultParent());
		this.visualGraph.addListener(mxEvent.CELLS_MOVED, new mxEventSource.mxIEventListener() {
			@Override
			public void invoke(Object sender, mxEventObject evt) {
				layout.execute(GraphView.this.visualGraph.getDefaultParent());
			}
		});

		// initialize the properties of the mouse wheel operations on this
		// hypergraph
		this.getGraphControl().removeMouseWheelListener(this.wheelListener);
		// Because the previous listener was removed just above, repeated prints keep a single
		// wheel listener; on the first print the field is null and that removal does nothing.
		this.wheelListener = new MouseWheelListener() {

			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				// Negative rotation zooms in once per notch and positive rotation zooms out once
				// per notch, so a rotation of -2 makes two zoomIn calls and 0 does nothing.
				int rotation = e.getWheelRotation();
				if (rotation < 0) {
					rotation *= -1;
					for (int i = 0; i < rotation; i++) {
						GraphView.this.zoomIn();
					}
				} else if (rotation > 0) {
					for (int i = 0; i < rotation; i++) {
						GraphView.this.zoomOut();
					}
				}
			}
		};
		this.getGraphControl().addMouseWheelListener(this.wheelListener);

		// y is the bottom of the lower icon, 26 with two 16 px icons at y 10, so the drawing is
		// translated 36 px down to start below the icon row.
		int y = Math.max(this.SAVE_IMAGE_RECTANGLE.y + this.SAVE_IMAGE_RECTANGLE.height,
				this.MAXIMIZE_VIEW_IMAGE_RECTANGLE.y + this.MAXIMIZE_VIEW_IMAGE_RECTANGLE.height);
		mxPoint translationPoint = new mxPoint(0, y + GraphView.IMAGE_GAP);
		this.visualGraph.getView().setTranslate(translationPoint);
		this.repaint();
	}

	@Override
	public void paint(Graphics g) {
		// The icons are drawn after the component itself so they lie on top of the graph.
		super.paint(g);
		if (this.isSaveButtonVisible) {
			g.drawImage(this.visibleSaveImage, this.SAVE_IMAGE_RECTANGLE.x, this.SAVE_IMAGE_RECTANGLE.y, this);
		}
		if (this.isMaximizeViewButtonVisible) {
			g.drawImage(this.visibleMaximizeViewImage, this.MAXIMIZE_VIEW_IMAGE_RECTANGLE.x,
					this.MAXIMIZE_VIEW_IMAGE_RECTANGLE.y, this);
		}
	}
}
