/*
 * Implements every GraphListener callback with an empty body, so subclasses override only the
 * events they need.
 */
package de.lorronix.inf.ti.visigraph;

public abstract class GraphAdapter implements GraphListener {
  @Override
  public void elementAdded(GraphEvent e) {
  }
  
  @Override
  public void elementRemoved(GraphEvent e) {
  }
  
  @Override
  public void elementMoved(GraphEvent e) {
  }
  
  @Override
  public void styleChanged(GraphEvent e) {
  }
  
}
