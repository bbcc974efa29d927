package de.lorronix.inf.ti.visigraph;

import java.util.EventListener;

/**
 * GraphAdapter provides empty implementations of all four callbacks.
 */
public interface GraphListener extends EventListener {
  
  void elementAdded(GraphEvent e);
  
  void elementRemoved(GraphEvent e);
  
  /**
   * Notifies the listener of elements that have been moved.
   */
  void elementMoved(GraphEvent e);
  
  void styleChanged(GraphEvent e);
}
