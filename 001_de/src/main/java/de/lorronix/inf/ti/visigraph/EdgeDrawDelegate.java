package de.lorronix.inf.ti.visigraph;

import de.lorronix.inf.ti.gui.GraphicsUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws an edge from border point to border point, either as a straight line or as a cubic Bezier
 * curve, with optional arrow heads. The shapes are cached until clearCache is called.
 */
class EdgeDrawDelegate extends DrawDelegate<VxEdge> {
  
  /**
   * The maximal distance a point may have from the edge line while
   * {@link #contains(Point2D)} still regards it as hitting the edge.
   */
  private static final double EDGE_CLICK_SENSITIVITY = 5;
  
  /**
   * A null lineShape means nothing has been built yet. The arrow shapes also stay null when the
   * style defines no arrow head.
   */
  private java.awt.Shape lineShape = null;
  private java.awt.Shape frontArrowShape = null, backArrowShape = null;
  
  public EdgeDrawDelegate(VxEdge edge, GraphDrawer drawer) {
    super(edge, drawer);
  }
  
  /**
   * Returns the line which an edge draws in the document (the one it follows).
   * 
   * @return the line shape
   */
  public java.awt.Shape getLineShape() {
    constructShapes();
    return lineShape;
  }
  
  /**
   * Gets the edge's angle ("out-angle") at the source node.
   * That means the angle of the direction from the source node's center to
   * the target node's center (or the loop angle for self-loops), plus the
   * edge's curve out angle.
   * 
   * @return
   *    the edge's tangent angle at the source node
   */
  public double getOutAngle() {
    VxEdge edge = getElement();
    
    double angle;
    
    // For a self-loop, both the out-angle and the in-angle start from the loop angle. The two ends
    // differ only by the curve out and curve in angles.
    if(edge.isLoop()) {
      // In the case of self-loops, the course angle will be static.
      angle = edge.getLoopAngle();
    }
    else {
      // Get source and target position
      Point2D srcPos = getDrawer().getDelegate(edge.getSource()).position();
      Point2D tgtPos = getDrawer().getDelegate(edge.getTarget()).position();
      
      //calculate angle
      angle = Math.atan2(tgtPos.getY()-srcPos.getY(), tgtPos.getX()-srcPos.getX());
    }
    
    return GraphicsUtils.normalizeAngle(angle + edge.getCurveOutAngle());
  }
  
  /**
   * Gets the edge's angle ("in-angle") at the target node.
   * That means the angle of the direction from the target node's center to
   * the source node's center (or the loop angle for self-loops), plus the
   * edge's curve in angle.
   * 
   * @return
   *    the edge's tangent angle at the target node
   */
  public double getInAngle() {
    VxEdge edge = getElement();
    
    double angle;
    
    if(edge.isLoop()) {
      // In the case of self-loops, the course angle will be static.
      angle = edge.getLoopAngle();
    }
    else {
      // Get source and target position
      Point2D srcPos = getDrawer().getDelegate(edge.getSource()).position();
      Point2D tgtPos = getDrawer().getDelegate(edge.getTarget()).position();
      
      //calculate angle
      angle = Math.atan2(srcPos.getY()-tgtPos.getY(), srcPos.getX()-tgtPos.getX());
    }
    
    return GraphicsUtils.normalizeAngle(angle + edge.getCurveInAngle());
  }
  
  /**
   * Constructs the edge's shapes into {@link #lineShape},
   * {@link #frontArrowShape} and {@link #backArrowShape} if they are not
   * constructed yet.
   */
  private void constructShapes() {
    if(lineShape != null) {
      return;
    }
    
    VxEdge edge = getElement();
    
    VxNode src = edge.getSource();
    NodeDrawDelegate srcDD = getDrawer().getDelegate(src);
    
    VxNode tgt = edge.getTarget();
    NodeDrawDelegate tgtDD = getDrawer().getDelegate(tgt);
    
    double coa = edge.getCurveOutAngle();
    double cia = edge.getCurveInAngle();
    
    // Set curvature strength
    double dist;
    boolean isLoop = edge.isLoop();
    // Self-loops get their curvature angles and strength scale from here, because a loop has no
    // distance between distinct end nodes.
    if(isLoop) {
      // Set loop out angle
      if(Math.abs(coa) < Math.PI/18) {
        coa = Math.PI / 18 * (coa < 0 ? -1 : 1);
        edge.setCurveOut(coa, edge.getCurveOutStrength());
      }
      
      // Set loop in angle
      if(Math.abs(cia) < Math.PI/18) {
        cia = Math.PI / 18 * (cia > 0 ? 1 : -1);
        edge.setCurveIn(cia, edge.getCurveInStrength());
      }
      
      // In loops this just needs to be high enough.
      dist = GraphDrawer.LOOP_DISTANCE;
    }
    else {
      // The distance between node centres scales the control points. For example, a curve strength
      // of 0.3 at a distance of 200 puts a control point 60 units from its end.
      dist = srcDD.position().distance(tgtDD.position());
    }
    
    // The angles are read only after the loop angles may have been written back above, so they
    // include the clamped values.
    double outAngle = getOutAngle();
    double inAngle = getInAngle();
    
    // Edge ends lie on the node borders
    Point2D srcEnd = srcDD.getBorderPoint(outAngle);
    Point2D tgtEnd = tgtDD.getBorderPoint(inAngle);
    
    // Construct lines
    if(cia == 0 && coa == 0) {
      // Just create a simple plain edge.
      lineShape = new Line2D.Double(srcEnd.getX(), srcEnd.getY(),
                                   tgtEnd.getX(), tgtEnd.getY());
    }
    else {
      // Create a bezier curve.
      
      // Compute source control point
      double outStrength = edge.getCurveOutStrength() * dist;
      // Each control point lies on the tangent through its end point, so the curve leaves and
      // enters the nodes at the out-angle and in-angle.
      double srcCPx = srcEnd.getX() + outStrength * Math.cos(outAngle);
      double srcCPy = srcEnd.getY() + outStrength * Math.sin(outAngle);
      
      // Compute target control point
      double inStrength = edge.getCurveInStrength() * dist;
      double tgtCPx = tgtEnd.getX() + inStrength * Math.cos(inAngle);
      double tgtCPy = tgtEnd.getY() + inStrength * Math.sin(inAngle);
      
      // Draw the curve
      lineShape = new CubicCurve2D.Double(srcEnd.getX(), srcEnd.getY(),
                                          srcCPx, srcCPy,
                                          tgtCPx, tgtCPy,
                                          tgtEnd.getX(), tgtEnd.getY());
    }
    
    Style style = getStyle();
    
    // Construct arrows
    ArrowHead frontArrow = style.getFrontArrow();
    if(frontArrow != null) {
      // The in-angle points away from the target along the edge. Adding π turns the arrow head so
      // it points into the target node.
      double ang = GraphicsUtils.normalizeAngle(inAngle + Math.PI);
      frontArrowShape = frontArrow.getShape(tgtEnd, ang);
    }
    
    ArrowHead backArrow = style.getBackArrow();
    if(backArrow != null) {
      // Same idea at the source end: the back arrow points into the source node.
      double ang = GraphicsUtils.normalizeAngle(outAngle + Math.PI);
      backArrowShape = backArrow.getShape(srcEnd, ang);
    }
  }
  
