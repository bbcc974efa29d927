package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Graph;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * 
 * Tests for {@code SaveAction} concerning a graph.
 * 
 */
@RunWith(Parameterized.class)
public class SaveActionGraphTest {

	/**
	 * Relative to the working directory. setUp and tearDown delete this path around every row.
	 */
	private static final String FILENAME = "Raven_Test_Graph.gxl";

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Graph to save
		Graph graph = new Graph("graph");

		graph.addNode("n1");
		graph.addNode("n2");
		graph.addNode("n3");

		// Three nodes joined pairwise by edges labelled "A", forming a triangle.
		graph.addEdge("e1", "A",
				Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));

		graph.addEdge("e2", "A",
				Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));

		graph.addEdge("e3", "A",
				Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));

		// Each row is: expected exception, message, graph, file name. The graph is checked before
		// the file name, so its message wins when both are invalid.
		return Arrays.asList(new Object[][] {

		{ NullPointerException.class, "The graph must not be null.", null,
				FILENAME },

				{ NullPointerException.class, "The graph must not be null.",
						null, null }, { NullPointerException.class,
						"The graph must not be null.", null, "" },

				{ NullPointerException.class, "The file name must not be null.",
						graph, null },

				{ IllegalArgumentException.class,
						"The file name must not be empty.", graph, "" },

				{ null, null, graph, FILENAME } });
	}

	@Rule
	public ExpectedException exception = ExpectedException.none();
	private Class<? extends Exception> exceptionClass;
	private String message;
	private Graph graph;
	private String filename;

	/**
	 * Creates a test class for the {@code SaveAction} which concerns a graph.
	 * 
	 * @param exceptionClass
	 *            The class of an expected exception. If no exception is
	 *            expected, this parameter should be {@code null}.
	 * @param message
	 *            The message of an exception. If no exception is expected, this
	 *            parameter should be {@code null}.
	 * @param graph
	 *            The graph to be saved.
	 * @param file
	 *            The name of the file wherein the graph should be written.
	 */
	public SaveActionGraphTest(Class<? extends Exception> exceptionClass,
			String message, Graph graph, String file) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.graph = graph;
		this.filename = file;
	}

	@Before
	public void setUp() throws Exception {
		// delete the graph to write in advance.
		File graph = new File(FILENAME);

		// delete also returns false when the file does not exist. deleteOnExit then only schedules
		// removal at JVM exit.
		if (!graph.delete()) {
			graph.deleteOnExit();
		}
	}

	@After
	public void tearDown() throws Exception {
		// delete file.
		File graph = new File(FILENAME);

		if (!graph.delete()) {
			graph.deleteOnExit();
		}
	}

	@Test
	public void testSaveAction() throws IOException {
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}

		// Only the GXL format is exercised here. The type is never null, so the constructor's
		// switch always assigns a writer.
		SaveAction action = new SaveAction(
				SaveAction.GraphPersistenceType.GXL_FORMAT, graph, filename);

		action.execute();

		// Reached only for the last row. The file was deleted in setUp, so its existence shows
		// this run wrote it.
		Assert.assertTrue("The file '" + filename + "' should be existing.",
				new File(filename).exists());
	}

}
