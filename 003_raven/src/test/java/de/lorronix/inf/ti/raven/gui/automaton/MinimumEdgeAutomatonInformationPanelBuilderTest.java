/*
 * Checks that the shared minimum-edge information panel shows every property of one automaton.
 * setUp takes the panel from createPanel and builds an automaton from a default minimum encoding
 * with maximum 4, inner 2, outer 3 and minimum 5 over a seven-operation signature. It then
 * registers the automaton under name and hands it to setData. The test reads each read-only field
 * by component name and compares it with the automaton's getters. tearDown closes the frame and
 * removes the repository entry, so later tests see no leftover automaton.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.MinimumEdgeAutomaton;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import java.util.Arrays;
import java.util.List;

import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JListFixture;
import org.fest.swing.fixture.JTextComponentFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * This class tests the MinimumEdgeAutomatonInformationPanelBuilder.
 */
public class MinimumEdgeAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {

	private InformationPanel<MinimumEdgeAutomaton> panel;
	private FrameFixture frameFixture;
	private GuiMessages messages = GuiMessages.getMessages();

	private final String name = "myAutomaton";
	private int maximumInterface, innerInterface, outerInterface, minimum;
	private Signature signature;
	private MinimumEdgeAutomaton automaton;

	@Before
	public void setUp() throws Exception {
		// createPanel returns the same static panel on every call, so each test reuses it and
		// setData overwrites what an earlier test showed.
		panel = MinimumEdgeAutomatonInformationPanelBuilder.createPanel();
		frameFixture = Containers.showInFrame(panel);
		maximumInterface = 4;
		innerInterface = 2;
		outerInterface = 3;
		minimum = 5;
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getConnect("B", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		AutomatonFactory factory = AutomatonFactory.getFactory();
		BoundEncoding encoding = BoundEncoding.getDefaultMinimumEncoding(maximumInterface, innerInterface,
				outerInterface, minimum);
		automaton = factory.createMinimumEdgeAutomaton(encoding, signature);
		// Registered before setData; the name box is then expected to read name.
		Repository.getRepository().put(name, automaton);

		panel.setData(automaton);
	}

	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		Repository.getRepository().remove(name);
	}

	@Test
	public void testSetDataSymbolicAutomaton() {
		JTextComponentFixture txtName = frameFixture.textBox("automatonName");
		txtName.requireVisible();
		txtName.requireNotEditable();
		txtName.requireText(name);

		JTextComponentFixture txtType = frameFixture.textBox("automatonType");
		txtType.requireVisible();
		txtType.requireNotEditable();
		txtType.requireText(messages.getString("raven.data." + automaton.getType()));

		JTextComponentFixture txtMaximumInterface = frameFixture.textBox("maximumInterface");
		txtMaximumInterface.requireVisible();
		txtMaximumInterface.requireNotEditable();
		txtMaximumInterface.requireText(String.valueOf(automaton.getMaximumInterface()));

		JTextComponentFixture txtInnerInterface = frameFixture.textBox("innerInterface");
		txtInnerInterface.requireVisible();
		txtInnerInterface.requireNotEditable();
		txtInnerInterface.requireText(String.valueOf(automaton.getInnerInterface()));

		JTextComponentFixture txtOuterInterface = frameFixture.textBox("outerInterface");
		txtOuterInterface.requireVisible();
		txtOuterInterface.requireNotEditable();
		txtOuterInterface.requireText(String.valueOf(automaton.getOuterInterface()));

		// Looked up through the builder's constant rather than a literal, so the test follows any
		// change to the component name.
		JTextComponentFixture txtMinimum = frameFixture.textBox(MinimumEdgeAutomatonInformationPanelBuilder.MINIMUM_LABEL);
		txtMinimum.requireVisible();
		txtMinimum.requireNotEditable();
		txtMinimum.requireText(String.valueOf(automaton.getMinimum()));

		JTextComponentFixture txtEncoding = frameFixture.textBox("encodingName");
		txtEncoding.requireVisible();
		txtEncoding.requireNotEditable();
		txtEncoding.requireText(String.valueOf(automaton.getEncoding().toString()));

		JListFixture listSignature = frameFixture.list("Alphabet");
		listSignature.requireVisible();
		listSignature.requireEnabled();
		// No entry may be selected after setData.
		listSignature.requireNoSelection();
		List<String> contents = Arrays.asList(listSignature.contents());
		// Checked both ways: every letter must be listed, and every listed string must parse back
		// into a letter of the alphabet, so the list and the alphabet hold the same letters.
		for (Operation operation : automaton.getAlphabet()) {
			Assert.assertTrue("The letters must be equal.", contents.contains(operation.toString()));
		}
		for (String operation : contents) {
			Assert.assertTrue("The letters must be equal.", automaton.getAlphabet().contains(Operation.parse(operation)));
		}
	}

}
