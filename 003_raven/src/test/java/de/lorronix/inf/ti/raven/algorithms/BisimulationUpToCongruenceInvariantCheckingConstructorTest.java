/*
 * Parameterized JUnit test of both constructors of the invariant checker. Each data row names the
 * expected exception class and message, a search type and a counter-example flag, and each test
 * runs a constructor with that row. A null search type must raise NullPointerException with the
 * row's message for either flag, while forward and backward must construct without error.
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
public class BisimulationUpToCongruenceInvariantCheckingConstructorTest {

	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;

	private String message;

	private Algorithm.SearchType type;

	private boolean computeCounterExample;

	/**
	 * Expected exception, its message, the search type and the counter example
	 * flag for each constructor call.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		Object[][] data = new Object[][] { { NullPointerException.class, "The search type must not be null.", null, false }, 
			{ NullPointerException.class, "The search type must not be null.", null, true },
			{ null, null, Algorithm.SearchType.forward, false },
			{ null, null, Algorithm.SearchType.forward, true },
			{ null, null, Algorithm.SearchType.backward, false },
			{ null, null, Algorithm.SearchType.backward, true } };
		return Arrays.asList(data);
	}

	public BisimulationUpToCongruenceInvariantCheckingConstructorTest(Class<? extends Exception> exceptionClass,
			String message, Algorithm.SearchType type, boolean computeCounterExample) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.computeCounterExample = computeCounterExample;
	}

	@Test 
	public void testBisimulationUpToCongruenceInvariantCheckingSearchTypeBoolean() {
		// Rows without an expected exception leave the rule expecting nothing, so the test passes
		// only if the constructor returns normally.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			if (message != null) {
				exception.expectMessage(message);
			}			
		}
		new BisimulationUpToCongruenceInvariantChecking(type, computeCounterExample);
	}

	@Test
	public void testBisimulationUpToCongruenceInvariantCheckingSearchType() {
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			if (message != null) {
				exception.expectMessage(message);
			}			
		}
		// The one-argument constructor ignores the flag, so rows that differ only in the flag
		// repeat the same check.
		new BisimulationUpToCongruenceInvariantChecking(type);
	}

}
