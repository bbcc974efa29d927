/*
 * Tests LoadAction with a table of rows, each holding an expected exception class, an expected
 * message, a load type, a repository name and a file name, and the Parameterized runner makes one
 * test instance per row. Before any row runs, setUpBeforeClass builds a signature, a small graph,
 * a cospan decomposition of that graph and an automaton, writes each to its fixed file, and stores
 * each in the shared Repository under a "Duplicate" name. Each row builds a LoadAction, asserts
 * the name is absent, executes it and asserts the name is now present. Rows with an exception
 * class expect that type and message to be thrown somewhere along this path.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.actions.LoadAction.LoadType;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.io.AutomatonFileWriter;
import de.lorronix.inf.ti.raven.io.AutomatonWriter;
import de.lorronix.inf.ti.raven.io.CospanDecompositionFileWriter;
import de.lorronix.inf.ti.raven.io.GXLWriter;
import de.lorronix.inf.ti.raven.io.SignatureFilePrinter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class LoadActionTest
{	
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	@Parameterized.Parameters
	public static Collection<Object[]> data() 
	{
		// The rows with a null type also pass null or empty names and file names and still expect
		// the load-type message, and the null-name rows expect the name message whatever the file
		// name is, so the table fixes the order of checks as type, then name, then file name. The
		// four success rows sit at the end, after every failing row that uses the same names: once
		// a success row has stored a name in the singleton repository, a later row using that name
		// would fail its assertFalse.
		return Arrays.asList(new Object[][] 
		{
			{NullPointerException.class, "The load type must not be null", null, "testAutomaton", automatonFilename},
			{NullPointerException.class, "The load type must not be null", null, null, automatonFilename},
			{NullPointerException.class, "The load type must not be null", null, "", automatonFilename},
			{NullPointerException.class, "The load type must not be null", null, "testAutomaton", null},
			{NullPointerException.class, "The load type must not be null", null, "testAutomaton", ""},
			{NullPointerException.class, "The name must not be null.", LoadType.AUTOMATON, null, automatonFilename},
			{NullPointerException.class, "The name must not be null.", LoadType.AUTOMATON, null, null},
			{NullPointerException.class, "The name must not be null.", LoadType.AUTOMATON, null, ""},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.AUTOMATON, "", "testAutomaton"},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.AUTOMATON, "", null},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.AUTOMATON, "", ""},
			{NullPointerException.class, "The name must not be null.", LoadType.DECOMPOSITION, null, decompositionFilename},
			{NullPointerException.class, "The name must not be null.", LoadType.DECOMPOSITION, null, null},
			{NullPointerException.class, "The name must not be null.", LoadType.DECOMPOSITION, null, ""},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.DECOMPOSITION, "", decompositionFilename},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.DECOMPOSITION, "", null},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.DECOMPOSITION, "", ""},
			{NullPointerException.class, "The name must not be null.", LoadType.GRAPHGXL, null, graphFilename},
			{NullPointerException.class, "The name must not be null.", LoadType.GRAPHGXL, null, null},
			{NullPointerException.class, "The name must not be null.", LoadType.GRAPHGXL, null, ""},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.GRAPHGXL, "", graphFilename},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.GRAPHGXL, "", null},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.GRAPHGXL, "", ""},
			{NullPointerException.class, "The name must not be null.", LoadType.SIGNATURE, null, signatureFilename},
			{NullPointerException.class, "The name must not be null.", LoadType.SIGNATURE, null, null},
			{NullPointerException.class, "The name must not be null.", LoadType.SIGNATURE, null, ""},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.SIGNATURE, "", signatureFilename},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.SIGNATURE, "", null},
			{IllegalArgumentException.class, "The name must not be empty.", LoadType.SIGNATURE, "", ""},
			{NullPointerException.class, "The file name must not be null.", LoadType.AUTOMATON, automatonName, null},
			{IllegalArgumentException.class, "The file name must not be empty.", LoadType.AUTOMATON, automatonName, ""},
			{FileNotFoundException.class, "The file can not be found.", LoadType.AUTOMATON, automatonName, "automatonFile"},
			{IllegalArgumentException.class, "The name is already existing.", LoadType.AUTOMATON, automatonNameDuplicate, automatonFilename},
			{NullPointerException.class, "The file name must not be null.", LoadType.DECOMPOSITION, decompositionName, null},
			{IllegalArgumentException.class, "The file name must not be empty.", LoadType.DECOMPOSITION, decompositionName, ""},
			{FileNotFoundException.class, "The file can not be found.", LoadType.DECOMPOSITION, decompositionName, "decompositionFile"},
			{IllegalArgumentException.class, "The name is already existing.", LoadType.DECOMPOSITION, decompositionNameDuplicate, decompositionFilename},
			{NullPointerException.class, "The file name must not be null.", LoadType.GRAPHGXL, graphName, null},
			{IllegalArgumentException.class, "The file name must not be empty.", LoadType.GRAPHGXL, graphName, ""},
			{FileNotFoundException.class, "The file can not be found.", LoadType.GRAPHGXL, graphName, "graphFile"},
			{IllegalArgumentException.class, "The name is already existing.", LoadType.GRAPHGXL, graphNameDuplicate, graphFilename},
			{NullPointerException.class, "The file name must not be null.", LoadType.SIGNATURE, signatureName, null},
			{IllegalArgumentException.class, "The file name must not be empty.", LoadType.SIGNATURE, signatureName, ""},
			{FileNotFoundException.class, "The file can not be found.", LoadType.SIGNATURE, signatureName, "signatureFile"},
			{IllegalArgumentException.class, "The name is already existing.", LoadType.SIGNATURE, signatureNameDuplicate, signatureFilename},
			{null, null, LoadType.AUTOMATON, automatonName, automatonFilename},
			{null, null, LoadType.DECOMPOSITION, decompositionName, decompositionFilename},
			{null, null, LoadType.GRAPHGXL, graphName, graphFilename},
			{null, null, LoadType.SIGNATURE, signatureName, signatureFilename},
		});
	}
	
	/**
	 * Relative names, so the files are written to and read from the working directory; the
	 * not-found rows rely on "automatonFile" and the like not existing there.
	 */
	private static final String automatonFilename = "Raven_Test_Automaton.aut";
	private static final String decompositionFilename = "Raven_Test_Decomposition.dec";
	private static final String graphFilename = "Raven_Test_Graph.gxl";
	private static final String signatureFilename = "Raven_Test_Signature.sig";
	
	private static final String automatonName = "testAutomaton";
	private static final String decompositionName = "testDecomposition";
	private static final String graphName = "testGraph";
	private static final String signatureName = "testSignature";
	
	/**
	 * Stored in the repository before any row runs, so the "already existing" rows find them
	 * taken. Because assertFalse(contains(name)) runs right after construction and would fail for
	 * these names, those rows pass only if the LoadAction constructor itself throws.
	 */
	private static final String automatonNameDuplicate = "testAutomatonDuplicate";
	private static final String decompositionNameDuplicate = "testDecompositionDuplicate";
	private static final String graphNameDuplicate = "testGraphDuplicate";
	private static final String signatureNameDuplicate = "testSignatureDuplicate";
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception 
	{
		// The signature is both written to the signature file and used to build the automaton, so
		// the loaded files share one set of operations.
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		// A triangle: three nodes and three edges, each labelled A and joining two nodes, the same
		// label given to getConnect above.
		Graph graph = new Graph("graph");
		graph.addNode("n1");
		graph.addNode("n2");
		graph.addNode("n3");
		graph.addEdge("e1", "A", Arrays.asList(new Node[]{graph.getNode("n1"), graph.getNode("n2")}));
		graph.addEdge("e2", "A", Arrays.asList(new Node[]{graph.getNode("n1"), graph.getNode("n3")}));
		graph.addEdge("e3", "A", Arrays.asList(new Node[]{graph.getNode("n2"), graph.getNode("n3")}));

		// The decomposition is computed from the graph and then turned into the cospan form that
		// the decomposition file writer takes.
		LibTWGreedyDegreeAction decomposeAction = new LibTWGreedyDegreeAction(graph);
		decomposeAction.execute();
		GraphDecomposition graphDecomposition = decomposeAction.getResult();
		CospanDecomposition decomposition = CospanDecomposition.getCospanDecomposition(graphDecomposition);
		
		// Built from the same signature, so the automaton written to file matches the signature
		// file.
		ColorabilityAutomatonAction automatonAction = new ColorabilityAutomatonAction(4, 0, 0, signature, 3);
		automatonAction.execute();
		Automaton automaton = automatonAction.getResult();

		// The automaton, graph, signature and decomposition files are each written once here and
		// read by every success row and every duplicate row of the matching type.
		AutomatonWriter automatonWriter = AutomatonFileWriter.getWriter();
		automatonWriter.write(automaton, automatonFilename);
		GXLWriter gxlWriter = GXLWriter.getWriter();
		gxlWriter.write(graph, graphFilename);
		SignatureFilePrinter.writeSignature(signatureFilename, signature);
		CospanDecompositionFileWriter.writeOperations(decompositionFilename, decomposition);
		
		// Repository.getRepository() returns one shared instance, so these entries and every name
		// added by a success row persist across all rows of the run.
		Repository repo = Repository.getRepository();
		repo.put(automatonNameDuplicate, automaton);
		repo.put(decompositionNameDuplicate, decomposition);
		repo.put(graphNameDuplicate, graph);
		repo.put(signatureNameDuplicate, signature);
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception 
	{
		File automatonFile = new File(automatonFilename);
		File decompositionFile = new File(decompositionFilename);
		File graphFile = new File(graphFilename);
		File signatureFile = new File(signatureFilename);
		
		// delete() returns false when the file cannot be removed, and deleteOnExit then asks the
		// JVM to try again when it shuts down.
		if(!automatonFile.delete())
		{
			automatonFile.deleteOnExit();
		}
		if(!decompositionFile.delete())
		{
			decompositionFile.deleteOnExit();
		}
		if(!graphFile.delete())
		{
			graphFile.deleteOnExit();
		}
		if(!signatureFile.delete())
		{
			signatureFile.deleteOnExit();
		}
	}
	
	/**
	 * Set once per row by the constructor; exceptionClass and message are null only for the
	 * success rows.
	 */
	private Class<? extends Exception> exceptionClass;
	private String message;
	private LoadType type;
	private String name;
	private String filename;
	
	
	/**
	 * The runner passes the five entries of one row in table order, so the parameter order here
	 * must match the column order in data().
	 */
	public LoadActionTest(Class<? extends Exception> exceptionClass, String message, LoadType type, String name, String filename) 
	{
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.name = name;
		this.filename = filename;
	}

	@Before
	public void setUp() throws Exception 
	{		
	}

	@After
	public void tearDown() throws Exception 
	{
	}

	@Test
	public void testLoadAction() throws IOException 
	{
		// A null exception class marks a success row, which must get through construction,
		// execution and both assertions without throwing.
		if(exceptionClass == null)
		{			
			exception = ExpectedException.none();
		} 
		else 
		{
			// expectMessage checks that the thrown message contains the given text, so a longer
			// message that includes it still passes.
			exception.expect(exceptionClass);
			exception.expectMessage(message);
		}
		
		// A failure in the constructor ends the test before either assertion; this covers the
		// null, empty and duplicate name checks.
		LoadAction action = new LoadAction(type, name, filename);
		// Every row that gets this far must have a name not yet in the repository, which is why
		// the success rows come last.
		Assert.assertFalse("The object with the name '" + name + "' should not be contained in the repository", Repository.getRepository().contains(name));
		// Loads the file and stores the result under the given name; for the success rows the file
		// exists because setUpBeforeClass wrote it.
		action.execute();
		Assert.assertTrue("The object with the name '" + name + "' should now be contained in the repository", Repository.getRepository().contains(name));
	}
}
