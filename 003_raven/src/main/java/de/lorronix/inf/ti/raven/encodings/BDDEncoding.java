package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDFactory;

import java.math.BigInteger;
import java.util.List;

/**
 * Represents and manages the encoding of states by binary decision diagrams. This is done by
 * providing two domains for current and successor states.
 * The domain size for both are equal and indicate how many bits are used to encode states. The
 * first amount of bits are used to encode the interface size of the state whereas the rest encodes
 * the actual state. The maximum interface size must not be negative and its minimal number of
 * required bits is calculated. The inner and outer interface sizes must not be negative and not
 * greater than the maximum interface size.
 *
 */
public abstract class BDDEncoding {
	
	/**
	 * An enum representing the two types of current and successor state.
	 *
	 */
	public static enum StateType {
		current, successor
	}
	
	/**
	 * Number of bits needed to write the values 0 to number in binary, computed as
	 * ceil(log2(number + 1)). For example, 0 gives 0 bits, 1 gives 1, 3 gives 2 and 5 gives 3.
	 */
	protected static final int getBitLength( int number ) {
		return (int)  Math.ceil(Math.log( number + 1 )/Math.log( 2 ));
	}
	
	/**
	 * Represents the name of bit type which cannot be assigned to a known part of the state.
	 */
	protected static final String UNDEFINED_BIT_TYPE = "undefined";
	
	/**
	 * Represents the name of bit type which belongs to the interface size of the state. In order
	 * to understand the bit positions, which has this type, a state must be assigned to the
	 * bit type.
	 */
	protected static final String INTERFACE_SIZE_BIT_TYPE = "interfaceBit";
	
	/**
	 * Represents the name of bit type which belongs to the real state of a state representation. 
	 * In order to understand the bit positions, which has this type, a state must be assigned 
	 * to the bit type.
	 */
	protected static final String STATE_BIT_TYPE = "stateBit";
	
	/**
	 * Gets the name of the representation of a bit which belongs to the interface size of a state.
	 * 
	 * @see #INTERFACE_SIZE_BIT_TYPE
	 * @return An constant string representing the name of a bit of the interface size.
	 */
	public final static String getInterfaceSizeType()  {
		return INTERFACE_SIZE_BIT_TYPE;
	}
	
	/**
	 * Gets the name of the representation of a bit which belongs to the real state of a state.
	 * 
	 * @see #STATE_BIT_TYPE
	 * @return An constant string representing the name of a bit of the real state of a state.
	 */
	public final static String getStateType()  {
		return STATE_BIT_TYPE;
	}
	
	/**
	 * Gets the string representation of a bit by its position in the range of encoded bits.
	 * 
	 * @param pos the position of the bit must be in the range of encoded bits, i.e. between 0
	 * and the number of bits of a state - 1 (both inclusive)
	 * @return the string representation of a bit using the constants of this class.
	 * @throws IllegalArgumentException if the given position is invalid
	 */
	public abstract String getBitType( final int pos );
	
	/**
	 * Gets a string representation of the states which are encoded by the given bdd.
	 * 
	 * @param bdd the bdd whose states are printed.
	 * @return the string representation of the encoded states.
	 */
	public abstract String printStates( final RavenBDD bdd );
	
	/** Stores the amount of total bits which are reported by {@link #getLength()} */
	protected final int length;
	
	/** Stores the maximum interface which can be represented by the encoding. */
	protected final int maximumInterface;
	
	/** The inner interface size which is inherited from the stored automaton */
	protected final int innerInterface;
	
	/** The outer interface size which is inherited from the stored automaton */
	protected final int outerInterface;
	
	/** 
	 * The number of bits which are required to represent an interface size in the range
	 * 0 to maximum interface size.
	 */
	protected final int interfaceLength;
	
	/** 
	 * The number of bits which are used for the InternalState representation. The magnitude 
	 * depends on interface bits and the total length of the encoding. 
	 */
	protected final int stateLength;
	
	/** Stores the BDD domain for the current state. */
	protected final transient RavenBDDDomain curStateDomain;
	
	/** Stores the BDD domain for the successor state. */
	protected final transient RavenBDDDomain sucStateDomain;
	
	/** Stores the factory which creates used BDD objects of the domains. */
	protected final transient RavenBDDFactory factory;
	
