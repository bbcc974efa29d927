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

/**
 * Each row supplies the constructor arguments in this order: expected exception class, expected
 * message, search type, counter-example flag, automaton, left-hand side, right-hand side. A null
 * exception class marks a row that must construct and execute without throwing.
 */
@RunWith(Parameterized.class)
public class AntichainInvariantCheckingActionConstructorTest {

	@Rule
	public ExpectedException exception = ExpectedException.none();
	private Class<? extends Exception> exceptionClass;
	private String message;
	private Algorithm.SearchType type;
	private boolean computeCounterExample;
	private Automaton automaton;
	private CospanDecomposition leftHandSide;
	private CospanDecomposition rightHandSide;

	/**
	 * Keeps the operations in the order given, since a decomposition is a sequence of operations.
	 */
	private static CospanDecomposition createCospanDecomposition(Operation... cospans) {
		return new CospanDecomposition(Arrays.asList(cospans));
	}

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		int width = 4;
		int inner = 0;
		int outer = 0;
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		ColorabilityEncoding encoding = DefaultColorabilityEncoding.getDefaultEncoding(width, inner, outer, 3);
		AutomatonFactory factory = AutomatonFactory.getFactory();
		ColorabilityAutomaton automaton = factory.createColorabilityAutomaton(encoding, signature);