  /**
   * Returns the point on the edge which is on the position <code>t</code>
   * in relation to its start.
   * 
   * @param t
   *     the position on the edge, running from <code>0</code> (its start) to
   *     <code>1</code> (its end)
   * @return the point on the edge
   */
  public Point2D getEdgePoint(double t) {
    if(t < 0 || t > 1) {
      throw new IllegalArgumentException();
    }
    
    // Shapes are built lazily here, so this call is valid before the first draw.
    constructShapes();
    return ShapeUtils.getPointOnCurve(t, lineShape);
  }
  
  @Override
  public void draw(Graphics2D g, boolean selected) {
    Style style = getStyle();
    
    constructShapes();
    
    // Draw the edge
    Color oldColor = g.getColor();
    Stroke oldStroke = g.getStroke();
    
    g.setColor(style.getLineColor(selected));
    g.setStroke(style.getStroke(selected));
    
    // The line is drawn with the style's stroke. The previous stroke is restored before the
    // arrows, so arrows use the caller's stroke but the edge's line colour.
    g.draw(lineShape);
    
    g.setStroke(oldStroke);
    
    // Draw arrows
    if(frontArrowShape != null) {
      // A filled arrow head is filled and then outlined in the same colour.
      if(style.getFrontArrow().isFilled()) {
        g.fill(frontArrowShape);
      }
      g.draw(frontArrowShape);
    }
    if(backArrowShape != null) {
      if(style.getBackArrow().isFilled()) {
        g.fill(backArrowShape);
      }
      g.draw(backArrowShape);
    }
    
    g.setColor(oldColor);
  }
  
  /**
   * {@inheritDoc}The returned area includes the line, the arrows and the
   * edge's labels.
   *
   * @see de.lorronix.inf.ti.visigraph.DrawDelegate#getBounds()
   */
  @Override
  public Rectangle2D getBounds(Rectangle2D buf) {
    if(buf == null) {
      buf = new Rectangle2D.Double();
    }
    
    constructShapes();
    
    // setRect replaces whatever buf held before, so a reused rectangle contributes nothing stale.
    buf.setRect(lineShape.getBounds2D());
    
    if(frontArrowShape != null) {
      buf.add(frontArrowShape.getBounds2D());
    }
    if(backArrowShape != null) {
      buf.add(backArrowShape.getBounds2D());
    }
    
    VxEdge edge = getElement();
    // Label delegates may be created here as a side effect of computing the bounds.
    for(VxLabelNode node : edge.getLabels()) {
      NodeDrawDelegate dd = getDrawer().getDelegate(node);
      buf.add(dd.getBounds());
    }
    
    return buf;
  }
  
  @Override
  public boolean contains(Point2D point) {
    // Compute line if not done yet
    constructShapes();
    
    // This is a utility in ShapeUtils which will work with Bezier Curves as
    // well as normal lines.
    if(ShapeUtils.distanceToCurve(point, lineShape) < EDGE_CLICK_SENSITIVITY) {
      return true;
    }
    
    // Check whether a label is hit
    VxEdge edge = getElement();
    // Labels are tested only after the line, so a point near both resolves the same way: it hits
    // the edge.
    for(VxLabelNode label : edge.getLabels()) {
      NodeDrawDelegate del = getDrawer().getDelegate(label);
      if(del.contains(point)) {
        return true;
      }
    }
    
    // point not in any label or near line, no contact to edge
    return false;
  }
  
  @Override
  void clearCache() {
    // All three fields must be reset. constructShapes assigns the arrow fields only when the style
    // has an arrow, so a stale arrow would otherwise survive a style change.
    lineShape = null;
    frontArrowShape = null;
    backArrowShape = null;
  }
}
