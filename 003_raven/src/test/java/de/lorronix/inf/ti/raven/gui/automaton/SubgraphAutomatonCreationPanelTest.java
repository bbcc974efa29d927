package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.SubgraphAutomaton;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.fixture.JTextComponentFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This class tests the {@link SubgraphAutomatonCreationPanel}. To do so it inputs data into the panel and checks the
 * automaton created by the panel.
 * 
 */
@RunWith(Parameterized.class)
public class SubgraphAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {

	/**
	 * The delay of the Robot before sending the next event.
	 */
	private static final int ROBOT_DELAY = 10;
	

	/**
	 * Specifies how long this test waits for a possible warning dialog after queuing createAutomaton. The valid rows
	 * also wait for the event dispatch thread to become idle before retrieving the created automaton.
	 */
	private static final long AUTOMATON_CREATION_TIME_OUT = 100;

	/**
	 * Supplies the expected warning titles and texts, so they match whatever locale the panel
	 * itself uses.
	 */
	private static GuiMessages messages = GuiMessages.getMessages();

	/**
	 * The signature for creating the automaton.
	 */
	private static Signature signature;

	/**
	 * The panel to test.
	 */
	private SubgraphAutomatonCreationPanel panel;

	/**
	 * A fixture for the panel.
	 */
	private FrameFixture frameFixture;

	/**
	 * The name of the signature which is used for creating the automaton.
	 */
	private String signatureName;

	/**
	 * The name of the subgraph which is used for creating the automaton.
	 */
	private String graphName;

	/**
	 * The maximum interface size which is used for creating the automaton.
	 */
	private String maximumInterface;

	/**
	 * The inner interface size which is used for creating the automaton.
	 */
	private String innerInterface;

	/**
	 * The outer interface size which is used for creating the automaton.
	 */
	private String outerInterface;

	/**
	 * The automaton which is to test.
	 */
	protected volatile SubgraphAutomaton automaton;

