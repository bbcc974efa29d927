/*
 * Carries the graph elements an event concerns alongside the event source; getElements returns a
 * read-only view of that list.
 */
package de.lorronix.inf.ti.visigraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

public class GraphEvent extends EventObject {
  
  private static final long serialVersionUID = 7095119104151746821L;
  
  private List<VxElement> elements;
  
  GraphEvent(Object src, VxElement el) {
    super(src);
    
    elements = new ArrayList<VxElement>();
    elements.add(el);
  }
  
  GraphEvent(Object src, List<VxElement> els) {
    super(src);
    
    // The caller's list is stored, not copied, so later changes to it appear through getElements.
    elements = els;
  }
  
  public List<VxElement> getElements() {
    return Collections.unmodifiableList(elements);
  }
}
