/*
 * Obtains the panel from MaximumVertexAutomatonInformationPanelBuilder.createPanel, shows it in a
 * frame and fills it through setData with an automaton. The automaton is made by AutomatonFactory
 * from a default maximum BoundEncoding (4, 2, 3, 5) over a seven-operation signature. The test
 * checks that each named read-only field shows the automaton's values and that the alphabet list
 * matches the signature in both directions. setUp registers the automaton in the Repository under
 * "myAutomaton" before setData, and tearDown removes it again.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.MaximumVertexAutomaton;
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
 * Tests the filling process of an {@link InformationPanel} for maximum vertex automata.
 */
public class MaximumVertexAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {
	private InformationPanel<MaximumVertexAutomaton> panel;
	private FrameFixture frameFixture;
	private GuiMessages messages = GuiMessages.getMessages();
	private final String name = "myAutomaton";
	
	private int maximumInterface; 
	private int innerInterface;
	private int outerInterface;
	private int maximum;
	private Signature signature;
	private MaximumVertexAutomaton automaton;
	
	@Before
	public void setUp() throws Exception {
		// createPanel builds the panel only on its first call and returns the same static instance
		// afterwards, so every test shares one panel and setData replaces what it showed before.
		panel = MaximumVertexAutomatonInformationPanelBuilder.createPanel();
		frameFixture = Containers.showInFrame(panel);
		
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
		// Arguments are maximum interface, inner, outer and maximum in that order; the test reads
		// expected values back through the automaton's getters rather than from these fields.
		BoundEncoding encoding   = BoundEncoding.getDefaultMaximumEncoding(
			maximumInterface, 
			innerInterface, 
			outerInterface, 
			maximum
		);
		
		automaton = factory.createMaximumVertexAutomaton(encoding, signature);
		Repository.getRepository().put(name, automaton);
		panel.setData(automaton);
	}

	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		// Removes the entry under name so it does not stay in the shared Repository after this
		// test.
		Repository.getRepository().remove(name);
	}
	
	/**
	 * Tests {@link InformationPanel#setData} with a maximum vertex automaton.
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
		typeField.requireText(messages.getString("raven.data." + automaton.getType()));
		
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
		
		// The maximum field is found by "divisor", the value of MAXIMUM_LABEL that
		// addAdditionalComponents gives it as a name.
		JTextComponentFixture maximumField = frameFixture.textBox("divisor");
		maximumField.requireVisible();
		maximumField.requireNotEditable();
		maximumField.requireText(String.valueOf(automaton.getMaximum()));
		
		JTextComponentFixture encodingField = frameFixture.textBox("encodingName");
		encodingField.requireVisible();
		encodingField.requireNotEditable();
		encodingField.requireText(String.valueOf(automaton.getEncoding().toString()));
		
		JListFixture alphabetList = frameFixture.list("Alphabet");
		alphabetList.requireVisible();
		alphabetList.requireEnabled();
		alphabetList.requireNoSelection();
		
		// The two loops check containment in both directions: each alphabet operation must appear
		// in the list as its toString, and each list entry must parse back through Operation.parse
		// to an operation in the alphabet.
		List<String> contents = Arrays.asList(alphabetList.contents());
		for (Operation letter : automaton.getAlphabet()) {
			Assert.assertTrue("The letters must be equal.", contents.contains(letter.toString()));
		}
		
		for (String letter : contents) Assert.assertTrue("The letters must be equal.", automaton.getAlphabet().contains(Operation.parse(letter)));
	}
}
