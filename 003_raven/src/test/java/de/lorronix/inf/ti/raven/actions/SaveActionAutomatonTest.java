package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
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
 * Tests for {@code SaveAction}.
 * 
 */
@RunWith(Parameterized.class)
public class SaveActionAutomatonTest {

	/**
	 * Relative to the working directory. setUp and tearDown delete this path around every row.
	 */
	private static final String FILENAME = "Raven_Test_Automaton.aut";

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Automaton to save
		ColorabilityAutomatonAction action = new ColorabilityAutomatonAction(4,
				0, 0, new Signature(), 3);

		// Runs once while the parameters are built, so all valid rows share the same automaton
		// instance.
		action.execute();

		Automaton automaton = action.getResult();

		// Each row is: expected exception class, expected message, persistence type, automaton,
		// file name. When several arguments are invalid, the expected message is the one the
		// constructor checks first.
		return Arrays
				.asList(new Object[][] {

						{ NullPointerException.class,
								"The persistence type must not be null.",
								null, automaton, FILENAME },

						{ NullPointerException.class,
								"The persistence type must not be null.",
								null, null, FILENAME },

						{ NullPointerException.class,
								"The persistence type must not be null.",
								null, automaton, null },

						{ NullPointerException.class,
								"The persistence type must not be null.",
								null, automaton, "" },

						{ NullPointerException.class,
								"The automaton must not be null.",
								SaveAction.AutomatonPersistenceType.SERIALIZED_FORMAT,
								null, FILENAME },

						{ NullPointerException.class,
								"The automaton must not be null.",
								SaveAction.AutomatonPersistenceType.SERIALIZED_FORMAT,
								null, null },

						{ NullPointerException.class,
								"The automaton must not be null.",
								SaveAction.AutomatonPersistenceType.SERIALIZED_FORMAT,
								null, "" },

						{ NullPointerException.class,
								"The file name must not be null.",
								SaveAction.AutomatonPersistenceType.SERIALIZED_FORMAT,
								automaton, null },

						{ IllegalArgumentException.class,
								"The file name must not be empty.",
								SaveAction.AutomatonPersistenceType.SERIALIZED_FORMAT,
								automaton, "" },

						{ null,
								null,
								SaveAction.AutomatonPersistenceType.SERIALIZED_FORMAT,
								automaton, FILENAME },

						{ null,
								null,
								SaveAction.AutomatonPersistenceType.PLAIN_FORMAT,
								automaton, FILENAME } });
	}

	@Rule
	public ExpectedException exception = ExpectedException.none();
	private Class<? extends Exception> exceptionClass;
	private String message;
	private SaveAction.AutomatonPersistenceType type;
	private Automaton automaton;
	private String filename;

	/**
	 * Creates a test class for the {@code SaveAction}.
	 * 
	 * @param exceptionClass
	 *            The class of an expected exception. If no exception is
	 *            expected, this parameter should be {@code null}.
	 * @param message
	 *            The message of an exception. If no exception is expected, this
	 *            parameter should be {@code null}.
	 * @param type
	 *            The persistence format.
	 * @param automaton
	 *            The automaton to be saved.
	 * @param file
	 *            The name of the file wherein the automaton should be written.
	 */
	public SaveActionAutomatonTest(Class<? extends Exception> exceptionClass,
			String message, SaveAction.AutomatonPersistenceType type,
			Automaton automaton, String file) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.type = type;
		this.automaton = automaton;
		this.filename = file;
	}

	@Before
	public void setUp() throws Exception {
		// delete the automaton to write in advance.
		File automaton = new File(FILENAME);

		// delete also returns false when the file does not exist. deleteOnExit then only schedules
		// removal at JVM exit.
		if (!automaton.delete()) {
			automaton.deleteOnExit();
		}
	}

	@After
	public void tearDown() throws Exception {
		// delete the automaton.
		File automaton = new File(FILENAME);

		if (!automaton.delete()) {
			automaton.deleteOnExit();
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

		// For rows that expect an exception the constructor throws here, so execute and the
		// existence check run only for the two valid rows.
		SaveAction action = new SaveAction(type, automaton, filename);

		action.execute();

		// setUp deleted the file, so its existence shows this run wrote it. execute stores
		// IOExceptions instead of throwing them, so a failed write appears only as a missing file.
		Assert.assertTrue("The file '" + filename + "' should be existing.",
				new File(filename).exists());
	}

	@Test
	public void testPlainFormatListsInitialStates() throws IOException {
		// Runs once, in the valid plain-format row, with an automaton whose initial and final
		// states differ.
		if (exceptionClass != null || type != SaveAction.AutomatonPersistenceType.PLAIN_FORMAT) {
			return;
		}
		MinimumVertexAutomatonAction action = new MinimumVertexAutomatonAction(4, 0, 0, new Signature(), 3);
		action.execute();
		Automaton minimum = action.getResult();
		new SaveAction(type, minimum, filename).execute();

		String expected = "starting:";
		RavenBDD domain = minimum.getEncoding().getCurrentStateDomain().getDomainBDD();
		for (RavenBDD state : minimum.getInitialStates().getSatAssignments(domain)) {
			expected += " s" + minimum.getStateName(state);
		}
		Assert.assertTrue("The starting line should list the initial states.",
				Files.readAllLines(Paths.get(filename)).contains(expected));
	}

}
