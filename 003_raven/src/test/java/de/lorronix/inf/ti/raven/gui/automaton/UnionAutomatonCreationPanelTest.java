/*
 * Parameterized GUI test that drives the union creation panel through each of its validation
 * branches and through one valid case. data builds eight automaton pairs; each pair is meant to
 * fail exactly one check, in the order the panel checks them, and the last pair is meant to pass
 * all of them. The constructor stores the non-null automata in the shared Repository under fixed
 * names and then shows the panel in a frame. tearDown removes those entries again so they do not
 * leak into the next row. The test selects the stored automata, calls createAutomaton on the event
 * dispatch thread, and then follows the panel's check order to decide which warning dialog, or
 * which result, to expect.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.PathAutomaton;
import de.lorronix.inf.ti.raven.data.automata.UnionAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests the correct creation of an {@link UnionAutomaton} using the
 * {@link UnionAutomatonCreationPanel}.
 */
@RunWith(Parameterized.class)
public class UnionAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {

	/** The robot delay between events. */
	private static final int ROBOT_DELAY = 10;

	/** The maximal waiting time to let interface elements appear. */
	private static final long TIME_OUT = 100;

	/** Instance of the messages. */
	private static GuiMessages messages = GuiMessages.getMessages();

	/** Instance of the repository. */
	private static Repository repo = Repository.getRepository();

	/** Prefix name of the first automaton. */
	private static String firstAutomatonName = "firstAutomaton";

	/** Prefix name of the second automaton. */
	private static String secondAutomatonName = "secondAutomaton";

	/** Type and number of labels. **/
	private static Signature signature;

	/** Panel which is tested. */
	private UnionAutomatonCreationPanel panel;

	/** Instance of the frame fixture. */
	private FrameFixture frameFixture;

	/** The created union automaton. **/
	private volatile UnionAutomaton automaton;

	/** The first {@link Automaton}. **/
	private Automaton firstAutomaton;

	/** The second {@link Automaton}. **/
	private Automaton secondAutomaton;

	/**
	 * Sets up the test class.
	 * 
	 * @return The test data.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// These are the baseline sizes. Each colorability variant below lowers exactly one of the
		// three interface sizes by one.
		final int maximumInterface = 4;
		final int innerInterface = 2;
		final int outerInterface = 3;
		final int numberOfColors = 4;

		AutomatonFactory factory = AutomatonFactory.getFactory();
		// The signature is kept in a static field so the valid case can compare the union's
		// alphabet against it.
		signature = new Signature();
		Operation connect = Operation.getConnect("A", 2);
		signature.add(connect);
		Operation fuse = Operation.getFuse();
		signature.add(fuse);
		Operation perm = Operation.getPerm();
		signature.add(perm);
		Operation res = Operation.getRes();
		signature.add(res);
		Operation trans = Operation.getTrans();
		signature.add(trans);
		Operation vertex = Operation.getVertex();
		signature.add(vertex);
		
		// A copy of the signature with a connect "B" operation added, so the two alphabets differ
		// by exactly one operation.
		Signature anotherSignature = new Signature(signature);
		Operation connectB = Operation.getConnect("B", 2);
		anotherSignature.add(connectB);
		
		// The path automaton uses the baseline sizes 4, 2 and 3, with source node set {0} and
		// target node set {0, 2}.
		PathEncoding pathEncoding = PathEncoding
				.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
		Set<Integer> sourceNodes = new HashSet<>(Arrays.asList(0));
		Set<Integer> targetNodes = new HashSet<>(Arrays.asList(0, 2));
		PathAutomaton pathAutomaton = factory.createPathAutomaton(pathEncoding, signature,
				sourceNodes, targetNodes);
		ColorabilityEncoding firstColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(
				maximumInterface, innerInterface, outerInterface, numberOfColors);
		// Relative to the first encoding, the second uses maximum 3, the third uses inner 1 and
		// the fourth uses outer 2.
		ColorabilityEncoding secondColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(
				maximumInterface - 1, innerInterface, outerInterface, numberOfColors);
		ColorabilityEncoding thirdColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(
				maximumInterface, innerInterface - 1, outerInterface, numberOfColors);
		ColorabilityEncoding fourthColorabilityEncoding = ColorabilityEncoding.getDefaultEncoding(
				maximumInterface, innerInterface, outerInterface - 1, numberOfColors);
		// Only this automaton uses the extended signature, so when paired with the path automaton
		// its alphabet differs while its sizes match.
		ColorabilityAutomaton firstColorabilityAutomaton = factory
				.createColorabilityAutomaton(firstColorabilityEncoding, anotherSignature);
		ColorabilityAutomaton secondColorabilityAutomaton = factory
				.createColorabilityAutomaton(secondColorabilityEncoding, signature);
		ColorabilityAutomaton thirdColorabilityAutomaton = factory
				.createColorabilityAutomaton(thirdColorabilityEncoding, signature);
		ColorabilityAutomaton fourthColorabilityAutomaton = factory
				.createColorabilityAutomaton(fourthColorabilityEncoding, signature);
		// Same encoding and signature values as the path automaton, so row 7 is expected to pass
		// every check.
		ColorabilityAutomaton fifthColorabilityAutomaton = factory
				.createColorabilityAutomaton(firstColorabilityEncoding, signature);

		// The rows follow the panel's check order, so each pair is caught by the earliest check it
		// fails. For example, row 4 has equal alphabets and therefore reaches the
		// maximum-interface check.
		Object[][] data = new Object[8][];
		/* First, check one null value. */
		data[0] = new Object[] { null, firstColorabilityAutomaton };
		data[1] = new Object[] { pathAutomaton, null };

