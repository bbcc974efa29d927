/*
 * Parameterized constructor test for the simulation-based antichain language inclusion action.
 * Each data row gives the expected exception class and message, or two nulls when no exception is
 * expected, followed by the search type, the counter-example flag and the two automata. For every
 * row JUnit creates one instance and runs the single test, which prepares the expected-exception
 * rule and then constructs and executes the action. The rows combine a null search type, a null
 * first automaton and a null second automaton, and also include valid arguments.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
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

@RunWith(value = Parameterized.class)
public class SimulationAntichainLanguageInclusionActionConstructorTest {
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * Null means the row expects construction and execution to finish without an exception.
     */
    private Class<? extends Exception> exceptionClass;
    private String message;
    private Algorithm.SearchType type;
    private boolean computeCounterExample;
    private Automaton first;
    private Automaton second;

    /**
     * JUnit calls this once for the whole class, so every row shares the two automata built here
     * instead of rebuilding them.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        int maximumInterface = 4;
        int innerInterface = 0;
        int outerInterface = 0;

        Signature signature = new Signature();
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        ColorabilityEncoding threeColEncoding =
            DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
        // Differs from the first encoding only in the last argument, 4 instead of 3. This lets the
        // valid rows test inclusion in both directions over the same signature.
        ColorabilityEncoding fourColEncoding =
            DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 4);

        AutomatonFactory factory = AutomatonFactory.getFactory();
        ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);
        ColorabilityAutomaton fourCol = factory.createColorabilityAutomaton(fourColEncoding, signature);

        // Rows with a null search type expect its message even when an automaton is also null,
        // because the constructor checks the type first. Likewise, rows with both automata null
        // expect the first automaton message. The valid rows vary direction, flag and the order of
        // the two automata, so each one is a real inclusion run.
        Object[][] data =
            new Object[][] {
                // search type null
                {
                    NullPointerException.class, "The search type must not be null.", null, false, threeCol, fourCol
                },
                {
                    NullPointerException.class, "The search type must not be null.", null, true, threeCol, fourCol
                },
                {
                    NullPointerException.class, "The search type must not be null.", null, false, null, fourCol
                },
                {
                    NullPointerException.class, "The search type must not be null.", null, true, null, fourCol
                },
                {
                    NullPointerException.class, "The search type must not be null.", null, false, threeCol, null
                },
                {
                    NullPointerException.class, "The search type must not be null.", null, true, threeCol, null
                },
                // first is null
                {
                    NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.forward, false, null, fourCol
                },
                {
                    NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.backward, false, null, fourCol
                },
                {
                    NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.forward, true, null, fourCol
                },
                {
                    NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.backward, true, null, fourCol
                },
                {
                    NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.forward, false, null, null
                },
                {
                    NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.backward, false, null, null
                },
                {
                    NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.forward, true, null, null
                },
                {
                    NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.backward, true, null, null
                },
                // second is null
                {
                    NullPointerException.class, "The second automaton must not be null.", Algorithm.SearchType.forward, false, threeCol, null
                },
                {
                    NullPointerException.class, "The second automaton must not be null.", Algorithm.SearchType.backward, false, threeCol, null
                },
                {
                    NullPointerException.class, "The second automaton must not be null.", Algorithm.SearchType.forward, true, threeCol, null
                },
                {
                    NullPointerException.class, "The second automaton must not be null.", Algorithm.SearchType.backward, true, threeCol, null
                },
                // correct
                {
                    null, null, Algorithm.SearchType.forward, false, threeCol, fourCol
                },
                {
                    null, null, Algorithm.SearchType.backward, false, threeCol, fourCol
                },
                {
                    null, null, Algorithm.SearchType.forward, true, threeCol, fourCol
                },
                {
                    null, null, Algorithm.SearchType.backward, true, threeCol, fourCol
                },
                {
                    null, null, Algorithm.SearchType.forward, false, fourCol, threeCol
                },
                {
                    null, null, Algorithm.SearchType.backward, false, fourCol, threeCol
                },
                {
                    null, null, Algorithm.SearchType.forward, true, fourCol, threeCol
                },
                {
                    null, null, Algorithm.SearchType.backward, true, fourCol, threeCol
                },

            };

        // Each inner array becomes one parameter set: 6 null-type rows, 8 null-first rows, 4
        // null-second rows and 8 valid rows give 26 runs.
        return Arrays.asList(data);
    }

    /**
     * JUnit passes each row's six values by position, so the parameter order here must match the
     * column order of the rows.
     */
    public SimulationAntichainLanguageInclusionActionConstructorTest(Class<? extends Exception> exceptionClass, String message,
            Algorithm.SearchType type, boolean computeCounterexample, Automaton first, Automaton second) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.type = type;
        this.computeCounterExample = computeCounterexample;
        this.first = first;
        this.second = second;
    }

    @Test
    public void testSimulationAntichainLanguageInclusionAction() {
        // Without an expected exception the rule keeps expecting none, so any exception thrown by
        // the constructor or by execute fails the row.
        if (exceptionClass == null) {
            this.exception = ExpectedException.none();
        } else {
            // expectMessage checks that the thrown message contains the given text, so the
            // constructor must keep these exact strings.
            this.exception.expect(exceptionClass);
            this.exception.expectMessage(message);
        }

        // execute is called as well, so the valid rows must also complete a full inclusion check
        // without throwing.
        new SimulationAntichainLanguageInclusionAction(type, computeCounterExample, first, second).execute();
    }
}
