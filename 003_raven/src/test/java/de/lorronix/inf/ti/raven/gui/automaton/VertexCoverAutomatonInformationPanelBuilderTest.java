package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.VertexCoverAutomaton;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;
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
 * Shows the panel built by VertexCoverAutomatonInformationPanelBuilder in a frame and checks that
 * every field displays the automaton's values and cannot be edited.
 */
public class VertexCoverAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {

  /**
   * The panel to fixture.
   */
  private InformationPanel<VertexCoverAutomaton> panel;

  /**
   * The fixture frame.
   */
  private FrameFixture frameFixture;

  /**
   * The messages to check for labels.
   */
  private GuiMessages messages = GuiMessages.getMessages();

  /**
   * The repository name.
   */
  private final String name = "myAutomaton";

  /**
   * The maximum interface.
   */
  private int maximumInterface;

  /**
   * The inner interface.
   */
  private int innerInterface;

  /**
   * The outer interface.
   */
  private int outerInterface;

  /**
   * The maximum vertex cover size.
   */
  private int maximumVertexCoverSize;

  /**
   * The signature.
   */
  private Signature signature;

  /**
   * The automaton under test.
   */
  private VertexCoverAutomaton automaton;

  /**
   * The name field is expected to equal the repository key, so the automaton is put into the
   * repository before setData is called.
   */
  @Before
  public void setUp() throws Exception {

    // create panel and show it in frame.
    panel = VertexCoverAutomatonInformationPanelBuilder.createPanel();
    frameFixture = Containers.showInFrame(panel);

    // create automaton.
    this.maximumInterface = 4;
    this.innerInterface = 2;
    this.outerInterface = 3;
    this.maximumVertexCoverSize = 5;
    this.signature = new Signature();
    this.signature.add(Operation.getConnect("A", 2));
    this.signature.add(Operation.getFuse());
    this.signature.add(Operation.getPerm());
    this.signature.add(Operation.getRes());
    this.signature.add(Operation.getTrans());
    this.signature.add(Operation.getVertex());

    AutomatonFactory factory = AutomatonFactory.getFactory();
    // The panel values are read back from the automaton, so the getters checked below should
    // report 4, 2, 3 and 5.
    VertexCoverEncoding encoding =
        VertexCoverEncoding.getDefaultEncoding(this.maximumInterface,
            this.innerInterface, this.outerInterface, this.maximumVertexCoverSize);
    this.automaton = factory.createVertexCoverAutomaton(encoding, this.signature);

    // put automaton into repository and set it as data.
    Repository.getRepository().put(name, automaton);
    panel.setData(automaton);
  }

  /**
   * The repository is shared through getRepository(), so the entry is removed to let the next test
   * put the same name again.
   */
  @After
  public void tearDown() throws Exception {

    // cleanup frame fixture and remove element from repository.
    frameFixture.cleanUp();
    Repository.getRepository().remove(name);
  }

  @Test
  public void testSetDataSymbolicAutomaton() {

    // check if name is displayed.
    JTextComponentFixture automatonNameField = frameFixture.textBox("automatonName");
    automatonNameField.requireVisible();
    automatonNameField.requireNotEditable();
    automatonNameField.requireText(name);

    // check if type is displayed.
    JTextComponentFixture typeField = frameFixture.textBox("automatonType");
    typeField.requireVisible();
    typeField.requireNotEditable();
    // The displayed type is the localized message under "raven.data." plus the automaton's type.
    typeField.requireText(messages.getString("raven.data." + this.automaton.getType()));

    // check if maximum interface is displayed.
    JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
    maximumInterfaceField.requireVisible();
    maximumInterfaceField.requireNotEditable();
    maximumInterfaceField.requireText(String.valueOf(this.automaton.getMaximumInterface()));

    // check if inner interface is displayed.
    JTextComponentFixture innerInterfaceField = frameFixture.textBox("innerInterface");
    innerInterfaceField.requireVisible();
    innerInterfaceField.requireNotEditable();
    innerInterfaceField.requireText(String.valueOf(this.automaton.getInnerInterface()));

    // check if outer interface is displayed.
    JTextComponentFixture outerInterfaceField = frameFixture.textBox("outerInterface");
    outerInterfaceField.requireVisible();
    outerInterfaceField.requireNotEditable();
    outerInterfaceField.requireText(String.valueOf(this.automaton.getOuterInterface()));

    // check if maximum vertex cover size is displayed.
    JTextComponentFixture maximumVertexCoverSizeField = frameFixture.textBox("maximumVertexCoverSize");
    maximumVertexCoverSizeField.requireVisible();
    maximumVertexCoverSizeField.requireNotEditable();
    maximumVertexCoverSizeField.requireText(String.valueOf(this.automaton.getMaximumVertexCoverSize()));

    // check if encoding is displayed.
    JTextComponentFixture encodingField = frameFixture.textBox("encodingName");
    encodingField.requireVisible();
    encodingField.requireNotEditable();
    encodingField.requireText(String.valueOf(this.automaton.getEncoding().toString()));

    // check if alphabet is displayed.
    JListFixture alphabetList = frameFixture.list("Alphabet");
    alphabetList.requireVisible();
    alphabetList.requireEnabled();
    // The list must show the alphabet with nothing preselected.
    alphabetList.requireNoSelection();
    List<String> contents = Arrays.asList(alphabetList.contents());
    // Containment is checked both ways: every alphabet letter must be listed, and every listed
    // entry must parse back into an alphabet letter. Order and duplicates are not checked.
    for (Operation letter : this.automaton.getAlphabet()) {
      Assert.assertTrue("The letters must be equal.",
          contents.contains(letter.toString()));
    }

    // This relies on Operation.parse accepting the text that Operation.toString produces.
    for (String letter : contents) {
      Assert.assertTrue("The letters must be equal.",
          this.automaton.getAlphabet().contains(Operation.parse(letter)));
    }
  }

}