	/**
	 * Stores the different data which shall be used for testing the creation of a subgraph automaton.
	 * 
	 * @return all test data.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		String signatureName = "mySignature";
		String graphName = "myGraph";
		// The three arrays are read at the same index in each row. Inner and outer sizes are all
		// "0", so rows 27 to 30 never exceed the maximum and are expected to yield an automaton.
		String[] maximumInterfaces = new String[] { "4", "5", "4", "6" };
		String[] innerInterfaces = new String[] { "0", "0", "0", "0" };
		String[] outerInterfaces = new String[] { "0", "0", "0", "0" };

		// Static because data() runs before any instance exists. The success branch compares the
		// created alphabet against this same object.
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getConnect("B", 2));
		signature.add(Operation.getConnect("C", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		Graph graph = new Graph("graph");
		graph.addNode("n1");
		graph.addNode("n2");
		graph.addNode("n3");
		// Three nodes joined pairwise by edges labelled "A". Each edge lists two nodes, matching
		// the arity 2 given to "A" above.
		graph.addEdge("e1", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n2")));
		graph.addEdge("e2", "A", Arrays.asList(graph.getNode("n1"), graph.getNode("n3")));
		graph.addEdge("e3", "A", Arrays.asList(graph.getNode("n2"), graph.getNode("n3")));

		// Both entries must be in the repository before any panel is constructed, so the combo
		// boxes can offer them under these names.
		Repository.getRepository().put(signatureName, signature);
		Repository.getRepository().put(graphName, graph);

		// Each row must follow the constructor's parameter order: signature, maximum, inner,
		// outer, subgraph. A null name means nothing gets selected in that combo box.
		Object[][] data = new Object[][] {

		// Test 1: the alphabet is not selected.
		{ null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], graphName },

		// Test 2: the alphabet is not selected and the maximum interface size is empty.
		{ null, "", innerInterfaces[0], outerInterfaces[0], graphName },

		// Test 3: the alphabet is not selected and the inner interface size is empty.
		{ null, maximumInterfaces[0], "", outerInterfaces[0], graphName },

		// Test 4: the alphabet is not selected and the outer interface size is empty.
		{ null, maximumInterfaces[0], innerInterfaces[0], "", graphName },

		// Test 5: neither the alphabet nor the subgraph is selected.
		{ null, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], null },

		// Test 6: maximum interface size empty.
		{ signatureName, "", innerInterfaces[0], outerInterfaces[0], graphName },

		// Test 7: maximum and inner interface sizes empty.
		{ signatureName, "", "", outerInterfaces[0], graphName },

		// Test 8: maximum and outer interface sizes empty.
		{ signatureName, "", innerInterfaces[0], "", graphName },

		// Test 9: maximum interface size empty and subgraph not selected.
		{ signatureName, "", innerInterfaces[0], outerInterfaces[0], null },

		// Test 10: maximum interface size negative.
		{ signatureName, "-1", innerInterfaces[0], outerInterfaces[0], graphName },

		// Test 11: maximum interface size negative and inner interface size empty.
		{ signatureName, "-1", "", outerInterfaces[0], graphName },

		// Test 12: maximum interface size negative and outer interface size empty.
		{ signatureName, "-1", innerInterfaces[0], "", graphName },

		// Test 13: maximum interface size negative and subgraph not selected.
		{ signatureName, "-1", innerInterfaces[0], outerInterfaces[0], null },

		// Test 14: inner interface size empty.
		{ signatureName, maximumInterfaces[0], "", outerInterfaces[0], graphName },

		// Test 15: inner and outer interface sizes empty.
		{ signatureName, maximumInterfaces[0], "", "", graphName },

		// Test 16: inner interface size empty and subgraph not selected.
		{ signatureName, maximumInterfaces[0], "", outerInterfaces[0], null },

		// Test 17: inner interface size negative.
		{ signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], graphName },

		// Test 18: inner interface size negative and outer interface size empty.
		{ signatureName, maximumInterfaces[0], "-1", "", graphName },

		// Test 19: inner interface size negative and subgraph not selected.
		{ signatureName, maximumInterfaces[0], "-1", outerInterfaces[0], null },

		// Test 20: inner interface size greater than maximum interface size.
		{ signatureName, "4", "5", outerInterfaces[0], graphName },

		// Test 21: outer interface size empty.
		{ signatureName, maximumInterfaces[0], innerInterfaces[0], "", graphName },

		// Test 22: outer interface size empty and subgraph not selected.
		{ signatureName, maximumInterfaces[0], innerInterfaces[0], "", null },

		// Test 23: outer interface size negative.
		{ signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", graphName },

		// Test 24: outer interface size negative and subgraph not selected.
		{ signatureName, maximumInterfaces[0], innerInterfaces[0], "-1", null },

		// Test 25: outer interface size greater than maximum interface size.
		{ signatureName, "4", "1", "5", graphName },

		// Test 26: subgraph not selected.
		{ signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], null },

		// Test 27: some example input values.
		{ signatureName, maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], graphName },
				// Test 28: random parameters 1.
				{ signatureName, maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], graphName },

				// Test 29: random parameters 2.
				{ signatureName, maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], graphName },

				// Test 30: random parameters 3.
				{ signatureName, maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], graphName }
				
		};

		return Arrays.asList(data);
	}

	/**
	 * Converts the values. At this point no NumberFormatException appears since the null and empty tests are already
	 * passed.
	 * 
	 * @param s
	 *            the string to convert
	 * @return the int value of the string
	 */
	private static int toInt(String s) {
		// Throws NumberFormatException on an empty string. The if-chain in testCreateAutomaton
		// only calls it after the matching isEmpty check has failed.
		return Integer.valueOf(s);
	}

	/**
	 * Creates a new instance of this test.
	 * 
	 * @param signatureName
	 *            the name of the signature which is used for creating the automaton.
	 * @param maximumInterface
	 *            the maximum interface size which is used for creating the automaton.
	 * @param innerInterface
	 *            the inner interface size which is used for creating the automaton.
	 * @param outerInterface
	 *            the outer interface size which is used for creating the automaton.
	 * @param graphName
	 *            the name of the subgraph which is used for creating the automaton.
	 */
	public SubgraphAutomatonCreationPanelTest(String signatureName, String maximumInterface, String innerInterface,
			String outerInterface, String graphName) {
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.graphName = graphName;

		// A fresh panel and frame are built for every parameter row and are disposed in tearDown.
		panel = new SubgraphAutomatonCreationPanel();
		frameFixture = Containers.showInFrame(panel);

		// Slows the robot by 10 ms per event so the panel can process each keystroke before the
		// next one arrives.
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	/**
	 * Cleans up after the tests.
	 * 
	 * @throws Exception
	 */
	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
	}

