/*
 * Runs a parameterized Swing GUI test of the invariant-checking control panel. Each parameter row
 * may store an automaton and a pair of cospan decompositions in the shared Repository, and then
 * builds the panel in a frame. The test then drives the algorithm box, the automaton box, the two
 * decomposition boxes, the search-direction buttons and the counter-example buttons, starts the
 * worker thread and inspects the option pane that appears. The constructor registers the row's
 * data before the panel is created, and tearDown removes entries under the same conditions, so
 * nothing from one row stays in the singleton Repository for the next row.
 */
package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType;
import de.lorronix.inf.ti.raven.algorithms.InvariantCheckingAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.InvariantCheckingAlgorithm.Implementations;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.fixture.JRadioButtonFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class InvariantCheckingControlPanelBuilderTest extends
        FestSwingTestCaseTemplate {
	/**
	 * Delay in milliseconds that the FEST robot waits between input events and after posting each
	 * event.
	 */
	private static final int ROBOT_DELAY = 10;

	/** Maximum wait time for the worker threads (in ms) */
	private static final long TIME_OUT = 100;

	/** Language specific text. */
	private static GuiMessages messages = GuiMessages.getMessages();

	/**
	 * Keys under which the row's data is stored in the Repository; the final information dialog is
	 * expected to quote these same names.
	 */
	private static String automatonName = "myAutomaton";
	private static String leftHandSideName = "myLeftHandSide";
	private static String rightHandSideName = "myRightHandSide";

	/**
	 * Builds the rows that JUnit passes, in order, to the constructor as (algorithm, automaton,
	 * left side, right side, search type, counter-example flag). There are 16 rows: 4 leave out a
	 * selection, and 12 cover each of the 3 implementations with both search directions and both
	 * flag values.
	 */
	@Parameters
	public static Collection<Object[]> data() {
		// The encoding and the signature of six operations are the only inputs to the factory, and
		// all rows share the one automaton it produces.
		final ColorabilityEncoding encoding =
				ColorabilityEncoding.getDefaultEncoding(4, 0, 0, 3);
		final Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		final AutomatonFactory factory = AutomatonFactory.getFactory();
		final Automaton automaton =
				factory.createColorabilityAutomaton(encoding, signature);
		// The left side is a three-operation decomposition and the right side is a
		// thirteen-operation one; every complete row expects them to be reported as invariant.
		final CospanDecomposition leftHandSide =
				createCospanDecomposition(Operation.getVertex(), Operation.getVertex(),
						Operation.getConnect("A", 2));
		final CospanDecomposition rightHandSide =
				createCospanDecomposition(Operation.getVertex(), Operation.getVertex(),
						Operation.getConnect("A", 2), Operation.getVertex(),
						Operation.getConnect("A", 2), Operation.getPerm(), Operation.getRes(),
						Operation.getTrans(), Operation.getVertex(), Operation.getConnect("A", 2),
						Operation.getPerm(), Operation.getRes(), Operation.getTrans());

		final Object[][] data = new Object[][] {
				// Test one selection is missing.
				{Implementations.AntichainInvariantChecking, null, leftHandSide, rightHandSide,
						SearchType.forward, false},
				{Implementations.AntichainInvariantChecking, null, null, rightHandSide,
						SearchType.forward, false},
				{Implementations.AntichainInvariantChecking, null, leftHandSide, null,
						SearchType.forward, false},
				{Implementations.AntichainInvariantChecking, automaton, null, null,
						SearchType.forward, false},

				// Test valid combinations.
				{Implementations.AntichainInvariantChecking, automaton, leftHandSide,
						rightHandSide, SearchType.forward, false},
				{Implementations.AntichainInvariantChecking, automaton, leftHandSide,
						rightHandSide, SearchType.forward, true},
				{Implementations.AntichainInvariantChecking, automaton, leftHandSide,
						rightHandSide, SearchType.backward, false},
				{Implementations.AntichainInvariantChecking, automaton, leftHandSide,
						rightHandSide, SearchType.backward, true},

				{Implementations.BisimulationUpToCongruence, automaton, leftHandSide,
						rightHandSide, SearchType.forward, false},
				{Implementations.BisimulationUpToCongruence, automaton, leftHandSide,
						rightHandSide, SearchType.forward, true},
				{Implementations.BisimulationUpToCongruence, automaton, leftHandSide,
						rightHandSide, SearchType.backward, false},
				{Implementations.BisimulationUpToCongruence, automaton, leftHandSide,
						rightHandSide, SearchType.backward, true},

				{Implementations.SimulationInvariantChecking, automaton, leftHandSide,
						rightHandSide, SearchType.forward, false},
				{Implementations.SimulationInvariantChecking, automaton, leftHandSide,
						rightHandSide, SearchType.forward, true},
				{Implementations.SimulationInvariantChecking, automaton, leftHandSide,
						rightHandSide, SearchType.backward, false},
				{Implementations.SimulationInvariantChecking, automaton, leftHandSide,
						rightHandSide, SearchType.backward, true},};

		return Arrays.asList(data);
	}

	/**
	 * Wraps the varargs operations, in the order given, into a list for the decomposition.
	 */
	private static CospanDecomposition createCospanDecomposition(Operation... cospans) {
		return new CospanDecomposition(Arrays.asList(cospans));
	}

	/**
	 * Kept so the test can call startWorkerThread directly instead of clicking a button.
	 */
	private ControlPanel panel;
	private FrameFixture frameFixture;

	/** The algorithm which should be used. */
	private InvariantCheckingAlgorithm.Implementations algorithm;

	/** The automaton that should be entered. */
	private Automaton automaton;

	/** The decomposition that should be selected on the left hand side. */
	private CospanDecomposition leftHandSide;

	/** The decomposition that should be selected on the right hand side. */
	private CospanDecomposition rightHandSide;

	/** The search type which should be checked. */
	private Algorithm.SearchType type;

	/**
	 * <code>true</code> iff a counter example should be computed.
	 */
	private boolean computeCounterExample;

	/**
	 * JUnit creates a new instance for each test method of each row, so this setup runs once per
	 * row here. An automaton is registered only when present, and decompositions only as a pair:
	 * with one side missing, neither side is stored. All registration happens before the panel
	 * factory is called.
	 */
	public InvariantCheckingControlPanelBuilderTest(
            InvariantCheckingAlgorithm.Implementations algorithm, Automaton automaton,
			CospanDecomposition leftHandSide, CospanDecomposition rightHandSide,
            SearchType type, boolean computeCounterExample) {
		this.algorithm = algorithm;
		this.automaton = automaton;
		this.leftHandSide = leftHandSide;
		this.rightHandSide = rightHandSide;
		this.type = type;
		this.computeCounterExample = computeCounterExample;

		if (automaton != null) {
			Repository.getRepository().put(automatonName, automaton);
		}
		if (leftHandSide != null && rightHandSide != null) {
			Repository.getRepository().put(leftHandSideName, leftHandSide);
			Repository.getRepository().put(rightHandSideName, rightHandSide);
		}

		// Build control panel
		panel = ControlPanelFactory.getInvariantCheckingControlPanel();
		// Shows the panel in a new frame and returns a fixture whose robot drives all later input.
		frameFixture = Containers.showInFrame(panel);
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}

	/**
	 * Cleans up the frame fixture first, then removes exactly the keys the constructor added,
	 * using the same null checks, so that later rows see a repository without this row's entries.
	 */
	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
		final Repository repo = Repository.getRepository();

		if (automaton != null) {
			repo.remove(automatonName);
		}
		if (leftHandSide != null && rightHandSide != null) {
			repo.remove(leftHandSideName);
			repo.remove(rightHandSideName);
		}
	}

	@Test
	public void testStartAndStopWorkerThread() throws InterruptedException {
		// Test algorithm box
		JComboBoxFixture fixture = frameFixture.comboBox("algorithmBox");
		fixture.requireVisible();
		fixture.requireEnabled();

		// The fixture returns an untyped combo box, so it is cast to reach the typed getItemAt.
		@SuppressWarnings("unchecked")
		JComboBox<Implementations> jBox = (JComboBox<Implementations>) fixture.component();

		// Selects the item equal to the row's algorithm; if none matches, the box keeps its
		// current selection.
		if (algorithm != null) {
			for (int i = 0; i < jBox.getItemCount(); i++) {
				if (jBox.getItemAt(i).equals(algorithm)) {
					jBox.setSelectedIndex(i);
				}
			}
		}

		fixture.pressKey(KeyEvent.VK_TAB);

		// Test aut box.
		fixture = frameFixture.comboBox("automatonBox");
		fixture.requireVisible();
		fixture.requireEnabled();

		@SuppressWarnings({"unchecked", "rawtypes"})
		JComboBox<NameDataPair> jBoxPair = fixture.component();

		// Items are matched by their data, not their name. When the row's automaton is null, no
		// item's data equals it, so nothing is selected here.
		for (int i = 0; i < jBoxPair.getItemCount(); i++) {
			NameDataPair pair = jBoxPair.getItemAt(i);
			if (pair.getData().equals(automaton)) {
				jBoxPair.setSelectedIndex(i);
			}
		}
		fixture.pressKey(KeyEvent.VK_TAB);

		// Test left hand cospan decomposition.
		fixture = frameFixture.comboBox("leftHandSideBox");
		fixture.requireVisible();
		fixture.requireEnabled();

		@SuppressWarnings({"unchecked", "rawtypes"})
		JComboBox<NameDataPair> jBoxPair2 = fixture.component();
		// Same matching for the left side. In rows with a single decomposition nothing was
		// registered, so no item matches.
		for (int i = 0; i < jBoxPair2.getItemCount(); i++) {
			NameDataPair pair = jBoxPair2.getItemAt(i);
			if (pair.getData().equals(leftHandSide)) {
				jBoxPair2.setSelectedIndex(i);
			}
		}
		fixture.pressKey(KeyEvent.VK_TAB);

		// Test right hand side box.
		fixture = frameFixture.comboBox("rightHandSideBox");
		fixture.requireVisible();
		fixture.requireEnabled();

		@SuppressWarnings({"unchecked", "rawtypes"})
		JComboBox<NameDataPair> jBoxPair3 = fixture.component();
		for (int i = 0; i < jBoxPair3.getItemCount(); i++) {
			NameDataPair pair = jBoxPair3.getItemAt(i);
			if (pair.getData().equals(rightHandSide)) {
				jBoxPair3.setSelectedIndex(i);
			}
		}
		fixture.pressKey(KeyEvent.VK_TAB);

		// Test search type
		JRadioButtonFixture bFixture = frameFixture.radioButton("forwardSearch");
		bFixture.requireVisible();
		bFixture.requireEnabled();

		bFixture = frameFixture.radioButton("backwardSearch");
		bFixture.requireVisible();
		bFixture.requireEnabled();

		// Any type other than forward, including null, leads to the backward button being checked.
		if (type == SearchType.forward) {
			bFixture = frameFixture.radioButton("forwardSearch");
			bFixture.check();
			bFixture.pressKey(KeyEvent.VK_TAB);
		} else {
			bFixture = frameFixture.radioButton("backwardSearch");
			bFixture.check();
			bFixture.pressKey(KeyEvent.VK_TAB);
		}

		// Both counter-example buttons must be visible and enabled before the one matching the
		// row's flag is checked.
		bFixture = frameFixture.radioButton("computeCounterExampleBox");
		bFixture.requireVisible();
		bFixture.requireEnabled();

		bFixture = frameFixture.radioButton("doNotComputeCounterExampleBox");
		bFixture.requireVisible();
		bFixture.requireEnabled();

		if (computeCounterExample) {
			bFixture = frameFixture.radioButton("computeCounterExampleBox");
			bFixture.check();
		} else {
			bFixture = frameFixture.radioButton("doNotComputeCounterExampleBox");
			bFixture.check();
		}

		// Start worker thread
		panel.startWorkerThread();
		Thread.sleep(TIME_OUT);

		// The branch order fixes which warning is expected when several selections are missing:
		// the automaton first, then the left side, then the right. For example, the first row has
		// both decompositions but no automaton and expects the no-automaton warning.
		if (automaton == null) {
			JOptionPaneFixture optionFixture =
					JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionFixture.requireWarningMessage();
			optionFixture.requireTitle(messages.getString("raven.exception.noAutomatonSelected.title"));
			// The expected text is the localized template with the localized automaton label
			// inserted as its argument.
			optionFixture.requireMessage(messages.getString(
					"raven.exception.noAutomatonSelected.text",
					messages.getString("raven.label.automaton")));
		} else if (leftHandSide == null) {
			JOptionPaneFixture optionFixture =
					JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionFixture.requireWarningMessage();
			optionFixture.requireTitle(messages.getString("raven.exception.noDecompositionSelected.title"));
			// The decomposition warning uses one title and template for both sides; only the
			// inserted label tells left from right.
			optionFixture.requireMessage(messages.getString(
					"raven.exception.noDecompositionSelected.text",
					messages.getString("raven.label.leftHandDecomposition")));
		} else if (rightHandSide == null) {
			JOptionPaneFixture optionFixture =
					JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionFixture.requireWarningMessage();
			optionFixture.requireTitle(messages.getString("raven.exception.noDecompositionSelected.title"));
			optionFixture.requireMessage(messages.getString(
					"raven.exception.noDecompositionSelected.text",
					messages.getString("raven.label.rightHandDecomposition")));
		} else {
			// Wait for the answer.
			JOptionPaneFixture optionFixture =
					JOptionPaneFinder.findOptionPane().withTimeout(Long.MAX_VALUE)
							.using(frameFixture.robot);
			// The finder waits with a timeout of Long.MAX_VALUE, since the run time of a complete
			// check is not limited by TIME_OUT. Each complete row, whatever its algorithm,
			// direction or flag, must end in an information dialog naming the left side, the right
			// side and the automaton by their repository keys.
			optionFixture.requireInformationMessage();
			optionFixture.requireTitle(messages.getString("raven.dialog.isInvariant.title"));
			optionFixture.requireMessage(messages.getString("raven.dialog.isInvariant.text", leftHandSideName,
					rightHandSideName, automatonName));
		}
	}
}
