package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

/**
 * Base of the vertex cover encodings. A state holds one membership bit per interface vertex plus
 * bits for the cover size.
 */
public abstract class VertexCoverEncoding extends BDDEncoding {

    /**
     * Prefix for the membership bit type names. getMembershipNodeType appends '-' and the node
     * number.
     */
    private static final String MEMBERSHIP_BIT_TYPE = "MembershipType";
    private static final String VERTEX_COVER_SIZE_BIT_TYPE = "CoverSizeType";

    private static Logger logger = Logger.getLogger(VertexCoverEncoding.class.getName());

    /**
     * Creates a default encoding based on the passed parameters.
     * @param maximumInterface  the maximum number of vertices in the interface
     * @param innerInterface    the size of the sub-interface containing only the inner vertices
     * @param outerInterface    the size of the sub-interface containing only the outer vertices
     * @param maxCoverSize      the maximum size of the vertex cover
     * @return the default encoding instance (never null)
     */
    public static final VertexCoverEncoding getDefaultEncoding(int maximumInterface, int innerInterface, int outerInterface, int maxCoverSize) {
        // The checks run in this order, and the first failure decides the message. The tests
        // depend on that order.
        if (maximumInterface < 0)
            throw new IllegalArgumentException("The maximum interface size must not be negative.");
        if (innerInterface < 0)
            throw new IllegalArgumentException("The inner interface size must not be negative.");
        if (innerInterface > maximumInterface)
            throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
        if (outerInterface < 0)
            throw new IllegalArgumentException("The outer interface size must not be negative.");
        if (outerInterface > maximumInterface)
            throw new IllegalArgumentException("The outer interface size must not be greater than the maximum interface.");
        // The cover size must be at least 1, so 0 is rejected.
        if (maxCoverSize < 1)
            throw new IllegalArgumentException("The maximum size of the vertex cover must not be negative or zero.");


        logger.entering(VertexCoverEncoding.class.getName(), "getEncoding", new Object[] {maximumInterface, innerInterface, outerInterface, maxCoverSize});

        VertexCoverEncoding encoding = new DefaultVertexCoverEncoding(maximumInterface, innerInterface, outerInterface, maxCoverSize);

        logger.exiting(VertexCoverEncoding.class.getName(), "getEncoding", encoding);

        return encoding;
    }

    /**
     * Returns a new instance of a {@link VertexCoverEncoding} based on the set properties.
     *
     * @param maximumInterface  Maximum number of vertices in a tree decomposition interface.
     * @param innerInterface    The size of the sub interface containing only vertices marked as inner vertices.
     * @param outerInterface    The size of the sub interface containing only vertices marked as outer vertices.
     * @param coverSize         The maximum size of the vertex cover.
     * @param encodingName      the name of the encoding class to be instantiated
     *
     * @return an instance of the named encoding, or of the default {@link VertexCoverEncoding} if it cannot be created
     */
    public static final VertexCoverEncoding getEncoding(int maximumInterface, int innerInterface, int outerInterface, int coverSize, String encodingName) {
        // Same checks and order as getDefaultEncoding, minus the outer-versus-maximum comparison.
        if (maximumInterface < 0)
            throw new IllegalArgumentException("The maximum interface size must not be negative.");
        if (innerInterface < 0)
            throw new IllegalArgumentException("The inner interface size must not be negative.");
        if (innerInterface > maximumInterface)
            throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
        if (outerInterface < 0)
            throw new IllegalArgumentException("The outer interface size must not be negative.");
        if (coverSize < 1)
            throw new IllegalArgumentException("The maximum size of the vertex cover must not be negative or zero.");
        // All numeric checks come first, so a bad number wins over a null or empty name.
        if (encodingName == null)
            throw new NullPointerException("The encoding name must not be null.");
        if (encodingName.isEmpty())
            throw new IllegalArgumentException("The encoding name must not be empty.");

        logger.entering(VertexCoverEncoding.class.getName(), "getEncoding", new Object[] {maximumInterface, innerInterface, outerInterface, coverSize, encodingName});

        VertexCoverEncoding encoding = null;
        try {
            // Try to load the class instance.
            Class<?> encodingClass = Class.forName(encodingName);
            // The named class needs a declared constructor with four int parameters, in the
            // argument order used below.
            Constructor<?> constructor = encodingClass.getDeclaredConstructor(int.class, int.class, int.class, int.class);
            // A failed lookup or construction is only logged in the catch blocks. The finally
            // block then creates the default encoding.
            encoding = (VertexCoverEncoding) constructor.newInstance(maximumInterface, innerInterface, outerInterface, coverSize);
        } catch (ClassNotFoundException e) {
            // Log the exception.
            logger.throwing(VertexCoverEncoding.class.getName(), "getEncoding", e);
        } catch (SecurityException e) {
            // Log the exception.
            logger.throwing(VertexCoverEncoding.class.getName(), "getEncoding", e);
        } catch (NoSuchMethodException e) {
            // Log the exception.
            logger.throwing(VertexCoverEncoding.class.getName(), "getEncoding", e);
        } catch (IllegalArgumentException e) {
            // Log the exception.
            logger.throwing(VertexCoverEncoding.class.getName(), "getEncoding", e);
        } catch (InstantiationException e) {
            // Log the exception.
            logger.throwing(VertexCoverEncoding.class.getName(), "getEncoding", e);
        } catch (IllegalAccessException e) {
            // Log the exception.
            logger.throwing(VertexCoverEncoding.class.getName(), "getEncoding", e);
        } catch (InvocationTargetException e) {
            // Log the exception.
            logger.throwing(VertexCoverEncoding.class.getName(), "getEncoding", e);
        } catch (ClassCastException e) {
            // Log the exception.
            logger.throwing(VertexCoverEncoding.class.getName(), "getEncoding", e);
        } finally {
            // Assures that the encoding is not null.
            if (encoding == null)
                encoding = VertexCoverEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, coverSize);
        }

