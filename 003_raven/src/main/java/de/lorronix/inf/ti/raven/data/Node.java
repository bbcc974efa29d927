package de.lorronix.inf.ti.raven.data;

import java.io.Serializable;

/**
 * A node of a {@link Graph}. A node is identified by its name: two nodes are equal if they have the
 * same name, also if they belong to different graphs, and nodes are ordered by name (shorter names
 * first, so "n9" comes before "n10", as for {@link Edge}).
 */
public class Node implements Comparable<Node>, Serializable
{
    private static final long serialVersionUID = 4567188932184113451L;

    /**
     * The name of the node.
     */
    private final String name;

    /**
     * Creates a node of a graph.
     * 
     * @param graph the graph the node is created for; it is not kept, as a node is identified
     *        by its name alone.
     * @param name the name of the node.
     * @throws NullPointerException if the name is <code>null</code>.
     */
    public Node(Graph graph, String name)
    {
        if (name == null) throw new NullPointerException(
                "The name must not be null.");

        this.name = name;
    }

    /**
     * Returns the name of the node.
     * 
     * @return the name.
     */
    public String getName()
    {
        return name;
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null || !o.getClass().equals(this.getClass())) return false;

        return name.equals(((Node) o).name);
    }

    @Override
    public int compareTo(Node node)
    {
        if (name.length() != node.name.length()) {
            return name.length() - node.name.length();
        }
        return name.compareTo(node.name);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