	/**
	 * Constructs a new BDDEncoding object using the given length, which must be at least 0, and
	 * the maximum interface size.
	 * 
	 * @param length The length of the created encoding - must not be negative.
	 * @param maximumInterface The maximum interface which can be represented by the encoding. This
	 * size must not be negative.
	 * @param innerInterface The inner interface size which is inherited from the stored automaton.
	 * This size must not be negative and not greater than the maximum interface.
	 * @param outerInterface The outer interface size which is inherited from the stored automaton.
	 * This size must not be negative and not greater than the maximum interface.
	 * @throws IllegalArgumentException if one of the given sizes is invalid
	 */
	protected BDDEncoding( final int length, final int maximumInterface, 
			final int innerInterface, final int outerInterface ) {
		// All sizes are checked before the factory is asked for domains, so an invalid size throws
		// before any domain is created.
		if ( length < 0 ) {
			throw new IllegalArgumentException("The encoding length size must not be negative.");
		}
		if ( maximumInterface < 0 ) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if ( innerInterface < 0 ) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if ( innerInterface > maximumInterface ) {
			throw new IllegalArgumentException("The inner interface size must not be greater " + 
					"than the maximum interface."); 
		}
		if ( outerInterface < 0 ) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if ( outerInterface > maximumInterface ) {
			throw new IllegalArgumentException("The outer interface size must not be greater " + 
					"than the maximum interface."); 
		}
		
		this.length = length;
		this.maximumInterface = maximumInterface;
		// The interface size takes the first bits of a state. Every value from 0 to
		// maximumInterface must fit, so the width follows from maximumInterface and not from the
		// inner or outer size.
		this.interfaceLength = getBitLength( maximumInterface );
		// The state bits are whatever remains of the total length. For example, length 5 and
		// maximumInterface 3 give interfaceLength 2 and stateLength 3.
		this.stateLength = length - interfaceLength;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		
		factory = RavenBDDFactory.getFactory();
		// Both domains are sized to hold 2^length values, e.g. length 5 gives 32. This uses
		// BigInteger, so large lengths do not overflow an int or long.
		final BigInteger size = BigInteger.valueOf( 2 ).pow( length );
		final List<RavenBDDDomain> list = factory.createDomains( 2, size );
		
		// The order of the returned list fixes the roles: index 0 is the current state and index 1
		// is the successor.
		curStateDomain = list.get( 0 );
		sucStateDomain = list.get( 1 );
	}
	
	/**
	 * Gets the total number of bits which are used to encode a state.
	 * 
	 * @return The total number of bits which are used to encode a state.
	 */
	public final int getLength() {
		return length;
	}
	
	/**
	 * Gets a bdd object which represents the bit of the respective state at the given position. 
	 * This bit is either the current or its successor. The position must be in the range of
	 * the total length of the encoding, i.e. between 0 and {@link #getLength()} - 1 (both 
	 * inclusive).
	 * 
	 * @param type The type of the state is either the current or its successor.
	 * @param pos The position of the bit must be in the range of the whole encoding length between
	 *            0 (inclusive) and {@link #length} (exclusive)
	 * @return a bdd object which represents the bit.
	 * @throws IllegalArgumentException if the given position is invalid
	 */
	public final RavenBDD getBit( final StateType type, final int pos )  {
		// This check covers the whole encoding. getInterfaceBit and getStateBit check their own
		// narrower ranges before delegating here.
		if ( ( pos < 0 ) || ( pos >= length ) ) {
			throw new IllegalArgumentException("Illegal bit position for encoding");
		}
		final RavenBDDDomain domain;
		// Any type other than current selects the successor domain, including null.
		if ( type == StateType.current ) {
			domain = curStateDomain;
		} else {
			domain = sucStateDomain;
		}
		return domain.getIthBDD( pos );
	}
	
	/**
	 * Returns the maximum interface size which can be represented by this encoding.
	 * @return The maximum interface size which can be represented by this encoding.
	 */
	public final int getMaximumInterface() {
		return maximumInterface;
	}
	
	/**
	 * Returns the inner interface size which is inherited from the stored automaton.
	 * @return The inner interface size which is inherited from the stored automaton.
	 */
	public final int getInnerInterface() {
		return innerInterface;
	}
	
	/**
	 * Returns the outer interface size which is inherited from the stored automaton.
	 * @return The outer interface size which is inherited from the stored automaton.
	 */
	public final int getOuterInterface() {
		return outerInterface;
	}
	
	/**
	 * Returns the number of bits which are reserved to encode the interface size, i.e. the first
	 * one(s) of a state.
	 * @return The number of bits which are reserved to encode the interface size, i.e. the first
	 * one(s) of a state.
	 */
	public final int getInterfaceLength() {
		return interfaceLength;
	}
	
	/**
	 * Returns the number of bits which are reserved to encode the internal state representation
	 * of a state without the interface size - one(s).
	 * @return The number of bits which are reserved to encode the internal state representation
	 * of a state without the interface size - one(s).
	 */
	public final int getStateLength() {
		return stateLength;
	}
	
