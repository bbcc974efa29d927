package de.lorronix.inf.ti.raven.actions;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * A test class that tests the constructor method.
 */
@RunWith(Parameterized.class)
public class CreateRandomGraphActionConstructorTest
{

	/**
	 * The expected exception.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	/**
	 * The expected exception class.
	 */
	private Class<? extends Exception> exceptionClass;
	
	/**
	 * The expected message.
	 */
	private String message;
	
	/**
	 * The name of the graph.
	 */
	private String name;
	
	/**
	 * The maximum number of edges.
	 */
	private int maximumNumberOfEdges;

	/**
	 * Creates the test data.
	 * 
	 * @return a collection of objects.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data()
	{
		// Each row holds the expected exception class, its message, the graph name and maxEdges. A
		// null class means construction and execute must succeed. -1 and 0 sit just below the
		// smallest valid value, 1.
		Object[][] data =
			{ { NullPointerException.class, "The name must not be null.", null, 10 },
				{ IllegalArgumentException.class, "The name must not be empty.", "", 10 },
				{ IllegalArgumentException.class, "The maximum number of edges must be positive.", "graph", -1 },
				{ IllegalArgumentException.class, "The maximum number of edges must be positive.", "graph", 0 },
				{ null, null, "graph", 1 },
				{ null, null, "graph", 5 },
				{ null, null, "graph", 10 },
				{ null, null, "graph", 50 } };

		return Arrays.asList(data);
	}

	/**
	 * Creates a new test case for {@code CreateRandomGraphAction}s constructor.
	 * 
	 * @param exceptionClass
	 *            the expected class of the exception.
	 * @param message
	 *            the expected exceptions message.
	 * @param name
	 *            the name of the graph.
	 * @param maximumNumberOfEdges
	 *            the number of maximum edges.
	 */
	public CreateRandomGraphActionConstructorTest(Class<? extends Exception> exceptionClass, String message,
			String name, int maximumNumberOfEdges)
	{
		super();
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.name = name;
		this.maximumNumberOfEdges = maximumNumberOfEdges;
	}

	/**
	 * Tests the constructor.
	 * 
	 * Checks the parameter checking of the constructor and executes the action for valid parameters.
	 */
	@Test
	public void testCreateRandomGraphAction()
	{
		if (exceptionClass == null)
		{
			exception = ExpectedException.none();
		} else
		{
			// expectMessage checks that the thrown message contains the given text.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		// For invalid rows the constructor throws, so execute is reached only for valid rows.
		new CreateRandomGraphAction(name, maximumNumberOfEdges).execute();
	}

}
