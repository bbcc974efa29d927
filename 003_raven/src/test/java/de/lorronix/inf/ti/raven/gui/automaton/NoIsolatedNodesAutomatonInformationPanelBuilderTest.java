/*
 * Checks that the information panel for a NoIsolatedNodes automaton shows a stored automaton's
 * data in read-only fields and a matching alphabet list. setUp builds a default encoding with
 * maximum 4, inner 2 and outer 3 and a six-operation signature, turns them into an automaton
 * through the factory, stores it under a name, and hands it to the panel. tearDown closes the
 * frame and removes that Repository entry again.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.NoIsolatedNodesAutomaton;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;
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
 * The testing class for {@link NoIsolatedNodesAutomatonInformationPanelBuilder}.
 *
 */
public class NoIsolatedNodesAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {
  
  /** The panel. */
  private InformationPanel<NoIsolatedNodesAutomaton> panel;
  
  /** The frame fixture. */
  private FrameFixture frameFixture;
  
  /** The messages. */
  private GuiMessages messages = GuiMessages.getMessages();
  
  /** The name. */
  private final String name = "myAutomaton";
  
  /** The maximum interface. */
  private int maximumInterface;
  
  /** The inner interface. */
  private int innerInterface;
  
  /** The outer interface. */
  private int outerInterface;

  /** The signature. */
  private Signature signature;
  
  /** The automaton. */
  private NoIsolatedNodesAutomaton automaton;
  
  /**
   * Sets up the test.
   */
  @Before
  public void setUp() throws Exception {
    // createPanel keeps its panel in static fields, so every call after the first returns the same
    // instance; each setUp therefore reshows and refills that shared panel rather than a new one.
    panel = NoIsolatedNodesAutomatonInformationPanelBuilder.createPanel();
    frameFixture = Containers.showInFrame(panel);
    maximumInterface = 4;
    innerInterface = 2;
    outerInterface = 3;

    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    AutomatonFactory factory = AutomatonFactory.getFactory();
    NoIsolatedNodesEncoding encoding = NoIsolatedNodesEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
    this.automaton = factory.createNoIsolatedNodesAutomaton(encoding, signature);
    // The name field is later required to read this name, though setData receives only the
    // automaton object.
    Repository.getRepository().put(name, automaton);
    panel.setData(automaton);
  }

  /**
   * Tears down the test.
   */
  @After
  public void tearDown() throws Exception {
    frameFixture.cleanUp();
    // Removes the entry added in setUp, so the name does not stay behind in the Repository shared
    // by other tests.
    Repository.getRepository().remove(name);
  }
  
  /**
   * Test setup for symbolic automaton.
   */
  @Test
  public void testSetDataSymbolicAutomaton() {
    // The content
    JTextComponentFixture automatonNameField = frameFixture.textBox("automatonName");
    automatonNameField.requireVisible();
    automatonNameField.requireNotEditable();
    automatonNameField.requireText(name);
    JTextComponentFixture typeField = frameFixture.textBox("automatonType");
    typeField.requireVisible();
    typeField.requireNotEditable();
    // The expected type text is the message for the key made of "raven.data." followed by the
    // automaton's type.
    typeField.requireText(messages.getString(new StringBuilder("raven.data.").append(this.automaton.getType())
        .toString()));
    JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
    maximumInterfaceField.requireVisible();
    maximumInterfaceField.requireNotEditable();
    maximumInterfaceField.requireText(String.valueOf(this.automaton.getMaximumInterface()));
    JTextComponentFixture innerInterfaceField = frameFixture.textBox("innerInterface");
    innerInterfaceField.requireVisible();
    innerInterfaceField.requireNotEditable();
    innerInterfaceField.requireText(String.valueOf(this.automaton.getInnerInterface()));
    JTextComponentFixture outerInterfaceField = frameFixture.textBox("outerInterface");
    outerInterfaceField.requireVisible();
    outerInterfaceField.requireNotEditable();
    outerInterfaceField.requireText(String.valueOf(this.automaton.getOuterInterface()));
    JTextComponentFixture encodingField = frameFixture.textBox("encodingName");
    encodingField.requireVisible();
    encodingField.requireNotEditable();
    encodingField.requireText(String.valueOf(this.automaton.getEncoding().toString()));
    
    // The alphabet.
    JListFixture alphabetList = frameFixture.list("Alphabet");
    alphabetList.requireVisible();
    alphabetList.requireEnabled();
    alphabetList.requireNoSelection();
    
    // The two loops check containment both ways. Every alphabet letter must appear as text in the
    // list, and every list entry must parse back to an operation in the alphabet. Together they
    // show that the list and the alphabet hold the same letters, though duplicates are not
    // counted.
    List<String> contents = Arrays.asList(alphabetList.contents());
    for (Operation letter : this.automaton.getAlphabet()) {
      Assert.assertTrue("The letters must be equal.", contents.contains(letter.toString()));
    }
    for (String letter : contents) {
      // Operation.parse must turn each shown string back into an operation equal to one in the
      // alphabet, so this also checks that toString and parse agree.
      Assert.assertTrue("The letters must be equal.", this.automaton.getAlphabet().contains(Operation.parse(letter)));
    }
  }
}
