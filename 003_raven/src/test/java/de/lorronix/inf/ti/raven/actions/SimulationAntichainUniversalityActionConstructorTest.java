/*
 * Checks how the SimulationAntichainUniversalityAction constructor reacts to each mix of search
 * type, counter-example flag and automaton, as a JUnit parameterized test. Each row of data()
 * becomes one test instance whose constructor stores the row. The single test method then either
 * registers the expected exception class and message or expects none, and constructs and executes
 * the action. Valid rows therefore run the whole universality check on the threeCol automaton, not
 * only the constructor.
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

/**
 * Test suite for
 * {@link SimulationAntichainUniversalityAction#SimulationAntichainUniversalityAction(de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType, boolean, Automaton)}
 * .
 * 
 */
@RunWith(Parameterized.class)
public class SimulationAntichainUniversalityActionConstructorTest {

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// These interface sizes and the final 3 build the encoding of the threeCol automaton,
		// which is used in every row that passes an automaton.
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

		ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding
				.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);

		AutomatonFactory factory = AutomatonFactory.getFactory();
		ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);

		// The first four rows pass a null type and expect the search-type message, even the two
		// that also pass a null automaton, so the type must be checked before the automaton. The
		// next four vary type and flag with a null automaton. The last four are valid and must not
		// throw.
		Object[][] data = new Object[][] { { NullPointerException.class, "The search type must not be null.", null,
				false, threeCol }, { NullPointerException.class, "The search type must not be null.", null, true,
						threeCol }, { NullPointerException.class, "The search type must not be null.", null, false,
								null }, { NullPointerException.class, "The search type must not be null.", null,
										true, null },

				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.forward, false, null },
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.backward, false, null },
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.forward, true, null },
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.backward, true, null },

				{ null, null, Algorithm.SearchType.forward, false, threeCol },
				{ null, null, Algorithm.SearchType.backward, false, threeCol },
				{ null, null, Algorithm.SearchType.forward, true, threeCol },
				{ null, null, Algorithm.SearchType.backward, true, threeCol } };
		return Arrays.asList(data);
	}

	/**
	 * ExpectedException lets a test declare its exception before the throwing call; while it is
	 * left at none, any exception fails the test.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;

	private String message;

	private Algorithm.SearchType type;
	private boolean computeCounterExample;
	private Automaton automaton;

	/**
	 * Creates a new instance for the given parameters.
	 */
	public SimulationAntichainUniversalityActionConstructorTest(Class<? extends Exception> exceptionClass,
			String message, Algorithm.SearchType type, boolean computeCounterexample, Automaton automaton) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.computeCounterExample = computeCounterexample;
		this.automaton = automaton;
	}

	@Test
	public void testSimulationAntichainUniversalityAction() {
		// A null exception class marks a valid row, so nothing is expected and the call below must
		// finish normally.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}

		// Calling execute() as well makes each valid row check that the computation itself
		// completes without an exception.
		new SimulationAntichainUniversalityAction(type, computeCounterExample, automaton).execute();
	}

}
