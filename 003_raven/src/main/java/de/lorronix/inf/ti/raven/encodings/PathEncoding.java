package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

/**
 * The {@link PathEncoding} provides methods to encode the existence of a path
 * from one node to another.
 */
public abstract class PathEncoding extends BDDEncoding {

	/* The commonly used bit types */
	private static final String PATH_BIT_TYPE = "PathType";
	private static final String SOURCE_PATH_BIT_TYPE = "SourcePathType";

	// Logging
	private static final Logger logger = Logger.getLogger(PathEncoding.class.getName());

	/**
	 * Returns the default path encoding for the given interface sizes.
	 * 
	 * @param maximumInterface
	 *            the size of the interfaces for the represented graphs.
	 * @param innerInterface
	 *            the size of the inner interface of the represented graphs.
	 * @param outerInterface
	 *            the size of the outer interface of the represented graphs.
	 * @return an {@link AnotherPathEncoding}.
	 * @throws IllegalArgumentException
	 *             if an interface size is negative or an inner or outer
	 *             interface size is greater than the maximum interface size.
	 */
	public static final PathEncoding getDefaultEncoding(int maximumInterface, int innerInterface,
	        int outerInterface) {
		// This uses the same checks and order as getEncoding, so the first failing check decides
		// the message.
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

		// Entering
		logger.entering(PathEncoding.class.getName(), "getEncoding", new Object[] { maximumInterface, innerInterface,
		    outerInterface });

		// The result is always an AnotherPathEncoding; no class name is consulted.
		PathEncoding encoding = new AnotherPathEncoding(maximumInterface, innerInterface, outerInterface);

		// Exiting
		logger.exiting(PathEncoding.class.getName(), "getEncoding", encoding);

		return encoding;
	}