        // The fallback runs getDefaultEncoding's checks, which also reject an outer size greater
        // than maximumInterface.
        logger.exiting(VertexCoverEncoding.class.getName(), "getEncoding", encoding);

        return encoding;
    }

    /**
     * Both values are fixed at construction.
     */
    protected final int vertexCoverSize;
    protected final int vertexCoverBitLength;

    /**
     * Constructs a new {@link VertexCoverEncoding}
     *
     * @param maximumInterface      the maximal number of vertices in the interface
     * @param innerInterfaceSize    the number of vertices in the sub-interface containing only vertices marked as inner vertices.
     * @param outerInterfaceSize    the number of vertices in the sub-interface containing only vertices marked as outer vertices.
     * @param coverSize             the maximum vertex cover size
     */
    protected VertexCoverEncoding(int maximumInterface, int innerInterfaceSize, int outerInterfaceSize, int coverSize) {
        // State width is the bit length of maximumInterface, plus one membership bit per interface
        // vertex, plus the bit length of coverSize. For example, with maximumInterface 4, four
        // membership bits are added to the two bit-length terms.
        super(getBitLength(maximumInterface) + maximumInterface + getBitLength(coverSize), maximumInterface, innerInterfaceSize, outerInterfaceSize);
        vertexCoverSize = coverSize;
        // This uses the same bit length as the cover-size term in the state width above.
        vertexCoverBitLength = BDDEncoding.getBitLength(coverSize);
    }

    /**
     * Returns the bit identifier for the node "s", indicating its membership in a vertex cover.
     *
     * @param s         number of a node in an encoded dynamic programming state.
     *
     * @return the node type name
     */
    public static final String getMembershipNodeType(int s) {
        // For example, s = 2 gives "MembershipType-2". Each node has its own type name.
        return new StringBuilder(MEMBERSHIP_BIT_TYPE).append('-').append(s).toString();
    }

    /**
     * Gets the type name of the vertex cover size bits.
     *
     * @return the vertex cover size type name
     */
    public static final String getVertexCoverSizeType() {
        // Unlike the membership types, this name carries no index.
        return VERTEX_COVER_SIZE_BIT_TYPE;
    }

    /**
     * Returns the bit identifier for the vertex s, indicating its membership in a vertex cover.
     *
     * @param type      the state index of the expression, either current or successor state.
     * @param s         number of a node in an encoded dynamic programming state.
     *
     * @return {@link RavenBDD} containing the assignment of the node state for s.
     */
    public abstract RavenBDD getMembershipBit(StateType type, int s);

    /**
     * Returns the bit identifier for the node s, indicating that s is marked as undefined.
     *
     * @param type      the state index of the expression, either current or successor state.
     * @param s         number of a node in an encoded dynamic programming state.
     *
     * @return {@link RavenBDD} containing the assignment of the undefined bit for s.
     */
    public abstract RavenBDD getUndefinedNode(StateType type, int s);

    /**
     * Returns the bit identifier for the cover size bit at a specified bit level.
     *
     * @param type      the state index of the expression, either current or successor state.
     * @param b         the bit number of a cover size bit
     *
     * @return {@link RavenBDD} containing the assignment of the bit in the current vertex cover size
     */
    public abstract RavenBDD getVertexCoverSizeBit(StateType type, int b);

    /**
     * Returns the maximum vertex cover size for the encoding.
     *
     * @return vertex cover size for the encoding
     */
    public final int getVertexCoverSize() {
        return vertexCoverSize;
    }

    /**
     * Returns the number of bits which are needed to encode the current number of vertices which may be part of a vertex cover.
     *
     * @return length of the bit sequence to encode the current number of vertices in a vertex cover
     */
    public final int getVertexCoverBitLength() {
        return vertexCoverBitLength;
    }

    /**
     * Returns the bit value for vertex s, reflecting its membership in a vertex cover.
     *
     * @param type      the state type of the state, either current or successor state.
     * @param s         the number of a node to fetch its membership
     * @param node      {@link RavenBDD} containing the assignments of the bits of the state
     *
     * @return state of the vertex. 0 means vertex is not in the vertex cover, 1 means vertex is in the vertex cover,
     *         -1 if the state does not represent exactly one assignment.
     */
    protected final int getMembershipState(StateType type, int s, RavenBDD node) {
        // Any type other than current selects the successor domain.
        RavenBDDDomain domain = type == StateType.current ? curStateDomain : sucStateDomain;
        int result = -1;

        // copy BDD variables of the node to check which assignments are possible
        RavenBDD valueSet = domain.getDomainBDD();

        // check autonomy of state if it represents a unique assignment of bits
        // and check if there is actually any assignment for the specified node "node"
        // Without this, every assignment would be valid for the node and the algorithm behaviour
        // would not be deterministic
        if (node.satCount(valueSet) == 1) {
            // The membership bit is conjoined with a clone, so node is not the receiver of and.
            if (node.clone().and(getMembershipBit(type, s)).isZero()) {
                // if node does not have assignments where the membership bit is set to true,
                // the current node is not in the vertex cover.
                result = 0;
            } else {
                // the membership bit is set, so the node is in the vertex cover.
                result = 1;
            }
        }

        // The result is -1 when node has zero assignments or more than one over the domain.
        return result;
    }


    /**
     * Checks if node represents any bit string which is a linear representation of the size of a vertex cover.
     *
     * @param node      {@link RavenBDD} representing a bit sequence containing only bits which correspond to a cover size
     * @return current size of the vertex cover, or -1 if the state does not represent exactly one assignment
     */
    protected final int getVertexCoverSize(StateType type, RavenBDD node) {
        // Any type other than current selects the successor domain.
        RavenBDDDomain domain = type == StateType.current ? curStateDomain : sucStateDomain;
        int coverSize = -1;
        // copy BDD variables of the node to check which assignments are possible
        RavenBDD valueSet = domain.getDomainBDD();

        // check autonomy of state if it represents a unique assignment of bits
        // and check if there is actually any assignment for the specified node "node"
        // Without this, every assignment would be valid for the node and the algorithm behaviour
        // would not be deterministic
        if (node.satCount(valueSet) == 1) {

            // remove all bits that do not contribute to the cover size
            node = node.exists(this.getInterfaceEncodingBDD());

            // remove all membership bits as they could have assignments that are not fixed in every case
            for (int i = 0; i < maximumInterface; i++) {
                // Every interface position from 0 to maximumInterface - 1 is quantified out, not
                // just the inner or outer sub-interface. Only the cover-size bits are left for
                // getInteger.
                node = node.exists(getMembershipBit(type, i));
            }

            // from the simplified representation we can retrieve the cover size of the autonomous state
            coverSize = RavenBDDDomain.getInteger(node);
        }

        // The result is -1 unless node has exactly one assignment over the domain.
        return coverSize;
    }
}
