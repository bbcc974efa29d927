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
public class ColorabilityAutomatonActionDefaultConstructorTest {

	/**
	 * Same layout as the encoding variant minus the last column: expected exception or null, then
	 * maximumInterface, innerInterface, outerInterface, signature and colors.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Shared by all rows and holds only the vertex operation; the empty-signature row builds
		// its own.
		Signature signature = new Signature();
		signature.add(Operation.getVertex());
		// The rows fix the validation order: interface values before the null-signature check, and
		// that check before colors. So -1 interfaces with a null signature expect
		// IllegalArgumentException, and a null signature with colors 0 expects
		// NullPointerException. All three interface values at 0 with 3 colors are accepted, and an
		// interface value above maximumInterface (5 under 4) is rejected.
		Object[][] data = new Object[][] { { IllegalArgumentException.class, -1, 0, 0, signature, 3 }, /* wrong "maximumInterface" value */
		{ IllegalArgumentException.class, -1, -1, 0, signature, 3 }, /* wrong "maximumInterface" value */
		{ IllegalArgumentException.class, -1, 0, -1, signature, 3 }, /* wrong "maximumInterface" value */
		{ IllegalArgumentException.class, -1, 0, 0, null, 3 }, /* wrong "maximumInterface" value */
		{ IllegalArgumentException.class, -1, 0, 0, signature, -1 }, /* wrong "colors" value */
		{ IllegalArgumentException.class, -1, 0, 0, signature, 0 }, /* wrong "colors" value */
		{ IllegalArgumentException.class, -1, 0, 0, signature, 3 }, /* wrong "maximumInterface" value */
		{ null, 5, 0, 0, signature, 3 }, /* innerInterface == outerInterface == 0 */
		{ null, 5, 0, 0, signature, 6 }, /* no "oneInterface" edges*/
		{ null, 5, 2, 5, signature, 3 }, /* innerInterface, outerInterface > 0 */
		{ null, 5, 2, 5, signature, 6 }, /* innerInterface, outerInterface > 0 without "oneInterface" edges */
		{ null, 5, 4, 4, signature, 3 }, /* "sumOfInterfaces" == "maximumInterface" */
		{ null, 5, 4, 4, signature, 6 }, /* "sumOfInterfaces" == "maximumInterface" without "oneInterface" edges*/
		{ IllegalArgumentException.class, 0, -1, 0, signature, 3 }, /* wrong "innerInterface" value */
		{ IllegalArgumentException.class, 0, -1, -1, signature, 3 }, /* wrong "innerInterface" value */
		{ IllegalArgumentException.class, 0, -1, 0, null, 3 }, /* wrong "innerInterface" value */
		{ IllegalArgumentException.class, 0, -1, 0, signature, -1 }, /* wrong "colors" value */
		{ IllegalArgumentException.class, 0, -1, 0, signature, 0 }, /* wrong "colors" value */
		{ IllegalArgumentException.class, 0, -1, 0, signature, 3 }, /* wrong "innerInterface" value */
		{ IllegalArgumentException.class, 4, 5, 0, signature, 3 }, /* sumOfInterfaces > maximumInterface */
		{ null, 5, 5, 0, signature, 3 }, /* outerInterface == 0 */
		{ null, 5, 5, 3, signature, 3 }, /* outerInterface, innerInterface > 0 */
		{ null, 5, 2, 3, signature, 3 }, /* different "outerInterface" and "innerInterface" */
		{ IllegalArgumentException.class, 0, 0, -1, signature, 3 }, /* wrong "outerInterface" value */
		{ IllegalArgumentException.class, 0, 0, -1, null, 3 }, /* wrong "outerInterface" value */
		{ IllegalArgumentException.class, 0, 0, -1, signature, -1 }, /* wrong "colors" value */
		{ IllegalArgumentException.class, 0, 0, -1, signature, 0 }, /* wrong "colors" value */
		{ IllegalArgumentException.class, 0, 0, -1, signature, 3 }, /* wrong "outerInterface" value */
		{ IllegalArgumentException.class, 4, 0, 5, signature, 3 }, /* sumOfInterfaces > maximumInterface */
		{ null, 5, 0, 5, signature, 3 }, /* innerInterface == 0 */
		{ null, 5, 3, 5, signature, 3 }, /* outerInterface, innerInterface > 0 */
		{ null, 5, 3, 2, signature, 3 }, /* different "outerInterface" and "innerInterface" */
		{ NullPointerException.class, 0, 0, 0, null, 3 }, /* "signature" value */
		{ NullPointerException.class, 0, 0, 0, null, -1 }, /* "signature" value */
		{ NullPointerException.class, 0, 0, 0, null, 0 }, /* "signature" value */
		{ NullPointerException.class, 0, 0, 0, null, 3 }, /* "signature" value */
		{ null, 5, 3, 2, new Signature(), 3 }, /* empty "signature" */
		{ null, 3, 3, 2, signature, 3 }, /* "signature" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, 0 }, /* "colors" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, 0 }, /* "colors" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, 0 }, /* "colors" value */
		{ IllegalArgumentException.class, 0, 0, 0, signature, -1 }, /* "colors" value */
		{ null, 3, 3, 2, signature, 3 }, /* "colors" value */
		{ null, 3, 3, 2, signature, 5 }, /* "colors" value */
		{ null, 0, 0, 0, signature, 3 },
		{ null, 0, 0, 0, signature, 3 },
		{ null, 3, 3, 2, signature, 3 },
		{ null, 3, 3, 2, signature, 5 }
		};
		return Arrays.asList(data);
	}

	@Rule
	public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;
	private int maximumInterface, outerInterface, innerInterface, colors;
	private Signature signature;

	/**
	 * Rows bind by position: innerInterface is the third value and outerInterface the fourth.
	 */
	public ColorabilityAutomatonActionDefaultConstructorTest(final Class<? extends Exception> exceptionClass, final int maximumInterface,
	        final int innerInterface, final int outerInterface, final Signature signature, final int colors) {
		this.exceptionClass = exceptionClass;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.signature = signature;
		this.colors = colors;
	}

	/**
	 * Test the constructor of the ColorabilityAutomatonAction and the methods to get the desired result, if the parameters and the exception are valid.
	 */
	@Test
	public void testDefaultColorabilityAutomatonAction() {
		// Null means construction and execute() must both complete without throwing.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
		}
		// This constructor takes no encoding name, so rows here never reach the encoding checks.
		new ColorabilityAutomatonAction(maximumInterface, innerInterface, outerInterface, signature, colors).execute();
	}
}
