/*
 * Drives a DominatingSetAutomatonCreationPanel through one scenario per parameter row. data()
 * registers a signature in the shared Repository and returns rows of (signature name, maximum
 * interface, inner interface, outer interface, maximum dominating set size) strings. JUnit builds
 * one test instance per row, and the constructor shows a fresh panel in a frame.
 * testCreateAutomaton selects the signature, types each value and presses Enter, then queues
 * createAutomaton on the event dispatch thread. It then expects either the warning dialog for the
 * first invalid input or an automaton whose values match the row.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.DominatingSetAutomaton;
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
 * Tests {@link DominatingSetAutomatonCreationPanel}.
 * 
 */
@RunWith(Parameterized.class)
public class DominatingSetAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {
	
	/**
	 * Milliseconds the FEST robot waits between simulated input events and after posting each
	 * event; the constructor applies it to each instance's robot.
	 */
	private final static int ROBOT_DELAY = 10;
	
	/**
	 * Milliseconds the test thread sleeps after queuing createAutomaton. The warning branches
	 * expect the dialog to be showing by then; the valid branch also waits for the event thread to
	 * go idle before it reads the automaton.
	 */
	private final static long TIME_OUT = 100;
	
	/**
	 * Shared message bundle; expected dialog titles and texts are built from the same keys, with
	 * the field's label text passed as argument for texts that name a field.
	 */
	private static GuiMessages messages = GuiMessages.getMessages();
	
	/**
	 * Set in data(), which JUnit runs before creating any test instance; the valid-input branch
	 * compares the created automaton's alphabet against this object.
	 */
	private static Signature signature;
	
	/**
	 * Each returned array becomes one constructor call, in parameter order; all values are strings
	 * so that "" and "-1" can be typed into the fields as they are.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		final String signatureName = "mySignature";
		// Parallel arrays: index i of each forms one valid combination used by the last four rows;
		// index 0 also seeds most invalid rows, which replace one or more fields with "" or "-1".
		final String[] maximumInterfaces = new String[] { "4", "5", "4", "6" };
		final String[] innerInterfaces = new String[] { "0", "2", "3", "0" };
		final String[] outerInterfaces = new String[] { "0", "3", "0", "4" };
		final String[] maximumDominatingSetSizes = new String[] { "3", "4", "5",
		    "3" };
		
		// Connect, fuse, perm, res, trans and vertex operations make up the alphabet offered under
		// signatureName.
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		// Registered in the shared repository under the name that rows pass to the alphabet combo
		// box; rows with a null name instead expect the no-signature warning.
		Repository.getRepository().put(signatureName, signature);
		
		// Worked examples: {signatureName, "4", "5", "0", "3"} passes the maximum-interface
		// checks, then inner 5 > maximum 4 gives the valueGreaterThan warning; {signatureName,
		// "4", "1", "5", "3"} passes the inner checks and fails on outer 5 > 4; {signatureName,
		// "4", "3", "0", "5"} passes every check, since nothing compares the dominating set size
		// with the interfaces.
		final Object[][] data = new Object[][] {
		    //
		    new Object[] { null, maximumInterfaces[0], innerInterfaces[0],
		        outerInterfaces[0], maximumDominatingSetSizes[0] },
		    //
		    new Object[] { null, "", innerInterfaces[0],
		        outerInterfaces[0], maximumDominatingSetSizes[0] },
		    //
		    new Object[] { null, maximumInterfaces[0], "",
		        outerInterfaces[0], maximumDominatingSetSizes[0] },
		    //
		    new Object[] { null, maximumInterfaces[0], innerInterfaces[0],
		        "", maximumDominatingSetSizes[0] },
		    //
		    new Object[] { null, maximumInterfaces[0], innerInterfaces[0],
		        outerInterfaces[0], "" },
		    //
		    new Object[] { signatureName, "", innerInterfaces[0],
		        outerInterfaces[0], maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, "", "", outerInterfaces[0],
		        maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, "", innerInterfaces[0],
		        "", maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, "", innerInterfaces[0],
		        outerInterfaces[0], "" },
		    //
		    new Object[] { signatureName, "-1", innerInterfaces[0],
		        outerInterfaces[0], maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, "-1", "", outerInterfaces[0],
		        maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, "-1", innerInterfaces[0],
		        "", maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, "-1", innerInterfaces[0],
		        outerInterfaces[0], "" },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], "",
		        outerInterfaces[0], maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], "",
		        "", maximumDominatingSetSizes[0], },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], "",
		        outerInterfaces[0], "" },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], "-1",
		        outerInterfaces[0], maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], "-1",
		        "", maximumDominatingSetSizes[0], },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], "-1",
		        outerInterfaces[0], "" },
		    //
		    new Object[] { signatureName, "4", "5",
		        outerInterfaces[0], maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], innerInterfaces[0],
		        "", maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], innerInterfaces[0],
		        "", "" },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], innerInterfaces[0],
		        "-1", maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], innerInterfaces[0],
		        "-1", "" },
		    //
		    new Object[] { signatureName, "4", "1",
		        "5", maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], innerInterfaces[0],
		        outerInterfaces[0], "" },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], innerInterfaces[0],
		        outerInterfaces[0], "-1" },
		    //
		    new Object[] { signatureName, maximumInterfaces[0], innerInterfaces[0],
		        outerInterfaces[0], maximumDominatingSetSizes[0] },
		    //
		    new Object[] { signatureName, maximumInterfaces[1], innerInterfaces[1],
		        outerInterfaces[1], maximumDominatingSetSizes[1] },
		    //
		    new Object[] { signatureName, maximumInterfaces[2], innerInterfaces[2],
		        outerInterfaces[2], maximumDominatingSetSizes[2] },
		    //
		    new Object[] { signatureName, maximumInterfaces[3], innerInterfaces[3],
		        outerInterfaces[3], maximumDominatingSetSizes[3] } };
		
		// Arrays.asList hands JUnit a fixed-size list view over the row array.
		return Arrays.asList(data);
	}
	
	/**
	 * Unboxes Integer.valueOf, which throws NumberFormatException on non-numeric text, so
	 * testCreateAutomaton calls it only after the matching isEmpty check has ruled out "".
	 */
	private static int toInt(String t) {
		return Integer.valueOf(t);
	}
	
