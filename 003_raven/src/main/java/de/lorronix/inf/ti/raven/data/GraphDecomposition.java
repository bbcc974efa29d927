package de.lorronix.inf.ti.raven.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public interface GraphDecomposition extends Decomposition<GraphDecomposition.Bag>
{
    
    public Bag getBag(int bagIdentifier);
    
    public Graph getGraph();

    /**
     * Represents a bag of a tree (or path) decomposition of a graph.
     */
    public static class Bag implements Iterable<Node>
    {

        /**
         * Bags are held in hash-based neighbor sets, and their hash code depends on these nodes. A
         * bag should therefore be filled before it is added as another bag's neighbor.
         */
        private Set<Node> nodeSet = null;

        private Set<Bag> neighbors = null;

        private int identifier = 0;

        /**
         * Creates a new bag with the given identifier.
         * 
         * @param identifier identifier of the bag.
         */
        public Bag(final int identifier)
        {
            this.identifier = identifier;
            this.nodeSet = new HashSet<Node>();
            this.neighbors = new HashSet<Bag>();
        }

        /**
         * Returns the identifier of the bag.
         * 
         * @return Identifier.
         */
        public int getIdentifier()
        {
            return identifier;
        }

        /**
         * Returns the size of the bag, i.e. the number of nodes contained in
         * it.
         * 
         * @return Size of the bag.
         */
        public int getSize()
        {
            return this.nodeSet.size();
        }

        /**
         * Adds a node to the bag.
         * 
         * @param newNode node to add.
         */
        public void addNode(final Node newNode)
        {
            this.nodeSet.add(newNode);
        }

        /**
         * Adds a set of nodes to the bag.
         * 
         * @param newNodeSet set of nodes to add.
         */
        public void addNodeSet(final Set<Node> newNodeSet)
        {
            for (final Node newNode : newNodeSet) {
                addNode(newNode);
            }
        }

        /**
         * Returns the set of nodes contained in the bag.
         * 
         * @return Set of nodes.
         */
        public Set<Node> getNodes()
        {
            // This is a read-only view, not a copy, so nodes added later to the bag show up in it.
            return Collections.unmodifiableSet(this.nodeSet);
        }

        /**
         * Adds a neighbor to the bag; i.e., a bag that is connected to it via
         * an edge of the decomposition.
         * 
         * @param neighbor Neighbor bag;
         */
        public void addNeighbor(final Bag neighbor)
        {
            // The link is added on this bag only. The other bag gets no link back unless
            // addNeighbor is also called on it.
            this.neighbors.add(neighbor);
        }

        /**
         * Returns the set of neighbors of the bag, i.e. the bags connected to
         * it via an edge of the tree or path decomposition.
         * 
         * @return Set of neighbor bags.
         */
        public Set<Bag> getNeighbors()
        {
            // This is the live set, so changes made by callers alter the bag's neighbors.
            return this.neighbors;
        }

        /**
         * Returns the number of neighbors.
         * 
         * @return Number of neighbors.
         */
        public int getNumberOfNeighbors()
        {
            return this.neighbors.size();
        }

        /**
         * Returns an iterator over the nodes of the bag.
         * 
         * @return Iterator over the nodes.
         */
        public Iterator<Node> iterator()
        {
            return this.nodeSet.iterator();
        }

        @Override
        public int hashCode()
        {
            // Uses the nodes only. This stays consistent with equals, since bags that are equal
            // have equal node sets.
            int hashCode = 1;

            for (final Node node : this)
                hashCode = 29 * hashCode + (node == null ? 0 : node.hashCode());

            return hashCode;
        }

        @Override
        public boolean equals(final Object obj)
        {
            Bag bag;

            if (obj == null) return false;
            if (obj == this) return true;
            if (!obj.getClass().equals(this.getClass())) return false;

            bag = (Bag) obj;
            // Neighbors are left out of the comparison, which keeps equals from following links
            // between bags, including cyclic ones.
            if ((this.identifier != bag.identifier)
                    || !this.nodeSet.equals(bag.nodeSet)) return false;

            return true;
        }

        @Override
        public String toString()
        {
            return this.nodeSet.toString();
        }
    }
    
}
