package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.VertexCoverAutomaton;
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
 * Test for the {@link VertexCoverAutomatonCreationPanel}.
 */
@RunWith(value = Parameterized.class)
public class VertexCoverAutomatonCreationPanelTest extends FestSwingTestCaseTemplate {

    /** The delay (in milliseconds) between robot events. */
    private static final int ROBOT_DELAY = 10;
    /** The time (in milliseconds) that is waited for the option pane to be shown. */
    private static final long TIME_OUT = 100;
    /** The string instance of the {@link GuiMessages} class so that messages can be read. */
    private static GuiMessages messages = GuiMessages.getMessages();
    /** The signature to be used during the test. */
    private static Signature signature;

    /**
     * Provides the parameter sets for the test.
     * 
     * @return the parameter sets
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        /** The Strings of the input data formatted for GUI elements. */
        String signatureName = "mySignature";
        // Entry i of these four arrays forms one valid parameter set. Each set has inner and outer
        // interfaces no greater than the maximum and a cover size of at least one, e.g. 5 / 2 / 3
        // / 4.
        String[] maximumInterfaces = new String[] {"4", "5", "4", "6"};
        String[] innerInterfaces = new String[] {"0", "2", "3", "0"};
        String[] outerInterfaces = new String[] {"0", "3", "0", "4"};
        String[] maximumVertexCoverSizes = new String[] {"3", "4", "5", "3"};

