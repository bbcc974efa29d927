/*
 * Checks that the colorability information panel shows an automaton's name, type, interface sizes,
 * color count, encoding and alphabet in read-only fields. setUp builds an automaton from the
 * default colorability encoding with maximum interface 4, inner size 2, outer size 3 and 3 colors.
 * It registers the automaton in the repository under a fixed name and hands it to the panel.
 * tearDown closes the frame and removes that entry again. The test then reads each named component
 * and compares its text with the automaton's own getters rather than with the raw setup numbers.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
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
 * Test case for a colorability automaton information panel using FEST Swing.
 * 
 */
public class ColorabilityAutomatonInformationPanelBuilderTest extends
    FestSwingTestCaseTemplate {
  private InformationPanel<ColorabilityAutomaton> panel;
  private FrameFixture frameFixture;
  private GuiMessages messages = GuiMessages.getMessages();

  private final String name = "myAutomaton";
  private int maximumInterface;
  private int innerInterface;
  private int outerInterface;
  private int colors;

  private Signature signature;
  private ColorabilityAutomaton automaton;

  @Before
  public void setUp() throws Exception {
    // createPanel creates the panel only on its first call and returns that same instance
    // afterwards, so every test works on one shared panel, shown in a new frame each time.
    this.panel = ColorabilityAutomatonInformationPanelBuilder.createPanel();
    this.frameFixture = Containers.showInFrame(this.panel);

    this.maximumInterface = 4;
    this.innerInterface = 2;
    this.outerInterface = 3;
    this.colors = 3;

    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    AutomatonFactory factory = AutomatonFactory.getFactory();
    ColorabilityEncoding encoding =
        ColorabilityEncoding.getDefaultEncoding(this.maximumInterface,
            this.innerInterface, this.outerInterface, this.colors);
    this.automaton = factory.createColorabilityAutomaton(encoding, signature);

    // Registered before setData, and the name field check expects exactly this name. tearDown
    // removes the entry so it does not outlast the test.
    Repository.getRepository().put(name, this.automaton);

    panel.setData(this.automaton);
  }

  @After
  public void tearDown() throws Exception {
    frameFixture.cleanUp();
    Repository.getRepository().remove(name);
  }

  @Test
  public void testSetDataSymbolicAutomaton() {
    JTextComponentFixture automatonNameField =
        frameFixture.textBox("automatonName");
    automatonNameField.requireVisible();
    automatonNameField.requireNotEditable();
    automatonNameField.requireText(this.name);

    JTextComponentFixture typeField = frameFixture.textBox("automatonType");
    typeField.requireVisible();
    typeField.requireNotEditable();
    // The expected type text is the message found under "raven.data." followed by the automaton's
    // type.
    typeField.requireText(this.messages.getString("raven.data."
        + this.automaton.getType()));

    JTextComponentFixture maximumInterfaceField =
        frameFixture.textBox("maximumInterface");
    maximumInterfaceField.requireVisible();
    maximumInterfaceField.requireNotEditable();
    maximumInterfaceField.requireText(String.valueOf(this.automaton
        .getMaximumInterface()));

    JTextComponentFixture innerInterfaceField =
        frameFixture.textBox("innerInterface");
    innerInterfaceField.requireVisible();
    innerInterfaceField.requireNotEditable();
    innerInterfaceField.requireText(String.valueOf(this.automaton
        .getInnerInterface()));

    JTextComponentFixture outerInterfaceField =
        frameFixture.textBox("outerInterface");
    outerInterfaceField.requireVisible();
    outerInterfaceField.requireNotEditable();
    outerInterfaceField.requireText(String.valueOf(this.automaton
        .getOuterInterface()));

    JTextComponentFixture numberOfColorsField =
        frameFixture.textBox("numberOfColors");
    numberOfColorsField.requireVisible();
    numberOfColorsField.requireNotEditable();
    // The builder fills this field from getColorCount in setAdditionalData and creates it
    // non-editable, which requireNotEditable verifies.
    numberOfColorsField.requireText(String.valueOf(this.automaton
        .getColorCount()));

    JTextComponentFixture encodingField = frameFixture.textBox("encodingName");
    encodingField.requireVisible();
    encodingField.requireNotEditable();
    encodingField.requireText(String.valueOf(this.automaton.getEncoding()
        .toString()));

    JListFixture alphabetList = frameFixture.list("Alphabet");
    alphabetList.requireVisible();
    alphabetList.requireEnabled();
    alphabetList.requireNoSelection();

    List<String> contents = Arrays.asList(alphabetList.contents());

    // Checking both directions catches missing and extra entries: every alphabet operation must
    // appear in the list, and every list entry must parse back to an operation in the alphabet. An
    // entry listed twice would not be detected.
    for (Operation letter : this.automaton.getAlphabet()) {
      Assert.assertTrue("The letters must be equal.",
          contents.contains(letter.toString()));
    }

    for (String letter : contents) {
      Assert.assertTrue("The letters must be equal.", this.automaton
          .getAlphabet().contains(Operation.parse(letter)));
    }
  }
}
