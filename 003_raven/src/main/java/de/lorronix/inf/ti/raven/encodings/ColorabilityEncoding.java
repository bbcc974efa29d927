package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

/**
 * This abstract class is the superclass of all BDD encodings for k-colorability tables. The states of the table contain bits for the color of
 * every node of the interface. This implementation assigns to every color a color index starting from zero. The colors used for
 * {@link #getColorBit(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int, int)} and
 * {@link #getBDDForColor(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int, int)} are indices and must be smaller than the number
 * of colors and not negative. The bit type name of the color bits of a node is the node type name {@code NodeType}, followed by a minus and
 * the node index.
 */
public abstract class ColorabilityEncoding extends BDDEncoding {

    /**
     * The bit type name prefix for the color bits of a node, followed by a minus and the node index.
     */
    protected static final String NODE_BIT_TYPE = "NodeType";

	/** The {@link Logger} used by this class, not {@code null}. */
	private static final Logger logger = Logger.getLogger(ColorabilityEncoding.class.getName());

	/** The number of possible colors. */
	protected final int colors;

	/** The number of bits for the color index. */
	protected final int colorBitLength;

	/**
	 * Returns an instance of a {@link DefaultColorabilityEncoding} for the given parameters.
	 * 
	 * @param maximumInterface
	 *            the maximum interface size of the nice tree decomposition, must not be negative.
	 * @param innerInterface
	 *            the inner interface size, must not be negative and at most the maximum interface size.
	 * @param outerInterface
	 *            the outer interface size, must not be negative and at most the maximum interface size.
	 * @param colors
	 *            the number of colors, must be positive.
	 * @return the new {@link ColorabilityEncoding}.
	 */
	public static final ColorabilityEncoding getDefaultEncoding(int maximumInterface, int innerInterface, int outerInterface, int colors) {
		// validate arguments
		if (maximumInterface < 0) {
			// The checks run in a fixed order, and a call with several bad arguments reports only
			// the first. The parameterized tests expect exactly this order, so reordering the
			// checks changes which message they see.
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException("The outer interface size must not be greater than the maximum interface.");
		}
		if (colors < 1) {
			throw new IllegalArgumentException("The number of colors must be positive.");
		}
		// create instance of {@link DefaultColorabilityEncoding}.
		return new DefaultColorabilityEncoding(maximumInterface, innerInterface, outerInterface, colors);
	}