		// The left-hand side has 3 operations and the right-hand side has 13. Both use only
		// operations added to the signature above.
		CospanDecomposition leftHandSide = createCospanDecomposition(Operation.getVertex(), Operation.getVertex(),
				Operation.getConnect("A", 2));
		CospanDecomposition rightHandSide = createCospanDecomposition(Operation.getVertex(), Operation.getVertex(),
				Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2), Operation.getPerm(),
				Operation.getRes(), Operation.getTrans(), Operation.getVertex(), Operation.getConnect("A", 2),
				Operation.getPerm(), Operation.getRes(), Operation.getTrans());

		// Rows 0 to 7 have a null search type combined with each other null argument, so they
		// check that the type check wins. Rows 8 to 19 do the same for a null automaton, and rows
		// 20 to 27 for a null left-hand side. Rows 28 to 31 have only a null right-hand side. Rows
		// 32 to 35 cover both search types with both flag values and expect no exception. A new
		// check in the constructor changes which message appears in the rows where several
		// arguments are null.
		Object[][] data = new Object[][] { 
				// TEST CASE 0
				// The search type must not be null.
				{ NullPointerException.class, "The search type must not be null.", null, false, automaton, leftHandSide,
						rightHandSide },
				// TEST CASE 1
				// The search type must not be null.
				{ NullPointerException.class, "The search type must not be null.", null, true, automaton, leftHandSide,
						rightHandSide },
				// TEST CASE 2
				// The search type must not be null.
				{ NullPointerException.class, "The search type must not be null.", null, false, null, leftHandSide,
						rightHandSide },
				// TEST CASE 3
				// The search type must not be null.
				{ NullPointerException.class, "The search type must not be null.", null, true, null, leftHandSide,
						rightHandSide },
				// TEST CASE 4
				// The search type must not be null.
				{ NullPointerException.class, "The search type must not be null.", null, false, automaton, null,
						rightHandSide },
				// TEST CASE 5
				// The search type must not be null.
				{ NullPointerException.class, "The search type must not be null.", null, true, automaton, null,
						rightHandSide },
				// TEST CASE 6
				// The search type must not be null.
				{ NullPointerException.class, "The search type must not be null.", null, false, automaton, leftHandSide,
						null },
				// TEST CASE 7
				// The search type must not be null.
				{ NullPointerException.class, "The search type must not be null.", null, true, automaton, leftHandSide,
						null },
				// TEST CASE 8
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.forward, false, null,
						leftHandSide, rightHandSide },
				// TEST CASE 9
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.backward, false, null,
						leftHandSide, rightHandSide },
				// TEST CASE 10
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.forward, true, null,
						leftHandSide, rightHandSide },
				// TEST CASE 11
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.backward, true, null,
						leftHandSide, rightHandSide },
				// TEST CASE 12
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.forward, false, null, null,
						rightHandSide },
				// TEST CASE 13
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.backward, false, null, null,
						rightHandSide },
				// TEST CASE 14
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.forward, true, null, null,
						rightHandSide },
				// TEST CASE 15
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.backward, true, null, null,
						rightHandSide },
				// TEST CASE 16
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.forward, false, null,
						leftHandSide, null },
				// TEST CASE 17
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.backward, false, null,
						leftHandSide, null },
				// TEST CASE 18
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.forward, true, null,
						leftHandSide, null },
				// TEST CASE 19
				// The automaton must not be null.
				{ NullPointerException.class, "The automaton must not be null.", Algorithm.SearchType.backward, true, null,
						leftHandSide, null },
				// TEST CASE 20
				// The left-hand side must not be null.
				{ NullPointerException.class, "The left-hand side must not be null.", Algorithm.SearchType.forward, false,
						automaton, null, rightHandSide },
				// TEST CASE 21
				// The left-hand side must not be null.
				{ NullPointerException.class, "The left-hand side must not be null.", Algorithm.SearchType.backward, false,
						automaton, null, rightHandSide },
				// TEST CASE 22
				// The left-hand side must not be null.
				{ NullPointerException.class, "The left-hand side must not be null.", Algorithm.SearchType.forward, true,
						automaton, null, rightHandSide },
				// TEST CASE 23
				// The left-hand side must not be null.
				{ NullPointerException.class, "The left-hand side must not be null.", Algorithm.SearchType.backward, true,
						automaton, null, rightHandSide },
				// TEST CASE 24
				// The left-hand side must not be null.
				{ NullPointerException.class, "The left-hand side must not be null.", Algorithm.SearchType.forward, false,
						automaton, null, null },
				// TEST CASE 25
				// The left-hand side must not be null.
				{ NullPointerException.class, "The left-hand side must not be null.", Algorithm.SearchType.backward, false,
						automaton, null, null },
				// TEST CASE 26
				// The left-hand side must not be null.
				{ NullPointerException.class, "The left-hand side must not be null.", Algorithm.SearchType.forward, true,
						automaton, null, null },
				// TEST CASE 27
				// The left-hand side must not be null.
				{ NullPointerException.class, "The left-hand side must not be null.", Algorithm.SearchType.backward, true,
						automaton, null, null },
				// TEST CASE 28
				// The right-hand side must not be null.
				{ NullPointerException.class, "The right-hand side must not be null.", Algorithm.SearchType.forward, false,
						automaton, leftHandSide, null },
				// TEST CASE 29
				// The right-hand side must not be null.
				{ NullPointerException.class, "The right-hand side must not be null.", Algorithm.SearchType.backward, false,
						automaton, leftHandSide, null },
				// TEST CASE 30
				// The right-hand side must not be null.
				{ NullPointerException.class, "The right-hand side must not be null.", Algorithm.SearchType.forward, true,
						automaton, leftHandSide, null },
				// TEST CASE 31
				// The right-hand side must not be null.
				{ NullPointerException.class, "The right-hand side must not be null.", Algorithm.SearchType.backward, true,
						automaton, leftHandSide, null },
				// TEST CASE 32
				{ null, null, Algorithm.SearchType.forward, false, automaton, leftHandSide, rightHandSide },
				// TEST CASE 33
				{ null, null, Algorithm.SearchType.backward, false, automaton, leftHandSide, rightHandSide },
				// TEST CASE 34
				{ null, null, Algorithm.SearchType.forward, true, automaton, leftHandSide, rightHandSide },
				// TEST CASE 35
				{ null, null, Algorithm.SearchType.backward, true, automaton, leftHandSide, rightHandSide }, };

		return Arrays.asList(data);
	}

	/**
	 * The parameter order must match the column order of each row in data; a mismatch makes the
	 * runner fail with a type error.
	 */
	public AntichainInvariantCheckingActionConstructorTest(Class<? extends Exception> exceptionClass, String message,
			Algorithm.SearchType type, boolean computeCounterexample, Automaton automaton, CospanDecomposition leftHandSide,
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
	public void testAntichainInvariantCheckingAction() {
		// With no expected exception, anything thrown by construction or execute fails the test.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			// The message is matched as a substring of the thrown message, not as the whole text.
			exception.expectMessage(message);
		}
		// Execute is called as well, so the valid rows also run a full invariant check on the
		// automaton built above.
		new AntichainInvariantCheckingAction(type, computeCounterExample, automaton, leftHandSide, rightHandSide)
				.execute();
	}
}
