/*
 * Drives a MaximumVertexAutomatonCreationPanel through a FEST robot, once for each parameter row
 * returned by data(). The constructor shows a new panel in a frame. The test then selects the
 * row's signature in the "Alphabet" combo box, types the four numbers into the named text fields
 * and calls createAutomaton on the event dispatch thread. After a fixed pause it works out from
 * the row which warning dialog should appear. It checks the signature first, then the maximum
 * interface, inner interface, outer interface and maximum, and only the first rule that fails
 * counts. If no rule fails, it asserts that the created automaton carries the entered values and
 * the signature built in data().
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.MaximumVertexAutomaton;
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
 * This test case tests the process of creating a maximum vertex automaton by a {@link MaximumVertexAutomatonCreationPanel}.
 */
@RunWith(Parameterized.class)
public class MaximumVertexAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {
	
	/**
	 * Data needed to test {@link MaximumVertexAutomatonCreationPanel#createAutomaton()}.
	 * 
	 * @return a collection of parameter sets (signature name, maximum interface, inner interface, outer interface, maximum)
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		// Name under which data() registers the signature in the Repository; rows that hold null
		// in its place expect the noSignatureSelected warning.
		String signatureName = "mySignature";

		// The four arrays are read by index, so index i across them forms one valid combination;
		// for example index 3 gives maximum interface 6, inner 0, outer 0, maximum 3. Index 0 is
		// the valid default that the invalid rows start from before replacing fields.
		String[] maximumInterfaceSizes 	= { "4", "5", "4", "6" };
		String[] innerInterfaceSizes 	= { "0", "0", "0", "0" };
		String[] outerInterfaceSizes 	= { "0", "0", "0", "0" };
		String[] maxima 				= { "3", "4", "5", "3" };

		// Stored in the static field so the success branch of testCreateAutomaton can compare
		// automaton.getAlphabet() against this same object.
		signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		Repository.getRepository().put(signatureName, signature);

		// Columns are signature name, maximum interface, inner, outer, maximum. Since only the
		// first failing check decides the expected dialog, a row with several bad fields tests
		// just the earliest one: {signatureName, "", "", ...} expects the empty maximum interface
		// warning, not the inner one. The rows {"4","5",...} and {"4","1","5",...} cover inner and
		// outer values larger than the maximum interface.
		Object[][] data = 
			{ 
				{ null,          maximumInterfaceSizes[0],                innerInterfaceSizes[0], outerInterfaceSizes[0], maxima[0] },
				{ null,          "",                                      innerInterfaceSizes[0], outerInterfaceSizes[0], maxima[0] },
				{ null,          maximumInterfaceSizes[0],                "",                     outerInterfaceSizes[0], maxima[0] },
				{ null,          maximumInterfaceSizes[0],                innerInterfaceSizes[0], "",                     maxima[0] },
				{ null,          maximumInterfaceSizes[0],                innerInterfaceSizes[0], outerInterfaceSizes[0], "" },
				
				{ signatureName, "", 									  innerInterfaceSizes[0], outerInterfaceSizes[0], maxima[0] },
				{ signatureName, "",                                      "",                     outerInterfaceSizes[0], maxima[0] },
				{ signatureName, "",                                      innerInterfaceSizes[0], "",                     maxima[0] },
				{ signatureName, "",                                      innerInterfaceSizes[0], outerInterfaceSizes[0], "" },
				
				{ signatureName, "-1", 									  innerInterfaceSizes[0], outerInterfaceSizes[0], maxima[0] },
				{ signatureName, "-1",                                  "",                     outerInterfaceSizes[0], maxima[0] },
				{ signatureName, "-1",                                  innerInterfaceSizes[0], "",                     maxima[0] },
				{ signatureName, "-1",                                  innerInterfaceSizes[0], outerInterfaceSizes[0], "" },

				{ signatureName, maximumInterfaceSizes[0],                "",                     outerInterfaceSizes[0], maxima[0] },
				{ signatureName, maximumInterfaceSizes[0],                "",                     "",                     maxima[0] },
				{ signatureName, maximumInterfaceSizes[0],                "",                     outerInterfaceSizes[0], "" },
				
				{ signatureName, maximumInterfaceSizes[0],                "-1",                   outerInterfaceSizes[0], maxima[0] },
				{ signatureName, maximumInterfaceSizes[0],                "-1",                   "",                     maxima[0] },
				{ signatureName, maximumInterfaceSizes[0],                "-1",                   outerInterfaceSizes[0], "" },
				
				{ signatureName, "4", 				                      "5",                    outerInterfaceSizes[0], maxima[0] },

				{ signatureName, maximumInterfaceSizes[0], 				  innerInterfaceSizes[0], "",                     maxima[0] },
				{ signatureName, maximumInterfaceSizes[0], 				  innerInterfaceSizes[0], "",                     "" },
																											   
				{ signatureName, maximumInterfaceSizes[0], 				  innerInterfaceSizes[0], "-1",                   maxima[0] },
				{ signatureName, maximumInterfaceSizes[0], 				  innerInterfaceSizes[0], "-1",                   "" },
				
				{ signatureName, "4", 				                      "1",                    "5",                    maxima[0] },

				{ signatureName, maximumInterfaceSizes[0], 				  innerInterfaceSizes[0], outerInterfaceSizes[0], "" },
				{ signatureName, maximumInterfaceSizes[0], 				  innerInterfaceSizes[0], outerInterfaceSizes[0], "-1" },
				{ signatureName, maximumInterfaceSizes[0], 				  innerInterfaceSizes[0], outerInterfaceSizes[0], maxima[0] },
				{ signatureName, maximumInterfaceSizes[1], 				  innerInterfaceSizes[1], outerInterfaceSizes[1], maxima[1] },
				{ signatureName, maximumInterfaceSizes[2], 				  innerInterfaceSizes[2], outerInterfaceSizes[2], maxima[2] },
				{ signatureName, maximumInterfaceSizes[3], 				  innerInterfaceSizes[3], outerInterfaceSizes[3], maxima[3] } };

		// Each Object[] row becomes one call of the five-argument constructor, in column order.
		return Arrays.asList(data);
	}
	
	/**
	 * Converts the given string value to an integer.
	 * 
	 * @param number a string with an integer value
	 * @return the integer value
	 */
	private static int toInt(String number) {
		// A non-numeric string would throw NumberFormatException; in testCreateAutomaton each call
		// comes after the matching isEmpty check, so "" never reaches it.
		return Integer.valueOf(number);
	}
	
