package de.lorronix.inf.ti.raven.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * An edge is a relation between nodes and has label. The edge defines one kind
 * of relation.
 * <br><br>
 *
 * An edge must have unique name.
 */
public class Edge
  implements Data, Comparable<Edge>, Serializable
{
  /**
   * Changing this value makes edges serialized earlier fail to deserialize.
   */
  private static final long serialVersionUID = -1345415709807629054L;

  public static enum Type
    implements Data.Type
  {
    edge
  }
  
  
  /**
   * The name of the edge to create.
   */
  private String name;

  /**
   * The label of the edge to create.
   */
  private String label;

  /**
   * The incident nodes of the edge to create.
   */
  private final List<Node> incidentNodes;


  ////////////////////////////////////////////////////////////////////////////
  // CONSTRUCTOR
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Constructs a new edge with a name and a label. Creates by default an empty
   * list of nodes.
   *
   * <ul>
   * <li>The name of the edge to create.</li>
   * <li>The label of the edge to create.</li>
   * </ul>
   *
   * @param name The name of the edge.
   * @param label The label of the edge.
   * @throws NullPointerException If the name or the label is null.
   */
  public Edge( String name , String label )
  {
    // Delegates with a fresh empty list, so the new edge has arity 0.
    this( name, label, new LinkedList<Node>() );
  }
  
  /**
   * Constructs a new edge.
   *
   * <ul>
   * <li>The name of the edge to create.</li>
   * <li>The label of the edge to create.</li>
   * <li>A list of incident nodes of the edge to create.</li>
   * </ul>
   *
   * @param name The name of the edge.
   * @param label The label of the edge.
   * @param incidentNodes A list of nodes as incident nodes (<i>so called attached nodes</i>) of this edge.
   * @throws NullPointerException If the name or the label is null.
   */
  public Edge( String name , String label , List<Node> incidentNodes )
  {
    // Create a defensive copy of the name.
    this.name = new String( name );
    // Create a defensive copy of the label.
    this.label = new String( label );

    // Create a defensive copy of the incident nodes.
    this.incidentNodes = new LinkedList<Node>( incidentNodes );
  }

  ////////////////////////////////////////////////////////////////////////////
  // EDGE GETTER
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Returns the name of this edge.
   *
   * @return The name of this edge.
   */
  public String getName()
  {
    return this.name;
  }

  /**
   * Returns the label of this edge.
   *
   * @return The label of this edge.
   */
  public String getLabel()
  {
    return this.label;
  }

  /**
   * Returns the arity of this edge.
   * <p>
   * The arity of an edge is the number of the incident nodes of this edge.
   * </p>
   *
   * @return The arity of this edge.
   */
  public int getArity()
  {
    // Duplicates count, so an edge attached twice to n1 has arity 2.
    return this.incidentNodes.size();
  }


  /**
   * Returns the incident nodes (<i>so called attached nodes</i>) of this edge.
   *
   * @return A list of incident nodes of this edge.
   */
  public List<Node> getIncidentNodes()
  {
    // Return a copy of the incident node list to assure that the list can not
    // be changed by the user of this edge.
    return new LinkedList<>( this.incidentNodes );
  }

  ////////////////////////////////////////////////////////////////////////////
  // EQUALS AND HASH
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Returns the hash code of this edge.
   */
  @Override
  public int hashCode()
  {
    // Built from the parts equals compares (label, arity, name), so equal edges hash alike even
    // when their incident nodes differ.
    return 41 * this.label.hashCode() + 91 * this.incidentNodes.size() + this.name.hashCode();
  }

  /**
   * Compares the specified object (<var>o</var>) with this edge for equality.
   * @return true if and only if the specified object (<var>o</var>) is an edge with the same label,
   *              arity and name as this edge, otherwise false.
   */
  @Override
  public boolean equals( Object o )
  {
    if( o == null )
    {
      return false;
    }

    if( o == this )
    {
      return true;
    }

    // An exact class match is required, so an instance of a subclass never equals a plain Edge.
    if( o.getClass().equals( this.getClass() ) )
    {
      Edge edge = ( Edge ) o;

      if( this.label.equals( edge.getLabel() ) )
      {
        // Only the number of incident nodes is compared here, not the nodes themselves.
        if( this.getArity() == edge.getArity() )
        {
          if( this.name.equals( edge.getName() ) )
          {
            return true;
          }
        }

      }

      return false;
    }
    return false;
  }

  ////////////////////////////////////////////////////////////////////////////
  // toString
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Returns the string representation of this edge. The String representation is:
   * <p>
   * <code>Edge <i>name</i></code>
   * </p>
   *
   * @return The String representation of this edge.
   */
  @Override
  public String toString()
  {
    // Only the name is shown; label and nodes are left out.
    return new StringBuilder( "Edge " ).append( this.name ).toString();
  }

  ////////////////////////////////////////////////////////////////////////////
  // COMPARABLE
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Compares this edge with the specified edge for order. Returns a negative integer,
   * zero, or a positive integer as this object is less than, equal to, or greater than
   * the specified object. Compare always the names of the edges to determine the order.
   *
   * @return A negative integer if this edge is less than the specified edge,
   *         0 if they are equal or a positive integer if this object is greater
   *         than the specified edge.
   */
  @Override
  public int compareTo( Edge edge )
  {
    if( edge == null )
    {
      return Integer.MIN_VALUE;
    }

    // Shorter names sort first, and names of equal length fall back to String order. For example,
    // "e9" comes before "e10" because 2 is less than 3, whereas String.compareTo alone would put
    // "e10" first.
    if( this.name.length() == edge.getName().length() )
    {
      return this.name.compareTo( edge.getName() );
    }
    else
    {
      // Both lengths are non-negative ints, so this difference cannot overflow.
      return this.name.length() - edge.getName().length();
    }

  }

  @Override
  public Edge.Type getType()
  {
    return Edge.Type.edge;
  }
}
