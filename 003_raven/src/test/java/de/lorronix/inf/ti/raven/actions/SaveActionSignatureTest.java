package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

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
 * Tests for {@code SaveAction} concerning a {@link Signature}.
 * 
 */
@RunWith(Parameterized.class)
public class SaveActionSignatureTest {

	/**
	 * This file is removed only once, after all rows. setUp and tearDown do nothing.
	 */
	private static final String FILENAME = "Raven_Test_Signature.sig";

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Signature
		Signature signature = new Signature();

		signature.add(Operation.getVertex());
		signature.add(Operation.getConnect("A", 2));

		// Each row is: expected exception, message, signature, file name. A null signature is
		// checked before the file name, so its message wins when both are invalid.
		return Arrays.asList(new Object[][] {

		{ NullPointerException.class, "The signature must not be null.", null,
				FILENAME },

				{ NullPointerException.class,
						"The signature must not be null.", null, null }, {
						NullPointerException.class,
						"The signature must not be null.", null, "" },

				{ NullPointerException.class, "The file name must not be null.",
						signature, null },

				{ IllegalArgumentException.class,
						"The file name must not be empty.", signature, "" },

				{ null, null, signature, FILENAME } });
	}

	@Rule
	public ExpectedException exception = ExpectedException.none();
	private Class<? extends Exception> exceptionClass;
	private String message;
	private Signature signature;
	private String filename;

	/**
	 * Creates a test class for the {@code SaveAction} which concerns a signature.
	 * 
	 * @param exceptionClass
	 *            The class of an expected exception. If no exception is
	 *            expected, this parameter should be {@code null}.
	 * @param message
	 *            The message of an exception. If no exception is expected, this
	 *            parameter should be {@code null}.
	 * @param signature
	 *            The signature to be saved.
	 * @param file
	 *            The name of the file wherein the signature should be written.
	 */
	public SaveActionSignatureTest(Class<? extends Exception> exceptionClass,
			String message, Signature signature, String file) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.signature = signature;
		this.filename = file;
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		// delete the signature.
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

		// For invalid rows the constructor throws here, so only the last row reaches execute.
		SaveAction action = new SaveAction(signature, filename);

		action.execute();

		// Write failures for a signature are printed inside execute rather than thrown, so they
		// show up here only as a missing file.
		Assert.assertTrue("The file '" + filename + "' should be existing.",
				new File(filename).exists());
	}

}