	/**
	 * Milliseconds the robot waits between events and after posting them, applied in the
	 * constructor.
	 */
	private static final int	 ROBOT_DELAY = 10;
	/**
	 * Milliseconds the test thread sleeps after scheduling createAutomaton, so that a possible
	 * dialog is showing before the finder looks for it.
	 */
	private static final long 	 TIME_OUT    = 100L;
	/**
	 * Resolves the same message keys the dialogs are expected to show, so expected titles and
	 * texts are compared in localized form.
	 */
	private static GuiMessages 	 messages = GuiMessages.getMessages();
	/**
	 * Set once by data() and shared by every parameter row; the success branch compares against it
	 * with equals.
	 */
	private static Signature 	 signature;
	
	private MaximumVertexAutomatonCreationPanel panel;
	
	private FrameFixture frameFixture;
	private String signatureName;
	private String maximumInterface; 
	private String innerInterface;
	private String outerInterface;
	private String maximum;
	
	/**
	 * Volatile because the invokeLater runnable writes it on the event dispatch thread while the
	 * test thread reads it after waitForIdle.
	 */
	protected volatile MaximumVertexAutomaton automaton;

	/**
	 * Constructor.
	 */
	public MaximumVertexAutomatonCreationPanelTest(String signatureName, String maximumInterface, String innerInterface, String outerInterface, String maximum) {
		// The constructor receives one data row; besides storing it, it builds and shows a panel,
		// so every row works on its own frame.
		this.signatureName = signatureName;
		this.maximumInterface = maximumInterface;
		this.innerInterface = innerInterface;
		this.outerInterface = outerInterface;
		this.maximum = maximum;
		
		// A new panel for each row, so input from one row cannot carry over into the next;
		// tearDown disposes of the frame afterwards.
		panel = new MaximumVertexAutomatonCreationPanel();
		frameFixture = Containers.showInFrame(panel);
		
		frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
		frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    }
	
	@After
	public void tearDown() throws Exception {
		// Disposes of this row's frame and releases the robot before the next row's constructor
		// shows its own.
		frameFixture.cleanUp();
	}


