package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

/**
 * State layout: the interface size bits, then maximumInterface² path bits ordered by source and
 * then target, then one source path bit per interface node.
 */
public final class DefaultPathEncoding extends PathEncoding {



    /**
     * Calls super constructor
     * @param maximumInterface
     * The maximum interface size used in the Factor's graph
     * @param innerInterface
     * The maximum of inner interface nodes used in the Factor's graph
     * @param outerInterface
     * The maximum of outer interface nodes used in the Factor's graph
     */
    protected DefaultPathEncoding(int maximumInterface, int innerInterface, int outerInterface) {
        // One path bit per ordered pair of interface nodes, including source == target, then one
        // source path bit per node: 16 + 4 bits for maximumInterface 4.
        super(maximumInterface, innerInterface, outerInterface, maximumInterface * maximumInterface + maximumInterface);
    }


    /**
     * Returns the BDD of bit which represents a path between two nodes in
     * state described by {@code type}
     * @param type
     * Specifies if the BDD represents the current or the successor state
     *  @param source
     * The source of the path
     * @param target
     * The target of the path
     * @return
     * The RavenBDD with size of one and the variables of the interface size bits and according the parameters source and target
     */
    @Override
    public RavenBDD getPathBit(StateType type, int source, int target) {
        if(source < 0 || source >= maximumInterface)
            throw new IllegalArgumentException("Illegal interface node.");
        if(target < 0 || target >= maximumInterface)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        RavenBDDDomain domain = null;
        if(type == StateType.current)
            domain = curStateDomain;
        else
            domain = sucStateDomain;
        // Row-major index: with three size bits and four nodes, source 2 and target 1 give 3 + 2*4
        // + 1 = 12.
        return domain.getIthBDD(interfaceLength + source * maximumInterface + target);
    }

    /**
     * Returns the BDD of bit which represents if a node has an already filled path or
     * if no path is filled in
     * @param type
     * Specifies if the BDD represents the current or the successor state
     * @param node
     * The source of the path
     * @return
     * The RavenBDD with size of one and the variables of the interface size bits and according the parameter node
     */
    @Override
    public RavenBDD getSourcePathBit(StateType type, int node) {
        if(node < 0 || node >= maximumInterface)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        RavenBDDDomain domain = null;
        if(type == StateType.current)
            domain = curStateDomain;
        else
            domain = sucStateDomain;
        // Source path bits follow all path bits: node 1 with three size bits and four nodes is 3 +
        // 16 + 1 = 20.
        return domain.getIthBDD(interfaceLength + maximumInterface * maximumInterface + node);
    }


    /**
     * Calculates the set of states <b>t'</b> with interface size of <b>s''</b> = {@code size} so that for all
     * states <b>s</b> with interface size of <b>s'</b> = {@code size} in {@code set} that holds 
     * <b>t' d<sub>{@code size}</sub> = t d<sub>{@code size}</sub> </b> and <b>s d<sub>{@code size}</sub> = s' d<sub>{@code size}</sub> . 
     * t : add ( ( s , path ) , W) </b>.
     * This means the state <b>t'</b> is every path update able with every state set
     * <b>t</b> which were in the state set
     * only with the difference that exactly this path adds the edge. In this case
     * it is replaced the path from {@code source} to {@code target}.
     * @param type
     * Specifies if the BDD represents the current or the successor state
     * @param bdd
     * The BDD calculated from the set of states <b>s</b>
     * @param source
     * The interface node which should have <b>t''</b> path filled out with 
     * @param target
     * The interface node which should have <b>t''</b> path filled out with
     * @return
     * The set of states <b>t</b>
     */
    @Override
    public RavenBDD existsPathBit(StateType type, RavenBDD bdd, int source, int target) {
        // Both endpoints must lie in [0, maximumInterface); either out-of-range value throws.
        if(source < 0 || source >= maximumInterface)
            throw new IllegalArgumentException("Illegal interface node.");

        if (target < 0 || target >= maximumInterface)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        // temp collects the variables to quantify away; it starts from one() so the first and()
        // keeps just that variable.
        RavenBDD temp = one();
        if(type == StateType.current) {
            for(int n = 0; n < maximumInterface; n++)
                for(int b = 0; b < maximumInterface; b++) {
                    // The (source, target) bit of the chosen state is left out of temp, so it
                    // survives the exists while every other path bit of that state is removed.
                    if (n != source || b != target) {
                        temp = temp.and(getPathBit(StateType.current, n, b));
                    }
                    // All path bits of the other state are always quantified.
                    temp = temp.and(getPathBit(StateType.successor, n, b));
                }
            // Source path bits of both states are quantified in either branch.
            for (int b = 0; b < maximumInterface; b++){
                temp = temp.and(getSourcePathBit(StateType.current, b).and(getSourcePathBit(StateType.successor, b)));
            }
        } else {
            // Mirror of the current branch: here the (source, target) bit of the successor state
            // is the one kept.
            for(int n = 0; n < maximumInterface; n++)
                for(int b = 0; b < maximumInterface; b++) {
                    if (n != source || b != target) {
                        temp = temp.and(getPathBit(StateType.successor, n, b));
                    }
                    temp = temp.and(getPathBit(StateType.current, n, b));
                }
            for (int b = 0; b < maximumInterface; b++){
                temp = temp.and(getSourcePathBit(StateType.current, b).and(getSourcePathBit(StateType.successor, b)));
            }
        }
        return bdd.clone().exists(temp);
    }

    @Override
    public String getBitType(int pos) {
        if(pos < 0 || pos >= length)
            throw new IllegalArgumentException("Illegal bit position for encoding");
        if(pos < interfaceLength)
            return getInterfaceSizeType();
        else if(pos < interfaceLength + maximumInterface * maximumInterface) {
            // Row-major decode: position 12 with three size bits and four nodes gives offset 9, so
            // from 2 and to 1.
            int from = (pos - interfaceLength) / maximumInterface;
            int to = (pos - interfaceLength) % maximumInterface;
            return getPathNodeType(from, to);
        }
        else
            return getSourcePathNodeType(pos - interfaceLength - maximumInterface * maximumInterface);
    }

    @Override
    public String printStates(RavenBDD stateSet) {
        return null;
    }
}
