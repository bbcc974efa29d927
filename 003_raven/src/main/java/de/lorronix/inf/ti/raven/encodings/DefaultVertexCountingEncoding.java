/*
 * Maps a flat state bit layout, interface-size bits followed by remainder bits, onto the current
 * or successor BDD domain. getBitType labels a position by the block it falls in, and
 * getRemainderBit turns a remainder index into an absolute domain bit by skipping the interface
 * block.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

public class DefaultVertexCountingEncoding extends VertexCountingEncoding {

    protected DefaultVertexCountingEncoding(int maximumInterface, int innerInterface, int outerInterface,
            int divisor) {
        super(maximumInterface, innerInterface, outerInterface, divisor);
    }

    @Override
    public String printStates(RavenBDD stateSet) {
        return null;
    }

    @Override
    public String getBitType(int pos) {
        if (pos < 0 || pos >= length) {
            throw new IllegalArgumentException("Illegal bit position for encoding");
        } else {
            if (pos < interfaceLength) {
                return getInterfaceSizeType();
            } else {
                return getCountingType();
            }
        }
    }

    @Override
    public RavenBDD getRemainderBit(BDDEncoding.StateType type, int pos) {
        if (pos < 0 || pos >= remainderBitLength) {
            throw new IllegalArgumentException("Illegal bit position for encoding");
        }
        RavenBDDDomain domain;
        if (type == BDDEncoding.StateType.current) domain = curStateDomain;
        else domain = sucStateDomain;
        // Remainder index 0 sits right after the interface bits, so with 3 interface bits pos 1
        // reads domain bit 4.
        return domain.getIthBDD(interfaceLength + pos);
    }

}