	/**
	 * Tests
	 * {@link de.lorronix.inf.ti.raven.gui.automaton.MaximumVertexAutomatonCreationPanel#createAutomaton()}
	 * with given input.
	 * <p>
	 * It will be tested that all necessary fields are filled and that all entered numbers are within the allowed range.
	 * </p>
	 */
    @Test
    public void testCreateAutomaton() throws InterruptedException {
		
    	// Components are found by name ("Alphabet", "maximumInterface", "innerInterface",
    	// "outerInterface", "maximum"); renaming one in the panel makes the lookup fail.
    	JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
		alphabetBox.requireVisible();
		alphabetBox.requireEnabled();
		// The selection is cleared first, so the combo box holds whatever
		// ComboBoxSelection.selectName picks for this row and nothing else.
		alphabetBox.clearSelection();
		JComboBox<?> comboBox = (JComboBox<?>) alphabetBox.component();
		ComboBoxSelection.selectName(comboBox, signatureName);
		
		JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireEditable();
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
		
		// invokeLater rather than invokeAndWait: a warning dialog from createAutomaton is modal
		// and would block its caller, so the test thread must not wait on it if it is to find the
		// dialog.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				automaton = panel.createAutomaton();
			}
		});
		
		/*
		 * This is necessary to be able to check if a dialog should have been opened.
		 * The result of the call of createAutomaton() is an optional dialog window and since such a
		 * dialog window blocks the original execution it can't be found in the next step.
		 */
		Thread.sleep(TIME_OUT);
		
		/*
		 * Checks if a dialog window should have been opened and if it is displayed. 
		 */
		if (signatureName == null) {
			
			// This branch is taken whenever signatureName is null, whatever the other fields hold;
			// the row with a null name and an empty maximum still expects noSignatureSelected.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
			
		} else if (maximumInterface.isEmpty()) {
			
			// Empty-field messages take the label of the offending field as their argument, here
			// the maximum interface label.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.maximumInterface")));
			
		} else if (toInt(maximumInterface) < 0) {
			
			// Reached by the "-1" maximum interface rows, whose later fields are never looked at.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.maximumInterface")));
			
		} else if (innerInterface.isEmpty()) {
			
			// Reached only when the maximum interface is filled and not negative.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.innerInterfaceSize")));
			
		} else if (toInt(innerInterface) < 0) {
			
			// Reached by the "-1" inner interface rows; the outer field and the maximum are not
			// checked.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.innerInterfaceSize")));
			
		} else if (toInt(innerInterface) > toInt(maximumInterface)) {
			
			// For the row {"4","5",...}, 5 > 4 selects this branch; the message takes the inner
			// label first and the maximum interface label second.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.valueGreaterThan.text", 
					messages.getString("raven.label.innerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")
			));
			
		} else if (outerInterface.isEmpty()) {
			
			// Reached only when the inner interface is between 0 and the maximum interface.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.outerInterfaceSize")));
			
		} else if (toInt(outerInterface) < 0) {
			
			// Reached by the "-1" outer interface rows, whether or not the maximum is empty.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.outerInterfaceSize")));
			
		} else if (toInt(outerInterface) > toInt(maximumInterface)) {
			
			// For the row {"4","1","5",...}, inner 1 ≤ 4 passes and outer 5 > 4 fails, selecting
			// this branch with the outer label first.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
			optionPaneFixture.requireMessage(messages.getString(
					"raven.exception.valueGreaterThan.text", 
					messages.getString("raven.label.outerInterfaceSize"),
					messages.getString("raven.label.maximumInterface")
			));
			
		} else if (maximum.isEmpty()) {
			
			// The maximum field uses the raven.label.maximumVertex label in its messages.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text", messages.getString("raven.label.maximumVertex")));
			
		} else if (toInt(maximum) < 0) {
			
			// Reached by the row whose maximum is "-1" with valid interfaces.
			JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
			optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text", messages.getString("raven.label.maximumVertex")));
			
		} else {
			
			// waitForIdle lets the queued runnable finish before automaton is read; for index 1
			// the expected values are 5, 0, 0 and 4.
			frameFixture.robot.waitForIdle();
			Assert.assertNotNull("The automaton should not be null.", automaton);
			Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
			Assert.assertEquals("The maximum interfaces should be equal.", toInt(maximumInterface), automaton.getMaximumInterface());
			Assert.assertEquals("The inner interfaces should be equal.", toInt(innerInterface), automaton.getInnerInterface());
			Assert.assertEquals("The outer interfaces should be equal.", toInt(outerInterface), automaton.getOuterInterface());
			Assert.assertEquals("The maxima should be equal.", toInt(maximum), automaton.getMaximum());
			
		}
    }
}
