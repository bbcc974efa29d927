/*
 * Drives the creation panel through FEST Swing, once per parameter row: it selects a signature in
 * the "Alphabet" combo box, types the four numeric fields, and then calls createAutomaton on the
 * event thread. data() supplies the rows and registers the shared signature in the repository.
 * Each row goes to the constructor, which builds a fresh panel and frame. The test then follows
 * the panel's expected validation order: the first failing check among signature, maximum
 * interface, inner, outer and maximum decides which warning dialog must appear. Only when every
 * check passes is the created automaton compared field by field with the inputs.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.MaximumEdgeAutomaton;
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
 * test for {@code MaximumEdgeAutomatonCreationPanel}
 */
@SuppressWarnings("javadoc")
@RunWith(Parameterized.class)
public class MaximumEdgeAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {
	
	/**
	 * robot delay
	 */
	private static final int ROBOT_DELAY = 10;
	
	/**
	 * default delay to wait for e.g. pop-up windows to appear
	 */
	private static final long TIME_OUT = 100;
	
	/**
	 * Builds the expected dialog titles and texts from the same resource keys the panel is
	 * expected to use, so the assertions do not depend on the locale.
	 */
	private static GuiMessages messages = GuiMessages.getMessages();

	/**
	 * Static because data() runs before any test instance exists and fills it; the success branch
	 * compares the created automaton's alphabet with this very object.
	 */
	private static Signature signature;
	
	private MaximumEdgeAutomatonCreationPanel panel;
	
	private FrameFixture frameFixture;
	
	private String signatureName;
	
	private String maximumInterface;
	
	private String innerInterface;
	
	private String outerInterface;
	
	private String maximum;
	
	/**
	 * Volatile because the Runnable writes it on the Swing event thread and the test thread reads
	 * it after waitForIdle.
	 */
	protected volatile MaximumEdgeAutomaton automaton;
	
