/*
 * Checks that a product of a path automaton and a colorability automaton fills its BDD sets only
 * when the matching create method is called. data() builds four rows, each pairing a PathAutomaton
 * and a ColorabilityAutomaton with the same interface sizes and one shared signature. JUnit makes
 * a new instance for each test method and row. Its constructor fully builds both component
 * automata and wraps them in a fresh ProductAutomaton. Each test compares a field with
 * RavenBDDDomain.zero(), the empty set, before and after the create call under test.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.encodings.ProductEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Test for {@code ProductAutomaton} of different {@link Automaton Automata}.
 *
 */
@RunWith(Parameterized.class)
public class ProductAutomatonTest {
    /**
     * A new ProductAutomaton is made in every constructor call, so each test method starts from a
     * product on which no create method has run.
     */
    private ProductAutomaton automaton;

    /**
     * The data for this test suite...
     *
     * @return the created data-collection.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        //set up parameters...

        int[] maximumInterfaces = new int[]{4, 5, 4, 5};
        // Index i of these arrays belongs to row i; row 2, for example, gets maximum 4, inner 3,
        // outer 2 and 4 colors. Both encodings of a row read the same index, so the two automata
        // of a product agree on interface sizes.
        int[] innerInterfaces = new int[]{2, 2, 3, 5};
        int[] outerInterfaces = new int[]{2, 3, 2, 4};
        int[] colors = new int[]{4, 3, 4, 5};

        // Source and target sets of row i go to the path automaton of row i. Every value stays
        // below that row's maximum interface: row 3 uses {0, 1, 4} and {0, 1, 2, 3} with maximum
        // 5.
        Set<Integer> firstSourceNodeSet = new HashSet<>(Arrays.asList(0, 1));
        Set<Integer> secondSourceNodeSet = new HashSet<>(Arrays.asList(1));
        Set<Integer> thirdSourceNodeSet = new HashSet<>(Arrays.asList(1, 2));
        Set<Integer> fourthSourceNodeSet = new HashSet<>(Arrays.asList(0, 1, 4));

        Set<Integer> firstTargetNodeSet = new HashSet<>(Arrays.asList(0));
        Set<Integer> secondTargetNodeSet = new HashSet<>(Arrays.asList(1, 2));
        Set<Integer> thirdTargetNodeSet = new HashSet<>(Arrays.asList(0, 1));
        Set<Integer> fourthTargetNodeSet =
                new HashSet<>(Arrays.asList(0, 1, 2, 3));

        //create the encodings...

        //path
        PathEncoding firstPathEncoding = PathEncoding
                .getDefaultEncoding(maximumInterfaces[0], innerInterfaces[0],
                        outerInterfaces[0]);
        // Each default path encoding reads index 1, 2 or 3 of the three interface arrays, matching
        // its row.
        PathEncoding secondPathEncoding = PathEncoding
                .getDefaultEncoding(maximumInterfaces[1], innerInterfaces[1],
                        outerInterfaces[1]);
        PathEncoding thirdPathEncoding = PathEncoding
                .getDefaultEncoding(maximumInterfaces[2], innerInterfaces[2],
                        outerInterfaces[2]);
        PathEncoding fourthPathEncoding = PathEncoding
                .getDefaultEncoding(maximumInterfaces[3], innerInterfaces[3],
                        outerInterfaces[3]);

        //colorability
        ColorabilityEncoding firstColorabilityEncoding = ColorabilityEncoding
                .getDefaultEncoding(maximumInterfaces[0], innerInterfaces[0],
                        outerInterfaces[0], colors[0]);
        // Colorability encodings take the same three sizes as the path encoding of their row plus
        // that row's color count, e.g. 3 colors for row 1.
        ColorabilityEncoding secondColorabilityEncoding = ColorabilityEncoding
                .getDefaultEncoding(maximumInterfaces[1], innerInterfaces[1],
                        outerInterfaces[1], colors[1]);
        ColorabilityEncoding thirdColorabilityEncoding = ColorabilityEncoding
                .getDefaultEncoding(maximumInterfaces[2], innerInterfaces[2],
                        outerInterfaces[2], colors[2]);
        ColorabilityEncoding fourthColorabilityEncoding = ColorabilityEncoding
                .getDefaultEncoding(maximumInterfaces[3], innerInterfaces[3],
                        outerInterfaces[3], colors[3]);

        //create the working signature...
        Signature signature = new Signature();
        // One signature object is handed to all eight automata, so every product is built over the
        // same operations.
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getConnect("C", 2));
        // After the three connect operations, the remaining operations are added without
        // arguments.
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        //create the automata...

        //path
        PathAutomaton firstPathAutomaton = new PathAutomaton(
                firstPathEncoding, signature, firstSourceNodeSet,
                firstTargetNodeSet);
        // Path automata take the row's source and target node sets in addition to encoding and
        // signature; colorability automata take only encoding and signature.
        PathAutomaton secondPathAutomaton = new PathAutomaton(
                secondPathEncoding, signature, secondSourceNodeSet,
                secondTargetNodeSet);
        PathAutomaton thirdPathAutomaton = new PathAutomaton(
                thirdPathEncoding, signature, thirdSourceNodeSet,
                thirdTargetNodeSet);
        PathAutomaton fourthPathAutomaton = new PathAutomaton(
                fourthPathEncoding, signature, fourthSourceNodeSet,
                fourthTargetNodeSet);

        //colorability
        ColorabilityAutomaton firstColorabilityAutomaton =
                new ColorabilityAutomaton(firstColorabilityEncoding, signature);
        ColorabilityAutomaton secondColorabilityAutomaton =
                new ColorabilityAutomaton(secondColorabilityEncoding,
                        signature);
        ColorabilityAutomaton thirdColorabilityAutomaton =
                new ColorabilityAutomaton(thirdColorabilityEncoding, signature);
        ColorabilityAutomaton fourthColorabilityAutomaton =
                new ColorabilityAutomaton(fourthColorabilityEncoding,
                        signature);

        //create the collection...
        Object[][] data =
                {{firstPathAutomaton, firstColorabilityAutomaton},
                        {secondPathAutomaton, secondColorabilityAutomaton},
                        {thirdPathAutomaton, thirdColorabilityAutomaton},
                        {fourthPathAutomaton, fourthColorabilityAutomaton}};

        // Each inner array becomes one set of constructor arguments, path automaton first, so
        // there are four test instances per test method.
        return Arrays.asList(data);
    }

    /**
     * Constructs a new test-case for the given {@code ProductAutomaton}.
     *
     * @param first           the first {@code Automaton} for the product.
     * @param second          the second {@code Automaton} for the product.
     */
    public ProductAutomatonTest(Automaton first, Automaton second) {
        // JUnit calls data() once, so these component objects are shared by all instances of a row
        // and this sequence runs on them again for every test method. States come before initial
        // and final states, and transitions last, so both components are complete before the
        // product encoding is derived from them.
        first.createStates();
        first.createInitialAndFinalStates();
        first.createTransitions();

        second.createStates();
        second.createInitialAndFinalStates();
        second.createTransitions();

        // The product is only wrapped here, not built, which is what lets the tests below see zero
        // before their create calls.
        automaton =
                new ProductAutomaton(ProductEncoding.getEncoding(first, second));
    }

