/*
 * Checks that the bisimulation-up-to-congruence invariant action rejects each null argument with a
 * NullPointerException carrying a fixed message, and accepts a full set of arguments. data()
 * builds 36 argument rows from one shared automaton and one pair of decompositions. JUnit turns
 * each row into a test instance through the constructor. The single test method then registers the
 * row's expected exception, if there is one, and constructs and executes the action. The expected
 * messages across the rows also fix the order in which the arguments must be checked.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType;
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
import org.junit.runners.Parameterized.Parameters;

/**
 * JUnit's Parameterized runner creates one instance per row returned by data() and runs the test
 * method once on each, so the 36 rows give 36 runs.
 */
@RunWith(value = Parameterized.class)
public class BisimulationupToCongruenceInvariantCheckingActionConstructorTest {
	/**
	 * JUnit requires the rule field to be public. It starts with no expectation, and the test
	 * method adds the expected type and message before the code under test runs.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	/**
	 * Expected exception type for this row, or null when construction and execution must finish
	 * without throwing. message is text that the thrown exception's message must contain.
	 */
	private Class<? extends Exception> exceptionClass;
	private String message;

	/**
	 * The five constructor arguments for the action, stored exactly as the row supplied them,
	 * nulls included.
	 */
	private SearchType type;
	private boolean computeCounterExample;
	private Automaton automaton;
	private CospanDecomposition leftHandSide;
	private CospanDecomposition rightHandSide;

	/**
	 * Wraps the given operations, in the order given, into a decomposition through a fixed-size
	 * list view of the array.
	 */
	private static CospanDecomposition createCospanDecomposition(Operation... cospans) {
		return new CospanDecomposition(Arrays.asList(cospans));
	}

	@Parameters
	public static Collection<Object[]> data() {

		int maximumInterface = 4; // Maximum number of free vertices per operation
		int innerInterface = 0; // Maximum number of free vertices per cluster (free bridge vertices for instance)
		int outerInterface = 0; // Maximum number of free vertices in digraph

		// The signature holds the six operation kinds the automaton is built over. Both
		// decompositions below use only operations from this set.
		Signature signature = new Signature();

		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
		AutomatonFactory factory = AutomatonFactory.getFactory();
		// A single automaton is built here, and the same instance is shared by every row that
		// passes a non-null automaton.
		ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);

