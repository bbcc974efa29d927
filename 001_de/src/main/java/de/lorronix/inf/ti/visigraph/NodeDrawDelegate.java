package de.lorronix.inf.ti.visigraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A draw-delegate for <code>VxNode</code>s.
 */
public class NodeDrawDelegate extends DrawDelegate<VxNode> {

	/**
	 * 0 while undecided, then 1 or -1. It stays fixed per delegate, so a label on a straight edge
	 * does not jump between repaints.
	 */
	private int realSide = 0;
	/**
	 * Cached enlarged shape, valid while the label equals realShapeLabel.
	 */
	private Shape realShape = null;
	private String realShapeLabel = null;

	public NodeDrawDelegate(VxNode node, GraphDrawer drawer) {
		super(node, drawer);
	}

	/**
	 * Returns the absolute position of the node. For label-nodes, this calculates the position from their edge.
	 */
	public Point2D position() {
		VxNode node = getElement();
		if (node instanceof VxExplicitNode)
			return ((VxExplicitNode) node).position();
		assert node instanceof VxLabelNode;
		VxLabelNode label = (VxLabelNode) node;
		VxEdge edge = label.getEdge();
		EdgeDrawDelegate edgeDD = getDrawer().getDelegate(edge);
		VxLabelNode.LabelSide side = label.getSide();
		Point2D result = null;
		switch (side) {
			case OUTSIDE:
			case INSIDE: {
				double rpos = label.getPositionOnEdge();
				// Clamped to [0.05, 0.95] so the sample points at rpos +/- 0.05 stay on the edge.
				if (rpos < 0.05)
					rpos = 0.05;
				if (rpos > 0.95)
					rpos = 0.95;
				Point2D mid = edgeDD.getEdgePoint(rpos);
				Point2D p1 = edgeDD.getEdgePoint(rpos - 0.05);
				Point2D p2 = edgeDD.getEdgePoint(rpos + 0.05);
				// Midpoint of the chord p1-p2. On a bent edge it lies inside the bend, so the
				// direction from it to mid points outward.
				Point2D imid = new Point2D.Double(p1.getX() + (p2.getX() - p1.getX()) / 2,
						p1.getY() + (p2.getY() - p1.getY()) / 2);
				double mang;
				if (Math.hypot(imid.getX() - mid.getX(), imid.getY() - mid.getY()) < 0.001) {
					// Edge is (almost) straight here: pick a side once and keep it
					mang = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
					if (realSide == 0)
						realSide = Math.random() > 0.5 ? 1 : -1;
					if (realSide == 1)
						mang -= Math.PI / 2;
					else
						mang += Math.PI / 2;
				} else {
					mang = Math.atan2(mid.getY() - imid.getY(), mid.getX() - imid.getX());
					if (side == VxLabelNode.LabelSide.INSIDE)
						mang += Math.PI;
				}
				double d = label.getDistance();
				result = new Point2D.Double(mid.getX() + Math.cos(mang) * d, mid.getY() + Math.sin(mang) * d);
				break;
			}
			case LEFT:
			case RIGHT: {
				double rpos = label.getPositionOnEdge();
				if (rpos < 0.05)
					rpos = 0.05;
				if (rpos > 0.95)
					rpos = 0.95;
				Point2D mid = edgeDD.getEdgePoint(rpos);
				Point2D p1 = edgeDD.getEdgePoint(rpos - 0.05);
				Point2D p2 = edgeDD.getEdgePoint(rpos + 0.05);
				double mang = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
				if (side == VxLabelNode.LabelSide.LEFT)
					mang -= Math.PI / 2;
				else
					mang += Math.PI / 2;
				double d = label.getDistance();
				result = new Point2D.Double(mid.getX() + Math.cos(mang) * d, mid.getY() + Math.sin(mang) * d);
				break;
			}
			case ONTOP:
				// ONTOP uses the position unclamped.
				result = edgeDD.getEdgePoint(label.getPositionOnEdge());
				break;
			default:
				assert false;
				return null;
		}
		assert result != null;
		// Stored on the label node as its last computed position.
		label.lastPoint = result;
		return result;
	}

