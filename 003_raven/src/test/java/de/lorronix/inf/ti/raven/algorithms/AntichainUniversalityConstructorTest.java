package de.lorronix.inf.ti.raven.algorithms;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * The {@linkplain AntichainUniversalityConstructorTest} tests the constructors of {@linkplain AntichainUniversality},
 * which take a {@linkplain Algorithm.SearchType}.
 * This test focuses on testing the exception handling of the constructors.
 * 
 */
@RunWith(Parameterized.class)
public class AntichainUniversalityConstructorTest {

	/**
	 * Rule which records exceptions that are thrown by the testing method
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	/**
	 * Captures the class of the expected exception 
	 */
	private Class<? extends Exception> exceptionClass;
	/**
	 * Captures the exception message of the expected exception
	 */
	private String message;
	
	
	/**
	 * the search type parameter on creation of the algorithm.
	 */
	private Algorithm.SearchType type;
	/**
	 * determines whether the algorithm has to compute a counter example.
	 */
	private boolean computeCounterExample;
	
	
	/**
	 * Prepares the test cases for the parametrized unit test.
	 * 
	 * @return the array of test cases containing an instance each.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data(){
		// Each row gives the expected exception class, its message, the search type and the
		// counterexample flag. A null class and message mean no exception is expected. A null type
		// must fail whichever flag is given.
		Object[][] data = new Object[][]{
			{NullPointerException.class, "The search type must not be null.", null, false},
			{NullPointerException.class, "The search type must not be null.", null, true},
			{null, null, Algorithm.SearchType.forward, false},
			{null, null, Algorithm.SearchType.forward, true},
			{null, null, Algorithm.SearchType.backward, false},
			{null, null, Algorithm.SearchType.backward, true},
		};
		
		// Each row becomes one test instance, and its entries are passed to the constructor in
		// order.
		return Arrays.asList(data);
	}
	
	/**
	 * Instantiates the test.
	 * 
	 * @param exceptionClass expected subclass of exception somewhere in the class hierarchy of the thrown exception
	 * @param message the full exception message
	 * @param type search type during creation of the algorithm
	 * @param computeCounterExample if the algorithm has to compute a counter example
	 */
	public AntichainUniversalityConstructorTest(Class<? extends Exception> exceptionClass, String message, Algorithm.SearchType type, boolean computeCounterExample) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.computeCounterExample = computeCounterExample;
	}

	
	@Test
	public void testAntichainUniversalitySearchTypeBoolean() {
		if (exceptionClass == null){
			exception = ExpectedException.none();
		}else{
			exception.expect(exceptionClass);
			if (message != null){
				// expectMessage matches when the thrown message contains the given text.
				exception.expectMessage(message);
			}
		}
		// Only construction is tested here. With a null type the constructor throws before setting
		// any field.
		new AntichainUniversality(type, computeCounterExample);
	}

	@Test
	public void testAntichainUniversalitySearchType() {
		if (exceptionClass == null){
			exception = ExpectedException.none();
		}else{
			exception.expect(exceptionClass);
			if (message != null){
				exception.expectMessage(message);
			}
		}
		// The one-argument constructor delegates with false, so the flag in each row is ignored
		// here and the same message is expected.
		new AntichainUniversality(type);
	}

}