		/* Then equal automata and differing alphabets. */
		data[2] = new Object[] { pathAutomaton, pathAutomaton };
		// Row 3 is the alphabet case; its interface sizes match, so only the alphabet check can
		// reject it.
		data[3] = new Object[] { pathAutomaton, firstColorabilityAutomaton };

		/* Now, check differing interfaces. */
		data[4] = new Object[] { pathAutomaton, secondColorabilityAutomaton };
		// Row 5 differs only in inner interface size, and row 6 only in outer interface size.
		data[5] = new Object[] { pathAutomaton, thirdColorabilityAutomaton };
		data[6] = new Object[] { pathAutomaton, fourthColorabilityAutomaton };

		/* Finally, a valid combination. */
		data[7] = new Object[] { pathAutomaton, fifthColorabilityAutomaton };

		// Each row supplies the two constructor arguments (first, second).
		return Arrays.asList(data);
	}

	/**
	 * Set up the test case.
	 * 
	 * @param first The first automaton. May be {@code null}.
	 * @param second The second automaton. May be {@code null}.
	 */
	public UnionAutomatonCreationPanelTest(Automaton first, Automaton second) {
		// A null argument is not stored, so no item for it is selected and that box's selection
		// stays null.
		if (first != null) {
			firstAutomaton = first;
			repo.put(firstAutomatonName, firstAutomaton);
		}
		if (second != null) {
			secondAutomaton = second;
			repo.put(secondAutomatonName, secondAutomaton);
		}
		// The panel is shown in a frame fixture, and the robot waits 10 ms between events and when
		// posting events.
		panel = new UnionAutomatonCreationPanel();
		frameFixture = Containers.showInFrame(panel);
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	/**
	 * Cleans up the panel after each test run.
	 * 
	 * @throws Exception
	 */
	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		// The repository is a shared singleton, so both names are removed after every row so that
		// earlier rows do not leave automata behind for later ones.
		Repository.getRepository().remove(firstAutomatonName);
		Repository.getRepository().remove(secondAutomatonName);
	}

	/**
	 * Tests whether an automaton can be successfully created.
	 * @throws InterruptedException 
	 */
	@Test
	public void testCreateAutomaton() throws InterruptedException {
		/* Select the first automaton */
		JComboBoxFixture firstAutomatonBox = frameFixture
				.comboBox(UnionAutomatonCreationPanel.FIRST_AUTOMATON_BOX_LABEL);
		firstAutomatonBox.requireVisible();
		firstAutomatonBox.requireEnabled();
		// Clearing first means a box whose automaton is null really has no selection.
		firstAutomatonBox.clearSelection();
		if (firstAutomaton != null) {
			// FEST matches this text as a pattern, so the item only needs to start with the stored
			// name.
			firstAutomatonBox.selectItem(firstAutomatonName + ".*");
		}

		/* Select the second automaton */
		JComboBoxFixture secondAutomatonBox = frameFixture
				.comboBox(UnionAutomatonCreationPanel.SECOND_AUTOMATON_BOX_LABEL);
		secondAutomatonBox.requireVisible();
		secondAutomatonBox.requireEnabled();
		secondAutomatonBox.clearSelection();
		if (secondAutomaton != null) {
			secondAutomatonBox.selectItem(secondAutomatonName + ".*");
		}

		/* Do the computation on the event dispatch thread. */
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Called with no listeners. The result goes into a volatile field so the test
				// thread reads the value written on the event dispatch thread.
				automaton = panel.createAutomaton();
			}
		});
		// Gives the queued call 100 ms to run. The warning branches assume that any dialog is
		// showing by then.
		Thread.sleep(TIME_OUT);

		/* Validate combination of automata. */
		if (firstAutomaton == null) {
			// These branches repeat the panel's checks in the same order. Each one finds the
			// option pane through the robot and checks its type, title and text against the same
			// message keys.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
					frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noAutomatonSelected.title"));
			// The expected text is the message formatted with the translated label of the missing
			// box, matching the extra key the panel passes.
			optionPaneFixture
					.requireMessage(messages.getString("raven.exception.noAutomatonSelected.text",
							messages.getString("raven.label.firstAutomaton")));
		} else if (secondAutomaton == null) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
					frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.noAutomatonSelected.title"));
			optionPaneFixture
					.requireMessage(messages.getString("raven.exception.noAutomatonSelected.text",
							messages.getString("raven.label.secondAutomaton")));
		} else if (firstAutomaton.equals(secondAutomaton)) {
			// The equal-automata message takes both translated labels as arguments, in
			// first-then-second order.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
					frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.automataMustNotBeEqual.title"));
			optionPaneFixture
					.requireMessage(messages.getString("raven.exception.automataMustNotBeEqual.text",
							messages.getString("raven.label.firstAutomaton"), messages
									.getString("raven.label.secondAutomaton")));
		} else if (!firstAutomaton.getAlphabet().equals(secondAutomaton.getAlphabet())) {
			// The alphabet and interface warnings take no arguments.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
					frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.alphabetsMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.alphabetsMustBeEqual.text"));
		} else if (firstAutomaton.getMaximumInterface() != secondAutomaton.getMaximumInterface()) {
			// Reached only when the alphabets are equal, so rows 4 to 6 each land in exactly one
			// of the three interface branches.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
					frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.maximumInterfacesMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.maximumInterfacesMustBeEqual.text"));
		} else if (firstAutomaton.getInnerInterface() != secondAutomaton.getInnerInterface()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
					frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.innerInterfacesMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.innerInterfacesMustBeEqual.text"));
		} else if (firstAutomaton.getOuterInterface() != secondAutomaton.getOuterInterface()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(
					frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages
					.getString("raven.exception.outerInterfacesMustBeEqual.title"));
			optionPaneFixture.requireMessage(messages
					.getString("raven.exception.outerInterfacesMustBeEqual.text"));
		} else {
			/* Both automata were valid, so the result must not be null. */
			frameFixture.robot.waitForIdle();
			// waitForIdle above lets the queued createAutomaton call finish before this reads the
			// field.
			Assert.assertNotNull("The automaton should not be null.", automaton);
			// Both inputs in the valid row use the plain signature, so the union is expected to
			// carry that same alphabet.
			Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
			// The union is expected to keep the shared interface sizes; comparing with the first
			// automaton is enough because the checks guarantee both inputs match.
			Assert.assertEquals("The maximum interfaces should be equal.",
					firstAutomaton.getMaximumInterface(), automaton.getMaximumInterface());
			Assert.assertEquals("The inner interfaces should be equal.",
					firstAutomaton.getInnerInterface(), automaton.getInnerInterface());
			Assert.assertEquals("The outer interfaces should be equal.",
					firstAutomaton.getOuterInterface(), automaton.getOuterInterface());
		}
	}

}