	/**
	 * Gets a bdd object which represents the interface bit of the respective state at the given
	 * position. The position represents the bit position index by regarding only interface
	 * bits of the encoding. The position must be in the range of the 
	 * interface encoding size, i.e. between 0 and {@link #getInterfaceLength()} - 1 (both 
	 * inclusive). 
	 * 
	 * @param type The type of the state is either the current or its successor.
	 * @param pos The position of the interface bit must be in the range of the interface bits 
	 * between 0 (inclusive) and {@link #getInterfaceLength()} (exclusive)
	 * @return a bdd object which represents the bit.
	 * @throws IllegalArgumentException if the given position is invalid
	 */
	public final RavenBDD getInterfaceBit( final StateType type, final int pos ) {
		if ( ( pos < 0 ) || ( pos >= interfaceLength ) ) {
			throw new IllegalArgumentException("Illegal bit position for encoding");
		}
		return getBit( type, pos );
	}
	
	/**
	 * Gets a bdd object which represents the state bit of the respective state at the given
	 * position. The position represents the bit position index by regarding only state bits of 
	 * the encoding. The position must be in the range of the 
	 * state encoding size, i.e. between 0 and {@link #getStateLength()} - 1 (both 
	 * inclusive). 
	 * 
	 * @param type The type of the state is either the current or its successor.
	 * @param pos The position of the state bit must be in the range of the state bits 
	 * between 0 (inclusive) and {@link #getStateLength()} (exclusive)
	 * @return a bdd object which represents the bit.
	 * @throws IllegalArgumentException if the given position is invalid
	 */
	public final RavenBDD getStateBit( final StateType type, final int pos ) {
		if ( ( pos < 0 ) || ( pos >= stateLength ) ) {
			throw new IllegalArgumentException("Illegal bit position for encoding");
		}
		// State bits follow the interface bits, so state position 0 is encoding position
		// interfaceLength. With interfaceLength 2, state bit 1 is bit 3 of the domain.
		return getBit( type, interfaceLength + pos );
	}
	
	/**
	 * Gets a bdd object which represents an encoded state by the given size of its interface.
	 * 
	 * @param type the type of the state to be encoded is either the current or its successor.
	 * @param size the size to be encoded must be in the range of 0 and the maximum interface size
	 * (both inclusive)
	 * @return a bdd object which represents the bit.
	 * @throws IllegalArgumentException if the given interface size is invalid, i.e. not between
	 * 0 and the maximum interface size.
	 */
	public final RavenBDD getInterfaceSize( final StateType type, final int size ) {
		if ( ( size < 0 ) || ( size > maximumInterface ) ) {
			throw new IllegalArgumentException("The interface size must be in the range of " +
			"0 and the maximum interface size (both inclusive).");
		}
		
		final RavenBDDDomain domain;
		if ( type == StateType.current ) {
			domain = curStateDomain;
		} else {
			domain = sucStateDomain;
		}
		
		// The size is encoded with interfaceLength as its width, matching the bits reserved at the
		// front of each state.
		return domain.getBDDForInteger( size, interfaceLength );
	}
	
	/**
	 * Gets a bdd object which represents an encoded state by the given size of its interface 
	 * which must be lower or equal than the given size.
	 * 
	 * @param type the type of the state to be encoded is either the current or its successor.
	 * @param size the size to be encoded must be in the range of 0 and the maximum interface size
	 * (both inclusive)
	 * @return a bdd object which represents the bit.
	 * @throws IllegalArgumentException if the given interface size is invalid, i.e. not between
	 * 0 and the maximum interface size.
	 */
	public final RavenBDD getInterfaceSizeIsLessOrEqual( final StateType type, final int size ) {
		if ( ( size < 0 ) || ( size > maximumInterface ) ) {
			throw new IllegalArgumentException("The interface size must be in the range of " +
			"0 and the maximum interface size (both inclusive).");
		}
		
		// The fold starts from zero so that OR-ing in each exact size builds the union. For size 2
		// the result is size 0 or 1 or 2.
		RavenBDD bdd = zero();
		// This makes size + 1 BDDs, so the cost grows with the requested size.
		for ( int i = 0; i <= size; i++ ) {
			bdd = bdd.or( getInterfaceSize( type, i ) );
		}
		return bdd;
	}
	
