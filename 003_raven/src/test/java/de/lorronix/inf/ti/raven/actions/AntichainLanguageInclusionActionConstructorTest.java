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
 * Test cases for testing of the constructor of the class {@link
 * AntichainLanguageInclusionAction}.
 * <p>
 * 26 test cases are tested:
 * <ul>
 * <li>{@code NullPointerException} in case of a {@code null} search type
 * <li>{@code NullPointerException} in case of a {@code null} first automaton
 * <li>{@code NullPointerException} in case of a {@code null} second automaton
 * <li>{@code null (no exception)} The creation and execution of an antichain-based language
 * inclusion action is successful.
 * </ul>
 */
@RunWith(Parameterized.class)
public class AntichainLanguageInclusionActionConstructorTest {
	/**
	 * Exception handler.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	/**
	 * Exception class, if this test case should cause an exception, or {@code
	 * null} otherwise.
	 */
	private Class<? extends Exception> exceptionClass;
	
	/**
	 * Error message, if this test case should cause an exception, or {@code
	 * null} otherwise.
	 */
	private String message;
	
	/**
	 * The search strategy.
	 */
	private Algorithm.SearchType type;
	
	/**
	 * Flag defining if a counter-example should be computed.
	 */
	private boolean computeCounterExample;
	
	/**
	 * First automaton to check.
	 */
	private Automaton first;
	
	/**
	 * Second automaton to check.
	 */
	private Automaton second;
	
	/**
	 * Data of this parameterized test case.
	 * 
	 * @return cases to test
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Same automata setup as the other action tests: interface bounds 4, 0, 0 and one shared
		// signature.
		final int maximumInterface = 4;
		final int innerInterface = 0;
		final int outerInterface = 0;
		final Signature signature = new Signature();
		
		// Both automata are built from this one signature.
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		final ColorabilityEncoding threeColEncoding =
				DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface,
						innerInterface, outerInterface, 3);
		final ColorabilityEncoding fourColEncoding =
				DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface,
						innerInterface, outerInterface, 4);
		final AutomatonFactory factory = AutomatonFactory.getFactory();
		final ColorabilityAutomaton threeCol =
				factory.createColorabilityAutomaton(threeColEncoding, signature);
		final ColorabilityAutomaton fourCol =
				factory.createColorabilityAutomaton(fourColEncoding, signature);
		
		// Row columns are: expected exception class, expected message, search type,
		// counter-example flag, first automaton, second automaton. The messages show which check
		// wins when several arguments are null. A null type always gives the type message, even
		// with a null automaton. When both automata are null, the first-automaton message is
		// expected. The 8 rows with no exception cover both search types and both flag values, in
		// both inclusion directions. They only require that construction and execution finish
		// without an exception; the result is not checked.
		return Arrays.asList(new Object[][] {
				{ NullPointerException.class, "The search type must not be null.",
					null, false, threeCol, fourCol },
				{ NullPointerException.class, "The search type must not be null.",
					null, true, threeCol, fourCol },
				{ NullPointerException.class, "The search type must not be null.",
					null, false, null, fourCol },
				{ NullPointerException.class, "The search type must not be null.",
					null, true, null, fourCol },
				{ NullPointerException.class, "The search type must not be null.",
					null, false, threeCol, null },
				{ NullPointerException.class, "The search type must not be null.",
					null, true, threeCol, null },
				{ NullPointerException.class, "The first automaton must not be null.",
					Algorithm.SearchType.forward, false, null, fourCol },
				{ NullPointerException.class, "The first automaton must not be null.",
					Algorithm.SearchType.backward, false, null, fourCol },
				{ NullPointerException.class, "The first automaton must not be null.",
					Algorithm.SearchType.forward, true, null, fourCol },
				{ NullPointerException.class, "The first automaton must not be null.",
					Algorithm.SearchType.backward, true, null, fourCol },
				{ NullPointerException.class, "The first automaton must not be null.",
					Algorithm.SearchType.forward, false, null, null },
				{ NullPointerException.class, "The first automaton must not be null.",
					Algorithm.SearchType.backward, false, null, null },
				{ NullPointerException.class, "The first automaton must not be null.",
					Algorithm.SearchType.forward, true, null, null },
				{ NullPointerException.class, "The first automaton must not be null.",
					Algorithm.SearchType.backward, true, null, null },
				{ NullPointerException.class, "The second automaton must not be null.",
					Algorithm.SearchType.forward, false, threeCol, null },
				{ NullPointerException.class, "The second automaton must not be null.",
					Algorithm.SearchType.backward, false, threeCol, null },
				{ NullPointerException.class, "The second automaton must not be null.",
					Algorithm.SearchType.forward, true, threeCol, null },
				{ NullPointerException.class, "The second automaton must not be null.",
					Algorithm.SearchType.backward, true, threeCol, null },
				{ null, null, Algorithm.SearchType.forward, false, threeCol, fourCol },
				{ null, null, Algorithm.SearchType.backward, false, threeCol, fourCol },
				{ null, null, Algorithm.SearchType.forward, true, threeCol, fourCol },
				{ null, null, Algorithm.SearchType.backward, true, threeCol, fourCol },
				{ null, null, Algorithm.SearchType.forward, false, fourCol, threeCol },
				{ null, null, Algorithm.SearchType.backward, false, fourCol, threeCol },
				{ null, null, Algorithm.SearchType.forward, true, fourCol, threeCol },
				{ null, null, Algorithm.SearchType.backward, true, fourCol, threeCol } });
	}
	
	/**
	 * Constructor of a test case.
	 * 
	 * @param exceptionClass
	 *        exception class, if this test case should cause an exception, or {@code
	 *        null} otherwise
	 * @param message
	 *        error message, if this test case should cause an exception, or {@code
	 *        null} otherwise
	 * @param type
	 *        the search strategy
	 * @param computeCounterexample
	 *        flag defining if a counter-example should be computed
	 * @param first
	 *        first automaton to check
	 * @param second
	 *        second automaton to check
	 */
	public AntichainLanguageInclusionActionConstructorTest(final Class<? extends Exception> exceptionClass,
			final String message, final Algorithm.SearchType type,
			final boolean computeCounterexample, final Automaton first, final Automaton second) {
		// Values arrive in the column order of the rows in data().
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.computeCounterExample = computeCounterexample;
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Runs the language inclusion constructor and then execute for one row.
	 */
	@Test
	public void testAntichainLanguageInclusionAction() {
		// Set up the expected exception, if any.
		if (exceptionClass == null) {
			// No exception expected, so any exception thrown fails the test.
			exception = ExpectedException.none();
		} else {
			// expectMessage matches when the actual message contains this text.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		
		// execute is called so that rows with no exception also run the algorithm. In exception
		// rows the constructor throws before execute is reached.
		new AntichainLanguageInclusionAction(type, computeCounterExample, first, second)
				.execute();
	}
}
