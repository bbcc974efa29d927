/*
 * Parameterized test that pairs a path automaton with a colorability automaton in four rows with
 * different interface sizes, colour counts and source and target node sets. For each row the
 * constructor fully builds both operands and wraps them in a UnionAutomaton through UnionEncoding.
 * Each test checks that one kind of BDD set is zero before the matching create method runs and
 * non-zero afterwards. JUnit creates a new instance for every test method, so each test sees a
 * union automaton none of whose create methods has run yet.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.encodings.UnionEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class UnionAutomatonTest {

	private UnionAutomaton automaton;

	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Index i of each array configures row i; the fourth row, for example, uses maximum
		// interface 5, inner 5, outer 4 and 5 colours.
		int[] maximumInterfaces = { 4, 5, 4, 5 };
		int[] innerInterfaces = { 2, 2, 3, 5 };
		int[] outerInterfaces = { 2, 3, 2, 4 };
		int[] colors = { 4, 3, 4, 5 };
		// The set at position i is used for row i; the fourth row's path automaton has sources {0,
		// 1, 4} and targets {0, 1, 2, 3}.
		Set<Integer> firstSourceNodeSet = new HashSet<Integer>(Arrays.asList(0, 1));
		Set<Integer> secondSourceNodeSet = new HashSet<Integer>(Arrays.asList(1));
		Set<Integer> thirdSourceNodeSet = new HashSet<Integer>(Arrays.asList(1, 2));
		Set<Integer> fourthSourceNodeSet = new HashSet<Integer>(Arrays.asList(0, 1, 4));
		Set<Integer> firstTargetNodeSet = new HashSet<Integer>(Arrays.asList(0));
		Set<Integer> secondTargetNodeSet = new HashSet<Integer>(Arrays.asList(1, 2));
		Set<Integer> thirdTargetNodeSet = new HashSet<Integer>(Arrays.asList(0, 1));
		Set<Integer> fourthTargetNodeSet = new HashSet<Integer>(Arrays.asList(0, 1, 2, 3));
		PathEncoding firstPathEncoding =PathEncoding.getDefaultEncoding(maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0]);
		PathEncoding secondPathEncoding = PathEncoding.getDefaultEncoding(maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1]);
		PathEncoding thirdPathEncoding = PathEncoding.getDefaultEncoding(maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2]);
		PathEncoding fourthPathEncoding = PathEncoding.getDefaultEncoding(maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3]);
		ColorabilityEncoding firstColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(maximumInterfaces[0],
						innerInterfaces[0], outerInterfaces[0], colors[0]);
		ColorabilityEncoding secondColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(maximumInterfaces[1],
						innerInterfaces[1], outerInterfaces[1], colors[1]);
		ColorabilityEncoding thirdColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(maximumInterfaces[2],
						innerInterfaces[2], outerInterfaces[2], colors[2]);
		ColorabilityEncoding fourthColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(maximumInterfaces[3],
						innerInterfaces[3], outerInterfaces[3], colors[3]);
		// All eight automata share this one signature of eight operations: three connect
		// operations with arity 2 and one each of fuse, perm, res, trans and vertex.
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getConnect("B", 2));
		signature.add(Operation.getConnect("C", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		PathAutomaton firstPathAutomaton = new PathAutomaton(firstPathEncoding, signature, firstSourceNodeSet, firstTargetNodeSet);
		PathAutomaton secondPathAutomaton = new PathAutomaton(secondPathEncoding, signature, secondSourceNodeSet, secondTargetNodeSet);
		PathAutomaton thirdPathAutomaton = new PathAutomaton(thirdPathEncoding, signature, thirdSourceNodeSet, thirdTargetNodeSet);
		PathAutomaton fourthPathAutomaton = new PathAutomaton(fourthPathEncoding, signature, fourthSourceNodeSet, fourthTargetNodeSet);
		ColorabilityAutomaton firstColorabilityAutomaton = new ColorabilityAutomaton(firstColorabilityEncoding, signature);
		ColorabilityAutomaton secondColorabilityAutomaton = new ColorabilityAutomaton(secondColorabilityEncoding, signature);
		ColorabilityAutomaton thirdColorabilityAutomaton = new ColorabilityAutomaton(thirdColorabilityEncoding, signature);
		ColorabilityAutomaton fourthColorabilityAutomaton = new ColorabilityAutomaton(fourthColorabilityEncoding, signature);

		// Each row supplies the two operands in the order first, second for the test constructor.
		Object[][] data = new Object[][] {
						{ firstPathAutomaton, firstColorabilityAutomaton },
						{ secondPathAutomaton, secondColorabilityAutomaton },
						{ thirdPathAutomaton, thirdColorabilityAutomaton },
						{ fourthPathAutomaton, fourthColorabilityAutomaton }
		};
		return Arrays.asList(data);
	}

	public UnionAutomatonTest(Automaton first, Automaton second) {
		// Both operands get their states, then their initial and final sets, then their
		// transitions, so the sets the union later passes to its encoding's convert methods are
		// already built.
		first.createStates();
		first.createInitialAndFinalStates();
		first.createTransitions();
		second.createStates();
		second.createInitialAndFinalStates();
		second.createTransitions();
		automaton = new UnionAutomaton(UnionEncoding.getEncoding(first, second));
	}

	/**
	 * @see UnionAutomaton#createStates()
	 */
	@Test
	public void testCreateStates() {
		// Before createStates runs, the union's state set equals the zero BDD.
		Assert.assertEquals("The state set should be empty before.", RavenBDDDomain.zero(), automaton.states);

		automaton.createStates();

		Assert.assertNotEquals("The state set should not be empty afterwards.", RavenBDDDomain.zero(),
				automaton.states);
	}

	/**
	 * @see UnionAutomaton#createInitialAndFinalStates()
	 */
	@Test
	public void testCreateInitialAndFinalStates() {
		// All three sets start as the zero BDD because only createStates could have changed the
		// automaton, and it has not run in this test.
		Assert.assertEquals("The initial state set should be empty before.", RavenBDDDomain.zero(), automaton.initialStates);
		Assert.assertEquals("The final state set should be empty before.", RavenBDDDomain.zero(), automaton.finalStates);
		Assert.assertEquals("The non-final state set should be empty before.", RavenBDDDomain.zero(), automaton.nonFinalStates);

		// This runs without a preceding createStates call on the union, since it only combines the
		// operands' converted sets.
		automaton.createInitialAndFinalStates();

		Assert.assertNotEquals("The initial state set should not be empty afterwards.", RavenBDDDomain.zero(),
						automaton.initialStates);
		Assert.assertNotEquals("The final state set should not be empty afterwards.", RavenBDDDomain.zero(),
						automaton.finalStates);
		Assert.assertNotEquals("The non-final set should not be empty afterwards.", RavenBDDDomain.zero(),
						automaton.nonFinalStates);
	}

	/**
	 * @see UnionAutomaton#createTransitions()
	 */
	@Test
	public void testCreateTransitions() {
		// Every letter of the alphabet has a zero transition BDD before createTransitions runs.
		for (Operation letter : automaton.getAlphabet()) {
			Assert.assertEquals("The transitions for the " + letter + "-operation should be empty before.", RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
		}

		automaton.createTransitions();

		for (Operation letter : automaton.getAlphabet()) {
			// After createTransitions runs, every letter has a non-zero transition BDD, which here
			// means at least one operand contributed transitions for that letter.
			Assert.assertNotEquals("The transitions for the " + letter + "-operation should not be empty afterwards.", RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
		}

	}
}
