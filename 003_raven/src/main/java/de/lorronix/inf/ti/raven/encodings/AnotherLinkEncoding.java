/*
 * Places link-state bits in a state domain as interface-size bits, then one initial-node bit per
 * interface node, then the connected-node bits; the two getters compute domain offsets in that
 * order and getBitType maps a position back to its part.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

/**
 * Alternative encoding of link sets.
 */
public class AnotherLinkEncoding extends LinkEncoding {

	protected AnotherLinkEncoding( int maximumInterface, int innerInterface, int outerInterface ) {
		super( maximumInterface, innerInterface, outerInterface );
	}

	public String getBitType( int pos ) {
		if ( pos < 0 || pos >= this.length ) {
			throw new IllegalArgumentException( "Illegal bit position for encoding" );
		} else if ( pos < this.interfaceLength ) {
			return this.getInterfaceSizeType();
		} else if ( pos >= this.interfaceLength && pos < this.interfaceLength + this.maximumInterface ) {
			return this.getInitialNodeType( pos - this.interfaceLength );
		} else {
			// Every position past the initial-node bits is read as a connected-node bit, e.g.
			// interfaceLength 2 and maximumInterface 4 map position 7 to connected node 1.
			return this.getConnectedNodeType( pos - this.interfaceLength - this.maximumInterface );
		}
	}

	public String printStates( RavenBDD stateSet ) {
		// Returns null for any input, without reading the state set.
		return null;
	}

	public RavenBDD getInitialNodeBit( StateType type, int node ) {
		if ( node < 0 || node >= this.maximumInterface ) {
			throw new IllegalArgumentException( "Illegal bit position for encoding" );
		} else {
			RavenBDDDomain domain;
			// Only StateType.current reads the current domain; other types read the successor
			// domain.
			if ( type == StateType.current ) {
				domain = this.curStateDomain;
			} else {
				domain = this.sucStateDomain;
			}
			return domain.getIthBDD( this.interfaceLength + node );
		}
	}

	public RavenBDD getConnectedNodeBit( StateType type, int node ) {
		if ( node < 0 || node >= this.maximumInterface ) {
			throw new IllegalArgumentException( "Illegal bit position for encoding" );
		} else {
			RavenBDDDomain domain;
			if ( type == StateType.current ) {
				domain = this.curStateDomain;
			} else {
				domain = this.sucStateDomain;
			}
			return domain.getIthBDD( this.interfaceLength + this.maximumInterface + node );
		}
	}
}