        // create signature
        signature = new Signature();
        // The signature is static and shared by every parameter set. It is stored in the
        // repository under signatureName, and the test later searches the alphabet box for that
        // name. The last branch compares the automaton's alphabet with this signature.
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());
        // insert signature in repository
        Repository.getRepository().put(signatureName, signature);

        // Each row is one test run. Only the first check that fails, in the panel's order, is
        // asserted. A row with several bad values therefore tests only the earliest one: a null
        // signature with an empty maximum interface must still warn about the signature. A cover
        // size of "-1" falls under the "less than one" check.
        Object[][] data = new Object[][] {
                // @formatter:off
            // the first five entries are used to test a missing signature
            // format: signatureName | maximumInterface | innerInterface | outerInterface | maximumVertexCoverSize
            new Object[] {null                            , maximumInterfaces[0]  , innerInterfaces[0]  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {null                            , ""                    , innerInterfaces[0]  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {null                            , maximumInterfaces[0]  , ""                  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {null                            , maximumInterfaces[0]  , innerInterfaces[0]  , ""                  , maximumVertexCoverSizes[0]}, 
            new Object[] {null                            , maximumInterfaces[0]  , innerInterfaces[0]  , outerInterfaces[0]  , ""                  }, 
            new Object[] {signatureName                   , ""                    , innerInterfaces[0]  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName                   , ""                    , ""                  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName                   , ""                    , innerInterfaces[0]  , ""                  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName                   , ""                    , innerInterfaces[0]  , outerInterfaces[0]  , ""                  }, 
            new Object[] {signatureName                   , "-1"                  , innerInterfaces[0]  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName                   , "-1"                  , ""                  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName                   , "-1"                  , innerInterfaces[0]  , ""                  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName                   , "-1"                  , innerInterfaces[0]  , outerInterfaces[0]  , ""                  }, 
            new Object[] {signatureName, maximumInterfaces[0]  , ""                  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName, maximumInterfaces[0]  , ""                  , ""                  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName, maximumInterfaces[0]  , ""                  , outerInterfaces[0]  , ""                  }, 
            new Object[] {signatureName, maximumInterfaces[0]  , "-1"                  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName, maximumInterfaces[0]  , "-1"                  , ""                  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName, maximumInterfaces[0]  , "-1"                  , outerInterfaces[0]  , ""                  }, 
            // the next entry is used to test an inner interface greater than the maximum interface
            new Object[] {signatureName                   , "4"                   , "5"                 , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            // the next two entries are used to test an empty outer interface
            new Object[] {signatureName, maximumInterfaces[0]  , innerInterfaces[0]  , ""                  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName, maximumInterfaces[0]  , innerInterfaces[0]  , ""                  , ""                  }, 
            // the next two entries are used to test a negative outer interface
            new Object[] {signatureName, maximumInterfaces[0]  , innerInterfaces[0]  , "-1"                  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName, maximumInterfaces[0]  , innerInterfaces[0]  , "-1"                  , ""                  },
            // the next entry is used to test an outer interface greater than the maximum interface
            new Object[] {signatureName                   , "4"                   , "1"                 , "5"                 , maximumVertexCoverSizes[0]}, 
            // the next two entries are used to test an empty or negative vertex cover size
            new Object[] {signatureName, maximumInterfaces[0]  , innerInterfaces[0]  , outerInterfaces[0]  , ""                  }, 
            new Object[] {signatureName, maximumInterfaces[0]  , innerInterfaces[0]  , outerInterfaces[0]  , "-1"                }, 
            // the remaining entries are valid input
            new Object[] {signatureName, maximumInterfaces[0]  , innerInterfaces[0]  , outerInterfaces[0]  , maximumVertexCoverSizes[0]}, 
            new Object[] {signatureName, maximumInterfaces[1]  , innerInterfaces[1]  , outerInterfaces[1]  , maximumVertexCoverSizes[1]}, 
            new Object[] {signatureName, maximumInterfaces[2]  , innerInterfaces[2]  , outerInterfaces[2]  , maximumVertexCoverSizes[2]}, 
            new Object[] {signatureName, maximumInterfaces[3]  , innerInterfaces[3]  , outerInterfaces[3]  , maximumVertexCoverSizes[3]},
            // @formatter:on
            };

        // The parameterized runner calls the constructor once per row, passing the five values in
        // column order.
        return Arrays.asList(data);
    }

    /**
     * This little helper method converts a string to an integer.
     * 
     * @param string
     *            the given String
     * @return the converted integer
     */
    private static int toInt(String string) {
        // This is only called on strings the test has already found non-empty. Integer.valueOf
        // throws NumberFormatException on empty or non-numeric text, and the result is unboxed to
        // an int.
        return Integer.valueOf(string);
    }

    /** The panel to be tested. */
    private VertexCoverAutomatonCreationPanel panel;
    /** The frame fixture that runs the panel. */
    private FrameFixture frameFixture;
    /** The name of the signature that should be selected and that shall be used in the test. */
    private String signatureName;
    /** The maximum-interface value that should be set and that shall be used in the test. */
    private String maximumInterface;
    /** The inner-interface value that should be set and that shall be used in the test. */
    private String innerInterface;
    /** The outer-interface value that should be set and that shall be used in the test. */
    private String outerInterface;
    /** The maximum-vertex-cover size that should be set and that shall be used in the test. */
    private String maximumVertexCoverSize;
    /** A 'reference' to the produced automaton. */
    protected volatile VertexCoverAutomaton automaton;

    /**
     * Creates a new test case for {@link VertexCoverAutomatonCreationPanel}s.
     */
    public VertexCoverAutomatonCreationPanelTest(String signatureName, String maximumInterface, String innerInterface,
            String outerInterface, String maximumVertexCoverSize) {
        // Everything is built in the constructor, so each parameter set gets a fresh panel and
        // frame, and tearDown disposes of them.
        super();

        // initialize the data for the test
        this.signatureName = signatureName;
        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;
        this.maximumVertexCoverSize = maximumVertexCoverSize;

        // create a window container and run the panel
        panel = new VertexCoverAutomatonCreationPanel();
        // The panel is shown in a real frame so the robot can find its components by name.
        frameFixture = Containers.showInFrame(panel);

        // speed up test
        frameFixture.robot.settings().delayBetweenEvents(ROBOT_DELAY);
        // A 10 ms delay per robot event keeps the run short across all parameter sets.
        frameFixture.robot.settings().eventPostingDelay(ROBOT_DELAY);
    }

    /** Cleans up the frame fixture. */
    @After
    public void tearDown() throws Exception {
        // This releases the frame so the next parameter set starts without a leftover window or
        // option pane.
        frameFixture.cleanUp();
    }

    // @formatter:off

    /**
     * Tests the creation of an automaton with the given data.
     * 
     * @throws InterruptedException
     *             if the waiting thread is interrupted
     */
    @Test
    public void testCreateAutomaton() throws InterruptedException {
        // select alphabet if there is a name given
        JComboBoxFixture alphabetBox = frameFixture.comboBox("Alphabet");
        alphabetBox.requireVisible();
        alphabetBox.requireEnabled();
        // The selection is cleared first, so a null signatureName leaves nothing selected, which
        // the panel reports as no signature.
        alphabetBox.clearSelection();
        // go through the list because selectItem() demands an exact match
        @SuppressWarnings("rawtypes")
        JComboBox component = alphabetBox.component();
        // No index is set when no name matches. This includes the null case, since
        // equals(null) is false.
        ComboBoxSelection.selectName(component, signatureName);

        // enter maximum interface
        JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
        maximumInterfaceField.requireVisible();
        maximumInterfaceField.requireEditable();
        // An empty string types nothing, so rows with "" leave the field blank and the panel reads
        // it as missing.
        maximumInterfaceField.enterText(String.valueOf(maximumInterface));
        // Pressing Enter commits the typed text into the field's value, as for the fields below.
        maximumInterfaceField.pressKey(KeyEvent.VK_ENTER);
        // enter inner interface
        JTextComponentFixture innerInterfaceField = frameFixture.textBox("innerInterface");
        innerInterfaceField.requireVisible();
        innerInterfaceField.requireEditable();
        innerInterfaceField.enterText(String.valueOf(innerInterface));
        // make sure the data is not still in the formatter but really in the field
        innerInterfaceField.pressKey(KeyEvent.VK_ENTER);
        // enter outer interface
        JTextComponentFixture outerInterfaceField = frameFixture.textBox("outerInterface");
        outerInterfaceField.requireVisible();
        outerInterfaceField.requireEditable();
        outerInterfaceField.enterText(String.valueOf(outerInterface));
        // make sure the data is not still in the formatter but really in the field
        outerInterfaceField.pressKey(KeyEvent.VK_ENTER);
        // enter maximum-vertex-cover size
        JTextComponentFixture maximumVertexCoverSizeField = frameFixture.textBox(VertexCoverAutomatonCreationPanel.MAXIMUM_VERTEX_COVER_SIZE_LABEL);
        // The field is found by the panel's own constant, so renaming it there keeps the test in
        // step.
        maximumVertexCoverSizeField.requireVisible();
        maximumVertexCoverSizeField.requireEditable();
        maximumVertexCoverSizeField.enterText(String.valueOf(maximumVertexCoverSize));
        // make sure the data is not still in the formatter but really in the field
        maximumVertexCoverSizeField.pressKey(KeyEvent.VK_ENTER);

        // createAutomaton touches Swing components and may show a warning, so it runs later on the
        // event dispatch thread. invokeLater returns at once, leaving the test thread free to
        // inspect any option pane.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // This is written on the event dispatch thread and read by the test thread only
                // after the sleep below.
                automaton = panel.createAutomaton();
            }
        });

        // wait for a possible option pane to be shown
        Thread.sleep(TIME_OUT);

        // These branches follow the panel's check order, so each row expects only the warning for
        // its first failing value.
        if (signatureName == null) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noSignatureSelected.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noSignatureSelected.text"));
        }
        else if (maximumInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            // The expected text embeds the resolved field label, matching the label key the panel
            // passes along with the message keys.
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                messages.getString("raven.label.maximumInterface")));
        }
        else if (toInt(maximumInterface) < 0) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
                messages.getString("raven.label.maximumInterface")));
        } 
        else if (innerInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                messages.getString("raven.label.innerInterfaceSize")));
        }
        else if (toInt(innerInterface) < 0) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
                messages.getString("raven.label.innerInterfaceSize")));
        } 
        else if (toInt(innerInterface) > toInt(maximumInterface)) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
            // This message takes two labels in this order: the smaller field first, then the
            // maximum interface.
            optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
                messages.getString("raven.label.innerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
        }
        else if (outerInterface.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                messages.getString("raven.label.outerInterfaceSize")));
        }
        else if (toInt(outerInterface) < 0) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNegativeValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNegativeValue.text",
                messages.getString("raven.label.outerInterfaceSize")));
        } 
        else if (toInt(outerInterface) > toInt(maximumInterface)) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.valueGreaterThan.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.valueGreaterThan.text",
                messages.getString("raven.label.outerInterfaceSize"), messages.getString("raven.label.maximumInterface")));
        }
        else if (maximumVertexCoverSize.isEmpty()) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.emptyInputField.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.emptyInputField.text",
                messages.getString("raven.label.maximumVertexCoverSize")));
        }
        else if (toInt(maximumVertexCoverSize) < 1) {
            JOptionPaneFixture optionPaneFixture = JOptionPaneFinder.findOptionPane().using(frameFixture.robot);
            optionPaneFixture.requireWarningMessage();
            optionPaneFixture.requireTitle(messages.getString("raven.exception.noNonPositiveValue.title"));
            optionPaneFixture.requireMessage(messages.getString("raven.exception.noNonPositiveValue.text",
                messages.getString("raven.label.maximumVertexCoverSize")));
        } 
        // assert that all analyzed data in the text fields is equal to the data in the automaton
        else {
            // This is reached only for the valid rows. Every field must come back unchanged, and
            // the alphabet must equal the signature registered in data().
            frameFixture.robot.waitForIdle();
            Assert.assertNotNull("The automaton should not be null.", automaton);
            Assert.assertEquals("The signatures should be equal.", signature, automaton.getAlphabet());
            Assert.assertEquals("The maximum interfaces should be equal.", toInt(maximumInterface), automaton.getMaximumInterface());
            Assert.assertEquals("The inner interfaces should be equal.", toInt(innerInterface), automaton.getInnerInterface());
            Assert.assertEquals("The outer interfaces should be equal.", toInt(outerInterface), automaton.getOuterInterface());
            Assert.assertEquals("The maximum vertex cover sizes should be equal.", toInt(maximumVertexCoverSize), automaton.getMaximumVertexCoverSize());
        }
    }

}
