package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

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
 * This class provides tests for the constructors of {@link PathAutomatonAction}.
 * 
 */
@RunWith(Parameterized.class)
public class PathAutomatonActionConstructorTest {

	/**
	 * The rule for the expected exception.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/**
	 * The exception class you expect an exception to be thrown at.
	 */
	private Class<? extends Exception> exceptionClass;

	/**
	 * The message you expect an exception to have.
	 */
	private String message;

	/**
	 * The maximum interface size.
	 */
	private int maximumInterface;

	/**
	 * The inner interface size.
	 */
	private int innerInterface;

	/**
	 * The outer interface size.
	 */
	private int outerInterface;

	/**
	 * The signature.
	 */
	private Signature signature;

	/**
	 * The target nodes.
	 */
	private Set<Integer> targetNodes;

	/**
	 * The source nodes.
	 */
	private Set<Integer> sourceNodes;
	
	/**
	 * The encoding name.
	 */
	private String encodingName;

	/**
	 * Returns arguments for the constructor.
	 * 
	 * @return The data.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// These objects are shared by all rows and never changed after setup. The signature holds
		// only the vertex operation.
		Signature signature = new Signature();
		signature.add(Operation.getVertex());
		String encodingName = "DefaultPathEncoding";
		Set<Integer> firstSourceNodes = new HashSet<>();
		firstSourceNodes.add(0);
		firstSourceNodes.add(1);
		// Copy of {0, 1} so that the first set stays at two nodes; this one becomes {0, 1, 6}. It
		// has 3 nodes and node 6, so it fails on the count when inner is 2 and on the range when
		// inner is 3.
		Set<Integer> secondSourceNodes = new HashSet<>(firstSourceNodes);
		secondSourceNodes.add(6);
		Set<Integer> firstTargetNodes = new HashSet<>();
		firstTargetNodes.add(0);
		firstTargetNodes.add(2);
		// Likewise {0, 2, 5}: with outer 3 the count passes (3 <= 3) and node 5 fails the range;
		// with outer 2 the count fails (3 > 2).
		Set<Integer> secondTargetNodes = new HashSet<>(firstTargetNodes);
		secondTargetNodes.add(5);

		// Row layout: expected exception class, expected message, maximum, inner and outer
		// interface size, signature, source nodes, target nodes, encoding name. A null class means
		// no exception is expected. Rows with several invalid arguments pin down which check wins,
		// following the order in the constructor. In the valid rows, sources {0, 1} need inner >=
		// 2 and targets {0, 2} need outer >= 3, with both at most 4.
		Object[][] data = new Object[][] {
				// Negative maximum interface size.
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,
						signature, firstSourceNodes, firstTargetNodes, encodingName },
				// Negative maximum interface size + inner interface size is -1.
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 2,
						signature, firstSourceNodes, firstTargetNodes, encodingName },
				// Negative maximum interface size + outer interface size is -1.
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, -1,
						signature, firstSourceNodes, firstTargetNodes, encodingName },
				// Negative maximum interface size - signature is null.
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,
						null, firstSourceNodes, firstTargetNodes, encodingName },
				// Negative maximum interface size - source nodes are null.
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,
						signature, null, firstTargetNodes, encodingName },
				// Negative maximum interface size - target nodes are null.
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,
						signature, firstSourceNodes, null, encodingName },
				// Negative maximum interface size - encoding name is null.
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,
						signature, firstSourceNodes, firstTargetNodes, null },
				// Negative maximum interface size - encoding name is empty.
				{ IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 2, 2,
						signature, firstSourceNodes, firstTargetNodes, "" },
				// Negative inner interface size.
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 3, -1, 2,
						signature, firstSourceNodes, firstTargetNodes, encodingName },
				// Negative inner interface size + outer interface size is -1.
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 3, -1, -1,
						signature, firstSourceNodes, firstTargetNodes, encodingName },
				// Negative inner interface size - signature is null.
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 3, -1, 2, null,
						firstSourceNodes, firstTargetNodes, encodingName },
				// Negative inner interface size - source nodes are null.
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 3, -1, 2,
						signature, null, firstTargetNodes, encodingName },
				// Negative inner interface size - target nodes are null.
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 3, -1, 2,
						signature, firstSourceNodes, null, encodingName },
				// Negative inner interface size - encoding name is null.
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 3, -1, 2,
						signature, firstSourceNodes, firstTargetNodes, null },
				// Negative inner interface size - encoding name is empty.
				{ IllegalArgumentException.class, "The inner interface size must not be negative.", 3, -1, 2,
						signature, firstSourceNodes, firstTargetNodes, "" },
				// Inner interface size is greater than maximum interface size.
				{ IllegalArgumentException.class,
						"The inner interface size must not be greater than the maximum interface.", 3, 4, 2, signature,
						firstSourceNodes, firstTargetNodes, encodingName },
				// Negative outer interface size.
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 3, 2, -1,
						signature, firstSourceNodes, firstTargetNodes, encodingName },
				// Negative outer interface size - signature is null.
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 3, 2, -1, null,
						firstSourceNodes, firstTargetNodes, encodingName },
				// Negative outer interface size - source nodes are null.
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 3, 2, -1,
						signature, null, firstTargetNodes, encodingName },
				// Negative outer interface size - target nodes are null.
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 3, 2, -1,
						signature, firstSourceNodes, null, encodingName },
				// Negative outer interface size - encoding name is null.
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 3, 2, -1,
						signature, firstSourceNodes, firstTargetNodes, null },
				// Negative outer interface size - encoding name is empty.
				{ IllegalArgumentException.class, "The outer interface size must not be negative.", 3, 2, -1, signature,
						firstSourceNodes, firstTargetNodes, "" },
				// Outer interface size is greater than maximum interface size.
				{ IllegalArgumentException.class,
						"The outer interface size must not be greater than the maximum interface.", 3, 2, 4, signature,
						firstSourceNodes, firstTargetNodes, encodingName },
				// Signature is null.
				{ NullPointerException.class, "The signature must not be null.", 4, 2, 2, null, firstSourceNodes,
						firstTargetNodes, encodingName },
				// Signature and source nodes are null.
				{ NullPointerException.class, "The signature must not be null.", 4, 2, 2, null, null, firstTargetNodes,
						encodingName },
				// Signature and target nodes are null.
				{ NullPointerException.class, "The signature must not be null.", 4, 2, 2, null, firstSourceNodes, null,
						encodingName },
				// Signature and encoding name are null.
				{ NullPointerException.class, "The signature must not be null.", 4, 2, 2, null, firstSourceNodes,
						firstTargetNodes, null },
				// Signature is null - encoding name is empty.
				{ NullPointerException.class, "The signature must not be null.", 4, 2, 2, null, firstSourceNodes,
						firstTargetNodes, "" },
				// Source nodes are null.
				{ NullPointerException.class, "The source nodes must not be null.", 4, 3, 3, signature, null,
						firstTargetNodes, encodingName },
				// Source nodes and target nodes are null.
				{ NullPointerException.class, "The source nodes must not be null.", 4, 3, 3, signature, null, null,
						encodingName },
				// Source nodes and encoding name are null.
				{ NullPointerException.class, "The source nodes must not be null.", 4, 3, 3, signature, null,
						firstTargetNodes, null },
				// Source nodes are null - encoding name is empty.
				{ NullPointerException.class, "The source nodes must not be null.", 4, 3, 3, signature, null,
						firstTargetNodes, "" },
				// Source nodes contain a too large node.
				{ IllegalArgumentException.class,
						"The source node must be in the range of 0 (inclusive) and the inner interface size "
								+ "(exclusive).",
						4, 3, 3, signature, secondSourceNodes, firstTargetNodes, encodingName },
				// Number of source nodes is greater than inner interface size.
				{ IllegalArgumentException.class,
						"The number of source nodes must not be greater than the inner interface size.", 4, 2, 3,
						signature, secondSourceNodes, firstTargetNodes, encodingName },
				// Target nodes are null.
				{ NullPointerException.class, "The target nodes must not be null.", 4, 3, 3, signature, firstSourceNodes,
						null, encodingName },
				// Target nodes and encoding name are null.
				{ NullPointerException.class, "The target nodes must not be null.", 4, 3, 3, signature, firstSourceNodes,
						null, null },
				// Target nodes are null - encoding name is empty.
				{ NullPointerException.class, "The target nodes must not be null.", 4, 3, 3, signature, firstSourceNodes,
						null, "" },
				// Target node contains a too large node.
				{ IllegalArgumentException.class,
						"The target node must be in the range of 0 (inclusive) and the outer interface size (exclusive).",
						4, 3, 3, signature, firstSourceNodes, secondTargetNodes, encodingName },
				// Number of target nodes is greater than outer interface size.
				{ IllegalArgumentException.class,
						"The number of target nodes must not be greater than the outer interface size.", 4, 3, 2,
						signature, firstSourceNodes, secondTargetNodes, encodingName },
				// All other data are valid, but encoding name is null.
				{ NullPointerException.class, "The encoding name must not be null.", 4, 3, 3, signature, firstSourceNodes,
						firstTargetNodes, null },
				// All other data are valid, but encoding name is empty.
				{ IllegalArgumentException.class, "The encoding name must not be empty.", 4, 3, 3, signature, firstSourceNodes,
						firstTargetNodes, "" },
				// All data are valid.
				{ null, null, 4, 2, 4, signature, firstSourceNodes, firstTargetNodes, encodingName },
				// All data are valid.
				{ null, null, 4, 2, 3, signature, firstSourceNodes, firstTargetNodes, encodingName },
				// All data are valid.
				{ null, null, 4, 3, 3, signature,
						firstSourceNodes, firstTargetNodes, encodingName },
				// All data are valid + larger inner interface.
				{ null, null, 4, 4, 3, signature,
						firstSourceNodes, firstTargetNodes, encodingName },
				// All data are valid + larger outer interface.
				{ null, null, 4, 3, 4, signature,
						firstSourceNodes, firstTargetNodes, encodingName },
				// All data are valid.
				{ null, null, 4, 4, 4, signature,
						firstSourceNodes, firstTargetNodes, encodingName } };
		// Each array row becomes one test instance, passed to the constructor in the same order.
		return Arrays.asList(data);
	}

	/**
	 * Creates a new {@code PathAutomatonActionConstructorTest} to test the constructor of
	 * {@link PathAutomatonAction}.
	 * 
	 * @param exceptionClass
	 *            The exception class you expect an exception to be thrown at.
	 * @param message
	 *            The message you expect an exception to be thrown with.
	 * @param maximumInterface
	 *            The maximum interface size.
	 * @param innerInterface
	 *            The inner interface size.
	 * @param outerInterface
	 *            The outer interface size.
	 * @param signature
	 *            The signature.
	 * @param sourceNodes
	 *            The source nodes.
	 * @param targetNodes
	 *            The target nodes.
	 * @param encodingName The encoding name.
	 * 
	 */
	public PathAutomatonActionConstructorTest(Class<? extends Exception> exceptionClass, String message,
			int maximumInterface, int innerInterface, int outerInterface, Signature signature,
			Set<Integer> sourceNodes, Set<Integer> targetNodes, String encodingName) {
		// The constructor only stores the row; the checks run in testPathAutomatonAction.
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.signature = signature;
		this.sourceNodes = sourceNodes;
		this.targetNodes = targetNodes;
		this.encodingName = encodingName;
	}

	/**
	 * This test case will tests the constructor with all invariants (the parameters to the constructor are given in the
	 * order as declared in the {@link PathAutomatonAction} constructor).
	 */
	@Test
	public void testPathAutomatonAction() {
		if (exceptionClass == null) {
			// The rule was already none from its initializer; this keeps valid rows expecting no
			// exception.
			exception = ExpectedException.none();
		} else {
			exception.expect(exceptionClass);
			// expectMessage matches if the actual message contains the given text; it does not
			// require an exact match.
			exception.expectMessage(message);
		}
		// Only the constructor with an encoding name is tested. Invalid rows throw before execute
		// is reached. Valid rows also run execute, so building the automaton must not throw
		// either.
		new PathAutomatonAction(maximumInterface, innerInterface, outerInterface, signature, sourceNodes, targetNodes, encodingName)
				.execute();
	}

}
