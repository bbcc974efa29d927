package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

/**
 * Represents and manages the encoding of states by binary decision diagrams extending the basic
 * BDD Encoding to bound values which are an additional part of a state.
 * This is done by providing two domains for current and successor states. The domain size for both
 * are equal and indicate how many bits are used to encode states. The first amount of bits are used
 * to encode the interface size of the state, the remaining bits are used for the bound value.
 * 
 */
public abstract class BoundEncoding extends BDDEncoding {
	
	/**
	 * Name of the bit type for bound bits, alongside the interface and state bit type names of the
	 * base class.
	 */
	private final static String BOUND_BIT_TYPE = "BoundType";
	
	/**
	 * Type of the encoding bound either maximum or minimum
	 * 
	 */
	public enum Type {
		MAXIMUM, MINIMUM
	}
	
	private final static Logger logger = Logger.getLogger( BoundEncoding.class.getName() );
	
	public static final String getBoundType() {
		return BOUND_BIT_TYPE;
	}
	
	/**
	 * These checks repeat the base constructor's checks and add the bound check, so invalid
	 * arguments fail before a default encoding is constructed.
	 */
	public static final BoundEncoding getDefaultMinimumEncoding( final int maximumInterface, 
			final int innerInterface, final int outerInterface, final int bound ) {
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
		if ( bound < 0 ) {
			throw new IllegalArgumentException("The bound must not be negative.");
		}
		return new DefaultMinimumBoundEncoding( maximumInterface, innerInterface, outerInterface, 
				bound );
	}
	
	public static final BoundEncoding getDefaultMaximumEncoding( final int maximumInterface, 
			final int innerInterface, final int outerInterface, final int bound ) {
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
		if ( bound < 0 ) {
			throw new IllegalArgumentException("The bound must not be negative.");
		}
		return new DefaultMaximumBoundEncoding( maximumInterface, innerInterface, outerInterface, 
				bound );
	}
	
	/**
	 * Returns an encoding object for the given parameters. If there is an error while
	 * instantiating the corresponding encoding it switches to the default encoding of the
	 * given type.
	 * @param maximumInterface The maximum interface size - must not be negative.
	 * @param innerInterface The inner interface size which is inherited from the stored automaton.
	 * This size must not be negative and not greater than the maximum interface.
	 * @param outerInterface The outer interface size which is inherited from the stored automaton.
	 * This size must not be negative and not greater than the maximum interface.
	 * @param bound The bound value - must not be negative.
	 * @param type the type of the default encoding used as fallback
	 * @param encodingName A fully qualified class name. Must be a non-empty string. 
	 *
	 * @return a instantiated encoding.
	 */
	public static final BoundEncoding getEncoding( final int maximumInterface, 
			final int innerInterface, final int outerInterface, final int bound, 
			final Type type, final String encodingName ) {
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
		if ( bound < 0 ) {
			throw new IllegalArgumentException("The bound must not be negative.");
		}
		// A null name is reported as NullPointerException and an empty name as
		// IllegalArgumentException. Neither case reaches the reflective lookup or the fallback.
		if ( encodingName == null ) {
			throw new NullPointerException("The name must not be null.");
		}
		if ( encodingName.isEmpty() ) {
			throw new IllegalArgumentException("The name must not be empty.");
		}
		logger.entering( BoundEncoding.class.getName(), "getEncoding", new Object[]{ 
				maximumInterface, innerInterface, outerInterface, bound, type, encodingName } );
		BoundEncoding encoding = null;
		try {
			// The named class must declare a constructor taking exactly four ints, in the order
			// maximum, inner, outer, bound.
			final Class<?> encodingClass = Class.forName( encodingName );
			final Constructor<?> constructor = encodingClass.getDeclaredConstructor( int.class, 
					int.class, int.class, int.class );
			// A class that is found but is not a BoundEncoding throws ClassCastException, which is
			// caught below and leads to the default encoding as well.
			encoding = (BoundEncoding) constructor.newInstance( maximumInterface, innerInterface, 
					outerInterface, bound );
		} catch ( final ClassNotFoundException e ) {
			// Each reflective failure is only logged, and the finally block then substitutes a
			// default encoding. An exception thrown inside the loaded constructor arrives wrapped
			// in InvocationTargetException and is handled the same way.
			logger.throwing( BoundEncoding.class.getName(), "getEncoding", e );
		} catch ( final SecurityException e ) {
			logger.throwing( BoundEncoding.class.getName(), "getEncoding", e );
		} catch ( final NoSuchMethodException e ) {
			logger.throwing( BoundEncoding.class.getName(), "getEncoding", e );
		} catch ( final IllegalArgumentException e ) {
			logger.throwing( BoundEncoding.class.getName(), "getEncoding", e );
		} catch ( final InstantiationException e ) {
			logger.throwing( BoundEncoding.class.getName(), "getEncoding", e );
		} catch ( final IllegalAccessException e ) {
			logger.throwing( BoundEncoding.class.getName(), "getEncoding", e );
		} catch ( final InvocationTargetException e ) {
			logger.throwing( BoundEncoding.class.getName(), "getEncoding", e );
		} catch ( final ClassCastException e ) {
			logger.throwing( BoundEncoding.class.getName(), "getEncoding", e );
		} finally {
			// The fallback runs only if reflection produced no instance. It uses all four sizes,
			// like the reflective path.
			if ( encoding == null ) {
				// If type is null and the lookup fails, neither branch applies and null is
				// returned.
				if ( type == Type.MINIMUM ) {
					encoding = getDefaultMinimumEncoding( maximumInterface, innerInterface, 
									outerInterface, bound );
				} else if ( type == Type.MAXIMUM ) {
					encoding = getDefaultMaximumEncoding( maximumInterface, innerInterface, 
							outerInterface, bound );
				}
			}
		}
		logger.exiting( BoundEncoding.class.getName(), "getEncoding", encoding );
		return encoding;
	}
	
