/*
 * Checks that the information panel from DominatingSetAutomatonInformationPanelBuilder shows a
 * dominating set automaton correctly. setUp builds an automaton through AutomatonFactory from a
 * default encoding and a six-operation signature, registers it in the shared Repository, and
 * passes it to the panel with setData. The test reads every named, read-only text field and the
 * alphabet list and compares them with the automaton's getters. tearDown disposes the frame and
 * removes the repository entry.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.DominatingSetAutomaton;
import de.lorronix.inf.ti.raven.encodings.DominatingSetEncoding;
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
 * Tests {@link DominatingSetAutomatonInformationPanelBuilder}.
 */
public class DominatingSetAutomatonInformationPanelBuilderTest extends
    FestSwingTestCaseTemplate {
	
	private InformationPanel<DominatingSetAutomaton> panel;
	
	private FrameFixture frameFixture;
	
	private GuiMessages messages = GuiMessages.getMessages();
	
	private final String name = "myAutomaton";
	
	private int maximumInterface;
	
	private int innerInterface;
	
	private int outerInterface;
	
	private int maximumDominatingSetSize;
	
	private Signature signature;
	
	private DominatingSetAutomaton automaton;
	
	@Before
	public void setUp() throws Exception {
		// createPanel builds the panel and its builder only on the first call and returns the same
		// instance afterwards, so each test reuses that panel and must set its data anew.
		panel = DominatingSetAutomatonInformationPanelBuilder.createPanel();
		frameFixture = Containers.showInFrame(panel);
		
		// Four distinct values (4, 2, 3, 5), so a value shown in the wrong field would fail its
		// text check.
		maximumInterface = 4;
		innerInterface = 2;
		outerInterface = 3;
		maximumDominatingSetSize = 5;
		
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		AutomatonFactory factory = AutomatonFactory.getFactory();
		// The encoding is built from the four numbers, and the automaton from that encoding and
		// the signature.
		DominatingSetEncoding encoding =
		    DominatingSetEncoding.getDefaultEncoding(maximumInterface,
		        innerInterface, outerInterface, maximumDominatingSetSize);
		automaton = factory.createDominatingSetAutomaton(encoding, signature);
		// Registered before setData; the name field is expected to show this same key.
		Repository.getRepository().put(name, automaton);
		panel.setData(automaton);
	}
	
	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		// Removing the entry keeps the shared repository from holding this automaton for later
		// tests.
		Repository.getRepository().remove(name);
	}
	
	@Test
	public void testSetDataSymbolicAutomaton() {
		// test GUI components for correct values
		JTextComponentFixture automatonNameField =
		    frameFixture.textBox("automatonName");
		automatonNameField.requireVisible();
		automatonNameField.requireNotEditable();
		automatonNameField.requireText(name);
		JTextComponentFixture typeField =
		    frameFixture.textBox("automatonType");
		typeField.requireVisible();
		typeField.requireNotEditable();
		// The expected type text is the message for key "raven.data." followed by the automaton's
		// type value.
		typeField.requireText(messages.getString("raven.data."
		    + automaton.getType()));
		JTextComponentFixture maximumInterfaceField =
		    frameFixture.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireNotEditable();
		maximumInterfaceField.requireText(String.valueOf(
		    automaton.getMaximumInterface()));
		JTextComponentFixture innerInterfaceField =
		    frameFixture.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireNotEditable();
		innerInterfaceField.requireText(String.valueOf(
		    automaton.getInnerInterface()));
		JTextComponentFixture outerInterfaceField =
		    frameFixture.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireNotEditable();
		outerInterfaceField.requireText(String.valueOf(automaton
		    .getOuterInterface()));
		JTextComponentFixture maximumDominatingSetSizeField =
		    frameFixture.textBox("maximumDominatingSetSize");
		maximumDominatingSetSizeField.requireVisible();
		// Read-only, matching the builder, which creates this field with setEditable(false).
		maximumDominatingSetSizeField.requireNotEditable();
		maximumDominatingSetSizeField.requireText(String.valueOf(automaton
		    .getMaximumDominatingSetSize()));
		JTextComponentFixture encodingField =
		    frameFixture.textBox("encodingName");
		encodingField.requireVisible();
		encodingField.requireNotEditable();
		encodingField.requireText(String.valueOf(
		    automaton.getEncoding().toString()));
		JListFixture alphabetList = frameFixture.list("Alphabet");
		alphabetList.requireVisible();
		alphabetList.requireEnabled();
		alphabetList.requireNoSelection();
		List<String> contents = Arrays.asList(alphabetList.contents());
		// The two loops check containment both ways: each alphabet operation appears in the list
		// as its toString, and each list entry parses back to an operation in the alphabet, so the
		// list shows the same letters as the alphabet.
		for (Operation letter : automaton.getAlphabet()) {
			Assert.assertTrue("The letters must be equal.", contents
			    .contains(letter.toString()));
		}
		for (String letter : contents) {
			Assert.assertTrue("The letters must be equal.", automaton.getAlphabet()
			    .contains(Operation.parse(letter)));
		}
	}
}
