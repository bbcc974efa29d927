/*
 * Checks, for four parameter rows, that a colorability automaton built from a default encoding
 * reports the interface sizes and color count it was built with. It also checks that its state,
 * initial, final, non-final and per-letter transition BDDs go from zero (the empty set) to
 * non-zero once the matching create method runs. data() builds each automaton once, so every test
 * method of one row works on the same instance and sees what earlier tests changed.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class ColorabilityAutomatonTest{
	/**
	 * JUnit calls this once; each returned array becomes the constructor arguments of one test
	 * instance, in the order automaton, maximum, inner, outer, colors.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data(){
		// The four arrays are read by column: row i is (maximumInterfaces[i], innerInterfaces[i],
		// outerInterfaces[i], colors[i]), so row 1 is 5, 2, 3, 4.
		int[] maximumInterfaces = { 4, 5, 4, 6 };
		int[] innerInterfaces = { 0, 2, 3, 0 };
		int[] outerInterfaces = { 0, 3, 0, 4 };
		int[] colors = { 3, 4, 5, 3 };
		
		ColorabilityEncoding encoding1 = ColorabilityEncoding.getDefaultEncoding(maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], colors[0]);
		ColorabilityEncoding encoding2 = ColorabilityEncoding.getDefaultEncoding(maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], colors[1]);
		ColorabilityEncoding encoding3 = ColorabilityEncoding.getDefaultEncoding(maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], colors[2]);
		ColorabilityEncoding encoding4 = ColorabilityEncoding.getDefaultEncoding(maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], colors[3]);
		
		// One signature instance is shared by all four automata, so any change to it would reach
		// every row.
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		ColorabilityAutomaton automaton1 = new ColorabilityAutomaton(encoding1, signature);
		ColorabilityAutomaton automaton2 = new ColorabilityAutomaton(encoding2, signature);
		ColorabilityAutomaton automaton3 = new ColorabilityAutomaton(encoding3, signature);
		ColorabilityAutomaton automaton4 = new ColorabilityAutomaton(encoding4, signature);

		// Each row takes its expected numbers from the same index as its encoding, so the getter
		// tests compare against exactly what getDefaultEncoding received.
		Object[][] data = new Object[][] {
			{ automaton1, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], colors[0] },
			{ automaton2, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], colors[1] },
			{ automaton3, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], colors[2] },
			{ automaton4, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], colors[3] },
		};

		return Arrays.asList(data);
	}

	/**
	 * Handed in from data(), so this is the shared per-row instance, not a fresh automaton per
	 * test method.
	 */
	private ColorabilityAutomaton automaton;
	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;
	private int colors;

	public ColorabilityAutomatonTest(ColorabilityAutomaton automaton, int maximumInterface, int innerInterface,
			int outerInterface, int colors){
		this.automaton = automaton;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.colors = colors;
	}
	
	@Test
	public void testCreateStates(){
		// States start as the BDD constant zero, so equality with zero serves as the emptiness
		// check.
		Assert.assertEquals("The state set should be empty before.", RavenBDDDomain.zero(), automaton.states);
		
		// Afterwards states only has to differ from zero; which states it holds is not checked.
		automaton.createStates();
		Assert.assertNotEquals("The state set should not be empty afterwards.", RavenBDDDomain.zero(),
                automaton.states);
	}
	
	@Test
	public void testCreateInitialAndFinalStates(){
		Assert.assertEquals("The initial state set should be empty before.", RavenBDDDomain.zero(), automaton.initialStates);
		Assert.assertEquals("The final state set should be empty before.", RavenBDDDomain.zero(), automaton.finalStates);
		Assert.assertEquals("The non-final state set should be empty before.", RavenBDDDomain.zero(), automaton.nonFinalStates);
		
		// The non-final set is derived from states, so states is built first and then left as it was
		// found for the other test methods.
		boolean statesWereEmpty = RavenBDDDomain.zero().equals(automaton.states);
		automaton.createStates();
		automaton.createInitialAndFinalStates();
		if (statesWereEmpty) {
			automaton.states = RavenBDDDomain.zero();
		}
		Assert.assertNotEquals("The initial state set should not be empty afterwards.", RavenBDDDomain.zero(),
                automaton.initialStates);
		Assert.assertNotEquals("The final state set should not be empty afterwards.", RavenBDDDomain.zero(),
                automaton.finalStates);
		Assert.assertNotEquals("The non-final set should not be empty afterwards.", RavenBDDDomain.zero(),
                automaton.nonFinalStates);
	}
	
	@Test
	public void testCreateTransitions(){
		// Every letter must start at zero, so the loop fails on the first letter that already has
		// a transition BDD.
		for (Operation letter : automaton.getAlphabet())
			Assert.assertEquals("The transitions for the " + letter + "-operation should be empty before.", RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
		
		// One call builds the transitions for all letters, and the loop then requires a non-zero
		// BDD for each of them.
		automaton.createTransitions();
		for (Operation letter : automaton.getAlphabet())
			Assert.assertNotEquals("The transitions for the " + letter + "-operation should not be empty afterwards.",
                    RavenBDDDomain.zero(), automaton.stateTransBDDs.get(letter));
	}
	
	@Test
	public void testGetMaximumInterface(){
		// Row 2 expects maximum 4 here, and inner 3 and outer 0 in the next two tests.
		Assert.assertEquals("The maximum interface for this automaton is wrong.", maximumInterface,
                automaton.getMaximumInterface());
	}
	
	@Test
	public void testGetInnerInterface(){
		Assert.assertEquals("The inner interface for this automaton is wrong.", innerInterface,
                automaton.getInnerInterface());
	}
	
	@Test
	public void testGetOuterInterface(){
		Assert.assertEquals("The outer interface for this automaton is wrong.", outerInterface,
                automaton.getOuterInterface());
	}
	
	@Test
	public void testGetColorCount(){
		// Row 0 expects 3 colors, the value passed to its encoding.
		Assert.assertEquals("The number of colors for this colorability automaton is wrong.", colors,
                automaton.getColorCount());
	} 
}
