/*
 * Parameterized JUnit test that builds AntichainUniversalityAction from combinations of search
 * type, counter-example flag and automaton. It checks which null argument is reported. Each row of
 * data() gives the expected exception class and message, or null for both when construction and
 * execute() must finish without throwing. Rows with a null type expect the type message even when
 * the automaton is also null, which pins down the order of the constructor's checks.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType;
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
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class AntichainUniversalityActionConstructorTest {

    /**
     * JUnit verifies this rule after the test method, so a row that sets expectations fails if the
     * matching exception is not thrown.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * Null means the row expects no exception; message is then null too.
     */
    private Class<? extends Exception> exceptionClass;
    private String                     message;

    private SearchType type;
    private boolean computeCounterExample;
    private Automaton   automaton;

    @Parameters
    public static Collection<Object[]> data() {

        // Interface sizes handed to the encoding factory. Here the resulting automaton only serves
        // as a non-null argument for the rows that must succeed.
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
                DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface,
                        outerInterface, 3);
        AutomatonFactory factory = AutomatonFactory.getFactory();
        ColorabilityAutomaton threeCol =
                factory.createColorabilityAutomaton(threeColEncoding, signature);

        // Columns: expected exception class, expected message, search type, counter-example flag,
        // automaton. The first four rows have a null type, the next four a valid type with a null
        // automaton, and the last four cover both search types and both flag values with a valid
        // automaton.
        Object[][] data = {
                { NullPointerException.class, "The search type must not be null.", null, false,
                        threeCol }, { NullPointerException.class,
                        "The search type must not be null.", null, true, threeCol },
                { NullPointerException.class, "The search type must not be null.", null, false,
                        null }, { NullPointerException.class,
                        "The search type must not be null.", null, true, null },
                { NullPointerException.class, "The automaton must not be null.", SearchType.forward,
                        false, null }, { NullPointerException.class,
                        "The automaton must not be null.", SearchType.backward, false, null },
                { NullPointerException.class, "The automaton must not be null.", SearchType.forward,
                        true, null }, { NullPointerException.class,
                        "The automaton must not be null.", SearchType.backward, true, null },
                { null, null, SearchType.forward, false, threeCol },
                { null, null, SearchType.backward, false, threeCol },
                { null, null, SearchType.forward, true, threeCol },
                { null, null, SearchType.backward, true, threeCol } };

        return Arrays.asList(data);
    }

    public AntichainUniversalityActionConstructorTest(Class<? extends Exception> exceptionClass,
            String message, SearchType type, boolean computeCounterExample, Automaton automaton) {
        super();
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.type = type;
        this.computeCounterExample = computeCounterExample;
        this.automaton = automaton;
    }

    @Test
    public void testAntichainUniversalityAction() {
        // For rows without an expected exception the rule keeps expecting none, so the test passes
        // only if nothing is thrown.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        // execute() runs only if construction succeeds, so rows with a null argument never reach
        // it, while valid rows run the full universality check.
        new AntichainUniversalityAction(type, computeCounterExample, automaton).execute();
    }
}
