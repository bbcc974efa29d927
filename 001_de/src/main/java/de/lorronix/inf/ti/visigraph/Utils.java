package de.lorronix.inf.ti.visigraph;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Drawing helpers shared by the draw delegates.
 */
class Utils {

	private Utils() {
	}

	/**
	 * Draws a text centred at the given point, using the current font and colour.
	 */
	static void drawLabel(Graphics2D g, double cx, double cy, String label) {
		FontMetrics fm = g.getFontMetrics();
		Rectangle2D bounds = fm.getStringBounds(label, g);
		float x = (float) (cx - bounds.getWidth() / 2);
		// the baseline lies half the text height below the centre, less the descent
		float y = (float) (cy + (fm.getAscent() - fm.getDescent()) / 2.0);
		g.drawString(label, x, y);
	}

	/**
	 * Draws a text centred at the given point, using the current font and colour.
	 */
	static void drawLabel(Graphics2D g, Point2D center, String label) {
		drawLabel(g, center.getX(), center.getY(), label);
	}

}
