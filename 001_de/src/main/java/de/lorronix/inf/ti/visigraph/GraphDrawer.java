package de.lorronix.inf.ti.visigraph;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * This class has all methods to compute geometry of and draw graphs.
 * <p/>
 * All graphical information about the elements (e. g. the color used when
 * drawing an element) is stored in a style object, which is referenced by
 * name from an element.
 */
public class GraphDrawer {
  
  /**
   * The distance used to scale the curve strengths of self-loops.
   */
  public static final double LOOP_DISTANCE = 100;
  
  /** The styles known to this drawer */
  private AbstractStyleMap styles;
  
  /** The default node style, used if the node references no existing style */
  private Style defaultNodeStyle = null;
  
  /** The default edge style, used if the edge references no existing style */
  private Style defaultEdgeStyle = null;
  
  /** The default label style, used if the label references no existing style */
  private Style defaultLabelStyle = null;
  
  /** The default which is used if the box references no existing style */
  private Style defaultBoxStyle = null;
  
  /**
   * These are identity maps, so each element object gets its own delegate regardless of how the
   * element defines equals and hashCode.
   */
  private IdentityHashMap<VxNode, NodeDrawDelegate> nodeDelegates;
  private IdentityHashMap<VxEdge, EdgeDrawDelegate> edgeDelegates;
  private IdentityHashMap<VxBox, BoxDrawDelegate> boxDelegates;
  
  /**
   * A single listener instance is shared so that removePropertyChangeListener receives the same
   * object that was added.
   */
  private PropertyChangeListener changeListener;
  
  private class MyStyleMap extends AbstractStyleMap {
    
    MyStyleMap() {
      super(new HashMap<String, Style>());
    }
    
    @Override
    protected void styleAdded(Style style) {
      style.addPropertyChangeListener(changeListener);
    }
    
    @Override
    protected void styleRemoved(Style style) {
      style.removePropertyChangeListener(changeListener);
    }
    
    /**
     * Renaming a style can change which style an element resolves to, so all cached geometry is
     * dropped.
     */
    @Override
    protected void nameModified(String name) {
      // Clear the state to rebuild it with the fresh data
      clearState();
    }
    
    @Override
    public void clear() {
      super.clear();
      
      // Clear the state to rebuild it with the fresh data
      clearState();
    }
  }
  