	/**
	 * Each row holds the signature name (null means nothing selected), then maximum interface,
	 * inner interface, outer interface and maximum, all as the strings to type. The rows cover
	 * empty and negative values for each field, inner or outer larger than the maximum interface,
	 * and four valid combinations, 31 runs in all.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		
		// Used both as the repository key and inside the rows; it shadows the instance field of
		// the same name.
		String signatureName = "mySignature";
		
		// Index i of each of the four arrays together forms the i-th valid combination used by the
		// last four rows; the invalid rows use only index 0.
		String [] maximumInterfaces = new String [] {"4", "5", "4", "6"};
		String [] innerInterfaces   = new String [] {"0", "0", "0", "0"};
		String [] outerInterfaces   = new String [] {"0", "0", "0", "0"};
		String [] maxima            = new String [] {"3", "4", "5", "3"};
		
		// Filled here because the parameter factory runs once, before any panel is built, so the
		// signature is available to every row.
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		// Registers the signature under "mySignature" so that rows naming it can select it in the
		// panel's combo box.
		Repository.getRepository().put(signatureName, signature);
		
		Object [][] data = {
				{null             , maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maxima[0]},// name      == null
				{null             , ""                  , innerInterfaces[0], outerInterfaces[0], maxima[0]},// name      == null and maximum interface is empty
				{null             , maximumInterfaces[0], ""                , outerInterfaces[0], maxima[0]},// name      == null and inner is empty
				{null             , maximumInterfaces[0], innerInterfaces[0], ""                , maxima[0]},// name      == null and outer is empty
				{null             , maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], ""        },// name      == null and maximum is empty
				{signatureName    , ""                  , innerInterfaces[0], outerInterfaces[0], maxima[0]},// maximum interface is empty
				{signatureName    , ""                  , ""                , outerInterfaces[0], maxima[0]},// maximum interface and inner are empty
				{signatureName    , ""                  , innerInterfaces[0], ""                , maxima[0]},// maximum interface and outer are empty
				{signatureName    , ""                  , innerInterfaces[0], outerInterfaces[0], ""        },// maximum interface and maximum are empty
				{signatureName    , "-1"                , innerInterfaces[0], outerInterfaces[0], maxima[0]},// maximum interface <  0
				{signatureName    , "-1"                , ""                , outerInterfaces[0], maxima[0]},// maximum interface <  0, inner is empty
				{signatureName    , "-1"                , innerInterfaces[0], ""                , maxima[0]},// maximum interface <  0, outer is empty
				{signatureName    , "-1"                , innerInterfaces[0], outerInterfaces[0], ""        },// maximum interface <  0, maximum is empty

				{signatureName    , maximumInterfaces[0], ""                , outerInterfaces[0], maxima[0]},// inner     is empty
				{signatureName    , maximumInterfaces[0], ""                , ""                , maxima[0]},// inner     and outer are empty
				{signatureName    , maximumInterfaces[0], ""                , outerInterfaces[0], ""        },// inner     and maximum are empty

				{signatureName    , maximumInterfaces[0], "-1"                , outerInterfaces[0], maxima[0]},// inner     <  0
				{signatureName    , maximumInterfaces[0], "-1"                , ""                , maxima[0]},// inner     <  0, outer is empty
				{signatureName    , maximumInterfaces[0], "-1"                , outerInterfaces[0], ""        },// inner     <  0, maximum is empty

				{signatureName    , "4"                 , "5"                 , outerInterfaces[0], maxima[0]},// maximum   < inner
				{signatureName    , maximumInterfaces[0], innerInterfaces[0], ""                , maxima[0]},// outer     is empty
				{signatureName    , maximumInterfaces[0], innerInterfaces[0], ""                , ""        },// outer     and maximum are empty
				{signatureName    , maximumInterfaces[0], innerInterfaces[0], "-1"                , maxima[0]},// outer     <  0
				{signatureName    , maximumInterfaces[0], innerInterfaces[0], "-1"                , ""        },// outer     <  0, maximum is empty
				{signatureName    , "4"                 , "1"                 ,"5"                   , maxima[0]},// outer     >  maximum
				{signatureName    , maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], ""        },// maximum   is empty
				{signatureName    , maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], "-1"        },// maximum   <  0
				{signatureName    , maximumInterfaces[0], innerInterfaces[0], outerInterfaces[0], maxima[0]},// everything fine
				{signatureName    , maximumInterfaces[1], innerInterfaces[1], outerInterfaces[1], maxima[1]},// everything fine
				{signatureName    , maximumInterfaces[2], innerInterfaces[2], outerInterfaces[2], maxima[2]},// everything fine
				{signatureName    , maximumInterfaces[3], innerInterfaces[3], outerInterfaces[3], maxima[3]},// everything fine
		};

		// Each inner Object[] becomes the argument list of one constructor call.
		return Arrays.asList(data);
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException on an empty string. The else-if chain below
	 * only calls this after the matching isEmpty check has failed.
	 */
	private static int toInt(String number) {
		return Integer.valueOf(number);
	}
	
	/**
	 * JUnit creates a new instance for each row, so every row gets its own panel and frame.
	 */
	public MaximumEdgeAutomatonCreationPanelTest(String signatureName, String maximumInterface, String innerInterface, String outerInterface, String maximum) {
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.maximum = maximum;
		
		// A fresh panel per row keeps text typed for an earlier row out of this one.
		panel = new MaximumEdgeAutomatonCreationPanel();
		
		// showInFrame puts the panel in a frame and returns a fixture whose robot sends all later
		// input.
		frameFixture = Containers.showInFrame(panel);
		
		// Sets both the pause between robot events and the delay after posting each event to
		// ROBOT_DELAY, 10 ms.
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
	}
	
	/**
	 * Closes this row's frame and robot so that the next row's panel is the only one showing when
	 * components are looked up by name.
	 */
	@After
	public void tearDown() throws Exception {
		frameFixture.cleanUp();
	}

