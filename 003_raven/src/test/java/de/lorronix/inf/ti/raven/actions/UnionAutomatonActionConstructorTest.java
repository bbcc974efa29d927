package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * The constructor test for the construction of the union automaton
 * action. This class checks whether the constructor throws an exception 
 * depending on the given parameters.
 * 
 * @see UnionAutomatonAction 
 */
@RunWith(value = Parameterized.class)
public class UnionAutomatonActionConstructorTest {

	/**
	 * The rule to test expected exceptions.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/**
	 * One parameter row per instance, filled by the constructor.
	 */
	private Class<? extends Exception> exceptionClass;
	private String message;
	private Automaton first;
	private Automaton second;

	/**
	 * Prepares different test cases for the different tests.
	 * 
	 * @return The different test cases for the tests.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// A signature holding only the vertex operation, used for both automata.
		Signature signature = new Signature();
		signature.add(Operation.getVertex());

		// Two separate actions with the same arguments give two distinct automata built from the
		// same signature and sizes 4, 0, 0. The valid row uses them.
		NoIsolatedNodesAutomatonAction firstAction = new NoIsolatedNodesAutomatonAction(4, 0, 0, signature);
		firstAction.execute();
		
		Automaton first = firstAction.getResult();
		
		NoIsolatedNodesAutomatonAction secondAction = new NoIsolatedNodesAutomatonAction(4, 0, 0, signature);
		secondAction.execute();
		
		Automaton second = secondAction.getResult();
		
		// exception class, exception message, first automaton, second automaton
		return Arrays.asList(new Object[][] {
				{ NullPointerException.class, "The first automaton must not be null.", null, second },
				{ NullPointerException.class, "The first automaton must not be null.", null, null },
				{ NullPointerException.class, "The second automaton must not be null.", first, null },
				{ IllegalArgumentException.class, "The automata must not be equal.", first, first },
				{ null, null, first, second }
		});
	}
	
	/**
	 * Initialises the values for the test execution.
	 * 
	 * @param exceptionClass The expected exception class.
	 * @param message The expected exception message.
	 * @param first The given first automaton.
	 * @param second The given second automaton.
	 */
	public UnionAutomatonActionConstructorTest(Class<? extends Exception> exceptionClass, String message, Automaton first, Automaton second) {
		// Stores the row so that the test method can use it.
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Tests whether the action throws the correct exception depending on the given values.
	 */
	@Test
	public void testUnionAutomatonAction() {
		// A null exception class means the row must construct and execute without throwing.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		
		// With both automata null, the first-automaton message is expected, so the first argument
		// is checked before the second. Passing the same object twice must be rejected.
		new UnionAutomatonAction(first, second).execute();
	}
}
