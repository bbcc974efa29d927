package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

/**
 * The {@link NoIsolatedNodesEncoding} keeps track that a graph has no nodes
 * which are not connected to other nodes.
 */
public abstract class NoIsolatedNodesEncoding extends BDDEncoding {

	/* The commonly used bit types */
	private static final String NODE_BIT_TYPE = "NodeType";
	/**
	 * Per-node type names append "-" and the node index to these constants.
	 */
	private static final String ISOLATION_STATE_BIT_TYPE = "IsolationStateType";

	// Logging
	private static final Logger logger = Logger.getLogger(NoIsolatedNodesEncoding.class.getName());

	/**
	 * Creates the default {@link NoIsolatedNodesEncoding} for the given
	 * interface sizes.
	 * 
	 * @param maximumInterface
	 *            the size of the interfaces for the represented graphs.
	 * @param innerInterface
	 *            the size of the inner interface of the represented graphs.
	 * @param outerInterface
	 *            the size of the outer interface of the represented graphs.
	 * @return the created default encoding.
	 * @throws IllegalArgumentException
	 *             if an interface size is negative or an inner or outer
	 *             interface size is greater than the maximum interface size.
	 */
	public static final NoIsolatedNodesEncoding getDefaultEncoding(int maximumInterface, int innerInterface,
	        int outerInterface) {
		// These checks run in this order, so with several bad sizes the message names the first
		// failing one. Inner and outer are each bounded by maximumInterface but not by each other,
		// so 4, 4, 4 is accepted.
		if (maximumInterface < 0)
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		if (innerInterface < 0)
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		if (innerInterface > maximumInterface)
			throw new IllegalArgumentException(
			    "The inner interface size must not be greater than the maximum interface.");
		if (outerInterface < 0)
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		if (outerInterface > maximumInterface)
			throw new IllegalArgumentException(
			    "The outer interface size must not be greater than the maximum interface.");

		return new DefaultNoIsolatedNodesEncoding(maximumInterface, innerInterface, outerInterface);
	}

