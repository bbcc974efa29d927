/*
 * Lays out a dominating-set state as one bit vector in the current or successor domain:
 * interface-size bits, then one membership bit per interface node, then one domination bit per
 * node, then the bits of the dominating set's size. The bit getters compute offsets in that order,
 * getBitType maps a position back to its part, and printStates reads states through the inherited
 * getters.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

public class AnotherDominatingSetEncoding extends DominatingSetEncoding {

	protected AnotherDominatingSetEncoding( int maximumInterface, int innerInterfaceSize, int outerInterfaceSize,
		int dominatingSize )
	{
		super( maximumInterface, innerInterfaceSize, outerInterfaceSize, dominatingSize );
	}

	
	@Override
	public String getBitType( int pos ) {
		if ( pos < 0 || pos >= this.length ) {
			throw new IllegalArgumentException( "Illegal bit position for encoding" );
		} else {
			// Ranges are tested in order; the last two bounds count back from the end of the
			// vector, so the final dominationBitLength positions are size bits and the
			// maximumInterface positions before them are domination bits.
			if ( pos < this.interfaceLength ) {
				return this.getInterfaceSizeType();
			} else if ( pos < this.length - this.maximumInterface - dominationBitLength ) {
				return this.getMembershipNodeType( pos - this.interfaceLength );
			} else if ( pos < this.length - this.dominationBitLength ) {
				// Subtracting both interfaceLength and maximumInterface turns the position into a
				// node index, e.g. interfaceLength 2 and maximumInterface 3 map position 6 to
				// domination node 1.
				return this.getDominationNodeType( pos - this.maximumInterface - this.interfaceLength );
			} else {
				return this.getDominationSetSizeType();
			}
		}
	}

	public RavenBDD getMembershipBit( StateType type, int node ) {
		if ( node >= 0 && node < this.maximumInterface ) {
			RavenBDDDomain domain;
			// Only StateType.current reads the current domain; any other type reads the successor
			// domain.
			if ( type == StateType.current ) {
				domain = this.curStateDomain;
			} else {
				domain = this.sucStateDomain;
			}
			return domain.getIthBDD( this.interfaceLength + node );
		} else {
			throw new IllegalArgumentException( "Illegal interface node." );
		}
	}

	public RavenBDD getDominationBit( StateType type, int node ) {
		if ( node >= 0 && node < this.maximumInterface ) {
			RavenBDDDomain domain;
			if ( type == StateType.current ) {
				domain = this.curStateDomain;
			} else {
				domain = this.sucStateDomain;
			}
			// Domination bits start after the membership bits: with interfaceLength 2 and
			// maximumInterface 3, node 1 is bit 2 + 3 + 1 = 6.
			return domain.getIthBDD( this.interfaceLength + this.maximumInterface + node );
		} else {
			throw new IllegalArgumentException( "Illegal interface node." );
		}
	}

	public RavenBDD getUndefinedNode( StateType type, int node ) {
		if ( node >= 0 && node < this.maximumInterface ) {
			// A node is undefined when neither its membership bit nor its domination bit is set.
			return this.getMembershipBit( type, node ).not().and( this.getDominationBit( type, node ).not() );
		} else {
			throw new IllegalArgumentException( "Illegal interface node." );
		}
	}

	public RavenBDD getDominationSizeBit( StateType type, int pos ) {
		if ( pos >= 0 && pos <= this.dominationBitLength ) {
			RavenBDDDomain domain;
			if ( type == StateType.current ) {
				domain = this.curStateDomain;
			} else {
				domain = this.sucStateDomain;
			}
			return domain.getIthBDD( this.interfaceLength + 2 * this.maximumInterface + pos );
		} else {
			throw new IllegalArgumentException( "Illegal interface node." );
		}
	}

	public String printStates( RavenBDD stateSet ) {
		StringBuilder stateString = new StringBuilder();
		// A single satisfying state prints as size, membership digits, a dash, domination digits,
		// a dash and set size; otherwise each satisfying assignment is printed recursively,
		// comma-separated in braces.
		if ( stateSet.satCount( this.curStateDomain.getDomainBDD() ) == 1 ) {
			int interfaceSize = this.getInterfaceSize( StateType.current, stateSet );
			stateString.append( interfaceSize );
			for ( int i = 0; i < this.maximumInterface; i++ ) {
				stateString.append( this.getMembershipState( StateType.current, i, stateSet ) );
			}
			stateString.append( "-" );
			for ( int i = 0; i < this.maximumInterface; i++ ) {
				stateString.append( this.getDominationState( StateType.current, i, stateSet ) );
			}
			stateString.append( "-" );
			stateString.append( this.getDominationSetSize( StateType.current, stateSet ) );
			return stateString.toString();
		} else {
			boolean isFirst = true;
			stateString.append( "{" );
			for ( RavenBDD bdd : stateSet.getSatAssignments( this.curStateDomain.getDomainBDD() ) ) {
				if ( isFirst ) {
					isFirst = false;
				} else {
					stateString.append( ", " );
				}
				stateString.append( this.printStates( bdd ) );
			}
			stateString.append( "}" );
			return stateString.toString();
		}
	}


}