	/**
	 * Inputs data and creates an automaton using the {@link SubgraphAutomatonCreationPanel#createAutomaton} method. If
	 * the input is invalid it checks whether the expected warning message is displayed, otherwise it checks the data
	 * of the created automaton.
	 * 
	 * @throws InterruptedException
	 */
	@Test
	public void testCreateAutomaton() throws InterruptedException {
		JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
		alphabetBox.requireVisible();
		alphabetBox.requireEnabled();
		// Selection is cleared first so a null or unknown name leaves nothing selected.
		// equals(null) is false for every item. If a name occurs twice, the last match stays
		// selected.
		alphabetBox.clearSelection();
		JComboBox<?> comboBox = (javax.swing.JComboBox<?>) alphabetBox.component();

		ComboBoxSelection.selectName(comboBox, signatureName);

		JTextComponentFixture maximumInterfaceField = frameFixture
				.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireEditable();
		// For an empty string nothing is typed, so the field stays empty and Enter is pressed on
		// an empty field.
		maximumInterfaceField.enterText(String.valueOf(maximumInterface));
		maximumInterfaceField.pressKey(KeyEvent.VK_ENTER);

		JTextComponentFixture innerInterfaceField = frameFixture
				.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireEditable();
		innerInterfaceField.enterText(String.valueOf(innerInterface));
		innerInterfaceField.pressKey(KeyEvent.VK_ENTER);

		JTextComponentFixture outerInterfaceField = frameFixture
				.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireEditable();
		outerInterfaceField.enterText(String.valueOf(outerInterface));
		outerInterfaceField.pressKey(KeyEvent.VK_ENTER);

		JComboBoxFixture graphBox = frameFixture.comboBox("subgraph");
		graphBox.requireVisible();
		graphBox.requireEnabled();
		graphBox.clearSelection();
		// Reuses the local variable for the subgraph box. The alphabet box selection is already
		// done.
		comboBox = (javax.swing.JComboBox<?>) graphBox.component();

		ComboBoxSelection.selectName(comboBox, graphName);

		// Create automaton.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Runs on the event dispatch thread. If createAutomaton opens a modal warning
				// dialog, calling it directly would block the test thread, which could then never
				// look for the dialog. The field is written here and read by the test thread only
				// once the event dispatch thread is idle.
				automaton = panel.createAutomaton();
			}
		});

		// Give a possible warning dialog time to show. The valid rows wait for the event dispatch
		// thread to become idle before reading the field automaton.
		Thread.sleep(AUTOMATON_CREATION_TIME_OUT);

		// The branch order is the validation order the panel is expected to follow. A row with
		// several faults expects only the first one's warning. For example, row 11 ("-1" and an
		// empty inner size) expects the negative-value warning for the maximum, not the
		// empty-field warning.
		if (signatureName == null) {

			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();

			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.noSignatureSelected.text"));
		} else if (maximumInterface.isEmpty()) {

			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);

			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			// The text is formatted with the label of the offending field as its argument.
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (toInt(maximumInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);

			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noNegativeValue.text",
					messages.getString("raven.label.maximumInterface")));
		} else if (innerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);

			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);

			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noNegativeValue.text",
					messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);

			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.valueGreaterThan.title"));
			// Two arguments: first the offending field's label, then the maximum's label.
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.innerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")));
		} else if (outerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);

			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);

			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.noNegativeValue.text",
					messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);

			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.valueGreaterThan.text",
					messages.getString("raven.label.outerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")));
		} else if (graphName == null) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);

			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noGraphSelected.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.noGraphSelected.text"));
		} else {
			// Reached only by rows 27 to 30, where every input is valid.
			frameFixture.robot.waitForIdle();
			Assert.assertNotNull("The automaton should not be null.", automaton);
			Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
			Assert.assertEquals("The maximum interfaces should be equal.", toInt(maximumInterface),
					automaton.getMaximumInterface());
			Assert.assertEquals("The inner interfaces should be equal.", toInt(innerInterface),
					automaton.getInnerInterface());
			Assert.assertEquals("The outer interfaces should be equal.", toInt(outerInterface),
					automaton.getOuterInterface());
			// Must be the very object registered under graphName, taken from the repository.
			Assert.assertEquals("The subgraphs should be equal.", Repository.getRepository().get(graphName),
					automaton.getSubgraph());
		}
	}
}
