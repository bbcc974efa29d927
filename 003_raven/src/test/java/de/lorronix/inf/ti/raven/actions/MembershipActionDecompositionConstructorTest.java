package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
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
 * Each row holds the expected exception class, the expected message, the automaton and the
 * decomposition. A null class means construction and execute() must succeed.
 */
@RunWith(Parameterized.class)
public class MembershipActionDecompositionConstructorTest {

	/**
	 * Provides the test data.
	 * 
	 * @return the test data
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// automaton and graphs
		Signature signature = new Signature();
		// automaton1 is built with this signature; automaton2 is built with the same bounds but an
		// empty signature.
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		ColorabilityAutomatonAction action = new ColorabilityAutomatonAction(4, 0, 0, signature, 3);
		action.execute();
		Automaton automaton1 = action.getResult();
		action = new ColorabilityAutomatonAction(4, 0, 0, new Signature(), 3);
		action.execute();
		Automaton automaton2 = action.getResult();

		// A triangle of three nodes joined pairwise by binary A edges, decomposed with the greedy
		// degree heuristic.
		Graph tmpGraph1 = new Graph("graph");
		tmpGraph1.addNode("n1");
		tmpGraph1.addNode("n2");
		tmpGraph1.addNode("n3");
		tmpGraph1.addEdge("e1", "A", Arrays.asList(new Node[] { tmpGraph1.getNode("n1"), tmpGraph1.getNode("n2") }));
		tmpGraph1.addEdge("e2", "A", Arrays.asList(new Node[] { tmpGraph1.getNode("n1"), tmpGraph1.getNode("n3") }));
		tmpGraph1.addEdge("e3", "A", Arrays.asList(new Node[] { tmpGraph1.getNode("n2"), tmpGraph1.getNode("n3") }));
		LibTWGreedyDegreeAction greedyAction = new LibTWGreedyDegreeAction(tmpGraph1);
		greedyAction.execute();
		CospanDecomposition decomposition1 = CospanDecomposition.getCospanDecomposition(greedyAction.getResult());

		// The both-null row expects the automaton message because that argument is checked first.
		// automaton2, whose signature is empty, must reject decomposition1 as incompatible, while the
		// empty decomposition with automaton2 must pass.
		Object[][] data =
				new Object[][] {
						{ NullPointerException.class, "The automaton must not be null.", null, decomposition1 },
						{ NullPointerException.class, "The automaton must not be null.", null, null },
						{ NullPointerException.class, "The decomposition must not be null.", automaton2, null },
						{ IllegalArgumentException.class, "Decomposition is incompatible to automaton.", automaton2,
								decomposition1 }, { null, null, automaton2, new CospanDecomposition() },
						{ null, null, automaton1, decomposition1 } };

		return Arrays.asList(data);
	}

	/** The expected class of the exception. */
	private Class<? extends Exception> exceptionClass;

	/** The expected exception message. */
	private String message;

	/** The automaton of the test case. */
	private Automaton automaton;

	/** The decomposition of the test case. */
	private CospanDecomposition decomposition;

	/**
	 * Creates a new <code>MembershipActionDecompositionConstructorTest</code> with the given test data.
	 * 
	 * @param exceptionClass
	 *            The expected class of the exception.
	 * @param message
	 *            The expected exception message.
	 * @param automaton
	 *            The automaton.
	 * @param decomposition
	 *            The decomposition that is checked for acceptance.
	 */
	public MembershipActionDecompositionConstructorTest(Class<? extends Exception> exceptionClass, String message,
			Automaton automaton, CospanDecomposition decomposition) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.automaton = automaton;
		this.decomposition = decomposition;
	}

	/** Exception rule. */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MembershipAction#MembershipAction}.
	 */
	@Test
	public void testMembershipAction() {

		// set expected exception
		if (exceptionClass == null) {
			// No exception is expected, so any exception thrown fails the test.
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// execute() also runs, so a valid row performs the membership check as well as the
		// construction.
		new MembershipAction(automaton, decomposition).execute();
	}

}