	@Test
	public void testCreateAutomaton() throws InterruptedException {
		
		/*
		 * type in the tested values
		 */
		
		JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
		// Clearing the selection means that, for the first five rows, nothing is selected; the
		// test then expects the no-signature warning.
		alphabetBox.requireVisible();
		alphabetBox.requireEnabled();
		alphabetBox.clearSelection();
		
		JComboBox<?> comboBox = (JComboBox<?>) alphabetBox.component();
		// For those rows signatureName is null, and the combo box is expected to remain without a
		// selection.
		ComboBoxSelection.selectName(comboBox, signatureName);
		
		JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireEditable();
		// An empty row value types nothing, which leaves the field empty and produces the
		// empty-input case.
		maximumInterfaceField.enterText(String.valueOf(maximumInterface));
		maximumInterfaceField.pressKey(KeyEvent.VK_ENTER);
		
		JTextComponentFixture innerInterfaceField = frameFixture.textBox("innerInterface");
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireEditable();
		innerInterfaceField.enterText(String.valueOf(innerInterface));
		innerInterfaceField.pressKey(KeyEvent.VK_ENTER);
		
		JTextComponentFixture outerInterfaceField = frameFixture.textBox("outerInterface");
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireEditable();
		outerInterfaceField.enterText(String.valueOf(outerInterface));
		outerInterfaceField.pressKey(KeyEvent.VK_ENTER);
		
		JTextComponentFixture maximumField = frameFixture.textBox("maximum");
		maximumField.requireVisible();
		maximumField.requireEditable();
		maximumField.enterText(String.valueOf(maximum));
		maximumField.pressKey(KeyEvent.VK_ENTER);
		
		
		/*
		 * try to create an automaton
		 */
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				// Runs on the event thread via invokeLater. A modal warning dialog then blocks
				// only that thread, while the test thread goes on to find and inspect it.
				automaton = panel.createAutomaton();
			}
		});

		// Gives the queued call 100 ms to finish and show any dialog before the branches below
		// look for it.
		Thread.sleep(TIME_OUT);
		
		// Each branch assumes every earlier check passed, so exactly one expectation applies per
		// row. For example, the row ("mySignature", "-1", "", "0", "3") hits the negative maximum
		// interface before the empty inner field, so the noNegativeValue dialog naming the maximum
		// interface is expected.
		if (signatureName == null) {
			// Looks up a showing option pane with the frame's robot; the run fails if none
			// appears.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
		}
		
		// test that exact exception appears when input is empty or wrong
		else if (maximumInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			// The message is formatted with the label of the offending field, so the check also
			// confirms which field was named.
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.maximumInterface")));
		}
		else if (toInt(maximumInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.maximumInterface")));
		}
		else if (innerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.innerInterfaceSize")));
		}
		else if (toInt(innerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.innerInterfaceSize")));
		}
		else if (toInt(innerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text", messages.getString("raven.label.innerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
		}
		else if (outerInterface.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.outerInterfaceSize")));
		}
		else if (toInt(outerInterface) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.outerInterfaceSize")));
		}
		else if (toInt(outerInterface) > toInt(maximumInterface)) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text", messages.getString("raven.label.outerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
		}
		else if (maximum.isEmpty()) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			// raven.label.maximumEdge is the same key the information panel builder uses to label
			// its maximum field.
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.maximumEdge")));
		}
		else if (toInt(maximum) < 0) {
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.maximumEdge")));
		}
		
		// now every tested input should hold
		else {
			
			/*
			 * test the created automaton
			 */
			
			// No dialog is expected here, so wait until the event thread has run createAutomaton().
			frameFixture.robot.waitForIdle();
			
			// Reached only by the last four rows, for example ("6", "0", "0", "3").
			Assert.assertNotNull("The automaton should not be null.", automaton);
			
			// Equality with the signature registered in data() requires that the panel hand over
			// the repository's signature for the selected name.
			Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
			
			Assert.assertEquals("The maximum interfaces should be equal.", toInt(maximumInterface), automaton.getMaximumInterface());
			
			Assert.assertEquals("The inner interfaces should be equal.", toInt(innerInterface), automaton.getInnerInterface());
			
			Assert.assertEquals("The outer interfaces should be equal.", toInt(outerInterface), automaton.getOuterInterface());
			
			Assert.assertEquals("The maxima should be equal.", toInt(maximum), automaton.getMaximum());
		}
		
	}
}
