/*
 * Parameterized JUnit test of the constructors. Each row gives an expected exception class and
 * message, a search type and the counterexample flag. A null search type must raise
 * NullPointerException with the search-type message, while forward and backward must construct
 * without error. Both tests run every row, and the one-argument constructor ignores the flag, so
 * those rows repeat.
 */
package de.lorronix.inf.ti.raven.algorithms;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class SimulationAntichainUniversalityConstructorTest {

	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;
	private String message;
	private Algorithm.SearchType type;
	private boolean computeCounterExample;

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// The first two rows expect failure; the remaining four expect none.
		Object[][] data = {
			{ NullPointerException.class, "The search type must not be null.", null, false },
			{ NullPointerException.class, "The search type must not be null.", null, true },
			{ null, null, Algorithm.SearchType.forward, false },
			{ null, null, Algorithm.SearchType.forward, true },
			{ null, null, Algorithm.SearchType.backward, false },
			{ null, null, Algorithm.SearchType.backward, true },
			};
		return Arrays.asList(data);
	}

	public SimulationAntichainUniversalityConstructorTest(Class<? extends Exception> exceptionClass, String message, Algorithm.SearchType type,
			boolean computeCounterExample) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.computeCounterExample = computeCounterExample;
	}

	@Test
	public void testSimulationAntichainUniversalitySearchTypeBoolean() {
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			if (message != null) {
				exception.expectMessage(message);
			}
		}
		// A non-null ordering type is passed, so only the search type can trigger the null check.
		new SimulationAntichainUniversality(type, Algorithm.OrderingType.forwardSimulation, computeCounterExample);
	}

	@Test
	public void testSimulationAntichainUniversalitySearchType() {
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			if (message != null) {
				exception.expectMessage(message);
			}
		}
		new SimulationAntichainUniversality(type);
	}
}
