package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.RavenFileFilter;
import de.lorronix.inf.ti.raven.gui.SaveDataDialog;
import de.lorronix.inf.ti.raven.gui.Utilities;
import de.lorronix.inf.ti.raven.io.CospanPrinter;
import de.lorronix.inf.ti.raven.io.SVGWriter;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
 * Zeigt ein <code>Cospan</code> an. Wird ein BDD (DOT-Graph) eines
 * <code>Cospan</code> übergeben, der groesser als die aktuelle sichtbare
 * Groesse ist, dann wird automatisch gescrollt.
 * 
 */
public class CospanView extends mxGraphComponent implements CospanPrinter {
	private static final long serialVersionUID = -8057196269526181353L;
	
	/** bestimmt den horizontalen Startpunkt fuer das Bild zum Speichern de BDDs */
	private static final int IMAGE_X = 10;
	/** bestimmt den vertikalen Startpunkt fuer das Bild zum Speichern de BDDs */
	private static final int IMAGE_Y = 10;
	/** bestimmt den horizontalen Abstand zwischen den Buttons */
	private static final int IMAGE_GAP = 10;
	
	/** das vom Benutzer angeklickte und fokussierte Exemplar zu einem Save-Symbol */
	private final BufferedImage OPAQUE_SAVE_IMAGE;
	/** das vom Benutzer nicht fokussierte oder nicht angeklickte Exemplar zu einem Save-Symbol */
	private final BufferedImage TRANSPARENT_SAVE_IMAGE;
	/** zeigt an, an welcher Stelle das Bild anzuzeigen ist */
	private final Rectangle SAVE_IMAGE_RECTANGLE;
	
	/** das vom Benutzer angeklickte und fokussierte Exemplar zu einem Maximize-View-Symbol */
	private final BufferedImage OPAQUE_MAXIMIZE_VIEW_IMAGE;
	/** das vom Benutzer nicht fokussierte oder nicht angeklickte Exemplar zu einem Maximize-View-Symbol */
	private final BufferedImage TRANSPARENT_MAXIMIZE_VIEW_IMAGE;
	/** zeigt an, an welcher Stelle das Bild anzuzeigen ist */
	private final Rectangle MAXIMIZE_VIEW_IMAGE_RECTANGLE;
	
	
	private VisualGraph visualGraph;

	private Cospan cospan;
	
	/** befindet sich der Cursor ueber das Save-Symbols, dann ist dieses angezeigte Bild mit keiner Transparenz eingefaerbt */
	private BufferedImage visibleSaveImage;
	
	/** befindet sich der Cursor ueber das Maximize-View-Symbols, dann ist dieses angezeigte Bild mit keiner Transparenz eingefaerbt */
	private BufferedImage visibleMaximizeViewImage;
	
	private final Logger logger = Logger.getLogger(getClass().getName());
	
	/** bestimmt, ob das Symbol <code>OPAQUE_SAVE_IMAGE</code> gezeichnet werden soll */
	private boolean isSaveButtonVisible;
	
	/** der Dialog, in dem der Benutzer das zu erstellende Bild benennen kann */
	private SVGSaveDialog dialog;
	
	/**
	 * Ueber diesen Dialog kann der Benutzer ein BDD eines <code>Cospan</code>
	 * als Bilddatei abspeichern.
	 */
	private class SVGSaveDialog extends SaveDataDialog {
		private static final long serialVersionUID = 2755260582295749164L;

		protected SVGSaveDialog() {
			// The dialog has no owner window and opens in the configured cospan save directory.
			super(null, messages.getString("raven.dialog.cospanSave.title"), new File(RavenMain.COSPAN_SAVE_DIR));
			setFileFilters(RavenFileFilter.GRAPH_SVG_FILE_FILTER);
		}

		@Override
		protected Action getSaveAction() {
			return new AbstractAction(messages.getString("raven.action.save.cospan")) {
				private static final long serialVersionUID = 197458776008048957L;

				@Override
				public void actionPerformed(ActionEvent e) {
					String filename = getSelectedFile().getAbsolutePath();
					filename = filename.trim();
					
					// An empty path after trimming shows an error and leaves the dialog open.
					if((filename != null) && (!filename.isEmpty())) {
						filename = checkFileExtension(filename, "svg");
						
						if(isFileExisting(filename)) {
							int value = Utilities.showConfirmDialog(SVGSaveDialog.this, "raven.dialog.fileAlreadyExisting.title", "raven.dialog.fileAlreadyExisting.text", filename);
							// Returning here keeps the dialog open without writing, because the
							// return comes before the try block.
							if(value == NO_OPTION) return;
						}
						
						try {
							SVGWriter writer = new SVGWriter();
							writer.write(visualGraph, filename);
							showInformationMessage("raven.dialog.cospanSaved.title", "raven.dialog.cospanSaved.text", filename);
						} catch (FileNotFoundException ex) {
							logger.throwing(getClass().getName(), "getSaveAction", ex);
							showErrorMessage("raven.exception.fileNotFound.title", "raven.exception.fileNotFound.text", filename);
						} catch (IOException ex) {
							logger.throwing(getClass().getName(), "getSaveAction", ex);
							showErrorMessage("raven.exception.fileNotFound.title", "raven.exception.fileNotFound.text", filename);
						} finally {
							// The dialog closes after every write attempt, whether it succeeded or
							// failed.
							dispose();
						}
						
					} else {
						showErrorMessage("raven.exception.emptyFilename.title", "raven.exception.emptyFilename.text");
					}
				}
			};
		}
		
	}
	