		// The left-hand side has three operations. The right-hand side has thirteen and starts
		// with the same three.
		CospanDecomposition leftHandSide = createCospanDecomposition(Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2));
		CospanDecomposition rightHandSide = createCospanDecomposition(Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2),
		                                                              Operation.getVertex(), Operation.getConnect("A", 2), Operation.getPerm(),
		                                                              Operation.getRes(), Operation.getTrans(), Operation.getVertex(),
		                                                              Operation.getConnect("A", 2), Operation.getPerm(), Operation.getRes(), Operation.getTrans());

		// The seven columns match the constructor's seven parameters in order. Any cell left
		// unassigned stays null, which is how a row passes a null argument. Column 3 is set in
		// every row because it feeds a primitive boolean parameter that cannot receive null.
		Object[][] data = new Object[36][7];

		// arguments are
		// the exception class, the error-message,
		// the search type, the flag for computation of the counter example,
		// the automaton, the left- and the right-hand sides.

		// Parameters for testBisimulationUpToCongruenceInvariantCheckingAction

		// combinations where the search type is null.
		data[0][0] = NullPointerException.class;
		// Rows 0 to 7 leave column 2, the search type, null, and each pair alternates the flag.
		// Rows 0–1 supply all other arguments, 2–3 drop the automaton, 4–5 drop the left side and
		// 6–7 drop the right side. Because every one of them expects the search-type message, the
		// search type must be checked before the other arguments.
		data[0][1] = "The search type must not be null.";
		data[0][3] = false;
		data[0][4] = threeCol;
		data[0][5] = leftHandSide;
		data[0][6] = rightHandSide;

		data[1][0] = NullPointerException.class;
		data[1][1] = "The search type must not be null.";
		data[1][3] = true;
		data[1][4] = threeCol;
		data[1][5] = leftHandSide;
		data[1][6] = rightHandSide;

		data[2][0] = NullPointerException.class;
		data[2][1] = "The search type must not be null.";
		data[2][3] = false;
		data[2][5] = leftHandSide;
		data[2][6] = rightHandSide;

		data[3][0] = NullPointerException.class;
		data[3][1] = "The search type must not be null.";
		data[3][3] = true;
		data[3][5] = leftHandSide;
		data[3][6] = rightHandSide;

		data[4][0] = NullPointerException.class;
		data[4][1] = "The search type must not be null.";
		data[4][3] = false;
		data[4][4] = threeCol;
		data[4][6] = rightHandSide;

		data[5][0] = NullPointerException.class;
		data[5][1] = "The search type must not be null.";
		data[5][3] = true;
		data[5][4] = threeCol;
		data[5][6] = rightHandSide;

		data[6][0] = NullPointerException.class;
		data[6][1] = "The search type must not be null.";
		data[6][3] = false;
		data[6][4] = threeCol;
		data[6][5] = leftHandSide;

		data[7][0] = NullPointerException.class;
		data[7][1] = "The search type must not be null.";
		data[7][3] = true;
		data[7][4] = threeCol;
		data[7][5] = leftHandSide;

		// combinations where the automaton is null.
		data[8][0] = NullPointerException.class;
		// Rows 8 to 19 set the search type but omit the automaton. Each search type and flag
		// combination appears with both sides present (8–11), the left side missing (12–15) and
		// the right side missing (16–19), so the automaton check must come before both side
		// checks.
		data[8][1] = "The automaton must not be null.";
		data[8][2] = SearchType.forward;
		data[8][3] = false;
		data[8][5] = leftHandSide;
		data[8][6] = rightHandSide;

		data[9][0] = NullPointerException.class;
		data[9][1] = "The automaton must not be null.";
		data[9][2] = SearchType.backward;
		data[9][3] = false;
		data[9][5] = leftHandSide;
		data[9][6] = rightHandSide;

		data[10][0] = NullPointerException.class;
		data[10][1] = "The automaton must not be null.";
		data[10][2] = SearchType.forward;
		data[10][3] = true;
		data[10][5] = leftHandSide;
		data[10][6] = rightHandSide;

		data[11][0] = NullPointerException.class;
		data[11][1] = "The automaton must not be null.";
		data[11][2] = SearchType.backward;
		data[11][3] = true;
		data[11][5] = leftHandSide;
		data[11][6] = rightHandSide;

		data[12][0] = NullPointerException.class;
		data[12][1] = "The automaton must not be null.";
		data[12][2] = SearchType.forward;
		data[12][3] = false;
		data[12][6] = rightHandSide;

		data[13][0] = NullPointerException.class;
		data[13][1] = "The automaton must not be null.";
		data[13][2] = SearchType.backward;
		data[13][3] = false;
		data[13][6] = rightHandSide;

		data[14][0] = NullPointerException.class;
		data[14][1] = "The automaton must not be null.";
		data[14][2] = SearchType.forward;
		data[14][3] = true;
		data[14][6] = rightHandSide;

		data[15][0] = NullPointerException.class;
		data[15][1] = "The automaton must not be null.";
		data[15][2] = SearchType.backward;
		data[15][3] = true;
		data[15][6] = rightHandSide;

		data[16][0] = NullPointerException.class;
		data[16][1] = "The automaton must not be null.";
		data[16][2] = SearchType.forward;
		data[16][3] = false;
		data[16][5] = leftHandSide;

		data[17][0] = NullPointerException.class;
		data[17][1] = "The automaton must not be null.";
		data[17][2] = SearchType.backward;
		data[17][3] = false;
		data[17][5] = leftHandSide;

		data[18][0] = NullPointerException.class;
		data[18][1] = "The automaton must not be null.";
		data[18][2] = SearchType.forward;
		data[18][3] = true;
		data[18][5] = leftHandSide;

		data[19][0] = NullPointerException.class;
		data[19][1] = "The automaton must not be null.";
		data[19][2] = SearchType.backward;
		data[19][3] = true;
		data[19][5] = leftHandSide;

		// combinations where the left-hand side is null.
		data[20][0] = NullPointerException.class;
		// Rows 20 to 27 omit the left side, with the right side present in 20–23 and absent in
		// 24–27, so the left side must be checked before the right.
		data[20][1] = "The left-hand side must not be null.";
		data[20][2] = SearchType.forward;
		data[20][3] = false;
		data[20][4] = threeCol;
		data[20][6] = rightHandSide;

		data[21][0] = NullPointerException.class;
		data[21][1] = "The left-hand side must not be null.";
		data[21][2] = SearchType.backward;
		data[21][3] = false;
		data[21][4] = threeCol;
		data[21][6] = rightHandSide;

		data[22][0] = NullPointerException.class;
		data[22][1] = "The left-hand side must not be null.";
		data[22][2] = SearchType.forward;
		data[22][3] = true;
		data[22][4] = threeCol;
		data[22][6] = rightHandSide;

		data[23][0] = NullPointerException.class;
		data[23][1] = "The left-hand side must not be null.";
		data[23][2] = SearchType.backward;
		data[23][3] = true;
		data[23][4] = threeCol;
		data[23][6] = rightHandSide;

		data[24][0] = NullPointerException.class;
		data[24][1] = "The left-hand side must not be null.";
		data[24][2] = SearchType.forward;
		data[24][3] = false;
		data[24][4] = threeCol;

		data[25][0] = NullPointerException.class;
		data[25][1] = "The left-hand side must not be null.";
		data[25][2] = SearchType.backward;
		data[25][3] = false;
		data[25][4] = threeCol;

		data[26][0] = NullPointerException.class;
		data[26][1] = "The left-hand side must not be null.";
		data[26][2] = SearchType.forward;
		data[26][3] = true;
		data[26][4] = threeCol;

		data[27][0] = NullPointerException.class;
		data[27][1] = "The left-hand side must not be null.";
		data[27][2] = SearchType.backward;
		data[27][3] = true;
		data[27][4] = threeCol;

		// combinations where the right-hand side is null.
		data[28][0] = NullPointerException.class;
		// Rows 28 to 31 omit only the right side, covering all four search type and flag
		// combinations.
		data[28][1] = "The right-hand side must not be null.";
		data[28][2] = SearchType.forward;
		data[28][3] = false;
		data[28][4] = threeCol;
		data[28][5] = leftHandSide;

		data[29][0] = NullPointerException.class;
		data[29][1] = "The right-hand side must not be null.";
		data[29][2] = SearchType.backward;
		data[29][3] = false;
		data[29][4] = threeCol;
		data[29][5] = leftHandSide;

		data[30][0] = NullPointerException.class;
		data[30][1] = "The right-hand side must not be null.";
		data[30][2] = SearchType.forward;
		data[30][3] = true;
		data[30][4] = threeCol;
		data[30][5] = leftHandSide;

		data[31][0] = NullPointerException.class;
		data[31][1] = "The right-hand side must not be null.";
		data[31][2] = SearchType.backward;
		data[31][3] = true;
		data[31][4] = threeCol;
		data[31][5] = leftHandSide;

		// combinations where nothing is null.
		data[32][0] = null;
		// Rows 32 to 35 set every argument and leave the exception and message null. The action
		// must therefore construct and execute for both search types, with and without a
		// counterexample. The computed result is not asserted here.
		data[32][2] = SearchType.forward;
		data[32][3] = false;
		data[32][4] = threeCol;
		data[32][5] = leftHandSide;
		data[32][6] = rightHandSide;

		data[33][0] = null;
		data[33][2] = SearchType.backward;
		data[33][3] = false;
		data[33][4] = threeCol;
		data[33][5] = leftHandSide;
		data[33][6] = rightHandSide;

		data[34][0] = null;
		data[34][2] = SearchType.forward;
		data[34][3] = true;
		data[34][4] = threeCol;
		data[34][5] = leftHandSide;
		data[34][6] = rightHandSide;

		data[35][0] = null;
		data[35][2] = SearchType.backward;
		data[35][3] = true;
		data[35][4] = threeCol;
		data[35][5] = leftHandSide;
		data[35][6] = rightHandSide;

		// Each 7-element row array becomes one element of the parameter collection.
		return Arrays.asList(data);
	}

	/**
	 * JUnit passes a row's seven entries by position, so the parameter order must match the column
	 * order. The Boolean in column 3 is unboxed into the boolean parameter.
	 */
	public BisimulationupToCongruenceInvariantCheckingActionConstructorTest(Class<? extends Exception> exceptionClass,
			String message,
			SearchType type,
			boolean computeCounterexample,
			Automaton automaton,
			CospanDecomposition leftHandSide,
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
	public void testBisimulationUpToCongruenceInvariantCheckingAction() {
		if (exceptionClass == null) {
			// When the expected exception is "null" it means that the test shall be successful.
			this.exception = ExpectedException.none();
		} else {
			// expect accepts the given type or a subclass, and expectMessage checks that the
			// message contains the text rather than equals it. Both are registered before the
			// action runs, because the rule only judges exceptions thrown after this point.
			exception.expect(exceptionClass);
			exception.expectMessage(this.message);
		}

		// Construction and execute() run in one statement. A null check may therefore throw from
		// either the constructor or execute() and the row still passes. For rows 32 to 35, this
		// runs the full check.
		new BisimulationUpToCongruenceInvariantCheckingAction(type, computeCounterExample, automaton, leftHandSide, rightHandSide).execute();
	}
}
