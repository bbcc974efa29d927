/*
 * Draws a VxBox as a rectangle around its group. getBounds takes the group's bounds from the
 * GraphDrawer, grows them by the style's inset, then widens them to the style's minimum size,
 * placed according to the style's alignment. draw strokes and fills that rectangle, then puts the
 * optional label at one of nine positions kept BOX_LABEL_INSET from the edges. The Graphics color,
 * stroke and font are restored afterwards.
 */
package de.lorronix.inf.ti.visigraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

class BoxDrawDelegate extends DrawDelegate<VxBox> {

    // the distance between the inner edge of a box and its label
    private static final double BOX_LABEL_INSET = 5.0;

    public BoxDrawDelegate(VxBox box, GraphDrawer drawer) {
        super(box, drawer);
    }

    @Override
    public void draw(Graphics2D g, boolean selected) {
        VxBox box = getElement();
        Style style = getStyle();
        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();

        // draw the box's area
        Rectangle2D boxRect = getBounds();
        // outline
        g.setColor(style.getLineColor(selected));
        g.setStroke(style.getStroke(selected));
        g.draw(boxRect);
        // fill
        g.setColor(style.getFillColor(selected));
        // The fill is painted after the outline, so it covers the inner half of the stroke.
        g.fill(boxRect);

        // draw the label
        String label = box.getLabel();
        if (label != null) {
            Font font = style.getLabelFont();
            Font oldFont = g.getFont();
            g.setFont(font);
            // The label's measured width and height are used below to keep the label inside the
            // box, BOX_LABEL_INSET from its edges.
            Rectangle2D labelBds =
                    font.getStringBounds(label, g.getFontRenderContext());
            // find out where to draw it
            Style.Position labelPos = style.getLabelPosition();
            // x and y are the label's centre point. Example: for LEFT, a 40-wide label in a box
            // starting at x = 10 gets x = 10 + 5 + 20 = 35.
            double x = 0, y = 0;
            switch (labelPos) {
            // x on the left
            case TOP_LEFT:
            case LEFT:
            case BOTTOM_LEFT:
                x = boxRect.getX() + BOX_LABEL_INSET + labelBds.getWidth() / 2;
                break;
            // x in the middle
            case TOP:
            case CENTER:
            case BOTTOM:
                x = boxRect.getCenterX();
                break;
            // x on the right
            case TOP_RIGHT:
            case RIGHT:
            case BOTTOM_RIGHT:
                x = boxRect.getMaxX() - BOX_LABEL_INSET - labelBds.getWidth() / 2;
                break;
            }
            switch (labelPos) {
            // y on top
            case TOP_LEFT:
            case TOP:
            case TOP_RIGHT:
                y = boxRect.getY() + BOX_LABEL_INSET + labelBds.getHeight() / 2;
                break;
            // y in the middle
            case LEFT:
            case CENTER:
            case RIGHT:
                y = boxRect.getCenterY();
                break;
            // y on bottom
            case BOTTOM_LEFT:
            case BOTTOM:
            case BOTTOM_RIGHT:
                y = boxRect.getMaxY() - BOX_LABEL_INSET - labelBds.getHeight() / 2;
                break;
            }
            Utils.drawLabel(g, x, y, label);
            g.setFont(oldFont);
        }

        // clean up
        g.setColor(oldColor);
        g.setStroke(oldStroke);
    }

    @Override
    public Rectangle2D getBounds(Rectangle2D buf) {
        VxBox box = getElement();
        // The drawer may fill buf or return another rectangle, so the returned value replaces buf.
        buf = getDrawer().getBounds(box.getGroup(), buf);
        // Fields are changed directly on a Rectangle2D.Double. Any other rectangle type is copied
        // into a Double first and written back before returning.
        Rectangle2D.Double result = buf instanceof Rectangle2D.Double
                ? (Rectangle2D.Double) buf
                : new Rectangle2D.Double(buf.getX(), buf.getY(), buf.getWidth(), buf.getHeight());

        Style style = getStyle();
        double inset = style.getInset();
        double minWidth = style.getMinimumWidth();
        double minHeight = style.getMinimumHeight();
        Style.Position align = style.getAlignment();
        // expand bounds by the inset
        result.x -= inset;
        result.y -= inset;
        result.width += 2 * inset;
        result.height += 2 * inset;
        // move bounds according to alignment
        if (result.width < minWidth) {
            switch (align) {
            // left-align
            case TOP_LEFT:
            case LEFT:
            case BOTTOM_LEFT:
                result.width = minWidth;
                break;
            // center
            case TOP:
            case CENTER:
            case BOTTOM:
                result.x -= (minWidth - result.width) / 2;
                result.width = minWidth;
                break;
            // right-align
            case TOP_RIGHT:
            case RIGHT:
            case BOTTOM_RIGHT:
                result.x -= (minWidth - result.width);
                result.width = minWidth;
                break;
            }
        }
        // Same rule vertically: top alignment grows downwards, centre alignment splits the extra
        // height, and bottom alignment moves y up by the whole difference.
        if (result.height < minHeight) {
            switch (align) {
            // top-align
            case TOP_LEFT:
            case TOP:
            case TOP_RIGHT:
                result.height = minHeight;
                break;
            // center
            case LEFT:
            case CENTER:
            case RIGHT:
                result.y -= (minHeight - result.height) / 2;
                result.height = minHeight;
                break;
            // bottom-align
            case BOTTOM_LEFT:
            case BOTTOM:
            case BOTTOM_RIGHT:
                result.y -= (minHeight - result.height);
                result.height = minHeight;
                break;
            }
        }
        // if buf != result -> buf was a rectangle, not Rectangle2D.Double
        if (buf != result)
            buf.setRect(result);
        // buf is either result itself or has just been updated from it, so callers always get
        // their buffer back.
        return buf;
    }

}
