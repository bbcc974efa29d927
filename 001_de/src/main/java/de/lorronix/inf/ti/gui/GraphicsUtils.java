/*
 * Static helpers that draw text cut to a width and fold angles in radians into a fixed range.
 */
package de.lorronix.inf.ti.gui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class GraphicsUtils {
	private static final String ELLIPSIS = "...";

	public static void writeString(Graphics2D g, int x, int y, int maxWidth, String text) {
		Font font = g.getFont();
		FontRenderContext frc = g.getFontRenderContext();
		Rectangle2D tb = font.getStringBounds(text, frc);
		
		// A negative maxWidth disables cutting; otherwise the text is clipped to maxWidth minus
		// the ellipsis width and a 2-pixel gap, and the ellipsis follows that gap.
		if (maxWidth >= 0 && tb.getWidth() > maxWidth) {
			Rectangle2D ell = font.getStringBounds(ELLIPSIS, frc);
			tb.setRect(x + tb.getX(), y + tb.getY(), maxWidth - (ell.getWidth() + 2), tb.getHeight());
			Shape oldClip = g.getClip();
			g.clip(tb);
			
			g.drawString(text, x, y);
			g.setClip(oldClip);
      g.drawString(ELLIPSIS, x + (int)tb.getWidth() + 2, y);
		} else {
			g.drawString(text, x, y);
		}
	}

	public static double normalizeAngle(double angle) {
		// % keeps the dividend's sign, so -π/2 becomes 3π/2 after adding 2π.
		double norm = angle % (2 * Math.PI);
		if (norm < 0) norm += 2 * Math.PI;
		return norm;
	}

	public static double normalizeRelativeAngle(double angle) {
		angle = normalizeAngle(angle);
		if (angle > Math.PI) angle -= 2 * Math.PI;
		return angle;
	}
}
