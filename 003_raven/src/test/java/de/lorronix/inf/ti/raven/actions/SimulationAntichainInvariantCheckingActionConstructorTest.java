/*
 * Tests the argument checks of SimulationAntichainInvariantCheckingAction's constructor across a
 * table of parameter rows. Each row either names the NullPointerException and message expected for
 * a null argument, or leaves both null for a valid combination. data() builds one signature, one
 * colorability automaton and two cospan decompositions, then varies the search type, the
 * counter-example flag and which arguments are null. The test constructs the action and calls
 * execute, so the valid rows also run the computation and pass only if it returns without
 * throwing.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class SimulationAntichainInvariantCheckingActionConstructorTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * Null means the row must not throw; otherwise message must appear within the thrown
     * exception's message.
     */
    private Class<? extends Exception> exceptionClass;

    private String message;

    private Algorithm.SearchType type;
    private boolean computeCounterExample;
    private Automaton automaton;
    private CospanDecomposition leftHandSide;
    private CospanDecomposition rightHandSide;

    /**
     * Wraps the given operations, in argument order, in a list and builds a decomposition from it;
     * the varargs form keeps the long sequences below short to write.
     */
    private static CospanDecomposition createCospanDecomposition(
            Operation... cospans) {
        return new CospanDecomposition(Arrays.asList(cospans));
    }

    @Parameterized.Parameters
    public static Collection<Object[]> data() {

        // These three sizes go unchanged into the encoding below, which together with the
        // signature fixes the automaton shared by all rows.
        int maximumInterfaceSize = 4;
        int innerInterfaceSize = 0;
        int outerInterfaceSize = 0;

        // sig
        Signature signature = new Signature();
        // The signature holds every operation used in the decompositions below (vertex, connect,
        // fuse, perm, res and trans), so both sides use only letters of the automaton's alphabet.
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        // colorability encodings
        ColorabilityEncoding encoding3Col = DefaultColorabilityEncoding.getDefaultEncoding(
                maximumInterfaceSize, innerInterfaceSize, outerInterfaceSize, 3);

        // automata
        AutomatonFactory factory = AutomatonFactory.getFactory();
        // Built once, because data() runs once for the parameterized class; every row that passes
        // a non-null automaton shares this instance.
        ColorabilityAutomaton automaton3Col = factory.createColorabilityAutomaton(encoding3Col,
                signature);

        // left-hand sides
        CospanDecomposition leftHandSide1 = createCospanDecomposition(Operation.getVertex(),
                Operation.getVertex(), Operation.getConnect("A", 2));

        // right-hand sides
        CospanDecomposition rightHandSide1 = createCospanDecomposition(Operation.getVertex(),
                Operation.getVertex(), Operation.getConnect("A", 2), Operation.getVertex(),
                Operation.getConnect("A", 2), Operation.getPerm(), Operation.getRes(),
                Operation.getTrans(), Operation.getVertex(), Operation.getConnect("A", 2),
                Operation.getPerm(), Operation.getRes(), Operation.getTrans());

        // Rows with a null search type pair it with each other null argument and both flag values,
        // yet all expect the search-type message because that check comes first. The later groups
        // follow the same pattern for automaton, then left side, then right side, so the table
        // fixes the order in which the constructor checks its arguments. Both counter-example
        // flags appear in each group because the flag is never checked.
        Object[][] data = new Object[][] {
                /*
                 * { Exception class, exception message, search type, compute counter example,
                 * automaton, left-hand side, right-hand side }
                 */

                /* search types */
                { NullPointerException.class, "The search type must not be null.", null, false,
                        automaton3Col, leftHandSide1, rightHandSide1 },
                { NullPointerException.class, "The search type must not be null.", null, true,
                        automaton3Col, leftHandSide1, rightHandSide1 },
                { NullPointerException.class, "The search type must not be null.", null, false,
                        null, leftHandSide1, rightHandSide1 },
                { NullPointerException.class, "The search type must not be null.", null, true,
                        null, leftHandSide1, rightHandSide1 },
                { NullPointerException.class, "The search type must not be null.", null, false,
                        automaton3Col, null, rightHandSide1 },
                { NullPointerException.class, "The search type must not be null.", null, true,
                        automaton3Col, null, rightHandSide1 },
                { NullPointerException.class, "The search type must not be null.", null, false,
                        automaton3Col, leftHandSide1, null },
                { NullPointerException.class, "The search type must not be null.", null, true,
                        automaton3Col, leftHandSide1, null },

                /* automata */
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.forward, false, null, leftHandSide1, rightHandSide1 },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.backward, false, null, leftHandSide1, rightHandSide1 },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.forward, true, null, leftHandSide1, rightHandSide1 },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.backward, true, null, leftHandSide1, rightHandSide1 },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.forward, false, null, null, rightHandSide1 },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.backward, false, null, null, rightHandSide1 },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.forward, true, null, null, rightHandSide1 },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.backward, true, null, null, rightHandSide1 },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.forward, false, null, leftHandSide1, null },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.backward, false, null, leftHandSide1, null },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.forward, true, null, leftHandSide1, null },
                { NullPointerException.class, "The automaton must not be null.",
                        Algorithm.SearchType.backward, true, null, leftHandSide1, null },

                /* left-hand sides */
                { NullPointerException.class, "The left-hand side must not be null.",
                        Algorithm.SearchType.forward, false, automaton3Col, null, rightHandSide1 },
                { NullPointerException.class, "The left-hand side must not be null.",
                        Algorithm.SearchType.backward, false, automaton3Col, null, rightHandSide1 },
                { NullPointerException.class, "The left-hand side must not be null.",
                        Algorithm.SearchType.forward, true, automaton3Col, null, rightHandSide1 },
                { NullPointerException.class, "The left-hand side must not be null.",
                        Algorithm.SearchType.backward, true, automaton3Col, null, rightHandSide1 },
                { NullPointerException.class, "The left-hand side must not be null.",
                        Algorithm.SearchType.forward, false, automaton3Col, null, null },
                { NullPointerException.class, "The left-hand side must not be null.",
                        Algorithm.SearchType.backward, false, automaton3Col, null, null },
                { NullPointerException.class, "The left-hand side must not be null.",
                        Algorithm.SearchType.forward, true, automaton3Col, null, null },
                { NullPointerException.class, "The left-hand side must not be null.",
                        Algorithm.SearchType.backward, true, automaton3Col, null, null },

                /* right-hand sides */
                { NullPointerException.class, "The right-hand side must not be null.",
                        Algorithm.SearchType.forward, false, automaton3Col, leftHandSide1, null },
                { NullPointerException.class, "The right-hand side must not be null.",
                        Algorithm.SearchType.backward, false, automaton3Col, leftHandSide1, null },
                { NullPointerException.class, "The right-hand side must not be null.",
                        Algorithm.SearchType.forward, true, automaton3Col, leftHandSide1, null },
                { NullPointerException.class, "The right-hand side must not be null.",
                        Algorithm.SearchType.backward, true, automaton3Col, leftHandSide1, null },

                /* valid arguments */
                { null, null, Algorithm.SearchType.forward, false, automaton3Col, leftHandSide1,
                        rightHandSide1 },
                { null, null, Algorithm.SearchType.backward, false, automaton3Col, leftHandSide1,
                        rightHandSide1 },
                { null, null, Algorithm.SearchType.forward, true, automaton3Col, leftHandSide1,
                        rightHandSide1 },
                { null, null, Algorithm.SearchType.backward, true, automaton3Col, leftHandSide1,
                        rightHandSide1 },
        };

        return Arrays.asList(data);
    }

    /**
     * Row values arrive by position, in the column order given in the table comment of data().
     */
    public SimulationAntichainInvariantCheckingActionConstructorTest(
            Class<? extends Exception> exceptionClass, String message, Algorithm.SearchType type,
            boolean computeCounterexample, Automaton automaton, CospanDecomposition leftHandSide,
            CospanDecomposition rightHandSide) {
        this.exceptionClass = exceptionClass;
        this.message = message;

        this.type = type;
        this.computeCounterExample = computeCounterexample;
        this.automaton = automaton;
        this.leftHandSide = leftHandSide;
        this.rightHandSide = rightHandSide;
    }

    @Test
    public void testSimulationAntichainInvariantCheckingAction() {
        // For rows that expect an exception, the rule is armed before construction, so the
        // NullPointerException thrown by the constructor satisfies it and ends the test.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }

        // execute is reached only when construction succeeds. The four valid rows therefore run it
        // for both search types, with and without counter-example computation, and pass if it
        // returns without throwing.
        new SimulationAntichainInvariantCheckingAction(type, computeCounterExample, automaton,
                leftHandSide, rightHandSide).execute();
    }
}