  /**
   * Any property change on any registered style throws away every delegate, not only those of
   * elements using that style.
   */
  private class ChangeListener implements PropertyChangeListener {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Clear the state of the elements to recalculate it on the next request
      clearState();
    }
  }
  
  /**
   * Creates a new graph drawer.
   */
  public GraphDrawer() {
    styles = new MyStyleMap();
    
    nodeDelegates = new IdentityHashMap<VxNode, NodeDrawDelegate>();
    edgeDelegates = new IdentityHashMap<VxEdge, EdgeDrawDelegate>();
    boxDelegates = new IdentityHashMap<VxBox, BoxDrawDelegate>();
    
    changeListener = new ChangeListener();
  }
  
  /**
   * Gets the drawing delegate associated with a node. If there is none yet,
   * it will be created.
   * 
   * @param node
   *      the node
   * @return the delegate
   */
  NodeDrawDelegate getDelegate(VxNode node) {
    // Delegates are created lazily on first request. The NodeDrawDelegate constructor also
    // registers the delegate with its node.
    NodeDrawDelegate dd = nodeDelegates.get(node);
    if(dd == null) {
      dd = new NodeDrawDelegate(node, this);
      nodeDelegates.put(node, dd);
    }
    
    return dd;
  }
  
  /**
   * Gets the drawing delegate associated with an edge. If there is none yet,
   * it will be created.
   * 
   * @param edge
   *      the edge
   * @return the delegate
   */
  EdgeDrawDelegate getDelegate(VxEdge edge) {
    EdgeDrawDelegate dd = edgeDelegates.get(edge);
    if(dd == null) {
      dd = new EdgeDrawDelegate(edge, this);
      edgeDelegates.put(edge, dd);
    }
    
    return dd;
  }
  
  /**
   * Gets the drawing delegate associated with a box. If there is none yet,
   * it will be created.
   * 
   * @param box
   *      the box
   * @return the delegate
   */
  BoxDrawDelegate getDelegate(VxBox box) {
    BoxDrawDelegate dd = boxDelegates.get(box);
    if(dd == null) {
      dd = new BoxDrawDelegate(box, this);
      boxDelegates.put(box, dd);
    }
    
    return dd;
  }
  
  /**
   * Generic method which delegates to {@link #getDelegate(VxNode)},
   * {@link #getDelegate(VxEdge)} or {@link #getDelegate(VxBox)}.
   * 
   * @param el
   *      the element
   * @return the delegate
   */
  DrawDelegate<? extends VxElement> getDelegate(VxElement el) {
    if(el == null) {
      throw new NullPointerException();
    }
    
    // VxNode is tested first, so any node subtype, including labels, gets a NodeDrawDelegate. Any
    // other kind of element is rejected with IllegalArgumentException.
    if(el instanceof VxNode) {
      return getDelegate((VxNode)el);
    }
    else if(el instanceof VxEdge) {
      return getDelegate((VxEdge)el);
    }
    else if(el instanceof VxBox) {
      return getDelegate((VxBox)el);
    }
    else {
      throw new IllegalArgumentException();
    }
  }
  
  /**
   * Sets the style that will be used when a node references no other style.
   * 
   * @param defaultNodeStyle
   *    the default style for unstyled nodes
   */
  public void setDefaultNodeStyle(Style defaultNodeStyle) {
    // The setters reject null, while the getters lazily create a plain Style when none has been
    // set. The getters therefore never return null.
    if(defaultNodeStyle == null) {
      throw new NullPointerException();
    }
    
    this.defaultNodeStyle = defaultNodeStyle;
    
    // Clear the state to rebuild it with the fresh data
    clearState();
  }
  
  /**
   * Returns the style that will be used when a node references no other style.
   * 
   * @return the default node style
   */
  public Style getDefaultNodeStyle() {
    if(defaultNodeStyle == null) {
      defaultNodeStyle = new Style();
    }
    return defaultNodeStyle;
  }
  
  /**
   * Sets the style that will be used when an edge references no other style.
   * 
   * @param defaultEdgeStyle
   *      the default style for unstyled edges
   */
  public void setDefaultEdgeStyle(Style defaultEdgeStyle) {
    if(defaultEdgeStyle == null) {
      throw new NullPointerException();
    }
    
    this.defaultEdgeStyle = defaultEdgeStyle;
    
    // Clear the state to rebuild it with the fresh data
    clearState();
  }
  
  /**
   * Returns the style that will be used when an edge references no other style.
   * 
   * @return the default edge style
   */
  public Style getDefaultEdgeStyle() {
    if(defaultEdgeStyle == null) {
      defaultEdgeStyle = new Style();
    }
    return defaultEdgeStyle;
  }
  
  /**
   * Sets the style that will be used when a label references no other style.
   * 
   * @param style
   *      the default style for unstyled labels
   */
  public void setDefaultLabelStyle(Style style) {
    if(style == null) {
      throw new NullPointerException();
    }
    
    this.defaultLabelStyle = style;
    
    // Clear the state to rebuild it with the fresh data
    clearState();
  }
  
  /**
   * Returns the style that will be used when a label references no other
   * style.
   * 
   * @return the default label style
   */
  public Style getDefaultLabelStyle() {
    if(defaultLabelStyle == null) {
      defaultLabelStyle = new Style();
      // The lazily created label default differs from the other defaults only in using the
      // coordinate shape.
      defaultLabelStyle.setShape(Shape.createCoordinate());
    }
    return defaultLabelStyle;
  }
  
  /**
   * Sets the style that will be used when a box references no other style.
   * 
   * @param style
   *      the default style for unstyled boxes
   */
  public void setDefaultBoxStyle(Style style) {
    if(style == null) {
      throw new NullPointerException();
    }
    
    this.defaultBoxStyle = style;
    
    // Clear the state to rebuild it with the fresh data
    clearState();
  }
  
  /**
   * Returns the style that will be used when a box references no other style.
   * 
   * @return the default box style
   */
  public Style getDefaultBoxStyle() {
    if(defaultBoxStyle == null) {
      defaultBoxStyle = new Style();
    }
    return defaultBoxStyle;
  }
  
  /**
   * Returns the style used for an element. If it references no (or a
   * non-existing) style, the default style for its kind of element is used.
   * 
   * @param element
   *    the element
   * @return
   *    the style of the element
   */
  public Style getStyle(VxElement element) {
    String styleName = element.getStyle();
    // A null style name skips the lookup. An unknown name falls through to the default style for
    // that kind of element in the same way.
    Style style = styleName == null ? null : styles.get(styleName);
    
    if(style == null) {
      // Labels are nodes, so this test must come before the VxNode test, or labels would get the
      // node default.
      if(element instanceof VxLabelNode) {
        style = getDefaultLabelStyle();
      }
      else if(element instanceof VxNode) {
        style = getDefaultNodeStyle();
      }
      else if(element instanceof VxEdge) {
        style = getDefaultEdgeStyle();
      }
      else if(element instanceof VxBox) {
        style = getDefaultBoxStyle();
      }
      else {
        // Unknown kind of element, just create a new style.
        style = new Style();
      }
    }
    
    return style;
  }
  
  /**
   * Gets the style map, which is the collection of all styles that exist
   * for this GraphDrawer.
   * 
   * @return the AbstractStyleMap
   */
  public StyleMap getStyleMap() {
    return styles;
  }
  
  /**
   * Returns the line of the edge in the document. The shape is either a
   * straight line or a Bezier curve.
   * 
   * @param edge
   *      the edge
   * @return
   *     the line shape
   */
  public java.awt.Shape getEdgeLine(VxEdge edge) {
    return getDelegate(edge).getLineShape();
  }
  
  /**
   * Gets the position of a specific node.
   * 
   * @param node
   *      the node
   * @return
   *     the position of the node
   */
  public Point2D getPosition(VxNode node) {
    // Explicit nodes report their own position, and any other node is placed through its delegate.
    if(node instanceof VxExplicitNode) {
      return ((VxExplicitNode)node).position();
    }
    else {
      NodeDrawDelegate dd = getDelegate(node);
      return dd.position();
    }
  }
  
  /**
   * Gets the border point of a given node in the direction of an angle.
   * 
   * @param node
   *      the node
   * @param angle
   *     the angle
   * @return
   *     the node's border point in the given direction
   */
  public Point2D getBorderPoint(VxNode node, double angle) {
    NodeDrawDelegate dd = getDelegate(node);
    return dd.getBorderPoint(angle);
  }
  
  /**
   * Gets the border point of a given node in the direction from the node's
   * position towards a target point.
   * 
   * @param node
   *      the element
   * @param target
   *     the point giving the direction
   * @return
   *     the border point where an edge to <code>target</code> would leave
   *     <code>node</code>
   */
  public Point2D getBorderPoint(VxNode node, Point2D target) {
    NodeDrawDelegate dd = getDelegate(node);
    
    Point2D nodePoint = dd.position();
    
    // Compute delta X and Y
    double dx = target.getX() - nodePoint.getX();
    double dy = target.getY() - nodePoint.getY();
    
    // If the target coincides with the node's position, atan2(0, 0) is 0, so the border point in
    // the positive x direction is returned.
    double a = Math.atan2(dy, dx);
    return dd.getBorderPoint(a);
  }
  
  /**
   * Gets the angle at which the edge goes into its target node.
   * 
   * @param edge
   *     the edge
   * @return
   *     the in-angle
   */
  public double getInAngle(VxEdge edge) {
    EdgeDrawDelegate dd = getDelegate(edge);
    return dd.getInAngle();
  }
  
  /**
   * Gets the angle at which the edge goes out of its source node.
   * 
   * @param edge
   *     the edge
   * @return
   *     the out-angle
   */
  public double getOutAngle(VxEdge edge) {
    EdgeDrawDelegate dd = getDelegate(edge);
    return dd.getOutAngle();
  }
  
  /**
   * Gets the rectangle which encloses all elements in a graph group.
   * If the group is empty, <code>null</code> will be returned.
   * 
   * @param group
   *     the group
   * @param buf
   *     if not <code>null</code>, a rectangle to be re-used for the result
   * @return
   *     the rectangle
   */
  public Rectangle2D getBounds(VxGroup group, Rectangle2D buf) {
    // An empty group yields null and leaves buf untouched.
    if(group.isEmpty()) {
      // no nodes, no result
      return null;
    }
    
    boolean first = true;
    for(VxNode el : group.getNodes()) {
      NodeDrawDelegate dd = getDelegate(el);
      // The first element's bounds overwrite buf (or create a new rectangle), and later elements
      // are unioned in. For example, (0,0,10,10) and (20,5,10,10) combine to (0,0,30,15).
      if(first) {
        buf = dd.getBounds(buf);
        first = false;
      }
      else {
        // Only the first element reuses buf. The others each allocate a temporary rectangle.
        buf.add(dd.getBounds());
      }
    }
    
    for(VxEdge el : group.getEdges()) {
      EdgeDrawDelegate dd = getDelegate(el);
      if(first) {
        buf = dd.getBounds(buf);
        first = false;
      }
      else {
        buf.add(dd.getBounds());
      }
    }
    
    return buf;
  }
  
  /**
   * Gets the rectangle which encloses all given elements. If the collection
   * is empty, <code>null</code> will be returned.
   * 
   * @param els
   *      the elements the returned rectangle has to enclose
   * @param buf
   *     if not <code>null</code>, a rectangle to be re-used for the result
   * @return
   *     the rectangle
   */
  public Rectangle2D getBounds(Collection<? extends VxElement> els, Rectangle2D buf) {
    if(els.isEmpty()) {
      // no nodes, no result
      return null;
    }
    
    boolean first = true;
    for(VxElement el : els) {
      // An element that is neither a node, an edge nor a box makes getDelegate throw
      // IllegalArgumentException.
      DrawDelegate<?> dd = getDelegate(el);
      if(first) {
        buf = dd.getBounds(buf);
        first = false;
      }
      else {
        buf.add(dd.getBounds());
      }
    }
    
    return buf;
  }
  
  /**
   * Gets the rectangle which encloses all elements in a graph group.
   * If the group is empty, <code>null</code> will be returned.
   * 
   * @param group
   *     the group
   * @return
   *     the rectangle
   */
  public Rectangle2D getBounds(VxGroup group) {
    return getBounds(group, null);
  }
  
  /**
   * Gets the rectangle which encloses all given elements. If the collection
   * is empty, <code>null</code> will be returned.
   * 
   * @param els
   *      the elements the returned rectangle has to enclose
   * @return
   *     the rectangle
   */
  public Rectangle2D getBounds(Collection<? extends VxElement> els) {
    return getBounds(els, null);
  }
  
  /**
   * Gets the rectangle which encloses all elements of the graph. If the graph
   * is empty, <code>null</code> will be returned.
   * 
   * @param graph
   *     the graph
   * @return
   *     the rectangle
   */
  public Rectangle2D getBounds(VxGraph graph) {
    return getBounds(graph.getAllGroup());
  }
  
  /**
   * Moves all nodes in <code>group</code> so that the group's bounding
   * rectangle (see {@link #getBounds(VxGroup)}) has its upper left corner at
   * <code>newPos</code>.
   * 
   * @param group
   *    the element group
   * @param newPos
   *    the new position
   */
  public void moveTo(VxGroup group, Point2D newPos) {
    // Get the node group square
    Rectangle2D bds = getBounds(group);
    if(bds == null) {
      return;
    }
    
    // This is the shift from the current upper left corner to newPos. With bounds starting at
    // (30,40) and newPos (0,0), every node moves by (-30,-40).
    double dx = newPos.getX() - bds.getMinX();
    double dy = newPos.getY() - bds.getMinY();
    
    // Only the group's nodes are moved. Edges are not moved themselves.
    for(VxExplicitNode node : group.getNodes()) {
      Point2D p = node.position();
      node.moveTo(p.getX() + dx, p.getY() + dy);
    }
  }
  
  /**
   * Checks whether an element contains a specific position.
   * 
   * @param el
   *    the graph element
   * @param p
   *    the point to check
   * @return
   *    <code>true</code> when the element contains the point
   */
  public boolean contains(VxElement el, Point2D p) {
    DrawDelegate<?> dd = getDelegate(el);
    return dd.contains(p);
  }
  
  /**
   * Returns the element of a group which is at a specific position.
   * Nodes are checked first, then edge labels and edges.
   * 
   * @param group
   *      the elements to test
   * @param pos
   *     the position
   * @return
   *     the element at the position, or <code>null</code> if there is none
   */
  public VxComponent getElementAt(VxGroup group, Point2D pos) {
    // Check nodes
    for(VxNode node : group.getNodes()) {
      NodeDrawDelegate dd = getDelegate(node);
      if(dd.contains(pos)) {
        return node;
      }
    }
    
    // Check edges
    for(VxEdge edge : group.getEdges()) {
      // Check labels
      for(VxLabelNode label : edge.getLabels()) {
        NodeDrawDelegate dd = getDelegate(label);
        if(dd.contains(pos)) {
          return label;
        }
      }
      
      EdgeDrawDelegate del = getDelegate(edge);
      if(del.contains(pos)) {
        return edge;
      }
    }
    
    // no element at the position
    return null;
  }
  
  /**
   * Draws an element.
   * 
   * @param g
   *     the graphics object
   * @param el
   *     the element to draw
   * @param selected
   *     <code>true</code> if the element should be drawn as selected
   */
  public void draw(Graphics2D g, VxElement el, boolean selected) {
    DrawDelegate<?> dd = getDelegate(el);
    dd.draw(g, selected);
  }
  
  /**
   * Draws all graph elements into a {@link Graphics2D} object: first the
   * boxes, then the nodes, then the edges with their labels.
   * 
   * @param g
   *     the graphics object to draw into
   * @param graph
   *     the graph to draw
   */
  public void draw(Graphics2D g, VxGraph graph) {
    // Later drawing covers earlier drawing: boxes end up at the bottom, and edges on top of nodes.
    for(VxBox box : graph.getBoxes()) {
      draw(g, box, false);
    }
    
    for(VxNode node : graph.getNodes()) {
      draw(g, node, false);
    }
    
    for(VxEdge edge : graph.getEdges()) {
      // First the edge's labels
      for(VxNode label : edge.getLabels()) {
        draw(g, label, false);
      }
      
      // Then the edges
      draw(g, edge, false);
    }
  }
  
  /**
   * Gets a collection containing the elements of a group lying in a specific
   * rectangle. A node is included if its position lies in the rectangle, an
   * edge if the positions of both its source and target lie in it.
   * 
   * @param group
   *      the group of elements
   * @param rect
   *      the rectangle
   * @return
   *      a collection of all elements in the rectangle
   */
  public Collection<VxComponent> getElementsIn(VxGroup group, Rectangle2D rect) {
    Set<VxComponent> sub = new HashSet<VxComponent>();
    for(VxExplicitNode node : group.getNodes()) {
      // Containment is tested on the node's position, not its bounds, so a node partly outside the
      // rectangle can still be included.
      if(rect.contains(node.position())) {
        sub.add(node);
      }
    }
    
    for(VxEdge edge : group.getEdges()) {
      // Edges are tested by the positions of their source and target, whether or not those nodes
      // belong to the group.
      NodeDrawDelegate srcDD = getDelegate(edge.getSource());
      NodeDrawDelegate tgtDD = getDelegate(edge.getTarget());
      if(rect.contains(srcDD.position()) && rect.contains(tgtDD.position())) {
        sub.add(edge);
      }
    }
    
    return sub;
  }
  
  /**
   * Disables and discards all drawing delegates, so that all calculations
   * are done again on the next request.
   */
  public void clearState() {
    // Each delegate is disabled before the map is cleared, so the elements drop their
    // registrations too. The next getDelegate call builds a fresh delegate.
    for(NodeDrawDelegate del : nodeDelegates.values()) {
      del.disable();
    }
    nodeDelegates.clear();
    
    for(EdgeDrawDelegate del : edgeDelegates.values()) {
      del.disable();
    }
    edgeDelegates.clear();
    
    for(BoxDrawDelegate del : boxDelegates.values()) {
      del.disable();
    }
    boxDelegates.clear();
    
  }
}