	/**
	 * Returns a new image of the same size and type, with the source drawn at 30% opacity; the
	 * source image is left as it is.
	 */
	private static BufferedImage createTransparentImage(BufferedImage image) {
		BufferedImage transparentImage = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
		Graphics2D g2d = (Graphics2D)transparentImage.getGraphics();
		g2d.setBackground(Color.WHITE);
		AlphaComposite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
		g2d.setComposite(alpha);
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		return transparentImage;
	}
	
	/**
	 * Each icon is loaded from its file. If reading fails, a blank 16x16 image is used, and the
	 * final fields are assigned in finally so they are set on both paths.
	 */
	public CospanView() {
		super(new mxGraph());
		
		// Save-Symbol vorbereiten
		BufferedImage saveImage = null;
		try {
			saveImage = ImageIO.read(new File(RavenMain.SAVE_ICON_FILENAME));
		} catch(IOException e) {
			logger.throwing(getClass().getName(), "GraphView", e);
			saveImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		} finally {
			OPAQUE_SAVE_IMAGE = saveImage;
			TRANSPARENT_SAVE_IMAGE = createTransparentImage(OPAQUE_SAVE_IMAGE);
			// The hit area is the icon's own size at (IMAGE_X, IMAGE_Y), so hover and click match
			// where paint draws it.
			SAVE_IMAGE_RECTANGLE = new Rectangle(IMAGE_X, IMAGE_Y, OPAQUE_SAVE_IMAGE.getWidth(), OPAQUE_SAVE_IMAGE.getHeight());
			visibleSaveImage = TRANSPARENT_SAVE_IMAGE;
			
			// Button reagiert auf Cursor-Bewegungen
			getGraphControl().addMouseMotionListener(new MouseAdapter() {
				@Override
				public void mouseMoved(MouseEvent e) {
					// Every mouse move triggers a repaint, which switches the icon between opaque
					// and transparent.
					if (SAVE_IMAGE_RECTANGLE.contains(e.getPoint())) {
						visibleSaveImage = OPAQUE_SAVE_IMAGE;
					} else {
						visibleSaveImage = TRANSPARENT_SAVE_IMAGE;
					}
					repaint();
				}
			});
			
			// Button reagiert auf Mausklick
			getGraphControl().addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (SAVE_IMAGE_RECTANGLE.contains(e.getPoint())) {
						// Each click creates a new dialog, which replaces the one referenced
						// before.
						dialog = new SVGSaveDialog();
						dialog.setVisible(true);
					}
				}
			});
		}
		
		// Maximieren Button
		BufferedImage maximizeViewImage = null;
		try {
			maximizeViewImage = ImageIO.read(new File(RavenMain.MAXIMIZE_VIEW_ICON_FILENAME));
		} catch(IOException e) {
			logger.throwing(getClass().getName(), "GraphView", e);
			maximizeViewImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		} finally {
			OPAQUE_MAXIMIZE_VIEW_IMAGE = maximizeViewImage;
			TRANSPARENT_MAXIMIZE_VIEW_IMAGE = createTransparentImage(OPAQUE_MAXIMIZE_VIEW_IMAGE);
			// The maximize icon sits to the right of the save icon, separated by IMAGE_GAP. With
			// 16-pixel icons it starts at x = 10 + 16 + 10 = 36, y = 10.
			MAXIMIZE_VIEW_IMAGE_RECTANGLE = new Rectangle(SAVE_IMAGE_RECTANGLE.x + SAVE_IMAGE_RECTANGLE.width + IMAGE_GAP, SAVE_IMAGE_RECTANGLE.y, OPAQUE_MAXIMIZE_VIEW_IMAGE.getWidth(), OPAQUE_MAXIMIZE_VIEW_IMAGE.getHeight());
			visibleMaximizeViewImage = TRANSPARENT_MAXIMIZE_VIEW_IMAGE;
			
			// Button reagiert auf Cursor-Bewegungen
			getGraphControl().addMouseMotionListener(new MouseAdapter() {
				@Override
				public void mouseMoved(MouseEvent e) {
					if (MAXIMIZE_VIEW_IMAGE_RECTANGLE.contains(e.getPoint())) {
						visibleMaximizeViewImage = OPAQUE_MAXIMIZE_VIEW_IMAGE;
					} else {
						visibleMaximizeViewImage = TRANSPARENT_MAXIMIZE_VIEW_IMAGE;
					}
					repaint();
				}
			});
			
			// Button reagiert auf Mausklick
			getGraphControl().addMouseListener(new MouseAdapter() {
				// This holds the open maximize window; while it is non-null, further clicks open
				// nothing.
				private JFrame window;

				@Override
				public void mouseClicked(MouseEvent e) {
					if (MAXIMIZE_VIEW_IMAGE_RECTANGLE.contains(e.getPoint()) && window == null) {
				    	// The new view starts with both button flags false, so it draws no icons.
				    	CospanView view = new CospanView();
						view.print(cospan);
						// Both the view and its viewport are made non-opaque so the frame's
						// background colour shows through.
						view.setOpaque(false);
						view.getViewport().setOpaque(false);
						
						window = new JFrame(Repository.getRepository().getName(cospan));
						window.getContentPane().add(view);
						window.getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);
						window.setSize(500, 500);
						window.setLocationRelativeTo(null);
						window.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosed(WindowEvent arg0) {
								// Resetting the field allows a new window to be opened after this
								// one is closed.
								window = null;
							}
							
							@Override
							public void windowClosing(WindowEvent arg0) {
								// JFrame only hides on close by default, and windowClosed fires
								// only after dispose, so this call is what resets the window
								// field.
								window.dispose();
							}
						});
						
						window.setVisible(true);
					}
					
				}
			});
		}
	}
	
	/**
	 * The flag is read only in paint, so the change shows on the next repaint.
	 */
	public void setSaveButtonVisible(boolean isVisible) {
		isSaveButtonVisible = isVisible;
	}
	
	/** 
	 * aktiviert den Button, mit dem der Benutzer das <code>Cospan</code> in
	 * einem neuen Fenster maximiert anzeigen kann
	 */
	private boolean isMaximizeViewButtonVisible;

	public void setMaximizeViewButtonVisible(boolean isVisible) {
		isMaximizeViewButtonVisible = isVisible;
	}

	@Override
	public void print(Cospan cospan) {
		this.cospan = cospan;
		
		try {
			visualGraph = VisualGraph.getVisualGraph(cospan);
		} catch (FileNotFoundException e) {
			logger.throwing(getClass().getName(), "print", e);
			Utilities.showWarningMessage(null, "raven.exception.dotPathNotFound.title", "raven.exception.dotPathNotFound.text");
			return;
		} catch (IOException | InterruptedException e) {
			logger.throwing(getClass().getName(), "print", e);
			Utilities.showWarningMessage(null, "raven.exception.dotErrorOccurred.title", "raven.exception.dotErrorOccurred.text");
			return;
		}
		// dot exited with a non-zero status
		if (visualGraph == null) {
			Utilities.showWarningMessage(null, "raven.exception.dotErrorOccurred.title", "raven.exception.dotErrorOccurred.text");
			return;
		}
		
		// Save-Icon ist im Exemplar eingezeichnet
		// Maximize-View-Icon ist im Exemplar eingezeichnet
		// => Graphen verschieben, so dass diese nicht verdeckt wird
		// 
		// Point ist eine Koordinate, bei der die linke obere Ecke beginnt
		// Die obere Kante des Symbols beginnt bei z.B. IMAGE_Y
		//
		// JGraphX-Koordinaten: Point(x, y) => x is horizontal, y is vertical
		// Matrix-Koordinaten: Point(column, row) => column is horizontal, row is vertical
		setConnectable(false);
		setPanning(true);
		setAutoExtend(true);
		setGraph(visualGraph);
		
		// 1. Maus bewegen
		// 2. Zeichnen -> gesetzte Grenze ueberschreiten
		// 3. Maus bewegen so dass autoExtend == true und Graph automatisch gescrollt wird
		int y = Math.max(SAVE_IMAGE_RECTANGLE.y + SAVE_IMAGE_RECTANGLE.height, MAXIMIZE_VIEW_IMAGE_RECTANGLE.y + MAXIMIZE_VIEW_IMAGE_RECTANGLE.height);
		mxRectangle bounds = visualGraph.getGraphBounds();
		// The graph is shifted so its left edge sits at x = 0 and its top lies IMAGE_Y below the
		// icons. With 16-pixel icons, y = 26 and the graph starts at 36.
		mxPoint translationPoint = new mxPoint(-bounds.getX(), y + IMAGE_Y);
		visualGraph.getView().setTranslate(translationPoint);
		repaint();
	}
	
	@Override
	public void paint(Graphics g) {
		// The icons are drawn after the graph so they appear on top of it.
		super.paint(g);
		
		if (isSaveButtonVisible) g.drawImage(visibleSaveImage, SAVE_IMAGE_RECTANGLE.x, SAVE_IMAGE_RECTANGLE.y, this);
		if (isMaximizeViewButtonVisible) g.drawImage(visibleMaximizeViewImage, MAXIMIZE_VIEW_IMAGE_RECTANGLE.x, MAXIMIZE_VIEW_IMAGE_RECTANGLE.y, this);
	}
}
