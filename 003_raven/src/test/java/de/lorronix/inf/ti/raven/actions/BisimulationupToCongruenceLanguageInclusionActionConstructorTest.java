/*
 * Checks the constructor of BisimulationUpToCongruenceLanguageInclusionAction against a table of
 * argument combinations, with the Parameterized runner making one test instance per row. data()
 * builds a three-color and a four-color colorability automaton once. Each row names the expected
 * exception class and message, or two nulls when the call must succeed. The constructor stores one
 * row, and the single test arms the ExpectedException rule from that row before it constructs and
 * executes the action.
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

/**
 * Test for all constructors of the {@link BisimulationUpToCongruenceLanguageInclusionAction}
 * class.
 * 
 */
@RunWith(Parameterized.class)
public class BisimulationupToCongruenceLanguageInclusionActionConstructorTest {

	/**
	 * Starts with no expectation and is armed per row by the test; once armed, the rule fails the
	 * test if the expected exception is not thrown.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/**
	 * Null means the row expects both the constructor and execute to complete without throwing.
	 */
	private Class<? extends Exception> exceptionClass;
	/**
	 * ExpectedException matches this as a substring of the thrown exception's message.
	 */
	private String message;
	private SearchType type;
	private boolean computeCounterExample;
	private Automaton first;
	private Automaton second;

	@Parameters
	public static Collection<Object[]> data() {
		
		// Both encodings share these sizes: interfaces of up to four, with empty inner and outer
		// interfaces, so the two automata differ only in their color count.
		final int maximumInterface = 4;
		final int innerInterface = 0;
		final int outerInterface = 0;
		
		// Both automata are built over this same signature.
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
		ColorabilityEncoding fourColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 4);
		
		// The automata are built here once and shared by every row, so their construction cost is
		// paid a single time and not per test.
		AutomatonFactory factory = AutomatonFactory.getFactory();
		ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);
		ColorabilityAutomaton fourCol = factory.createColorabilityAutomaton(fourColEncoding, signature);

		// Each row holds the expected exception class, the expected message, the search type, the
		// counter-example flag, the first automaton and the second automaton. The rows fix the
		// check order. A null search type wins over null automata. With both automata null, the
		// first-automaton message is expected, so the type is checked before the first automaton
		// and the first before the second. The last eight rows pass both orders of the two
		// automata with each search type and flag.
		Object[][] data = new Object[][] { // @formatter:off

			{ NullPointerException.class, "The search type must not be null." , null, false, threeCol, fourCol},
			{ NullPointerException.class, "The search type must not be null." , null, true, threeCol, fourCol},
			{ NullPointerException.class, "The search type must not be null." , null, false, null, fourCol},
			{ NullPointerException.class, "The search type must not be null." , null, true, null, fourCol},
			{ NullPointerException.class, "The search type must not be null." , null, false, threeCol, null},
			{ NullPointerException.class, "The search type must not be null." , null, true, threeCol, null},
			
			
			{ NullPointerException.class, "The first automaton must not be null." , SearchType.forward, false, null, fourCol},
			{ NullPointerException.class, "The first automaton must not be null." , SearchType.backward, false, null, fourCol},
			{ NullPointerException.class, "The first automaton must not be null." , SearchType.forward, true, null, fourCol},
			{ NullPointerException.class, "The first automaton must not be null." , SearchType.backward, true, null, fourCol},
			{ NullPointerException.class, "The first automaton must not be null." , SearchType.forward, false, null, null},
			{ NullPointerException.class, "The first automaton must not be null." , SearchType.backward, false, null, null},
			{ NullPointerException.class, "The first automaton must not be null." , SearchType.forward, true, null, null},
			{ NullPointerException.class, "The first automaton must not be null." , SearchType.backward, true, null, null},

			{ NullPointerException.class, "The second automaton must not be null." , SearchType.forward, false, threeCol, null},
			{ NullPointerException.class, "The second automaton must not be null." , SearchType.backward, false, threeCol, null},
			{ NullPointerException.class, "The second automaton must not be null." , SearchType.forward, true, threeCol, null},
			{ NullPointerException.class, "The second automaton must not be null." , SearchType.backward, true, threeCol, null},
				
			{ null, null , SearchType.forward, false, threeCol, fourCol},
			{ null, null , SearchType.backward, false, threeCol, fourCol},
			{ null, null , SearchType.forward, true, threeCol, fourCol},
			{ null, null , SearchType.backward, true, threeCol, fourCol},
			
			{ null, null , SearchType.forward, false, fourCol, threeCol},
			{ null, null , SearchType.backward, false, fourCol, threeCol},
			{ null, null , SearchType.forward, true, fourCol, threeCol},
			{ null, null , SearchType.backward, true, fourCol, threeCol},
			
		}; // @formatter:on

		// Each array becomes one test instance, whose constructor receives the array's six
		// elements in order.
		return Arrays.asList(data);

	}

	/**
	 * Initializes an object of this class with given data.
	 * 
	 * @param exceptionClass
	 *            the expected exception the constructor must throw, or
	 *            {@code null} if none is expected
	 * @param message
	 *            the expected message of the exception the constructor must
	 *            throw, or {@code null} if none is expected
	 * @param type
	 *            The type of the search algorithm.
	 * @param computeCounterExample
	 *            Whether a counter-example should be computed, or not.
	 * @param first
	 *            The first automaton.
	 * @param second
	 *            The second automaton.
	 */
	public BisimulationupToCongruenceLanguageInclusionActionConstructorTest(final Class<? extends Exception> exceptionClass,
			final String message, final SearchType type, boolean computeCounterExample, Automaton first,
			Automaton second) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.computeCounterExample = computeCounterExample;
		this.first = first;
		this.second = second;
	}

	@Test
	public void testBisimulationUpToCongruenceLanguageInclusionAction() {
		// The expectation must be armed before the action is built, because the exception comes
		// from the constructor or the execute call below.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// For valid rows, execute runs the inclusion computation, so these rows also exercise it
		// in both directions, with and without counter-example computation.
		new BisimulationUpToCongruenceLanguageInclusionAction(type, computeCounterExample, first, second).execute();
	}

}
