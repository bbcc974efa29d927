/*
 * Tests, with JUnit 4, one DefaultPathEncoding obtained through PathEncoding.getEncoding by class
 * name, with four as the maximum interface. testGetBitType decodes positions 0 to 22 into bit
 * types, while testGetPathBit and testGetSourcePathBit look up path and source path bits by node
 * and compare them with getBit at the same raw positions. The three tests therefore pin down one
 * shared layout from both directions, decoding and encoding. No state carries between tests and no
 * call order matters, because setUp builds a fresh encoding before each one.
 */
package de.lorronix.inf.ti.raven.encodings;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * Checks that the bit positions reported by getBitType, getPathBit and getSourcePathBit agree with
 * each other.
 */
public class DefaultPathEncodingTest {

    /**
     * Reassigned by setUp before every test method, so a test never sees an encoding left behind
     * by another.
     */
    private PathEncoding encoding;

    /**
     * JUnit runs this before each test; if getEncoding throws, the declared Exception fails that
     * test rather than leaving the field null.
     */
    @Before
    public void setUp() throws Exception {
        // For maximumInterface 4 the assertions expect three size bits (0-2), sixteen path bits
        // (3-18) and four source path bits (19-22).
        int maximumInterface = 4;
        // The inner and outer interface values are only handed to getEncoding; no assertion below
        // depends on them directly, so the expected positions come from maximumInterface alone.
        int innerInterface = 2;
        int outerInterface = 3;

        // getDefaultEncoding is PathEncoding's and gives its default class, so the class is named.
        encoding = PathEncoding.getEncoding(maximumInterface, innerInterface, outerInterface,
                DefaultPathEncoding.class.getName());
    }

    /**
     * Covers every position from 0 to 22 once, so a gap or overlap between the size, path and
     * source path ranges shows up as a mismatched type.
     */
    @Test
    public void testGetBitType() {
        // The same type object is expected for all three size bits, so the check cannot tell which
        // size bit a position is, only that it is one.
        assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(),
                encoding.getBitType(0));
        assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(),
                encoding.getBitType(1));
        assertEquals("This should be an interface size bit.", BDDEncoding.getInterfaceSizeType(),
                encoding.getBitType(2));

        // Source 0 occupies positions 3-6; the target changes fastest, so each source fills a run
        // of four positions.
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(0, 0),
                encoding.getBitType(3));
        // Position 4 is 3 + 4 * 0 + 1, source 0 and target 1, showing the target as the
        // fast-moving index.
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(0, 1),
                encoding.getBitType(4));
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(0, 2),
                encoding.getBitType(5));
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(0, 3),
                encoding.getBitType(6));

        // Source 1 occupies positions 7-10.
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(1, 0),
                encoding.getBitType(7));
        // Position 8 is 3 + 4 * 1 + 1, so moving to the next source skips a whole run of four
        // targets.
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(1, 1),
                encoding.getBitType(8));
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(1, 2),
                encoding.getBitType(9));
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(1, 3),
                encoding.getBitType(10));

        // Source 2 occupies positions 11-14.
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(2, 0),
                encoding.getBitType(11));
        // Position 12 is 3 + 4 * 2 + 1.
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(2, 1),
                encoding.getBitType(12));
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(2, 2),
                encoding.getBitType(13));
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(2, 3),
                encoding.getBitType(14));

        // Source 3 occupies positions 15-18, ending the path bits.
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(3, 0),
                encoding.getBitType(15));
        // Position 16 is 3 + 4 * 3 + 1; with source 3 and target 3 the formula reaches 18, the
        // last path bit.
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(3, 1),
                encoding.getBitType(16));
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(3, 2),
                encoding.getBitType(17));
        assertEquals("This should be a path node bit.", PathEncoding.getPathNodeType(3, 3),
                encoding.getBitType(18));

        // Source path bits start at 19, right after the last path bit, one per node.
        assertEquals("This should be a source path node bit.", PathEncoding.getSourcePathNodeType(0),
                encoding.getBitType(19));
        // Position 20 is 19 + 1, so the source path node index is added directly to the start
        // offset 19.
        assertEquals("This should be a source path node bit.", PathEncoding.getSourcePathNodeType(1),
                encoding.getBitType(20));
        assertEquals("This should be a source path node bit.", PathEncoding.getSourcePathNodeType(2),
                encoding.getBitType(21));
        assertEquals("This should be a source path node bit.", PathEncoding.getSourcePathNodeType(3),
                encoding.getBitType(22));
    }

    /**
     * Only the current state is used, so these checks fix the order of bits within that state and
     * say nothing about the successor state's positions.
     */
    @Test
    public void testGetPathBit() {
        // Each path BDD must be the raw current-state bit at 3 + 4 * source + target, the same
        // formula getBitType decodes.
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 3),
                        encoding.getPathBit(PathEncoding.StateType.current, 0, 0));
        // The empty message string means a failure reports only the expected and actual values;
        // the pairs checked are (0, 1) against position 4, and so on row by row.
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 4),
                encoding.getPathBit(PathEncoding.StateType.current, 0, 1));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 5),
                encoding.getPathBit(PathEncoding.StateType.current, 0, 2));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 6),
                encoding.getPathBit(PathEncoding.StateType.current, 0, 3));

        // From here source 1 is checked against positions 7 to 10, continuing the four-wide runs
        // begun at 3.
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 7),
                encoding.getPathBit(PathEncoding.StateType.current, 1, 0));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 8),
                encoding.getPathBit(PathEncoding.StateType.current, 1, 1));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 9),
                encoding.getPathBit(PathEncoding.StateType.current, 1, 2));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 10),
                encoding.getPathBit(PathEncoding.StateType.current, 1, 3));

        // Source 2 maps to positions 11 to 14.
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 11),
                encoding.getPathBit(PathEncoding.StateType.current, 2, 0));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 12),
                encoding.getPathBit(PathEncoding.StateType.current, 2, 1));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 13),
                encoding.getPathBit(PathEncoding.StateType.current, 2, 2));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 14),
                encoding.getPathBit(PathEncoding.StateType.current, 2, 3));

        // Source 3 maps to positions 15 to 18, the same end point that testGetBitType expects.
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 15),
                encoding.getPathBit(PathEncoding.StateType.current, 3, 0));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 16),
                encoding.getPathBit(PathEncoding.StateType.current, 3, 1));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 17),
                encoding.getPathBit(PathEncoding.StateType.current, 3, 2));
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 18),
                encoding.getPathBit(PathEncoding.StateType.current, 3, 3));

    }

    /**
     * Relies on the path bits ending at 18; if the number of path bits changed, these expected
     * positions would all shift.
     */
    @Test
    public void testGetSourcePathBit() {
        // Source path BDDs must be the raw current-state bits 19-22 in node order. Successor bits
        // are not checked.
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 19),
                encoding.getSourcePathBit(PathEncoding.StateType.current, 0));
        // Node 1 must match raw position 20, one past the start at 19.
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 20),
                encoding.getSourcePathBit(PathEncoding.StateType.current, 1));
        // Node 2 must match raw position 21.
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 21),
                encoding.getSourcePathBit(PathEncoding.StateType.current, 2));
        // Node 3 must match raw position 22, the last position this test class expects the
        // encoding to have.
        assertEquals("", encoding.getBit(PathEncoding.StateType.current, 22),
                encoding.getSourcePathBit(PathEncoding.StateType.current, 3));
    }
}
