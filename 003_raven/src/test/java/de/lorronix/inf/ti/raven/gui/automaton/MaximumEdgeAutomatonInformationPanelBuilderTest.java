/*
 * Builds the maximum-edge information panel through the builder's static createPanel, fills it
 * with one automaton made from a default maximum encoding, and checks that each field shows that
 * automaton's values as read-only text. setUp registers the automaton under "myAutomaton" before
 * calling setData, and tearDown removes it again; the test expects the name field to show that
 * key.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.MaximumEdgeAutomaton;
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
 * tests for {@code MaximumEdgeAutomatonInformationPanelBuilder}
 */
public class MaximumEdgeAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {
	
	// panel to test
	private InformationPanel<MaximumEdgeAutomaton> panel;
	
	private FrameFixture frameFixture;
	
	private GuiMessages messages = GuiMessages.getMessages();
	
	private final String name = "myAutomaton";
	
	private int maximumInterface;
	
	private int innerInterface;
	
	private int outerInterface;
	
	private int maximum;
	
	private Signature signature;
	
	private MaximumEdgeAutomaton automaton;
	
	@Before
	public void setUp() throws Exception {
		// createPanel builds the panel and builder only on its first call and afterwards returns
		// the same static panel, so each test re-shows one shared panel in a new frame.
		panel = MaximumEdgeAutomatonInformationPanelBuilder.createPanel();
		frameFixture = Containers.showInFrame(panel);
		
		// The values 4, 2, 3 and 5 all differ, so a field showing another field's value fails its
		// text check. Inner 2 and outer 3 both stay within the maximum interface of 4.
		maximumInterface = 4;
		innerInterface = 2;
		outerInterface = 3;
		maximum = 5;
		
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getConnect("B", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		AutomatonFactory factory = AutomatonFactory.getFactory();
		
		// The arguments go in the order maximum interface, inner, outer, maximum.
		BoundEncoding encoding = BoundEncoding.getDefaultMaximumEncoding(maximumInterface, innerInterface, outerInterface, maximum);
		
		automaton = factory.createMaximumEdgeAutomaton(encoding, signature);
		
		// Registered before setData, under the name the name-field check expects.
		Repository.getRepository().put(name, automaton);
		
		panel.setData(automaton);
	}

	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		// Removing the entry keeps the shared repository free of this automaton for later tests.
		Repository.getRepository().remove(name);
	}

	/**
	 * Tests that the panel shows the data of a maximum edge automaton.
	 */
	@Test
	public void testSetDataSymbolicAutomaton() {
		
		JTextComponentFixture automatonNameField = frameFixture.textBox("automatonName");
		automatonNameField.requireVisible();
		automatonNameField.requireNotEditable();
		
		automatonNameField.requireText(name);
		
		JTextComponentFixture typeField = frameFixture.textBox("automatonType");
		typeField.requireVisible();
		typeField.requireNotEditable();
		
		// The expected type text is the message stored under "raven.data." followed by the
		// automaton's type.
		typeField.requireText(messages.getString( new StringBuilder("raven.data.").append(automaton.getType()).toString()));
		
		
		JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireNotEditable();
		
		maximumInterfaceField.requireText(String.valueOf(automaton.getMaximumInterface()));
		
		JTextComponentFixture innerInterfaceField = frameFixture.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireNotEditable();
		
		innerInterfaceField.requireText(String.valueOf(automaton.getInnerInterface()));
		
		JTextComponentFixture outerInterfaceField = frameFixture.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireNotEditable();
		
		outerInterfaceField.requireText(String.valueOf(automaton.getOuterInterface()));
		
		// Uses the builder's own constant because the builder names the maximum field
		// MAXIMUM_LABEL rather than after its label key.
		JTextComponentFixture maximumField = frameFixture.textBox(MaximumEdgeAutomatonInformationPanelBuilder.MAXIMUM_LABEL);
		maximumField.requireVisible();
		maximumField.requireNotEditable();
		
		maximumField.requireText(String.valueOf(automaton.getMaximum()));
				
		JTextComponentFixture encodingField = frameFixture.textBox("encodingName");
		encodingField.requireVisible();
		encodingField.requireNotEditable();
		
		encodingField.requireText(String.valueOf(automaton.getEncoding().toString()));
		
		
		/*
		 * test the signature
		 */
		
		JListFixture alphabetList = frameFixture.list("Alphabet");
		alphabetList.requireVisible();
		alphabetList.requireEnabled();
		alphabetList.requireNoSelection();
		
		List<String> contents= Arrays.asList(alphabetList.contents());
		
		// Checked in both directions, so the list and the alphabet hold the same letters as sets;
		// order and duplicates are not checked.
		for (Operation letter : automaton.getAlphabet()) {
			Assert.assertTrue("The letters must be equal.", contents.contains(letter.toString()));
		}
		
		for (String letter : contents) {
			// Operation.parse turns each displayed string back into an operation for the
			// containment check.
			Assert.assertTrue("The letters must be equal.", automaton.getAlphabet().contains(Operation.parse(letter)));
		}
	}
}