	/** Stores the bound value of this encoding. */
	private final int bound;
	
	/** The number of bits which are used to represent the bound. */
	protected final int boundBitLength;
	
	protected BoundEncoding( final int maximumInterface, 
			final int innerInterface, final int outerInterface, final int bound ) {
		// The total length is the interface bits plus the bound bits. For example,
		// maximumInterface 3 and bound 5 give 2 + 3 = 5 bits, so stateLength equals
		// boundBitLength. A bound of 0 reserves no bound bits.
		super( getBitLength( maximumInterface ) + getBitLength( bound ), 
				maximumInterface, innerInterface, outerInterface );
		this.bound = bound;
		this.boundBitLength = getBitLength( bound );
	}
	
	/**
	 * Gets a bdd object which represents the bound value bit of the respective state at the
	 * given position.
	 *
	 * @param type The type of the state is either the current or its successor.
	 * @param pos The position of the value bit.
	 * @return a bdd object which represents the bit.
	 */
	public abstract RavenBDD getValueBit( final StateType type, final int pos );
	
	/**
	 * Gets the number of bits which are used for the encoding of the bound.
	 *
	 * @return the number of bits used for bound.
	 */
	public final int getBoundBitLength()  {
		return boundBitLength;
	}
	
	/**
	 * Returns the bound value for this encoding.
	 * @return the bound value for this encoding.
	 */
	public int getBound() {
		return bound;
	}

	/**
	 * Gets the value which is encoded by the given state.
	 *
	 * @param type
	 *            the type of the state, either current or successor, whose domain is used.
	 * @param state
	 *            the bdd which must represent only one state and will be used for the calculation
	 *            of the value.
	 * @return the value which is encoded by the given bdd, or -1 if this bdd
	 *         does not represent a state or represents more than one.
	 */
	protected final int getValue( final StateType type, RavenBDD state ) {
		final RavenBDDDomain domain;
		if ( type == StateType.current ) {
			domain = curStateDomain;
		} else {
			domain = sucStateDomain;
		}
		
		int value = -1;
		final RavenBDD vars = domain.getDomainBDD();
		// The value is only read when the bdd has exactly one satisfying assignment over the
		// chosen domain; in every other case -1 is returned.
		if ( state.satCount( vars ) == 1 ) {
			state = state.exists( getInterfaceEncodingBDD() );
			value = RavenBDDDomain.getInteger( state );
		}
		return value;
	}
}