	/**
	 * Returns the real shape of the node, even if the node is flexible-shaped.
	 */
	public Shape getRealShape() {
		Style style = getStyle();
		String label = getElement().getLabel();
		// Fixed shapes and empty labels use the style shape and drop the cache.
		if (!style.hasFlexibleShape() || label == null || label.isEmpty()) {
			realShape = null;
			realShapeLabel = null;
			return style.getShape();
		}
		if (realShape == null || !label.equals(realShapeLabel)) {
			Font font = style.getLabelFont();
			Shape shape = style.getShape();
			FontRenderContext frc = new FontRenderContext(font.getTransform(), true, true);
			Rectangle2D labelBounds = font.getStringBounds(label, frc);
			// 5 units of padding beyond the label's width and height.
			realShape = shape.getEnlargement(labelBounds.getWidth() + 5, labelBounds.getHeight() + 5);
			realShapeLabel = label;
		}
		return realShape;
	}

	/**
	 * Returns the intersection-point of the node's border and a ray emitted in the given direction.
	 * @param direction The direction of the ray (angle in radians)
	 * @param result the Point2D object to hold the return-value
	 */
	public Point2D getBorderPoint(double direction, Point2D result) {
		Style style = getStyle();
		double lineWidth = style.getStroke().getLineWidth();
		Shape shape = getRealShape();
		// Half the stroke width is passed so the point lies on the outer edge of the drawn line.
		// The shape gives it relative to the node centre.
		Point2D border = shape.getBorderPoint(direction, lineWidth / 2, result);
		double x = border.getX();
		double y = border.getY();
		Point2D center = position();
		// Translated in place on the returned point.
		border.setLocation(center.getX() + x, center.getY() + y);
		return border;
	}

	/**
	 * Returns the intersection-point of the node's border and a ray emitted in the given direction. A new
	 * Point2D-object will be allocated
	 * @param direction The direction of the ray (angle in radians)
	 */
	public Point2D getBorderPoint(double direction) {
		return getBorderPoint(direction, null);
	}

	/**
	 * @internal
	 */
	@Override
	public void draw(Graphics2D g, boolean selected) {
		VxNode node = getElement();
		Style style = getStyle();
		Shape shape = getRealShape();
		Color lineColor = style.isDrawn(selected) ? style.getLineColor(selected) : null;
		Color fillColor = style.isFilled(selected) ? style.getFillColor(selected) : null;
		Stroke stroke = style.getStroke(selected);
		boolean doubleLine = style.getDoubleLine(selected);
		// Stroke, colour and font are restored so later drawing on the shared Graphics2D is
		// unaffected.
		Stroke oldStroke = g.getStroke();
		g.setStroke(stroke);
		shape.draw(g, position(), lineColor, fillColor, doubleLine);
		g.setStroke(oldStroke);
		String label = node.getLabel();
		if (label != null && !label.isEmpty()) {
			Color oldColor = g.getColor();
			Font oldFont = g.getFont();
			g.setColor(style.getLabelColor(selected));
			g.setFont(style.getLabelFont());
			Utils.drawLabel(g, position(), label);
			g.setColor(oldColor);
			g.setFont(oldFont);
		}
	}

	/**
	 * @internal
	 */
	@Override
	public Rectangle2D getBounds(Rectangle2D buf) {
		Shape shape = getRealShape();
		Rectangle2D rect = shape.getBounds(position());
		// Without a buffer the fresh rectangle is returned.
		if (buf == null)
			return rect;
		buf.setRect(rect);
		return buf;
	}

	/**
	 * @internal
	 */
	@Override
	public Rectangle2D getBounds() {
		Shape shape = getRealShape();
		return shape.getBounds(position());
	}

	/**
	 * @internal
	 */
	@Override
	public boolean contains(Point2D point) {
		Shape shape = getRealShape();
		Point2D np = position();
		// The shape is defined around the origin, so the point is made relative to the node
		// position.
		return shape.contains(point.getX() - np.getX(), point.getY() - np.getY());
	}
	
}