	/**
	 * Tries to return an instance of the given {@link ColorabilityEncoding} class for the given parameters.
	 * 
	 * @param maximumInterface
	 *            the maximum interface size of the nice tree decomposition, must not be negative.
	 * @param innerInterface
	 *            the inner interface size, must not be negative and at most the maximum interface size.
	 * @param outerInterface
	 *            the outer interface size, must not be negative and at most the maximum interface size.
	 * @param colors
	 *            the number of colors, must be positive.
	 * @param encodingName
	 *            a {@code String} representing the full name of a class to use for encoding, not {@code null}, not empty. The class must have
	 *            a constructor with four {@code int} arguments for the maximum interface, the inner interface, the outer interface and the
	 *            colors. If something goes wrong, the problem is logged and {@link #getDefaultEncoding(int, int, int, int)} is called.
	 * @return the new {@link ColorabilityEncoding}.
	 */
	public static final ColorabilityEncoding getEncoding(int maximumInterface, int innerInterface, int outerInterface, int colors, String encodingName) {
		// validate arguments
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException("The outer interface size must not be greater than the maximum interface.");
		}
		if (colors < 1) {
			throw new IllegalArgumentException("The number of colors must be positive.");
		}
		// The name checks run after all numeric checks and before the reflection block. A null or
		// empty name therefore throws, instead of being swallowed by the fallback to the default
		// encoding.
		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		// The entry is logged only after validation, so rejected calls leave no entering record.
		logger.entering(ColorabilityEncoding.class.getName(), "getEncoding", new Object[] { maximumInterface, innerInterface, outerInterface, colors,
				encodingName });
		// find constructor of the encoding and try to invoke it
		ColorabilityEncoding encoder = null;
		try {
			// Class.forName expects a fully qualified class name.
			Class<?> encodingClass = Class.forName(encodingName);
			// getDeclaredConstructor finds only a constructor declared by the named class itself,
			// of any access level. Inherited constructors are not found.
			Constructor<?> constructor = encodingClass.getDeclaredConstructor(int.class, int.class, int.class, int.class);
			// Any exception thrown by the constructor arrives wrapped in an
			// InvocationTargetException, which is caught below.
			encoder = (ColorabilityEncoding) constructor.newInstance(maximumInterface, innerInterface, outerInterface, colors);
		} catch (ClassNotFoundException e) {
			logger.throwing(ColorabilityEncoding.class.getName(), "getEncoding", e);
		} catch (SecurityException e) {
			logger.throwing(ColorabilityEncoding.class.getName(), "getEncoding", e);
		} catch (NoSuchMethodException e) {
			logger.throwing(ColorabilityEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalArgumentException e) {
			logger.throwing(ColorabilityEncoding.class.getName(), "getEncoding", e);
		} catch (InstantiationException e) {
			logger.throwing(ColorabilityEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalAccessException e) {
			logger.throwing(ColorabilityEncoding.class.getName(), "getEncoding", e);
		} catch (InvocationTargetException e) {
			logger.throwing(ColorabilityEncoding.class.getName(), "getEncoding", e);
		} catch (ClassCastException e) {
			logger.throwing(ColorabilityEncoding.class.getName(), "getEncoding", e);
		} finally {
			// fall back to the default encoding
			if (encoder == null) {
				encoder = getDefaultEncoding(maximumInterface, innerInterface, outerInterface, colors);
			}
		}
		// The log records whichever encoder is returned, including the fallback.
		logger.exiting(ColorabilityEncoding.class.getName(), "getEncoding", encoder);
		return encoder;
	}

	/**
	 * Returns the bit type name for the color bits of the given node.
	 * 
	 * @param node
	 *            a number representing one node.
	 * @return the bit type name {@code NodeType-node}.
	 */
	public static final String getColorNodeType(int node) {
		// For example, node 2 gives "NodeType-2".
		return new StringBuilder(NODE_BIT_TYPE).append("-").append(node).toString();
	}

	/**
	 * Creates a new encoding. The number of bits is the bit length of the maximum interface size plus the bit length of the number of colors
	 * for every node of the maximum interface.
	 * 
	 * @param maximumInterface
	 *            the maximum interface size of the nice tree decomposition, must not be negative.
	 * @param innerInterface
	 *            the inner interface size, must not be negative and at most the maximum interface size.
	 * @param outerInterface
	 *            the outer interface size, must not be negative and at most the maximum interface size.
	 * @param colors
	 *            the number of colors, must be positive.
	 */
	protected ColorabilityEncoding(int maximumInterface, int innerInterface, int outerInterface, int colors) {
		// The state has one part for the interface encoding, followed by one colorBitLength-wide
		// block for each of the maximumInterface nodes. With a maximum interface of 0, only the
		// interface bits remain.
		super(getBitLength(maximumInterface) + maximumInterface * getBitLength(colors), maximumInterface, innerInterface, outerInterface);
		this.colors = colors;
		this.colorBitLength = getBitLength(colors);
	}

	/**
	 * Creates the {@link RavenBDD} for the given color bit of a node.
	 * 
	 * @param stateType
	 *            the type of the state, not {@code null}.
	 * @param node
	 *            the vertex representing.
	 * @param bit
	 *            the color bit.
	 * @return a {@link RavenBDD} representing the color bit.
	 */
	public abstract RavenBDD getColorBit(StateType stateType, int node,
			int bit);

	/**
	 * Creates the {@link RavenBDD} for the given color of a node.
	 * 
	 * @param stateType
	 *            the type of the state, not {@code null}.
	 * @param node
	 *            the vertex encoding the color
	 * @param color
	 *            the color index.
	 * @return a {@link RavenBDD} representing the color of the node
	 * @see #getColor(de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType, int, RavenBDD)
	 */
	public abstract RavenBDD getBDDForColor(StateType stateType,
			int node, int color);
	
	/**
	 * Returns the number of possible colors given in the constructor.
	 * 
	 * @return number of possible colors
	 */
	public final int getColorCount() {
		return colors;
	}

	/**
	 * Returns the number of bits used for the color of one node, which is the bit length of the number of colors.
	 * 
	 * @return number of bits used for the color of one node
	 */
	public final int getColorBitLength() {
		return colorBitLength;
	}

	/**
	 * Returns the color index of the given node in the given state. If the state does not have exactly one satisfying assignment, -1 is
	 * returned.
	 * 
	 * @param sort
	 *            the type of the state, not {@code null}.
	 * @param node
	 *            the vertex whose color is returned
	 * @param state
	 *            the state as BDD, not {@code null}.
	 * @return color index encoded in the BDD or -1
	 */
	protected final int getColor(StateType sort,
			int node, RavenBDD state) {
		// Any sort other than current reads the successor domain.
		RavenBDDDomain stateDomain = sort == StateType.current ? curStateDomain : sucStateDomain; 
		int color = -1;
		RavenBDD vars = stateDomain.getDomainBDD();
		// A count of exactly one means every bit of the state domain is fixed. An empty state, or
		// one that allows several assignments, yields -1.
		if (state.satCount(vars) == 1) {
			// Only if exactly one assignment exists, the bit stream is really
			// referencing one color index.
			
			// first remove the interface encoding
			state = state.exists(this.getInterfaceEncodingBDD());
			
			// We should also make sure, the other vertices are forgotten
			for (int  i = 0; i < maximumInterface; i++) {
				// The loop runs over the maximum interface size, not the current inner or outer
				// size. This covers every color block present in the state.
				if (i != node) {
					state = state.exists(getColorEncodingBDD(sort, i));
				}
			}
			// And then fetch this integer
			color = RavenBDDDomain.getInteger(state);
		}
		return color;
	}

	/**
	 * Returns the conjunction of all color bits of the given node, used as the set of variables to quantify them away.
	 * 
	 * @param sort
	 *            the type of the state
	 * @param node
	 *            the vertex whose color bits are used
	 * @return the conjunction of the color bits of the node
	 */
	private final RavenBDD getColorEncodingBDD(StateType sort, int node) {
		// The conjunction starts from one, so a node with no color bits gives one and quantifies
		// nothing.
		RavenBDD s = RavenBDDDomain.one();
		for (int j = 0; j < this.colorBitLength; j++) {
			RavenBDD bit = this.getColorBit(sort, node, j);
			s = s.and(bit);
		}
		return s;
	}
}