	/**
	 * Returns an encoding object of a derivation or implementation of this
	 * {@link PathEncoding}.
	 * 
	 * @param maximumInterface
	 *            the size of the interfaces for the represented graphs.
	 * @param innerInterface
	 *            the size of the inner interface of the represented graphs.
	 * @param outerInterface
	 *            the size of the outer interface of the represented graphs.
	 * @param encodingName
	 *            the name of the requested derivation or implementation.
	 * @return an encoding object.
	 * @throws IllegalArgumentException
	 *             if {@code encodingName} is the empty string or an interface
	 *             size is invalid.
	 * @throws NullPointerException
	 *             if {@code encodingName} is {@code null}.
	 */
	public static final PathEncoding getEncoding(int maximumInterface, int innerInterface, int outerInterface,
	        String encodingName) {
		// Sizes are validated before the name and before any reflection. As a result the fall-back
		// call in finally cannot throw on them.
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
		logger.entering(PathEncoding.class.getName(), "getEncoding", new Object[] { maximumInterface, innerInterface,
		    outerInterface, encodingName });

		PathEncoding encoding = null;

		try {
			// The name must include the package. A simple name is not found, and the default
			// encoding is returned.
			final Class<?> encodingClass = Class.forName(encodingName);
			// The class must declare a constructor taking exactly three ints in the order maximum,
			// inner, outer.
			final Constructor<?> constructor =
			    encodingClass.getDeclaredConstructor(int.class, int.class, int.class);
			encoding =
			    (PathEncoding) constructor.newInstance(maximumInterface, innerInterface, outerInterface);
		} catch (ClassNotFoundException e) {
			// Each reflective failure is logged at FINER level and swallowed. The finally block
			// then falls back to getDefaultEncoding.
			logger.throwing(PathEncoding.class.getName(), "getEncoding", e);
		} catch (SecurityException e) {
			logger.throwing(PathEncoding.class.getName(), "getEncoding", e);
		} catch (NoSuchMethodException e) {
			logger.throwing(PathEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalArgumentException e) {
			logger.throwing(PathEncoding.class.getName(), "getEncoding", e);
		} catch (InstantiationException e) {
			logger.throwing(PathEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalAccessException e) {
			logger.throwing(PathEncoding.class.getName(), "getEncoding", e);
		} catch (InvocationTargetException e) {
			logger.throwing(PathEncoding.class.getName(), "getEncoding", e);
		} catch (ClassCastException e) {
			logger.throwing(PathEncoding.class.getName(), "getEncoding", e);
		} finally {
			// encoding is still null only after a caught failure, so an instance that was found is
			// kept.
			if (encoding == null)
				encoding = getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
		}

		// Exiting
		logger.exiting(PathEncoding.class.getName(), "getEncoding", encoding);

		return encoding;
	}

	/**
	 * A helper method to provide the path bit type for a given node
	 * combination.
	 * 
	 * @param from
	 *            the index of the starting node of the path.
	 * @param to
	 *            the index of the end node of the path.
	 * @return the bit type for the node combination.
	 */
	public static final String getPathNodeType(int from, int to) {
		// The target index comes before the source: getPathNodeType(1, 3) yields "PathType-3-1".
		return PATH_BIT_TYPE + "-" + to + "-" + from;
	}

	/**
	 * A helper method to provide the source path bit type for a given source
	 * node.
	 * 
	 * @param node
	 *            the index of the source node.
	 * @return the source path bit type for the source node.
	 */
	public static final String getSourcePathNodeType(int node) {
		// For example, node 2 gives "SourcePathType-2".
		return SOURCE_PATH_BIT_TYPE + "-" + node;
	}

	/**
	 * Creates a new {@link PathEncoding} instance.
	 * 
	 * @param maximumInterface
	 *            the maximum interface size of the graphs to be encoded.
	 * @param innerInterfaceSize
	 *            the inner interface size of the graphs to be encoded.
	 * @param outerInterfaceSize
	 *            the outer interface size of the graphs to be encoded.
	 * @param reachabilityEncodingLength
	 *            the number of additional bits used for the path encoding.
	 * @see BDDEncoding#getBitLength(int)
	 */
	protected PathEncoding(int maximumInterface, int innerInterfaceSize, int outerInterfaceSize,
	        int reachabilityEncodingLength) {
		// The first argument is getBitLength(maximumInterface) + reachabilityEncodingLength +
		// maximumInterface. For maximumInterface 4 and a length of 16 that is getBitLength(4) +
		// 20.
		super((getBitLength(maximumInterface) + reachabilityEncodingLength + maximumInterface),
		    maximumInterface, innerInterfaceSize, outerInterfaceSize);
	}

	/**
	 * A helper method to provide a function for a given {@link StateType} for
	 * the path bit from {@code fromNode} to {@code toNode}.
	 * 
	 * @param type
	 *            the state type.
	 * @param fromNode
	 *            the index of the starting node of the path.
	 * @param toNode
	 *            the index of the end node of the path.
	 * @return the according {@link RavenBDD}.
	 */
	public abstract RavenBDD getPathBit(StateType type, int fromNode, int toNode);

	/**
	 * A helper method to provide a function for a given {@link StateType} for
	 * the source path bit of node {@code node}.
	 * 
	 * @param type
	 *            the state type.
	 * @param node
	 *            the index of the starting node of the path.
	 * @return the according {@link RavenBDD}.
	 */
	public abstract RavenBDD getSourcePathBit(StateType type, int node);

	/**
	 * Existentially quantifies all path bits of both state types except the
	 * path bit from {@code source} to {@code target} of the given state type,
	 * as well as all source path bits.
	 * 
	 * @param type
	 *            the {@link StateType} whose path bit from {@code source} to
	 *            {@code target} is kept.
	 * @param f
	 *            the function to quantify; it is not modified.
	 * @param source
	 *            the index of the source node of the kept path bit.
	 * @param target
	 *            the index of the target node of the kept path bit.
	 * @return the quantified {@link RavenBDD}.
	 * @throws IllegalArgumentException
	 *             if {@code source} or {@code target} is not a valid interface
	 *             node.
	 */
	public RavenBDD existsPathBit(StateType type, RavenBDD f, int source, int target) {
		// Both indices must lie in 0 to maximumInterface - 1. An invalid source is reported before
		// the target is looked at, and with maximumInterface 0 every call throws.
		if ((source >= 0) && (source < maximumInterface)) {
			if ((target >= 0) && (target < maximumInterface)) {
				// one() is the neutral start for the conjunction. The conjunction of bit functions
				// collects the set of variables handed to exists.
				RavenBDD tmpRes = one();

				// The two branches differ only in which state type keeps its source-to-target bit.
				// Every path bit of the other type is always quantified.
				if (type == StateType.current) {
					// Exists path bits
					for (int n = 0; n < maximumInterface; n++) {
						for (int b = 0; b < maximumInterface; b++) {
							// This skips only the kept bit. For maximumInterface 3 the set holds 2
							// * 3 * 3 - 1 = 17 path bits plus 6 source path bits.
							if ((n != source) || (b != target))
								tmpRes =
								    tmpRes.and(getPathBit(StateType.current, n, b));
							tmpRes =
							    tmpRes.and(getPathBit(StateType.successor, n, b));
						}
					}

					// Exists start path bits
					for (int b = 0; b < maximumInterface; b++)
						tmpRes =
						    tmpRes.and(getSourcePathBit(StateType.current, b).and(getSourcePathBit(
						        StateType.successor, b)));
				} else {
					// Exists path bits
					for (int n = 0; n < maximumInterface; n++) {
						for (int b = 0; b < maximumInterface; b++) {
							if ((n != source) || (b != target))
								tmpRes =
								    tmpRes.and(getPathBit(StateType.successor, n, b));
							tmpRes =
							    tmpRes.and(getPathBit(StateType.current, n, b));
						}
					}

					// Exists start path bits
					for (int b = 0; b < maximumInterface; b++)
						tmpRes =
						    tmpRes.and(getSourcePathBit(StateType.current, b).and(getSourcePathBit(
						        StateType.successor, b)));
				}

				// The quantification runs on f.clone(), since the method promises to leave f
				// unmodified.
				return f.clone().exists(tmpRes);
			} else
				throw new IllegalArgumentException("Illegal bit position for encoding");
		} else
			throw new IllegalArgumentException("Illegal interface node.");
	}
}
