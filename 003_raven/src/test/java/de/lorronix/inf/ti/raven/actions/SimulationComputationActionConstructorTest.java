/*
 * Runs a parameterized test of the three-argument SimulationComputationAction constructor. data()
 * builds two colourability automata that differ only in their last argument, 3 or 4. Each row
 * gives an expected exception class and message, or two nulls, followed by the constructor
 * arguments. The test method constructs the action and executes it. Valid rows therefore also run
 * the forward simulation algorithm, once on both automata and once on the first alone.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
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
 * Test suite for
 * {@link SimulationComputationAction#SimulationComputationAction(de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType, Automaton, Automaton)}
 * .
 * 
 */
@RunWith(Parameterized.class)
public class SimulationComputationActionConstructorTest {

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// The automaton is read only after execute() has run the construction.
		ColorabilityAutomatonAction automatonAction = new ColorabilityAutomatonAction(4, 0, 0, signature, 3);
		automatonAction.execute();
		Automaton first = automatonAction.getResult();
		automatonAction = new ColorabilityAutomatonAction(4, 0, 0, signature, 4);
		automatonAction.execute();
		Automaton second = automatonAction.getResult();

		// The constructor checks the type before the first automaton, so the row with a null type
		// and a null first automaton expects the search-type message. A null second automaton is
		// allowed; it makes execute() call getSimulation with the first automaton alone.
		Object[][] data = new Object[][] {
				{ NullPointerException.class, "The search type must not be null.", null, first, second },
				{ NullPointerException.class, "The search type must not be null.", null, first, null },
				{ NullPointerException.class, "The search type must not be null.", null, null, second },
				{ NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.forward, null,
						second },
				{ NullPointerException.class, "The first automaton must not be null.", Algorithm.SearchType.forward, null, null },
				{ null, null, Algorithm.SearchType.forward, first, second }, { null, null, Algorithm.SearchType.forward, first, null } };
		return Arrays.asList(data);
	}

	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;

	private String message;

	private Algorithm.SearchType type;
	private Automaton first;
	private Automaton second;

	/**
	 * Creates a new instance for the given parameters.
	 */
	public SimulationComputationActionConstructorTest(Class<? extends Exception> exceptionClass, String message,
			Algorithm.SearchType type, Automaton first, Automaton second) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.first = first;
		this.second = second;
	}

	@Test
	public void testSimulationComputationAction() {
		// A null exception class marks a valid row, so the rule stays at none and any exception
		// fails the test.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}

		new SimulationComputationAction(type, first, second).execute();
	}

}
