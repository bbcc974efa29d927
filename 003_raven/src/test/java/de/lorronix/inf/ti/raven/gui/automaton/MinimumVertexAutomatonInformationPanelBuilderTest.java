/*
 * Checks that the shared minimum-vertex information panel shows every property of a stored
 * automaton in read-only fields. Before each test the shared panel is shown in a frame. An
 * automaton is built from a default minimum encoding with fixed sizes and a seven-operation
 * signature, stored in the repository under a name, and passed to setData. The test then finds
 * each field by component name and compares its text with the automaton's own getters. tearDown
 * drops the stored automaton again.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.MinimumVertexAutomaton;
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
 * JUnit-Test for the {@link MinimumVertexAutomatonInformationPanelBuilder}.
 *
 */
public class MinimumVertexAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {
	
	private InformationPanel<MinimumVertexAutomaton> panel;
	private FrameFixture frameFixture;
	private GuiMessages messages = GuiMessages.getMessages();

	private final String name = "myAutomaton";

	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;
	private int minimum;
	private Signature signature;
	private MinimumVertexAutomaton automaton;

	
	@Before
	public void setUp() throws Exception {
		// createPanel returns the same panel instance on every run, so each test re-shows and
		// refills one shared object rather than a new one.
		panel = MinimumVertexAutomatonInformationPanelBuilder.createPanel();
		frameFixture = Containers.showInFrame(panel);
		
		// Maximum 4, inner 2 and outer 3 keep both interfaces within the maximum. The minimum of 5
		// is passed straight into the encoding together with them.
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
		BoundEncoding encoding = BoundEncoding.getDefaultMinimumEncoding(maximumInterface,innerInterface,outerInterface, minimum);
		automaton = factory.createMinimumVertexAutomaton(encoding, signature);

		// The test later expects the name field to show this key, so the automaton must be stored
		// before setData is called.
		Repository.getRepository().put(name, automaton);

		panel.setData(automaton);
	}
	
	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		// Removes the entry so the repository does not keep this automaton after the test.
		Repository.getRepository().remove(name);
	}
	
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

		JTextComponentFixture minimumInterfaceField = frameFixture.textBox("maximumInterface");
		minimumInterfaceField.requireVisible();
		minimumInterfaceField.requireNotEditable();
		minimumInterfaceField.requireText(String.valueOf(automaton.getMaximumInterface()));
		
		JTextComponentFixture innerInterfaceField = frameFixture.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireNotEditable();
		innerInterfaceField.requireText(String.valueOf(automaton.getInnerInterface()));
		
		JTextComponentFixture outerInterfaceField = frameFixture.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireNotEditable();
		outerInterfaceField.requireText(String.valueOf(automaton.getOuterInterface()));
		
		// Looked up by "divisor", the component name the builder gives the minimum field, and
		// expected to show the automaton's minimum as text.
		JTextComponentFixture minimumField = frameFixture.textBox("divisor");
		minimumField.requireVisible();
		minimumField.requireNotEditable();
		minimumField.requireText(String.valueOf(automaton.getMinimum()));

		JTextComponentFixture encodingField = frameFixture.textBox("encodingName");
		encodingField.requireVisible();
		encodingField.requireNotEditable();
		encodingField.requireText(String.valueOf(automaton.getEncoding().toString()));
		
		JListFixture alphabetList = frameFixture.list("Alphabet");
		alphabetList.requireVisible();
		alphabetList.requireEnabled();
		alphabetList.requireNoSelection();
		
		// The two loops check containment both ways: every alphabet letter appears in the list,
		// and every list entry parses back to an alphabet letter. Together they show the sets
		// match, though a repeated list entry would still pass.
		List<String> contents = Arrays.asList(alphabetList.contents());
		for (Operation letter : automaton.getAlphabet()) {
			Assert.assertTrue("The letters must be equal.", contents.contains(letter.toString()));
		}
		for (String letter : contents) {
			Assert.assertTrue("The letters must be equal.", automaton.getAlphabet().contains(Operation.parse(letter)));
		}
	}

}