	/**
	 * Gets a bdd object which represents an encoded state by the given size of its interface 
	 * which must be greater or equal than the given size.
	 * 
	 * @param type the type of the state to be encoded is either the current or its successor.
	 * @param size the size to be encoded must be in the range of 0 and the maximum interface size
	 * (both inclusive)
	 * @return a bdd object which represents the bit.
	 * @throws IllegalArgumentException if the given interface size is invalid, i.e. not between
	 * 0 and the maximum interface size.
	 */
	public final RavenBDD getInterfaceSizeIsGreaterOrEqual( final StateType type, final int size ) {
		if ( ( size < 0 ) || ( size > maximumInterface ) ) {
			throw new IllegalArgumentException("The interface size must be in the range of " +
			"0 and the maximum interface size (both inclusive).");
		}
		
		// The complement of "at most size" is "greater than size", and size itself is added back
		// to make the bound inclusive.
		RavenBDD bdd = getInterfaceSizeIsLessOrEqual( type, size );
		// The complement also covers interface bit patterns above maximumInterface. For example,
		// patterns 6 and 7 are included when maximumInterface is 5 and three interface bits are
		// used.
		bdd = bdd.not();
		bdd = bdd.or( getInterfaceSize( type, size ) );
		return bdd;
	}
	
	/**
	 * Gets the BDD represents one
	 *
	 * @return the BDD representing one.
	 */
	public final RavenBDD one() {
		return factory.one();
	}

	/**
	 * Gets the BDD represents zero.
	 *
	 * @return the BDD representing zero.
	 */
	public final RavenBDD zero() {
		return factory.zero();
	}
	
	/**
	 * Gets the BDD domain for the current states.
	 * @return The BDD domain for the current states.
	 */
	public final RavenBDDDomain getCurrentStateDomain() {
		return curStateDomain;
	}

	/**
	 * Gets the BDD domain for the successor states.
	 * @return The BDD domain for the successor states.
	 */
	public final RavenBDDDomain getSuccessorStateDomain() {
		return sucStateDomain;
	}
	
	/**
	 * Gets a bdd representing the interface bits size.
	 *
	 * @return the bdd representing the interface bits size.
	 */
	public final RavenBDD getInterfaceEncodingBDD() {
		// The AND of the single bit BDDs forms a variable set, used with exists to quantify these
		// bits away. With interfaceLength 0 the result stays one(). Only current-state bits are
		// collected, whatever state type the caller works with.
		RavenBDD quantifierBDD = one();
		for ( int i = 0; i < getInterfaceLength(); i++ ) {
			quantifierBDD = quantifierBDD.and( getBit( StateType.current, i ) );
		}
		return quantifierBDD;
	}
	
	/**
	 * Gets a bdd representing the state bits size.
	 *
	 * @return the bdd representing the state bits size.
	 */
	public final RavenBDD getStateEncodingBDD() {
		RavenBDD quantifierBDD = one();
		// Collects the current-state bits from interfaceLength up to length - 1. If no state bits
		// exist the result is one().
		for ( int i = getInterfaceLength(); i < getLength(); i++ ) {
			quantifierBDD = quantifierBDD.and( getBit( StateType.current, i ) );
		}
		return quantifierBDD;
	}
	
	/**
	 * Gets the simple name of this class.
	 *
	 */
	@Override
	public final String toString() {

		final StringBuilder builder = new StringBuilder();
		// Only the simple class name is printed, so two encodings of the same class with different
		// sizes print the same text.
		builder.append( getClass().getSimpleName() );

		return builder.toString();
	}

	/**
	 * Gets the count of interface bits which are encoded.
	 *
	 * @param type
	 *            the type of the state, either current or successor, whose domain is used.
	 * @param bdd
	 *            The bdd must represent only one state and will be used for
	 *            the calculation of the interface bits count.
	 * @return the count of interface bit, which are encoded by the given bdd, or -1 if the bdd
	 *         does not represent exactly one state.
	 */
	protected final int getInterfaceSize( final StateType type, RavenBDD bdd ) {
		final RavenBDDDomain domain;
		if ( type == StateType.current ) {
			domain = curStateDomain;
		} else {
			domain = sucStateDomain;
		}
		
		// -1 is returned when the bdd has no satisfying assignment or more than one over the
		// chosen domain.
		int interfaceSize = -1;
		final RavenBDD vars = domain.getDomainBDD();
		if ( bdd.satCount( vars ) == 1 ) {
			// The state bits are removed first so that only the interface bits are left to be read
			// as the integer.
			RavenBDD stateBits = one();
			for ( int i = getInterfaceLength(); i < getLength(); i++ ) {
				stateBits = stateBits.and( getBit( type, i ) );
			}
			bdd = bdd.exists( stateBits );
			interfaceSize = RavenBDDDomain.getInteger( bdd );
		}
		return interfaceSize;
	}
}
