/*
 * Lays out each state as interface-size bits, then one membership bit per possible interface node,
 * then vertex-cover-size bits, and reads them from the current or successor BDD domain. The bit
 * getters share one offset scheme that getBitType mirrors. printStates turns a state set into
 * text, splitting it by satisfying assignment until each piece is a single current state.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

public class DefaultVertexCoverEncoding extends VertexCoverEncoding {

    protected DefaultVertexCoverEncoding(int maximumInterface, int innerInterfaceSize,
            int outerInterfaceSize, int coverSize) {
        super(maximumInterface, innerInterfaceSize, outerInterfaceSize, coverSize);
    }

    @Override
    public String getBitType(int pos) {
        if (pos < 0 || pos >= length) {
            throw new IllegalArgumentException("Illegal bit position for encoding");
        } else {
            if (pos < interfaceLength) {
                return getInterfaceSizeType();
            }
            // Membership positions run from interfaceLength to interfaceLength + maximumInterface
            // - 1; with 3 interface bits and 4 nodes, positions 3 to 6 map to nodes 0 to 3 and
            // positions from 7 on are cover-size bits.
            if (pos < interfaceLength + maximumInterface) {

                return getMembershipNodeType(pos - interfaceLength);
            }
            return getVertexCoverSizeType();

        }
    }

    @Override
    public RavenBDD getMembershipBit(BDDEncoding.StateType type, int node) {
        if (node < 0 || node >= maximumInterface) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        RavenBDDDomain domain;
        if (type == BDDEncoding.StateType.current) domain = curStateDomain;
        else domain = sucStateDomain;
        return domain.getIthBDD(interfaceLength + node);
    }

    @Override
    public RavenBDD getUndefinedNode(BDDEncoding.StateType type, int node) {
        if (node < 0 || node >= maximumInterface) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        // A node counts as undefined exactly when its membership bit is false, so the two
        // predicates are complements.
        return getMembershipBit(type, node).not();
    }

    @Override
    public RavenBDD getVertexCoverSizeBit(BDDEncoding.StateType type, int pos) {
        if (pos < 0 || pos >= vertexCoverBitLength) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        RavenBDDDomain domain;
        if (type == BDDEncoding.StateType.current) domain = curStateDomain;
        else domain = sucStateDomain;
        // The cover-size block starts after both the interface bits and all maximumInterface
        // membership bits.
        return domain.getIthBDD(interfaceLength + maximumInterface + pos);

    }

    @Override
    public String printStates(RavenBDD stateSet) {
        StringBuilder stateString = new StringBuilder();
        
        // A count of 1 over the current domain means one fully fixed current state, which the
        // getters below decode as interface size, each membership value and cover size joined by
        // dashes.
        if (stateSet.satCount(curStateDomain.getDomainBDD()) == 1) {
            
            int interfaceSize = getInterfaceSize(BDDEncoding.StateType.current, stateSet);
            stateString.append(interfaceSize);
            
            for (int i = 0; i < maximumInterface; i++) {
                
                int membershipState = getMembershipState(BDDEncoding.StateType.current, i, stateSet);
                stateString.append("-").append(membershipState);
            }
            stateString.append("-").append(getVertexCoverSize(BDDEncoding.StateType.current, stateSet));
            return stateString.toString();
        } else {
            //The state-set is split and the states are printed recursively.
            
            boolean isFirst = true;
            stateString.append("{");
            // Each assignment is printed by a recursive call; if none are returned the result is
            // just {}.
            for (RavenBDD bdd : stateSet.getSatAssignments(curStateDomain.getDomainBDD())) {

                // The flag puts a comma only between entries, never before the first.
                if (isFirst) {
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
