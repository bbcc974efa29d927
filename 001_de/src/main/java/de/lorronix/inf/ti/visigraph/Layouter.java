package de.lorronix.inf.ti.visigraph;

import java.awt.geom.Rectangle2D;

/**
 * An abstract graph layout arranger.
 * Such an object takes a graph (or a group in a graph) and re-arranges its
 * elements, giving them better positions.
 * The actual layouting algorithm must be implemented in the class which
 * implements this interface.
 */
public interface Layouter {
  
  /**
   * This takes the graph itself, not a group. GraphDrawer obtains a graph's complete group through
   * getAllGroup.
   */
  void layoutGraph(VxGraph graph);
  
  /**
   * This lays out a single group. layoutGroups handles several groups in the order given.
   */
  void layoutGroup(VxGroup group, boolean recalculatePositions);
  
  void setBounds(Rectangle2D bounds);
  
  /**
   * Changes the layout of several groups of elements, but keeps all node
   * positions from other nodes/element groups. The layouter must layout each
   * group in the order of appearance in <code>groups</code>.
   * 
   * @param groups
   *      the groups to re-layout
   */
  void layoutGroups(VxGroup... groups);
  
}
