package de.lorronix.inf.ti.visigraph;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * An object of this class is responsible for drawing an associated
 * {@linkplain VxElement graph element} and providing information about the
 * on-screen appearance of this element, such as its bounding box.
 * A delegate registers itself with its element on construction and
 * unregisters itself when it is {@linkplain #disable() disabled}.
 */
abstract class DrawDelegate<T extends VxElement> {
  
  private T element;
  private GraphDrawer drawer;
  
  /**
   * Null checks run before anything is stored or registered, so a rejected call never leaves a
   * delegate attached to its element. Registration comes last, after both fields are set.
   */
  public DrawDelegate(T element, GraphDrawer drawer) {
    if(element == null || drawer == null) {
      throw new NullPointerException();
    }
    
    this.element = element;
    this.drawer = drawer;
    element.addDelegate(this);
  }
  
  public T getElement() {
    return element;
  }
  
  public GraphDrawer getDrawer() {
    return drawer;
  }
  
  /**
   * Returns the element's current style as determined by the drawer. If the
   * element references no existing style, the drawer's default style for the
   * kind of element is returned.
   * 
   * @return
   *      The element's current style
   */
  public Style getStyle() {
    // The style is looked up again on every call and not cached here. A renamed or removed style
    // is picked up on the next call.
    return drawer.getStyle(element);
  }
  
  /**
   * Draws the associated element into a {@link Graphics2D} object.
   * 
   * @param g
   *     the graphics object
   * @param selected
   *     whether the element should be drawn as selected
   */
  public abstract void draw(Graphics2D g, boolean selected);
  
  /**
   * Returns the element's bounding box.
   * This is the minimal rectangle which fully includes the element, which may
   * additionally include labels or other supplementary graphical indicators.
   * 
   * @param buf
   *     if not <code>null</code>, the return value (if not <code>null</code>)
   *     will be created by re-using this rectangle object (just set the bounds)
   * @return
   *     the rectangle
   */
  public abstract Rectangle2D getBounds(Rectangle2D buf);
  
  /**
   * Returns the element's bounding box.
   * This is the minimal rectangle which fully includes the element, which may
   * additionally include labels or other supplementary graphical indicators.
   * 
   * @return
   *     the rectangle
   */
  public Rectangle2D getBounds() {
    // Passing null makes each call allocate a fresh rectangle, so callers may keep or modify the
    // result.
    return getBounds(null);
  }
  
  /**
   * Checks whether a point is included in the element.
   * 
   * @param point
   *     the point in question
   * @return
   *     whether the point is in the element
   */
  public boolean contains(Point2D point) {
    // This default hit test uses the bounding rectangle. A point in a corner outside the drawn
    // shape still counts as a hit. Subclasses override this for a tighter test.
    return getBounds().contains(point);
  }
  
  /**
   * Clears all cached information so that all calculations are performed
   * again on the next calculation method call.
   */
  void clearCache() {
    // do nothing
  }
  
  /**
   * Disables the delegate. The delegate removes itself from its element and
   * is not associated with any element anymore.
   */
  public void disable() {
    // After this, getElement returns null, so the delegate is not meant to be used again.
    // GraphDrawer.clearState discards its delegates right after disabling them.
    element.removeDelegate(this);
    element = null;
  }
}
