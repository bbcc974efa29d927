/*
 * Runs the EmptinessCheckAction constructor, followed by execute, once per parameter row. Each row
 * gives an expected exception class and message, a search type and an automaton. Rows with an
 * exception class expect that exception, and the other rows expect both construction and the
 * emptiness check to finish normally. The rows cover a null search type, a null automaton with
 * each search type, and both search types with a valid automaton.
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
 * Tests the constructor of {@link EmptinessCheckAction}.
 * 
 */
@RunWith(Parameterized.class)
public class EmptinessCheckActionConstructorTest {
	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;

	private String message;

	private Algorithm.SearchType type;

	private Automaton automaton;

	/**
	 * Returns the parameters used in this test case.
	 * 
	 * @return The parameters of the test case.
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

		ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
		AutomatonFactory factory = AutomatonFactory.getFactory();

		// The automaton is built once and shared by three rows, because the parameter collection
		// is created before any test runs.
		ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);

		// The null-type row passes a real automaton, so its message shows that the type is checked
		// first. The last two rows reach the forward branch and the backward branch of the
		// constructor.
		return Arrays.asList(new Object[][] {
				{ NullPointerException.class, "The search type must not be null.", null, threeCol },
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.forward, null },
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.backward, null },
				{ null, null, Algorithm.SearchType.forward, threeCol }, { null, null, Algorithm.SearchType.backward, threeCol } });
	}

	/**
	 * Creates a new instance of <code>EmptinessCheckActionConstructorTest</code>
	 * .
	 * 
	 * @param exceptionClass
	 *            The expected exception.
	 * @param message
	 *            The expected exception message.
	 * @param type
	 *            The search type that is taken.
	 * @param automaton
	 *            The automaton.
	 */
	public EmptinessCheckActionConstructorTest(Class<? extends Exception> exceptionClass, String message, Algorithm.SearchType type, Automaton automaton) {
		// JUnit's Parameterized runner calls this constructor once per row and passes the four row
		// values in order.
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.automaton = automaton;
	}

	/**
	 * Tests the constructor of <code>EmptinessCheckAction</code>.
	 */
	@Test
	public void testEmptinessCheckAction() {
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// expectMessage matches when the thrown message contains the given text, so each row's
			// message shows which null check fired.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// When an exception is expected, the constructor throws before execute is reached, so
		// execute only runs for the valid rows.
		new EmptinessCheckAction(type, automaton).execute();
	}

}
