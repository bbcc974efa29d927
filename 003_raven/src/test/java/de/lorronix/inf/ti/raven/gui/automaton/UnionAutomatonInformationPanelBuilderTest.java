package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.MinimumEdgeAutomaton;
import de.lorronix.inf.ti.raven.data.automata.UnionAutomaton;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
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
 * Tests the {@link UnionAutomatonInformationPanelBuilder}.
 */
public class UnionAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {

	/** The actual tested panel. */
	private InformationPanel<UnionAutomaton> panel;

	/** Instance of the frame fixture. */
	private FrameFixture frameFixture;

	/** Instance of the messages. */
	private GuiMessages messages = GuiMessages.getMessages();

	/** The unique name of the automaton. **/
	private final String name = "myAutomaton";

	/** The maximum interface of the automaton. **/
	private int maximumInterface;

	/** The inner interface of the automaton. **/
	private int innerInterface;

	/** The outer interface of the automaton. **/
	private int outerInterface;

	/** The number of colors. **/
	private int colors;

	/** The lower bound of the minimum edge automaton. **/
	private int minimum;

	/** Type and number of labels. **/
	private Signature signature;

	/** The actual automaton. **/
	private UnionAutomaton automaton;

	/**
	 * Sets up the environment of the unit test. This includes creating the
	 * graphics environment and the automaton.
	 * 
	 * @throws Exception
	 */
	@Before
	public void setUp() throws Exception {
		// createPanel hands back the shared panel each time, so this test fills the same instance
		// any earlier user already filled.
		panel = UnionAutomatonInformationPanelBuilder.createPanel();
		frameFixture = Containers.showInFrame(panel);
		maximumInterface = 4;
		innerInterface = 2;
		outerInterface = 3;
		colors = 3;
		minimum = 5;

		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		AutomatonFactory factory = AutomatonFactory.getFactory();
		ColorabilityEncoding colorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(
				maximumInterface, innerInterface, outerInterface, colors);
		// Both operands use the same interface sizes (4, 2, 3) and the same signature, so they are
		// compatible for the union.
		BoundEncoding boundEncoding = BoundEncoding.getDefaultMinimumEncoding(maximumInterface,
				innerInterface, outerInterface, minimum);
		ColorabilityAutomaton colorabilityAutomaton = factory.createColorabilityAutomaton(
				colorabilityEncoding, signature);
		MinimumEdgeAutomaton minimumEdgeAutomaton = factory.createMinimumEdgeAutomaton(
				boundEncoding, signature);
		automaton = factory.createUnionAutomaton(colorabilityAutomaton, minimumEdgeAutomaton);

		// Stored under name before setData, since the name field is expected to show this
		// repository name.
		Repository.getRepository().put(name, automaton);
		panel.setData(automaton);
	}

	/**
	 * Cleans up after the test. This ensures all opened frames and open dialogs
	 * are closed.
	 */
	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		// Removes the entry so the shared repository does not carry it into other tests.
		Repository.getRepository().remove(name);
	}

	/**
	 * Tests the behavior if an automaton is set as data.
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
		// The expected type text is the localized message for "raven.data." followed by the
		// automaton's type.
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

		JTextComponentFixture encodingField = frameFixture.textBox("encodingName");
		encodingField.requireVisible();
		encodingField.requireNotEditable();
		encodingField.requireText(String.valueOf(automaton.getEncoding().toString()));

		JListFixture alphabetList = frameFixture.list("Alphabet");
		alphabetList.requireVisible();
		alphabetList.requireEnabled();
		alphabetList.requireNoSelection();

		// The two loops check containment in both directions, so the list and the alphabet hold
		// the same letters. Order and repeats are not compared.
		List<String> contents = Arrays.asList(alphabetList.contents());
		for (Operation letter : automaton.getAlphabet()) {
			Assert.assertTrue("The letters must be equal.", contents.contains(letter.toString()));
		}

		for (String letter : contents) {
			// Each list entry must parse back, through Operation.parse, to a letter of the
			// alphabet.
			Assert.assertTrue("The letters must be equal.",
					automaton.getAlphabet().contains(Operation.parse(letter)));
		}
	}
}
