/*
 * Checks that the panel for vertex counting automata shows an automaton's properties in read-only
 * fields. setUp shows the panel in a frame through FEST, builds a signature from seven operations
 * and an automaton from a default encoding, registers that automaton in the shared Repository and
 * only then passes it to the panel. The test finds each component by its name and compares the
 * component's text with the automaton's getters. tearDown disposes of the frame and removes the
 * repository entry.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.VertexCountingAutomaton;
import de.lorronix.inf.ti.raven.encodings.VertexCountingEncoding;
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
 * Test class for the graphical representation of an automaton. This class checks whether an
 * existing automaton will be shown correctly in a panel.
 */
public class VertexCountingAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {
    private InformationPanel<VertexCountingAutomaton> panel;
    private FrameFixture frameFixture;
    private GuiMessages messages = GuiMessages.getMessages();

    /**
     * Repository key of the automaton; the name field must show this string even though setData
     * receives only the automaton object.
     */
    private final String name = "myAutomaton";
    private int maximumInterface;
    private int innerInterface;
    private int outerInterface;
    private int divisor;
    private int remainder;
    private Signature signature;
    private VertexCountingAutomaton automaton;

    @Before
    public void setUp() throws Exception {
        this.panel = VertexCountingAutomatonInformationPanelBuilder.createPanel();
        this.frameFixture = Containers.showInFrame(this.panel);

        // Maximum interface 4, inner 2, outer 3 and divisor 5 go into the encoding, and remainder
        // 3 goes to the factory; the test reads the expected texts back through the automaton's
        // getters, not from these fields.
        this.maximumInterface = 4;
        this.innerInterface = 2;
        this.outerInterface = 3;
        this.divisor = 5;
        this.remainder = 3;

        // Two connect operations labelled A and B, plus fuse, perm, res, trans and vertex; the
        // alphabet list is later checked against the automaton's alphabet, not against this
        // signature directly.
        this.signature = new Signature();
        this.signature.add(Operation.getConnect("A", 2));
        this.signature.add(Operation.getConnect("B", 2));
        this.signature.add(Operation.getFuse());
        this.signature.add(Operation.getPerm());
        this.signature.add(Operation.getRes());
        this.signature.add(Operation.getTrans());
        this.signature.add(Operation.getVertex());

        AutomatonFactory factory = AutomatonFactory.getFactory();
        VertexCountingEncoding defaultEncoding;

        defaultEncoding =
            VertexCountingEncoding.getDefaultEncoding(this.maximumInterface,
                this.innerInterface, this.outerInterface, this.divisor);

        this.automaton =
            factory.createVertexCountingAutomaton(defaultEncoding, this.signature,
                this.remainder);
        // The automaton is registered before setData is called, which matches the expectation that
        // the name field shows the repository key.
        Repository.getRepository().put(this.name, this.automaton);
        this.panel.setData(this.automaton);
    }

    @After
    public void tearDown() throws Exception {
        this.frameFixture.cleanUp();
        // Frees the name in the shared Repository so that the next setUp can register it again.
        Repository.getRepository().remove(this.name);
    }

    /**
     * Checks that the panel shows the data of a vertex counting automaton.
     */
    @Test
    public void testSetDataSymbolicAutomaton() {
        // Each field is located by its component name and must be visible and read-only before its
        // text is compared.
        JTextComponentFixture automatonNameField = this.frameFixture.textBox("automatonName");
        automatonNameField.requireVisible();
        automatonNameField.requireNotEditable();
        automatonNameField.requireText(this.name);

        JTextComponentFixture typeField = this.frameFixture.textBox("automatonType");
        typeField.requireVisible();
        typeField.requireNotEditable();
        // The type field holds a localised label, so the expected text is the message whose key is
        // raven.data followed by the automaton's type.
        typeField.requireText(this.messages.getString("raven.data."
            + this.automaton.getType()));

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

        JTextComponentFixture encodingField = this.frameFixture.textBox("encodingName");
        encodingField.requireVisible();
        encodingField.requireNotEditable();
        // The encoding is compared through its toString form.
        encodingField.requireText(String.valueOf(this.automaton.getEncoding().toString()));

        JListFixture alphabetList = this.frameFixture.list("Alphabet");
        alphabetList.requireVisible();
        alphabetList.requireEnabled();
        // The list must be enabled, yet start with no entry selected.
        alphabetList.requireNoSelection();
        List<String> contents = Arrays.asList(alphabetList.contents());
        // Together, the two loops check that the list and the alphabet hold the same letters. This
        // loop checks that each letter's toString appears in the list. The next loop checks that
        // each list entry, parsed back with Operation.parse, is in the alphabet. Repeated entries
        // are not detected.
        for (Operation letter : this.automaton.getAlphabet()) {
            Assert.assertTrue("The letters must be equal.", contents.contains(letter.toString()));
        }
        for (String letter : contents) {
            Assert.assertTrue("The letters must be equal.", this.automaton.getAlphabet().contains(
                Operation.parse(letter)));
        }
    }
}
