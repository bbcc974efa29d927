/*
 * Checks that the panel built by PathAutomatonInformationPanelBuilder shows a path automaton's
 * properties in read-only fields. setUp builds the automaton, registers it in the global
 * Repository under a fixed name, shows the panel in a frame and only then passes the automaton to
 * the panel. The test compares each named text field with the automaton's getters and checks the
 * alphabet list against the alphabet. tearDown disposes the frame and removes the entry, because
 * the repository is a singleton shared with other tests.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.PathAutomaton;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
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
 * Test cases for the {@link PathAutomatonInformationPanelBuilder} using FEST.
 * 
 */
public class PathAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {

	private InformationPanel<PathAutomaton> panel;
	private FrameFixture frameFixture;
	/**
	 * Locale-dependent strings; the type field is checked against these rather than a literal.
	 */
	private GuiMessages messages = GuiMessages.getMessages();


	private int maximumInterface;
	private int innerInterface;
	private int outerInterface;

	/**
	 * Repository key for the automaton; the name field is expected to show exactly this text.
	 */
	private final String name = "myAutomaton";
	private Signature signature;
	private PathAutomaton automaton;

	/**
	 * Joins the elements with ", " in the set's own iteration order, so {0, 2} gives "0, 2" and an
	 * empty set gives "". The result matches the panel only if the panel uses the same separator
	 * and the order of the same set.
	 */
	private static String setToString(Set<?> set) {
		StringBuilder builder = new StringBuilder();
		for (Object o : set) {
			if (builder.length() > 0)
				builder.append(", ");
			builder.append(o.toString());
		}
		return builder.toString();
	}

	@Before
	public void setUp() throws Exception {
		panel = PathAutomatonInformationPanelBuilder.createPanel();
		frameFixture = Containers.showInFrame(panel);

		// create the automaton
		maximumInterface = 4;
		innerInterface = 2;
		outerInterface = 3;

		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		// Source and target node sets end up in the sourceNodes and targetNodes fields.
		Set<Integer> sourceNodes = new HashSet<Integer>(Arrays.asList(0, 1));
		Set<Integer> targetNodes = new HashSet<Integer>(Arrays.asList(0, 2));
		AutomatonFactory factory = AutomatonFactory.getFactory();

		PathEncoding encoding = PathEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
		automaton = factory.createPathAutomaton(encoding, signature, sourceNodes, targetNodes);
		// Registration comes before setData; the automaton gets the name only through this
		// repository entry, and the name field must read it back.
		Repository.getRepository().put(name, automaton);
		panel.setData(automaton);
	}

	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		// Without this the next setUp would put a second object under the same name in the shared
		// repository.
		Repository.getRepository().remove(name); // remove the created automaton from repository
	}

	@Test
	public void testSetDataSymbolicAutomaton() {
		// check the name field
		JTextComponentFixture automatonNameField = frameFixture.textBox("automatonName");
		automatonNameField.requireVisible();
		automatonNameField.requireNotEditable();
		automatonNameField.requireText(name);

		// check the type field
		JTextComponentFixture typeField = frameFixture.textBox("automatonType");
		typeField.requireVisible();
		typeField.requireNotEditable();
		// The type is shown through the message key "raven.data." plus the type value, not its raw
		// name.
		typeField.requireText(messages.getString("raven.data." + automaton.getType()));

		// check the maximum interface field
		JTextComponentFixture maximumInterfaceField =
			frameFixture.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireNotEditable();
		maximumInterfaceField.requireText(String.valueOf(automaton.getMaximumInterface()));

		// check the inner interface field
		JTextComponentFixture innerInterfaceField =
			frameFixture.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireNotEditable();
		innerInterfaceField.requireText(String.valueOf(automaton.getInnerInterface()));

		// check the outer interface field
		JTextComponentFixture outerInterfaceField =
			frameFixture.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireNotEditable();
		outerInterfaceField.requireText(String.valueOf(automaton.getOuterInterface()));

		// check the source nodes field
		JTextComponentFixture sourceNodesField = frameFixture.textBox("sourceNodes");
		sourceNodesField.requireVisible();
		sourceNodesField.requireNotEditable();
		// Compares against the automaton's own set, not the literal {0, 1}, so the expected text
		// and the field come from the same iteration order.
		sourceNodesField.requireText(setToString(automaton.getSourceNodes()));

		// check the target nodes field
		JTextComponentFixture targetNodesField = frameFixture.textBox("targetNodes");
		targetNodesField.requireVisible();
		targetNodesField.requireNotEditable();
		targetNodesField.requireText(setToString(automaton.getTargetNodes()));

		// check the encoding field
		JTextComponentFixture encodingField = frameFixture.textBox("encodingName");
		encodingField.requireVisible();
		encodingField.requireNotEditable();
		encodingField.requireText(String.valueOf(automaton.getEncoding().toString()));

		// check the alphabet
		JListFixture alphabetList = frameFixture.list("Alphabet");
		alphabetList.requireVisible();
		alphabetList.requireEnabled();
		// The list is enabled for browsing, but nothing may be preselected after setData.
		alphabetList.requireNoSelection();

		List<String> contents = Arrays.asList(alphabetList.contents());
		// Together with the loop below this checks containment in both directions, so the list and
		// the alphabet hold the same letters. Duplicate entries in the list would go unnoticed.
		for (Operation letter : automaton.getAlphabet())
			Assert.assertTrue("The letters must be equal.", contents.contains(letter.toString()));

		// Needs Operation.parse to turn each displayed string back into an operation equal to one
		// in the alphabet.
		for (String letter : contents)
			Assert.assertTrue("The letters must be equal.", automaton.getAlphabet().contains(Operation.parse(letter)));
	}



}
