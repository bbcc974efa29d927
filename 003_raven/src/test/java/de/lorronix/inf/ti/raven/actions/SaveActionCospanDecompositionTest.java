package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * 
 * Tests for {@code SaveAction} concerning a {@link CospanDecomposition}.
 * 
 */
@RunWith(Parameterized.class)
public class SaveActionCospanDecompositionTest {

	/**
	 * This file is removed only once, after all rows, in tearDownAfterClass. setUp and tearDown do
	 * nothing.
	 */
	private static final String FILENAME = "Raven_Test_Decomposition.dec";

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Decomposition
		Graph graph = new Graph("graph");

		// Three nodes joined pairwise by edges labelled "A", forming a triangle.
		graph.addNode("n1");
		graph.addNode("n2");
		graph.addNode("n3");

		graph.addEdge("e1", "A",
				Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));

		graph.addEdge("e2", "A",
				Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));

		graph.addEdge("e3", "A",
				Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));

		// Executed while the parameters are built. Its result becomes the decomposition shared by
		// the valid rows.
		LibTWGreedyDegreeAction action = new LibTWGreedyDegreeAction(graph);

		action.execute();

		CospanDecomposition decomposition = CospanDecomposition
				.getCospanDecomposition(action.getResult());

		// Each row is: expected exception, message, decomposition, file name. A null decomposition
		// is checked before the file name, so its message wins when both are invalid.
		return Arrays.asList(new Object[][] {

		{ NullPointerException.class, "The decomposition must not be null.",
				null, FILENAME },

				{ NullPointerException.class,
						"The decomposition must not be null.", null, null },

				{ NullPointerException.class,
						"The decomposition must not be null.", null, "" },

				{ NullPointerException.class, "The file name must not be null.",
						decomposition, null },

				{ IllegalArgumentException.class,
						"The file name must not be empty.", decomposition, "" },

				{ null, null, decomposition, FILENAME },

				{ null, null, new CospanDecomposition(2), FILENAME } });
	}

	@Rule
	public ExpectedException exception = ExpectedException.none();
	private Class<? extends Exception> exceptionClass;
	private String message;
	private String filename;
	private CospanDecomposition decomposition;

	/**
	 * Creates a test class for the {@code SaveAction} which concerns a cospan
	 * decomposition.
	 * 
	 * @param exceptionClass
	 *            The class of an expected exception. If no exception is
	 *            expected, this parameter should be {@code null}.
	 * @param message
	 *            The message of an exception. If no exception is expected, this
	 *            parameter should be {@code null}.
	 * @param decomposition
	 *            The decomposition to be saved.
	 * @param file
	 *            The name of the file wherein the decomposition should be
	 *            written.
	 */
	public SaveActionCospanDecompositionTest(
			Class<? extends Exception> exceptionClass, String message,
			CospanDecomposition decomposition, String file) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.decomposition = decomposition;
		this.filename = file;
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		// delete the decomposition.
		File decomposition = new File(FILENAME);

		// delete returns false when the file is absent or cannot be removed. deleteOnExit then
		// schedules removal at JVM exit.
		if (!decomposition.delete()) {
			decomposition.deleteOnExit();
		}
	}

	@Before
	public void setUp() throws Exception {
		// do nothing.
	}

	@After
	public void tearDown() throws Exception {
		// do nothing.
	}

	@Test
	public void testSaveAction() throws IOException {
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}

		// For invalid rows the constructor throws, so only the last row reaches execute and writes
		// the file.
		SaveAction action = new SaveAction(decomposition, filename);

		action.execute();

		Assert.assertTrue("The file '" + filename + "' should be existing.",
				new File(filename).exists());
	}

}
