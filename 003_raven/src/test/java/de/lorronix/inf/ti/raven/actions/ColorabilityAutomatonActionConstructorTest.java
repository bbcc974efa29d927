package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@SuppressWarnings("javadoc")
@RunWith(Parameterized.class)
public class ColorabilityAutomatonActionConstructorTest {

	/**
	 * Each row is one run: the expected exception class (or null for none), then maximumInterface,
	 * innerInterface, outerInterface, signature, colors and encoding name, in the order the test
	 * constructor takes them.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Every row shares this one Signature, which holds only the vertex operation; the
		// empty-signature row builds its own.
		Signature signature = new Signature();
		signature.add(Operation.getVertex());
		String encodingName = "DefaultColorabilityEncoding";
		// Where a row breaks several rules, its expected exception fixes the order of the checks.
		// Interface values are checked first, so -1 with a null signature still gives
		// IllegalArgumentException. A null signature comes next and gives NullPointerException
		// even with colors -1 or an empty encoding. Colors below 1 come after that and give
		// IllegalArgumentException even with a null encoding. The encoding is checked last: null
		// gives NullPointerException and "" gives IllegalArgumentException. The passing rows bound
		// innerInterface and outerInterface each by maximumInterface, not by their sum: 3 and 2
		// under a maximum of 3 pass, while 5 under a maximum of 4 fails.
		Object[][] data = new Object[][] { { IllegalArgumentException.class, -1, 0, 0, signature, 3, encodingName }, /* wrong "maximumInterface" value */
		{ IllegalArgumentException.class, -1, -1, 0, signature, 3, encodingName }, /* wrong "maximumInterface" value */
		{ IllegalArgumentException.class, -1, 0, -1, signature, 3, encodingName }, /* wrong "maximumInterface" value */
		{ IllegalArgumentException.class, -1, 0, 0, null, 3, encodingName }, /* wrong "maximumInterface" value */
		{ IllegalArgumentException.class, -1, 0, 0, signature, -1, encodingName }, /* wrong "colors" value */
		{ IllegalArgumentException.class, -1, 0, 0, signature, 0, encodingName }, /* wrong "colors" value */
		{ IllegalArgumentException.class, -1, 0, 0, signature, 3, null }, /* wrong "maximumInterface" value */
		{ IllegalArgumentException.class, -1, 0, 0, signature, 3, "" }, /* wrong "encoding" value */
		{ null, 5, 0, 0, signature, 3, encodingName }, /* innerInterface == outerInterface == 0 */
		{ null, 5, 0, 0, signature, 6, encodingName }, /* no "oneInterface" edges */
		{ null, 5, 2, 5, signature, 3, encodingName }, /* innerInterface, outerInterface > 0 */
		{ null, 5, 2, 5, signature, 6, encodingName }, /* innerInterface, outerInterface > 0 without "oneInterface" edges */
		{ null, 5, 4, 4, signature, 3, encodingName }, /* "sumOfInterfaces" == "maximumInterface" */
		{ null, 5, 4, 4, signature, 6, encodingName }, /* "sumOfInterfaces" == "maximumInterface" without "oneInterface" edges*/
		{ IllegalArgumentException.class, 0, -1, 0, signature, 3, encodingName }, /* wrong "innerInterface" value */
		{ IllegalArgumentException.class, 0, -1, -1, signature, 3, encodingName }, /* wrong "innerInterface" value */
		{ IllegalArgumentException.class, 0, -1, 0, null, 3, encodingName }, /* wrong "innerInterface" value */
		{ IllegalArgumentException.class, 0, -1, 0, signature, -1, encodingName }, /* wrong "colors" value */
		{ IllegalArgumentException.class, 0, -1, 0, signature, 0, encodingName }, /* wrong "colors" value */
		{ IllegalArgumentException.class, 0, -1, 0, signature, 3, null }, /* wrong "innerInterface" value */
		{ IllegalArgumentException.class, 0, -1, 0, signature, 3, "" }, /* wrong "encoding" value */
		{ IllegalArgumentException.class, 4, 5, 0, signature, 3, encodingName }, /* sumOfInterfaces > maximumInterface */
		{ null, 5, 5, 0, signature, 3, encodingName }, /* outerInterface == 0 */
		{ null, 5, 5, 3, signature, 3, encodingName }, /* outerInterface, innerInterface > 0 */
		{ null, 5, 2, 3, signature, 3, encodingName }, /* different "outerInterface" and "innerInterface" */
		{ null, 3, 2, 3, signature, 3, encodingName }, /* different "outerInterface" and "innerInterface", tight "maximumInterface" */
		{ IllegalArgumentException.class, 0, 0, -1, signature, 3, encodingName }, /* wrong "outerInterface" value */
		{ IllegalArgumentException.class, 0, 0, -1, null, 3, encodingName }, /* wrong "outerInterface" value */
		{ IllegalArgumentException.class, 0, 0, -1, signature, -1, encodingName }, /* wrong "colors" value */
		{ IllegalArgumentException.class, 0, 0, -1, signature, 0, encodingName }, /* wrong "colors" value */
		{ IllegalArgumentException.class, 0, 0, -1, signature, 3, null }, /* wrong "outerInterface" value */
		{ IllegalArgumentException.class, 0, 0, -1, signature, 3, "" }, /* wrong "encoding" value */
		{ IllegalArgumentException.class, 4, 0, 5, signature, 3, encodingName }, /* sumOfInterfaces > maximumInterface */
		{ null, 5, 0, 5, signature, 3, encodingName }, /* innerInterface == 0 */
		{ null, 5, 3, 5, signature, 3, encodingName }, /* outerInterface, innerInterface > 0 */
		{ null, 5, 3, 2, signature, 3, encodingName }, /* different "outerInterface" and "innerInterface" */
		{ null, 3, 3, 2, signature, 3, encodingName }, /* different "outerInterface" and "innerInterface", tight "maximumInterface" */
		{ NullPointerException.class, 0, 0, 0, null, 3, encodingName }, /* "signature" value */
		{ NullPointerException.class, 0, 0, 0, null, -1, encodingName }, /* "signature" value */
		{ NullPointerException.class, 0, 0, 0, null, 0, encodingName }, /* "signature" value */
		{ NullPointerException.class, 0, 0, 0, null, 3, null }, /* "signature" value */
		{ NullPointerException.class, 0, 0, 0, null, 3, "" }, /* "signature" value */
		{ null, 5, 3, 2, new Signature(), 3, encodingName }, /* empty "signature" */
		{ null, 3, 3, 2, signature, 3, encodingName }, /* "signature" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, 0, encodingName }, /* "colors" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, 0, null }, /* "colors" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, 0, "" }, /* "colors" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, -1, encodingName }, /* "colors" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, -1, null }, /* "colors" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, -1, "" }, /* "colors" value */
		{ null, 3, 3, 2, signature, 3, encodingName }, /* "colors" value */
		{ null, 3, 3, 2, signature, 5, encodingName }, /* "colors" value */
		{ NullPointerException.class, 0, 0, 0, signature, 3, null }, /* "encoding" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, 3, "" }, /* "encoding" value */
		{ null, 3, 3, 2, signature, 3, encodingName }, /* "encoding" value */
		{ null, 3, 3, 2, signature, 5, encodingName } /* "encoding" value */
		};
		return Arrays.asList(data);
	}

	/**
	 * Starts with no expectation; a run adds one only when its row names an exception class.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;
	private int maximumInterface, outerInterface, innerInterface, colors;
	private Signature signature;
	private String encodingName;

	/**
	 * Parameterized passes each row positionally, so innerInterface comes before outerInterface
	 * here although the fields are declared the other way round.
	 */
	public ColorabilityAutomatonActionConstructorTest(final Class<? extends Exception> exceptionClass, final int maximumInterface, final int innerInterface,
	        final int outerInterface, final Signature signature, final int colors, final String encodingName) {
		this.exceptionClass = exceptionClass;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.signature = signature;
		this.colors = colors;
		this.encodingName = encodingName;
	}

	/**
	 * Test the constructor of the ColorabilityAutomatonAction and the methods to get the desired result, if the parameters and the exception are valid.
	 */
	@Test
	public void testColorabilityAutomatonAction() {
		// A null class means the row must construct and execute without any exception.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
		}
		// execute() runs as well, so valid rows also exercise the computation, and a check that
		// fires only during execution still meets the expectation.
		new ColorabilityAutomatonAction(maximumInterface, innerInterface, outerInterface, signature, colors, encodingName).execute();
	}
}