	private DominatingSetAutomatonCreationPanel panel;
	
	private FrameFixture frameFixture;
	
	private String signatureName;
	
	private String maximumInterface;
	
	private String innerInterface;
	
	private String outerInterface;
	
	private String maximumDominatingSetSize;
	
	/**
	 * Written by the runnable on the event dispatch thread and read on the test thread; volatile
	 * makes that write visible to the reader.
	 */
	protected volatile DominatingSetAutomaton automaton;
	
	/*
	 * JUnit constructor, using 'parameters'.
	 */
	public DominatingSetAutomatonCreationPanelTest(String signatureName,
	    String maximumInterface, String innerInterface, String outerInterface,
	    String maximumDominatingSetSize) {
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.maximumDominatingSetSize = maximumDominatingSetSize;
		
		// A new panel and frame per row, so no typed text or combo selection carries over from an
		// earlier row; tearDown disposes the frame again.
		panel = new DominatingSetAutomatonCreationPanel();
		frameFixture = Containers.showInFrame(panel);
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
		
	}
	
	@After
	public void tearDown() throws Exception {
		// Releases the FEST robot and disposes the frame opened in the constructor, so frames do
		// not pile up across the many parameter rows.
		frameFixture.cleanUp();
	}
	
	@Test
	public void testCreateAutomaton() throws InterruptedException {
		// set signature
		final JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
		alphabetBox.requireVisible();
		alphabetBox.requireEnabled();
		alphabetBox.clearSelection();
		// The fixture only asserts that the combo box is usable; the selection by name goes
		// through ComboBoxSelection on the underlying JComboBox.
		JComboBox<?> comboBox = (JComboBox<?>) alphabetBox.component();
		ComboBoxSelection.selectName(comboBox, signatureName);
		
		// set maximum interface and simulate pressing enter
		final JTextComponentFixture maximumInterfaceField =
		    frameFixture.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireEditable();
		maximumInterfaceField.enterText(String.valueOf(maximumInterface));
		maximumInterfaceField.pressKey(KeyEvent.VK_ENTER);
		
		// set inner interface size and simulate pressing enter
		final JTextComponentFixture innerInterfaceField =
		    frameFixture.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireEditable();
		innerInterfaceField.enterText(String.valueOf(innerInterface));
		innerInterfaceField.pressKey(KeyEvent.VK_ENTER);
		
		// set outer interface size and simulate pressing enter
		final JTextComponentFixture outerInterfaceField =
		    frameFixture.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireEditable();
		outerInterfaceField.enterText(String.valueOf(outerInterface));
		outerInterfaceField.pressKey(KeyEvent.VK_ENTER);
		
		// set maximum dominating set size and simulate pressing enter
		final JTextComponentFixture maximumDominatingSetSizeField =
		    frameFixture.textBox("maximumDominatingSetSize");
		maximumDominatingSetSizeField.requireVisible();
		maximumDominatingSetSizeField.requireEditable();
		maximumDominatingSetSizeField.enterText(String.valueOf(
		    maximumDominatingSetSize));
		maximumDominatingSetSizeField.pressKey(KeyEvent.VK_ENTER);
		
		// create automaton, run in EDT
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				automaton = panel.createAutomaton();
			}
		});
		
		Thread.sleep(TIME_OUT);
		
		// Only the first condition that holds is checked, so each row must expect the warning for
		// its earliest invalid field: signature, then maximum interface (empty, negative), inner
		// interface (empty, negative, above maximum), outer interface (the same three), then
		// dominating set size (empty, below 1). For example, {signatureName, "", "", "0", "3"}
		// expects only the empty maximum-interface warning, although inner is empty too.
		if (signatureName == null) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.noSignatureSelected.text"));
		} /* Maximum Interface checks */
		else if (maximumInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.emptyInputField.text",
			    messages.getString("raven.label.maximumInterface")));
		} else if (toInt(maximumInterface) < 0) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.noNegativeValue.text", messages.getString(
			        "raven.label.maximumInterface")));
		} /* Inner Interface checks */
		else if (innerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.emptyInputField.text",
			    messages.getString("raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.noNegativeValue.text", messages.getString(
			        "raven.label.innerInterfaceSize")));
		} else if (toInt(innerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.valueGreaterThan.text",
			    messages.getString("raven.label.innerInterfaceSize"),
			    messages.getString("raven.label.maximumInterface")));
		} /* Outer Interface checks */
		else if (outerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.emptyInputField.text",
			    messages.getString("raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.noNegativeValue.text", messages.getString(
			        "raven.label.outerInterfaceSize")));
		} else if (toInt(outerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.valueGreaterThan.text",
			    messages.getString("raven.label.outerInterfaceSize"),
			    messages.getString("raven.label.maximumInterface")));
		} /* Maximum Dominating Set Size checks */
		else if (maximumDominatingSetSize.isEmpty()) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.emptyInputField.text",
			    messages.getString("raven.label.maximumDominatingSetSize")));
		} else if (toInt(maximumDominatingSetSize) < 1) {
			JOptionPaneFixture optionPaneFixture =
			    JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString(
			    "raven.exception.noNonPositiveValue.title"));
			optionPaneFixture.requireMessage(messages.getString(
			    "raven.exception.noNonPositiveValue.text", messages.getString(
			        "raven.label.maximumDominatingSetSize")));
		} else {
			// waitForIdle makes sure the queued createAutomaton runnable has finished before
			// automaton is read, beyond the fixed sleep.
			frameFixture.robot.waitForIdle();
			Assert.assertNotNull("The automaton should not be null.", automaton);
			// Compared by equals with the same Signature object registered in data().
			Assert.assertEquals("The signatures should be equal.",
			    signature, automaton.getAlphabet());
			Assert.assertEquals("The maximum interfaces should be equal.", toInt(
			    maximumInterface), automaton.getMaximumInterface());
			Assert.assertEquals("The inner interfaces should be equal.",
			    toInt(innerInterface), automaton.getInnerInterface());
			Assert.assertEquals("The outer interfaces should be equal.",
			    toInt(outerInterface), automaton.getOuterInterface());
			Assert.assertEquals("The maximum dominating set sizes should be equal.",
			    toInt(maximumDominatingSetSize), automaton
			        .getMaximumDominatingSetSize());
		}
	}
	
}
