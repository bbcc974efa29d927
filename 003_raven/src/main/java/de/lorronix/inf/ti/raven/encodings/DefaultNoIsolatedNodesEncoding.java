package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

/**
 * State layout: the interface size bits, then one isolated-node bit per interface node, then a
 * single isolation state bit. getBitType, getIsNodeIsolated and getHasIsolatedNodes compute the
 * same offsets, so a layout change must touch all three.
 */
public class DefaultNoIsolatedNodesEncoding extends NoIsolatedNodesEncoding {

    /**
     * Calls super Constructor
     * @param maximumInterface
     * The maximum interface size used in the Factor's graph
     * @param innerInterface
     * The maximum of inner interface nodes used in the Factor's graph
     * @param outerInterface
     * The maximum of outer interface nodes used in the Factor's graph
     */
    protected DefaultNoIsolatedNodesEncoding(int maximumInterface, int innerInterface, int outerInterface) {
        super(maximumInterface, innerInterface, outerInterface);
    }

    /**
     * Gets the type of the bit at a given position. The encoding starts with the interface size bits,
     * followed by one bit for every possible interface node stating if the node is isolated,
     * and finally the isolation state bit.
     *
     * @param pos
     * The position in the BDD you are interested in
     * @return
     * The type of the bit at the given position in the BDD. The type is one
     * of the interface size type, the isolated node type or the isolation state type.
     */
    @Override
    public String getBitType(int pos) {
        // Only positions in [0, length) are valid. Anything else throws instead of being mapped to
        // a bit type.
        if(pos < 0 || pos >= length)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        // Example: with three size bits and maximumInterface 4, positions 0-2 are size bits, 3-6
        // are node bits 0-3 and 7 is the isolation state bit.
        if(pos < interfaceLength)
            return getInterfaceSizeType();
        else if(pos < interfaceLength + maximumInterface)
            return getIsolatedNodeType(pos - interfaceLength);
        else
            return getIsolationStateType();
    }

    /**
     * Returns whether a given interface node is isolated in a BDD.
     * @param type
     * Specifies if the bit is on the current or on the successors state
     * @param node
     * The position of the interface node you want to check if it is isolated in encoded BDD.
     * @return
     * The RavenBDD with size of one and the variables of the interface size bits and
     * every past encoded interface nodes states if this node is not isolated.
     */
    @Override
    public RavenBDD getIsNodeIsolated(StateType type, int node) {
        // Node indices run from 0 to maximumInterface - 1; the same bound as the node bits in
        // getBitType.
        if(node < 0 || node >= maximumInterface)
            throw new IllegalArgumentException("Illegal interface node.");
        RavenBDDDomain domain = null;
        if(type == StateType.current)
            domain = curStateDomain;
        else
            domain = sucStateDomain;
        // Isolated-node bits start right after the interface size bits: node 2 with three size
        // bits is bit 5.
        return domain.getIthBDD(interfaceLength + node);
    }

    /**
     * Returns whether a given interface node is undefined in a BDD.
     * @param type
     * Specifies if the bit is on the current or on the successors state
     * @param node
     * The position of the interface node you want to check in encoded BDD.
     * @return
     * The RavenBDD with size of one and the variables of the interface size bits and
     * every past encoded interface nodes states if this node is undefined. A node is undefined
     * if it is not isolated.
     */
    @Override
    public RavenBDD getUndefinedNode(StateType type, int node) {
        // A node counts as undefined exactly when its isolated bit is false.
        return getIsNodeIsolated(type, node).not();
    }

    /**
     * Returns the isolation state bit stating whether the state has isolated nodes.
     * @param type
     * Specifies if the bit is on the current or on the successors state
     * @return
     * The RavenBDD of the isolation state bit.
     */
    @Override
    public RavenBDD getHasIsolatedNodes(StateType type) {
        RavenBDDDomain domain = null;
        if(type == StateType.current)
            domain = curStateDomain;
        else
            domain = sucStateDomain;
        // The isolation state bit follows the last node bit: with three size bits and four nodes
        // it is bit 7.
        return domain.getIthBDD(interfaceLength + maximumInterface);
    }

    @Override
    public String printStates(RavenBDD stateSet) {
        return null;
    }
}
