/*
 * Checks that the shared panel from createPanel shows each property of an edge counting automaton
 * after setData. setUp builds a signature with two connect operations and five others, then
 * creates an automaton that counts connect A edges with divisor 5 and remainder 3. It registers
 * the automaton in the repository as "myAutomaton" and shows the panel in a frame; tearDown closes
 * the frame and removes the entry. The test finds each component by name and compares its text or
 * list contents with the automaton's getters.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
 * Tests {@link EdgeCountingAutomatonInformationPanelBuilder}.
 */
public class EdgeCountingAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {
	private InformationPanel<EdgeCountingAutomaton> panel;
	private FrameFixture frameFixture;
	/**
	 * Expected strings are built from the same localized messages the panel uses.
	 */
	private GuiMessages messages = GuiMessages.getMessages();

	private final String name = "myAutomaton";
	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;
	private int divisor;
	private int remainder;
	private Set<Operation.Connect> edgeSet;
	private Signature signature;
	private EdgeCountingAutomaton automaton;
	
	@Before
	public void setUp() throws Exception {
		// createPanel creates its panel only on the first call and returns that instance
		// afterwards, so each setUp reuses one panel and setData overwrites the values shown.
		this.panel = EdgeCountingAutomatonInformationPanelBuilder.createPanel();
		this.frameFixture = Containers.showInFrame(this.panel);
		this.maximumInterface = 4;
		this.innerInterface = 2;
		this.outerInterface = 3;
		this.divisor = 5;
		this.remainder = 3;
		this.signature = new Signature();
		this.signature.add(Operation.getConnect("A", 2));
		this.signature.add(Operation.getConnect("B", 2));
		this.signature.add(Operation.getFuse());
		this.signature.add(Operation.getPerm());
		this.signature.add(Operation.getRes());
		this.signature.add(Operation.getTrans());
		this.signature.add(Operation.getVertex());
		this.edgeSet = new HashSet<Operation.Connect>();
		// Only connect A is counted; connect B is part of the alphabet only.
		this.edgeSet.add(Operation.getConnect("A", 2));

		AutomatonFactory factory = AutomatonFactory.getFactory();
		// The interface sizes and the divisor go into the encoding, while the remainder and the
		// edge set are passed to the factory separately.
		EdgeCountingEncoding encoding = EdgeCountingEncoding.getDefaultEncoding(this.maximumInterface, this.innerInterface, this.outerInterface, this.divisor);
		this.automaton = factory.createEdgeCountingAutomaton(encoding, this.signature, this.remainder, this.edgeSet);
		// The name field is expected to show this repository key.
		Repository.getRepository().put(this.name, this.automaton);
		this.panel.setData(this.automaton);
	}

	@After
	public void tearDown() throws Exception {
		this.frameFixture.cleanUp();
		// Removing the entry keeps it from carrying over into later tests.
		Repository.getRepository().remove(this.name);
	}

	@Test
	public void testSetDataSymbolicAutomaton() {
		JTextComponentFixture automatonNameField = this.frameFixture.textBox("automatonName");
		automatonNameField.requireVisible();
		automatonNameField.requireNotEditable();
		automatonNameField.requireText("myAutomaton");

		JTextComponentFixture typeField = this.frameFixture.textBox("automatonType");
		typeField.requireVisible();
		typeField.requireNotEditable();
		// The type is shown as a localized string under the key "raven.data." followed by the
		// type.
		typeField.requireText(this.messages.getString("raven.data." + this.automaton.getType()));

		JTextComponentFixture maximumInterfaceField = this.frameFixture.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireNotEditable();
		maximumInterfaceField.requireText(String.valueOf(this.automaton.getMaximumInterface()));

		JTextComponentFixture innerInterfaceField = this.frameFixture.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireNotEditable();
		innerInterfaceField.requireText(String.valueOf(this.automaton.getInnerInterface()));

		JTextComponentFixture outerInterfaceField = this.frameFixture.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireNotEditable();
		outerInterfaceField.requireText(String.valueOf(this.automaton.getOuterInterface()));
		
		JTextComponentFixture divisorField = this.frameFixture.textBox("divisor");
		divisorField.requireVisible();
		divisorField.requireNotEditable();
		divisorField.requireText(String.valueOf(this.automaton.getDivisor()));
		
		JTextComponentFixture remainderField = this.frameFixture.textBox("remainder");
		remainderField.requireVisible();
		remainderField.requireNotEditable();
		remainderField.requireText(String.valueOf(this.automaton.getRemainder()));
		
		JListFixture edgeList = this.frameFixture.list("edgeNames");
		edgeList.requireVisible();
		edgeList.requireEnabled();
		edgeList.requireNoSelection();
		List<String> contents = Arrays.asList(edgeList.contents());
		
		// Together with the next loop this checks containment both ways, so the list must hold
		// exactly the automaton's edge names, each prefixed by the localized edge label and a
		// space; the order is not checked.
		for (String edgeName : this.automaton.getEdgeNames())
			Assert.assertTrue("The edges must be equal.", contents.contains(this.messages.getString("raven.label.edge") + " " + edgeName));
		
		for (String edgeName : contents) {
			// Stripping the prefix recovers the bare edge name for the lookup.
			edgeName = edgeName.replace(this.messages.getString("raven.label.edge") + " ", "");
			
			Assert.assertTrue("The edges must be equal.", this.automaton.getEdgeNames().contains(edgeName));
		}
		
		JTextComponentFixture encodingField = this.frameFixture.textBox("encodingName");
		encodingField.requireVisible();
		encodingField.requireNotEditable();
		encodingField.requireText(String.valueOf(this.automaton.getEncoding().toString()));
		
		JListFixture alphabetList = this.frameFixture.list("Alphabet");
		alphabetList.requireVisible();
		alphabetList.requireEnabled();
		alphabetList.requireNoSelection();
		contents = Arrays.asList(alphabetList.contents());
				
		for (Operation letter : this.automaton.getAlphabet())
			Assert.assertTrue("The letters must be equal.", contents.contains(letter.toString()));
		
		// Each shown letter must parse back, through Operation.parse, to a letter of the alphabet.
		for (String letter : contents)
			Assert.assertTrue("The letters must be equal.", this.automaton.getAlphabet().contains(Operation.parse(letter)));
	}
}