    @Test
    public void testCreateStates() {
        // Holds because the constructor made a fresh product just before this method.
        assertEquals("The state set should be empty before.",
                RavenBDDDomain.zero(), automaton.states);
        automaton.createStates();
        assertNotEquals("The state set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.states);
    }

    /**
     * The non-final states are the states that are not final, so createStates runs first, as in
     * the factory's initialization. All three sets must then become non-empty.
     */
    @Test
    public void testCreateInitialAndFinalStates() {
        // All three sets must still be the zero BDD, so the constructor must not build them.
        assertEquals("The initial state set should be empty before.",
                RavenBDDDomain.zero(), automaton.initialStates);
        assertEquals("The final state set should be empty before.",
                RavenBDDDomain.zero(), automaton.finalStates);
        assertEquals("The non-final state set should be empty before.",
                RavenBDDDomain.zero(), automaton.nonFinalStates);

        // createStates is called first so that the non-final set can be taken from a built state
        // set.
        automaton.createStates();
        automaton.createInitialAndFinalStates();

        assertNotEquals("The initial state set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.initialStates);
        assertNotEquals("The final state set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.finalStates);
        assertNotEquals("The non-final set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.nonFinalStates);
    }

    @Test
    public void testCreateTransitions() {
        // Each letter of the product's alphabet is checked on its own, so the failure message
        // names the operation whose transitions were already present.
        for (Operation letter : automaton.getAlphabet()) {
            assertEquals("The transitions for the " + letter +
                            "-operation should be empty before.",
                    RavenBDDDomain.zero(),
                    automaton.stateTransBDDs.get(letter));
        }

        // No state method runs before this call; the test expects createTransitions alone to give
        // every letter a non-zero BDD.
        automaton.createTransitions();

        for (Operation letter : automaton.getAlphabet()) {
            assertNotEquals("The transitions for the " + letter +
                            "-operation should not be empty afterwards.",
                    RavenBDDDomain.zero(),
                    automaton.stateTransBDDs.get(letter));
        }
    }
}
