package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

/**
 * Alternative binary path encoding.
 *
 */
public class AnotherPathEncoding extends PathEncoding {

	/**
	 * Constructs a new ordered binary path encoding. Creates a decision vector.
	 * Within the state space the first part are the bits for the interface
	 * size, the second part are the bits for connection between nodes in the
	 * interface and the last part are the bits for the paths to these nodes.
	 */
	protected AnotherPathEncoding( int maximumInterface, int innerInterface, int outerInterface ) {
		// One bit per unordered node pair, including a node with itself: m(m+1)/2, so 6 bits for m
		// = 3.
		super( maximumInterface, innerInterface, outerInterface, maximumInterface * (maximumInterface + 1) / 2 );
	}

	/**
	 * A bit vector has bits for path between nodes in the interface.
	 */
	public RavenBDD getPathBit( StateType type, int source, int target ) {
		if ( source >= 0 && source < this.maximumInterface ) {
			if ( target >= 0 && target < this.maximumInterface ) {
				// The pair bits are symmetric, so the larger index is always used as the source.
				if ( target > source ) {
					return this.getPathBit( type, target, source );
				} else {
					RavenBDDDomain domain = null;
					if ( type == StateType.current ) {
						domain = this.curStateDomain;
					} else {
						domain = this.sucStateDomain;
					}
					// Row-wise triangle index. The pair (2,1) lies at offset 2*3/2 + 1 = 4 past
					// the size bits.
					return domain.getIthBDD( this.interfaceLength + source * (source + 1) / 2 + target );
				}
			} else {
				throw new IllegalArgumentException( "Illegal bit position for encoding" );
			}
		} else {
			throw new IllegalArgumentException( "Illegal interface node." );
		}
	}

	@Override
	public RavenBDD getSourcePathBit( StateType type, int node ) {
		if ( node < 0 || node >= this.maximumInterface ) {
			throw new IllegalArgumentException( "Illegal bit position for encoding" );
		} else {
			RavenBDDDomain domain = null;
			if ( type == StateType.current ) {
				domain = this.curStateDomain;
			} else {
				domain = this.sucStateDomain;
			}
			// The source-path bits come after the whole pair triangle.
			return domain.getIthBDD( this.interfaceLength + this.maximumInterface * (this.maximumInterface + 1) / 2
				+ node );
		}
	}

	public String getBitType( int pos ) {
		if ( pos < 0 || pos >= this.length ) {
			throw new IllegalArgumentException( "Illegal bit position for encoding" );
		} else {
			if ( pos < this.interfaceLength ) {
				return this.getInterfaceSizeType();
			} else if ( pos < this.interfaceLength + this.maximumInterface * (this.maximumInterface + 1) / 2 ) {
				int from = 0;
				int to = 0;
				int previousSum = 0;
				int nextSum = 0;
				// This inverts the triangle index. With m = 3 the row ends are 1, 3 and 6, so
				// offset 4 falls in row 2 at column 4 - 3 = 1. Setting node to maximumInterface
				// ends the loop.
				for ( int node = 0; node < this.maximumInterface; node++ ) {
					previousSum = nextSum;
					nextSum = (node + 1) * (node + 2) / 2;
					if ( pos - this.interfaceLength < nextSum ) {
						from = node;
						to = pos - this.interfaceLength - previousSum;
						node = this.maximumInterface;
					}
				}
				return this.getPathNodeType( from, to );
			} else {
				return this.getSourcePathNodeType( pos - this.interfaceLength
					- this.maximumInterface * (this.maximumInterface + 1) / 2 );
			}
		}
	}

	public String printStates( RavenBDD stateSet ) {
		return null;
	}

}
