package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

import java.util.List;

/**
 * State layout: the interface size bits, one bit per edge in edgeOrder, then one block of
 * maximumInterface + 1 bits per node in nodeOrder. Each block is a presence bit followed by
 * maximumInterface mapping bits.
 */
public class DefaultSubgraphEncoding extends SubgraphEncoding {

    /**
     * Calls super constructor
     * @param maximumInterface
     * The maximum interface size used in the Factor's graph
     * @param innerInterface
     * The maximum of inner interface nodes used in the Factor's graph
     * @param outerInterface
     * The maximum of outer interface nodes used in the Factor's graph
     * @param subgraph
     * The subgraph which should be encoded
     * @param nodeOrder
     * The list of nodes used to encode them in the get-methods
     * @param edgeOrder
     * The list of edges used to encode them in the get-methods
     */
    protected DefaultSubgraphEncoding(int maximumInterface, int innerInterface, int outerInterface,
                                      Graph subgraph, List<Node> nodeOrder, List<Edge> edgeOrder) {
        // The superclass takes the subgraph and orders before innerInterface and outerInterface,
        // unlike this constructor. Swapping the two ints would still compile.
        super(maximumInterface, subgraph, nodeOrder, edgeOrder, innerInterface, outerInterface);
    }

    /**
     * Gets the type of the bit at a given position. The encoding starts with the interface size bits,
     * followed by one bit for every edge stating if the edge is part of the subgraph.
     * After that, every node has one bit stating if the node is part of the subgraph,
     * directly followed by maximumInterface bits on how to map it.
     *
     * @param pos
     * The position in the BDD you are interested in
     * @return
     * The type of the bit at the given position in the BDD. The type is one
     * of the interface size type, the edge type, the node type or the mapping type.
     */
    @Override
    public String getBitType(int pos) {
        if(pos < 0 || pos >= length)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        if(pos < interfaceLength)
            return getInterfaceSizeType();
        else if(pos < interfaceLength + edgeCount)
            return getEdgeType(pos - interfaceLength);
        else {
            // Example: three size bits, two edges and maximumInterface 4 (block size 5). Position
            // 14 gives offset 9, so node 1 and slot 4, which is mapping bit 3.
            int node = (pos - interfaceLength - edgeCount) / (maximumInterface + 1);
            int mapping = (pos - interfaceLength - edgeCount) % (maximumInterface + 1);
            // Slot 0 of each node block is the presence bit.
            if (mapping == 0) {
                return getNodeType(node);
            } else {
                // Slots 1..maximumInterface map to mapping indices 0..maximumInterface - 1.
                return getMappingType(node, mapping - 1);
            }
        }
    }

    @Override
    public RavenBDD getNodeBit(StateType type, int node) {
        if(node < 0 || node >= nodeCount)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        RavenBDDDomain domain;
        if(type == StateType.current)
            domain = curStateDomain;
        else
            domain = sucStateDomain;
        // The presence bit is the first bit of the node's block.
        return domain.getIthBDD(interfaceLength + edgeCount + node * (maximumInterface + 1));
    }

    @Override
    public RavenBDD getEdgeBit(StateType type, int edge) {
        if(edge < 0 || edge >= edgeCount)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        RavenBDDDomain domain;
        if(type == StateType.current)
            domain = curStateDomain;
        else
            domain = sucStateDomain;
        return domain.getIthBDD(interfaceLength + edge);
    }

    @Override
    public RavenBDD getMappingBit(StateType type, int node, int size) {
        if(node < 0 || node >= nodeCount)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        // size selects one of the maximumInterface mapping bits, so it must lie in [0,
        // maximumInterface).
        if(size < 0 || size >= maximumInterface)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        RavenBDDDomain domain;
        if(type == StateType.current)
            domain = curStateDomain;
        else
            domain = sucStateDomain;
        // The + 1 skips the presence bit: node 1, size 3 with three size bits and two edges gives
        // 3 + 2 + 5 + 1 + 3 = 14.
        return domain.getIthBDD(interfaceLength + edgeCount + node * (maximumInterface + 1) + 1 + size);
    }

    @Override
    public String printStates(RavenBDD stateSet) {
        StringBuilder stateString = new StringBuilder();
        boolean isFirst = true;
        // Exactly one current state prints as size-{edges}-{nodes}-(mapped nodes). Any other
        // count, including an empty set, takes the enumerating branch.
        if(stateSet.satCount(curStateDomain.getDomainBDD()) == 1) {
            int interfaceSize = getInterfaceSize(StateType.current, stateSet);
            stateString.append(interfaceSize);
            stateString.append("-{");
            for(int i = 0; i < edgeCount; i++) {
                if(hasEdge(StateType.current, i, stateSet)) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        stateString.append(", ");
                    }
                    stateString.append(edgeOrder.get(i).getName());
                }
            }
            stateString.append("}-{");
            // isFirst is reset so each list starts without a leading separator.
            isFirst = true;
            for(int i = 0; i < nodeCount; i++) {
                if(hasNode(StateType.current, i, stateSet)) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        stateString.append(", ");
                    }
                    stateString.append(nodeOrder.get(i).getName());
                }
            }
            stateString.append("}-(");
            isFirst = true;
            // One entry per interface position up to the decoded size. A negative node index
            // prints as "_".
            for(int i = 0; i < interfaceSize; i++) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    stateString.append(", ");
                }
                int index = getSubgraphNode(StateType.current, i, stateSet);
                stateString.append(index > -1 ? nodeOrder.get(index).getName() : "_");
            }
            stateString.append(")");
            return stateString.toString();
        } else {
            isFirst = true;
            stateString.append("{");
            // Each satisfying assignment is printed through a recursive call, and the results are
            // joined inside braces.
            for(RavenBDD bdd : stateSet.getSatAssignments(curStateDomain.getDomainBDD())) {
                if(isFirst) {
                    isFirst = false;
                } else {
                    stateString.append(", ");
                }
                stateString.append(printStates(bdd));
            }
            stateString.append("}");
            return stateString.toString();
        }
    }
}
