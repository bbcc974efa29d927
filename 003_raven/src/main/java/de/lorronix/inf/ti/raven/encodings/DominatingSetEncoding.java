/*
 * Builds and queries a BDD state encoding for dominating-set problems. Two static factories check
 * the interface and set-size bounds. One returns a DefaultDominatingSetEncoding; the other loads a
 * subclass by class name through reflection and falls back to the default whenever reflection
 * fails. The constructor sizes the state vector from the interface encoding bits, two bits per
 * node and the size-counter bits. Subclasses supply the per-node BDD literals, and the protected
 * decoders use them to read membership, domination and set size from a state that has exactly one
 * satisfying assignment, returning -1 for any other state.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

public abstract class DominatingSetEncoding extends BDDEncoding {

	/**
	 * Prefixes for the type names built by the getters below; node 3, for example, yields
	 * "MembershipType-3".
	 */
	private static final String MEMBERSHIP_BIT_TYPE = "MembershipType";
	private static final String DOMINATION_BIT_TYPE = "DominationType";
	private static final String DOMINATION_SET_SIZE_BIT_TYPE = "DominationSetSizeType";

	private static final Logger logger = Logger.getLogger(DominatingSetEncoding.class.getName());

	/**
	 * The checks run in a fixed order, so the first bound that is broken decides the message: (-1,
	 * -1, 0, 3) reports the maximum interface, not the inner one. Zero interface sizes are
	 * accepted, but dominatingSize must be at least 1.
	 */
	public static final DominatingSetEncoding getDefaultEncoding(int maximumInterface, int innerInterface, int outerInterface, int dominatingSize) {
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

		if (dominatingSize < 1) {
			throw new IllegalArgumentException("The maximum size of the dominating set must be positive.");
		}

		logger.entering(DominatingSetEncoding.class.getName(), "getEncoding", new Object[] {
			maximumInterface,
			innerInterface,
			outerInterface,
			dominatingSize
		});

		DominatingSetEncoding encoding = new DefaultDominatingSetEncoding(maximumInterface, innerInterface, outerInterface, dominatingSize);

		logger.exiting(DominatingSetEncoding.class.getName(), "getEncoding", encoding);

		return encoding;
	}

	/**
	 * Applies the same bound checks in the same order as getDefaultEncoding, then checks the name.
	 * A null name throws NullPointerException and an empty name throws IllegalArgumentException,
	 * but only when every bound is valid.
	 */
	public static final DominatingSetEncoding getEncoding(int maximumInterface, int innerInterface, int outerInterface, int dominatingSize, String encodingName) {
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

		if (dominatingSize < 1) {
			throw new IllegalArgumentException("The maximum size of the dominating set must be positive.");
		}

		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}

		logger.entering(DominatingSetEncoding.class.getName(), "getEncoding", new Object[] {
			maximumInterface,
			innerInterface,
			outerInterface,
			dominatingSize,
			encodingName
		});

		// The variable stays null unless reflection fully succeeds, and the finally block relies
		// on that to detect a failure.
		DominatingSetEncoding encoding = null;

		try {
			// Class.forName needs a fully qualified binary name. The class must declare a
			// constructor that takes exactly four int parameters, in the order (maximum, inner,
			// outer, size).
			Class<?> encodingClass = Class.forName(encodingName);
			Constructor<?> constructor = encodingClass.getDeclaredConstructor(int.class, int.class, int.class, int.class);

			// If the loaded class is not a DominatingSetEncoding, the cast throws
			// ClassCastException, which is caught below.
			encoding = (DominatingSetEncoding) constructor.newInstance(maximumInterface, innerInterface, outerInterface, dominatingSize);
		} catch (ClassNotFoundException e) {
			logger.throwing(DominatingSetEncoding.class.getName(), "getEncoding", e);
		} catch (SecurityException e) {
			logger.throwing(DominatingSetEncoding.class.getName(), "getEncoding", e);
		} catch (NoSuchMethodException e) {
			logger.throwing(DominatingSetEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalArgumentException e) {
			logger.throwing(DominatingSetEncoding.class.getName(), "getEncoding", e);
		} catch (InstantiationException e) {
			logger.throwing(DominatingSetEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalAccessException e) {
			logger.throwing(DominatingSetEncoding.class.getName(), "getEncoding", e);
		} catch (InvocationTargetException e) {
			logger.throwing(DominatingSetEncoding.class.getName(), "getEncoding", e);
		} catch (ClassCastException e) {
			logger.throwing(DominatingSetEncoding.class.getName(), "getEncoding", e);
		} finally {
			// Any caught failure leaves encoding null, so the default encoding is returned. The
			// bounds have already passed the same checks, so this call does not reach its own
			// argument exceptions.
			if (encoding == null) {
				encoding = getDefaultEncoding(maximumInterface, innerInterface, outerInterface, dominatingSize);
			}
		}

		logger.exiting(DominatingSetEncoding.class.getName(), "getEncoding", encoding);

		return encoding;
	}

	/**
	 * Appends "-" and the node index to the type prefix. The node index is not range-checked here.
	 */
	public static final String getMembershipNodeType(int node) {
		return new StringBuilder(MEMBERSHIP_BIT_TYPE).append("-").append(node).toString();
	}

	public static final String getDominationNodeType(int node) {
		return new StringBuilder(DOMINATION_BIT_TYPE).append("-").append(node).toString();
	}

	/**
	 * Returns a single type with no node index, because the set size is one counter rather than a
	 * per-node bit.
	 */
	public static final String getDominationSetSizeType() {
		return DOMINATION_SET_SIZE_BIT_TYPE;
	}

	/**
	 * The maximum dominating-set size as passed to the constructor; dominationBitLength is
	 * getBitLength of that value.
	 */
	protected final int dominationNumber;
	protected final int dominationBitLength;

	/**
	 * The first super argument is the total bit count. With maximumInterface 4, the per-node part
	 * alone adds 2 * 4 = 8 bits to getBitLength(4) and getBitLength(dominatingSize).
	 */
	protected DominatingSetEncoding(int maximumInterface, int innerInterfaceSize, int outerInterfaceSize, int dominatingSize) {
		/*
		 * The state consists of the interface encoding bits, one membership bit and one domination bit per node,
		 * and the bits encoding the size of the dominating set.
		 */
		super(getBitLength(maximumInterface) + 2 * maximumInterface + getBitLength(dominatingSize), maximumInterface, innerInterfaceSize, outerInterfaceSize);

		dominationNumber = dominatingSize;
		dominationBitLength = getBitLength(dominatingSize);
	}

	/**
	 * Subclasses return the BDD for the named bit of a node, in the current or the successor
	 * domain as selected by type.
	 */
	public abstract RavenBDD getMembershipBit(StateType type, int node);
	public abstract RavenBDD getDominationBit(StateType type, int node);
	public abstract RavenBDD getUndefinedNode(StateType type, int node);
	public abstract RavenBDD getDominationSizeBit(StateType type, int node);

	public final int getDominationNumber() {
		return dominationNumber;
	}

	public final int getDominationBitLength() {
		return dominationBitLength;
	}

	/**
	 * Decodes a value only when state has exactly one satisfying assignment over the chosen
	 * domain's variables. Conjoining it with the membership literal yields zero exactly when that
	 * bit is false, so the method returns 0 or 1, and -1 for a partial or empty state.
	 */
	protected final int getMembershipState(StateType type, int node, RavenBDD state) {
		RavenBDDDomain domain = (type == StateType.current) ? curStateDomain : sucStateDomain;
		int membershipState = -1;

		RavenBDD vars = domain.getDomainBDD();

		if (state.satCount(vars) == 1) {
			if (state.clone().and(getMembershipBit(type, node)).isZero()) {
				membershipState = 0;
			} else {
				membershipState = 1;
			}
		}

		return membershipState;
	}

	/**
	 * Uses the same single-assignment test and conjunction as getMembershipState, applied to the
	 * domination bit.
	 */
	protected final int getDominationState(StateType type, int node, RavenBDD state) {
		RavenBDDDomain domain = (type == StateType.current) ? curStateDomain : sucStateDomain;
		int dominationState = -1;

		RavenBDD vars = domain.getDomainBDD();

		if (state.satCount(vars) == 1) {
			if (state.clone().and(getDominationBit(type, node)).isZero()) {
				dominationState = 0;
			} else {
				dominationState = 1;
			}
		}

		return dominationState;
	}

	/**
	 * For a single assignment, this existentially removes the interface encoding bits and every
	 * node's membership and domination bits, leaving only the size bits, which
	 * RavenBDDDomain.getInteger turns into a number. Otherwise it returns -1.
	 */
	protected final int getDominationSetSize(StateType type, RavenBDD state) {
		RavenBDDDomain domain = (type == StateType.current) ? curStateDomain : sucStateDomain;
		int dominationSetSize = -1;

		RavenBDD vars = domain.getDomainBDD();

		if (state.satCount(vars) == 1) {
			state = state.exists(getInterfaceEncodingBDD());
			// Iterates over nodes 0 to maximumInterface - 1, matching the two per-node bits
			// counted in the constructor; with 4 nodes it quantifies away 8 literals.
			for (int i = 0; i < maximumInterface; i++) {
				state = state.exists(getMembershipBit(type, i));
				state = state.exists(getDominationBit(type, i));
			}

			dominationSetSize = RavenBDDDomain.getInteger(state);
		}

		return dominationSetSize;
	}
}