	/**
	 * Returns an encoding object of a derivation or implementation of this
	 * {@link NoIsolatedNodesEncoding}.
	 * 
	 * @param maximumInterface
	 *            the size of the interfaces for the represented graphs.
	 * @param innerInterface
	 *            the size of the inner interface of the represented graphs.
	 * @param outerInterface
	 *            the size of the outer interface of the represented graphs.
	 * @param encodingName
	 *            The name of the requested derivation or implementation.
	 * @return an encoding object.
	 * @throws IllegalArgumentException
	 *             if {@code encodingName} is the empty string or an interface
	 *             size is invalid.
	 * @throws NullPointerException
	 *             if {@code encodingName} is {@code null}.
	 */
	public static final NoIsolatedNodesEncoding getEncoding(int maximumInterface, int innerInterface,
	        int outerInterface, String encodingName) {
		// These are the same checks as in getDefaultEncoding. Running them here means the
		// fall-back in finally cannot fail validation. Sizes are checked before the name, so a
		// negative size with a null name throws IllegalArgumentException, not
		// NullPointerException.
		if (maximumInterface < 0)
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		if (innerInterface < 0)
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		if (innerInterface > maximumInterface)
			throw new IllegalArgumentException(
			    "The inner interface size must not be greater than the maximum interface.");
		if (outerInterface < 0)
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		if (outerInterface > maximumInterface)
			throw new IllegalArgumentException(
			    "The outer interface size must not be greater than the maximum interface.");
		if (encodingName == null)
			throw new NullPointerException("The encoding name must not be null.");
		if (encodingName.isEmpty())
			throw new IllegalArgumentException("The encoding name must not be empty.");

		// Entering
		logger.entering(NoIsolatedNodesEncoding.class.getName(), "getEncoding", new Object[] { maximumInterface,
		    innerInterface, outerInterface, encodingName });

		// Local variables
		NoIsolatedNodesEncoding encoding = null;

		try {
			// Class.forName needs the name with its package. A simple name such as
			// "DefaultNoIsolatedNodesEncoding" is not found here, and the default encoding is used
			// instead.
			final Class<?> encodingClass = Class.forName(encodingName);
			// The class must declare a constructor taking exactly three ints in the order maximum,
			// inner, outer. getDeclaredConstructor also finds non-public constructors.
			final Constructor<?> constructor =
			    encodingClass.getDeclaredConstructor(int.class, int.class, int.class);
			encoding =
			    (NoIsolatedNodesEncoding) constructor.newInstance(maximumInterface, innerInterface, outerInterface);
		} catch (ClassNotFoundException e) {
			// Each reflective failure is only logged, at FINER level through logger.throwing, and
			// then swallowed. InvocationTargetException wraps an exception thrown inside the
			// constructor itself.
			logger.throwing(NoIsolatedNodesEncoding.class.getName(), "getEncoding", e);
		} catch (SecurityException e) {
			logger.throwing(NoIsolatedNodesEncoding.class.getName(), "getEncoding", e);
		} catch (NoSuchMethodException e) {
			logger.throwing(NoIsolatedNodesEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalArgumentException e) {
			logger.throwing(NoIsolatedNodesEncoding.class.getName(), "getEncoding", e);
		} catch (InstantiationException e) {
			logger.throwing(NoIsolatedNodesEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalAccessException e) {
			logger.throwing(NoIsolatedNodesEncoding.class.getName(), "getEncoding", e);
		} catch (InvocationTargetException e) {
			logger.throwing(NoIsolatedNodesEncoding.class.getName(), "getEncoding", e);
		} catch (ClassCastException e) {
			logger.throwing(NoIsolatedNodesEncoding.class.getName(), "getEncoding", e);
		} finally {
			// This runs whether or not the lookup succeeded. encoding is still null only after a
			// caught failure, so an instance that was found is kept.
			if (encoding == null)
				// Fall-back to default
				encoding = getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
		}

		// Exiting
		logger.exiting(NoIsolatedNodesEncoding.class.getName(), "getEncoding", encoding);

		// A normal return is never null: it is either the reflected instance or a new default one.
		return encoding;
	}

	/**
	 * A helper method to provide the isolated node bit type for a given node.
	 * 
	 * @param node
	 *            the index of the node.
	 * @return the bit type for the node.
	 */
	public static final String getIsolatedNodeType(int node) {
		// For example, node 2 gives "NodeType-2". The node index is not range-checked.
		return NODE_BIT_TYPE + "-" + node;
	}

	/**
	 * Returns the type name of the Boolean value of this encoding which tells
	 * whether the corresponding automaton has isolated nodes.
	 * 
	 * @return the type name of the Boolean value.
	 */
	public static final String getIsolationStateType() {
		return ISOLATION_STATE_BIT_TYPE;
	}

	/**
	 * Creates a new {@link NoIsolatedNodesEncoding} instance.
	 * 
	 * @param maximumInterface
	 *            the maximum interface size of the graphs to be encoded.
	 * @param innerInterface
	 *            the inner interface size of the graphs to be encoded.
	 * @param outerInterface
	 *            the outer interface size of the graphs to be encoded.
	 * @see BDDEncoding#getBitLength(int)
	 */
	protected NoIsolatedNodesEncoding(int maximumInterface, int innerInterface, int outerInterface) {
		// The first argument is getBitLength(maximumInterface) + maximumInterface + 1. For
		// maximumInterface 4 that is getBitLength(4) + 5.
		super((getBitLength(maximumInterface) + maximumInterface + 1), maximumInterface, innerInterface, outerInterface);
	}

	/**
	 * A helper method to provide a function for a given {@link StateType} to
	 * check whether a given node of the input graph of the automaton was
	 * isolated.
	 * 
	 * @param type
	 *            the state type.
	 * @param node
	 *            the index of the node.
	 * @return a {@link RavenBDD} for the node isolation value.
	 */
	public abstract RavenBDD getIsNodeIsolated(StateType type, int node);

	/**
	 * A helper method to provide a function for a given {@link StateType} to
	 * check whether a given node is undefined.
	 * 
	 * @param type
	 *            the state type.
	 * @param node
	 *            the index of the node.
	 * @return the {@link RavenBDD} of the node undefined value.
	 */
	public abstract RavenBDD getUndefinedNode(StateType type, int node);

	/**
	 * A helper method to provide the isolation state of the corresponding
	 * automaton for a given state type.
	 * 
	 * @param type
	 *            the state type.
	 * @return the {@code RavenBDD} of the node isolation state.
	 */
	public abstract RavenBDD getHasIsolatedNodes(StateType type);
}
