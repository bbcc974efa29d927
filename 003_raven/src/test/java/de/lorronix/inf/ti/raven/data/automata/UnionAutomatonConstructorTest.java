/*
 * Parameterized JUnit test that builds a ProductEncoding from a path automaton and a colorability
 * automaton and passes it to the ProductAutomaton constructor. Each row holds an expected
 * exception class, an optional message and an encoding. The null-encoding row expects a
 * NullPointerException, and the row with the real encoding expects construction to finish without
 * any exception.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.encodings.ProductEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests the {@link ProductAutomaton} constructor.
 * 
 */
@RunWith(Parameterized.class)
public class UnionAutomatonConstructorTest {

	/**
	 * JUnit checks this rule's expectations once the test method has returned.
	 */
	@Rule public ExpectedException exception = ExpectedException.none();

	private Class<? extends Exception> exceptionClass;
	private String message;
	private ProductEncoding encoding;

	/**
	 * Creates the test data.
	 * @return the test data
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Both operand encodings use a maximum interface of 4, an inner interface of 2 and an
		// outer interface of 3.
		int maximumInterface = 4;
		int innerInterface = 2;
		int outerInterface = 3;
		int colors = 4;
		// The path automaton gets source nodes {0, 1} and target nodes {0, 2}.
		Set<Integer> sourceNodes = new HashSet<Integer>(Arrays.asList(0, 1));
		Set<Integer> targetNodes = new HashSet<Integer>(Arrays.asList(0, 2));
		PathEncoding pathEncoding = PathEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
		ColorabilityEncoding firstColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface,
						outerInterface, colors);
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getConnect("B", 2));
		signature.add(Operation.getConnect("C", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		PathAutomaton pathAutomaton = new PathAutomaton(pathEncoding, signature, sourceNodes, targetNodes);
		ColorabilityAutomaton colorabilityAutomaton = new ColorabilityAutomaton(firstColorabilityEncoding,
						signature);
		ProductEncoding productEncoding = ProductEncoding.getEncoding(pathAutomaton, colorabilityAutomaton);

		// Row order is exception class, message, encoding; neither row sets a message.
		Object[][] data = new Object[][] {
						{ NullPointerException.class, null, null },
						{ null, null, productEncoding }
		};
		return Arrays.asList(data);
	}

	/**
	 * Creates a new {@link UnionAutomatonConstructorTest} instance with the
	 * given test data.
	 * 
	 * @param exceptionClass the exception class
	 * @param message some exception message
	 * @param encoding the encoding 
	 */
	public UnionAutomatonConstructorTest(Class<? extends Exception> exceptionClass, String message, ProductEncoding encoding) {
		super();
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.encoding = encoding;
	}

	/**
	 * @see ProductAutomaton#ProductAutomaton(ProductEncoding)
	 */
	@Test
	public void testProductAutomaton() {
		// With no exception class, the test sets no expectation, so any exception fails it;
		// otherwise the class and, when present, the message are registered before the constructor
		// runs.
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			if (message != null) {
				exception.expectMessage(message);
			}
		}
		// The constructor is called only for its side effects; the instance is not kept.
		new ProductAutomaton(encoding);
	}
}
