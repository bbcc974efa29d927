/*
 * Checks that the panel from LinkAutomatonInformationPanelBuilder.createPanel shows a link
 * automaton's data in read-only fields. setUp builds a six-operation signature and a default
 * LinkEncoding for maximum 4, inner 2 and outer 3. It creates the automaton with AutomatonFactory,
 * registers it in the Repository under "myAutomaton" and only then passes it to setData. The test
 * expects the name field to show that Repository key, each interface field to show the automaton's
 * value, and the "Alphabet" list to hold exactly the signature's letters. tearDown removes the
 * Repository entry again.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.LinkAutomaton;
import de.lorronix.inf.ti.raven.encodings.LinkEncoding;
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

public class LinkAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate {

  private InformationPanel<LinkAutomaton> panel;
  private FrameFixture frameFixture;
  private GuiMessages messages = GuiMessages.getMessages();

  private final String name = "myAutomaton";
  private int maximumInterface;
  private int innerInterface;
  private int outerInterface;
  private Signature signature;
  private LinkAutomaton automaton;

  @Before
  public void setUp() throws Exception {
    // createPanel creates the panel only on its first call and returns that same instance
    // afterwards, so every run reuses one panel and setData replaces its contents.
    panel = LinkAutomatonInformationPanelBuilder.createPanel();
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
    // The arguments are passed in the order maximum, inner, outer: 4, 2, 3.
    LinkEncoding encoding =
        LinkEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);

    automaton = factory.createLinkAutomaton(encoding, signature);

    // Registration happens before setData, because the name field is expected to show this key.
    Repository.getRepository().put(name, automaton);

    panel.setData(automaton);

  }

  @After
  public void tearDown() throws Exception {
    frameFixture.cleanUp();
    // Removes the entry so later tests do not find "myAutomaton" in the shared Repository.
    Repository.getRepository().remove(name);
  }

  @Test
  public void testSetDataSymbolicAutomaton() {
    JTextComponentFixture automatonNameField = frameFixture.textBox("automatonName");
    automatonNameField.requireVisible();
    automatonNameField.requireNotEditable();
    automatonNameField.requireText(name);

    JTextComponentFixture typeField = frameFixture.textBox("automatonType");
    typeField.requireVisible();
    typeField.requireNotEditable();
    // The type is shown as the localized text stored under "raven.data." followed by the
    // automaton's type.
    typeField.requireText(messages.getString("raven.data." + automaton.getType()));

    JTextComponentFixture maximumInterfaceField = frameFixture.textBox("maximumInterface");
    maximumInterfaceField.requireVisible();
    maximumInterfaceField.requireNotEditable();
    maximumInterfaceField.requireText(String.valueOf(automaton.getMaximumInterface()));

    JTextComponentFixture innerInterfaceField = frameFixture.textBox("innerInterface");
    innerInterfaceField.requireVisible();
    innerInterfaceField.requireNotEditable();
    innerInterfaceField.requireText(String.valueOf(automaton.getInnerInterface()));

    JTextComponentFixture outerInterfaceField = frameFixture.textBox("outerInterface");
    outerInterfaceField.requireVisible();
    outerInterfaceField.requireNotEditable();
    outerInterfaceField.requireText(String.valueOf(automaton.getOuterInterface()));

    JTextComponentFixture encodingField = frameFixture.textBox("encodingName");
    encodingField.requireVisible();
    encodingField.requireNotEditable();
    encodingField.requireText(String.valueOf(automaton.getEncoding().toString()));

    JListFixture alphabetList = frameFixture.list("Alphabet");
    alphabetList.requireVisible();
    alphabetList.requireEnabled();
    // The alphabet list is shown and enabled, but nothing in it is selected.
    alphabetList.requireNoSelection();

    List<String> contents = Arrays.asList(alphabetList.contents());
    // Checks both directions, so the list and the alphabet hold the same letters regardless of
    // order. The second loop relies on Operation.parse reading back the string that toString
    // produced.
    for (Operation letter : automaton.getAlphabet()) {
      Assert.assertTrue("The letters must be equal.", contents.contains(letter.toString()));
    }
    for (String letter : contents) {
      Assert.assertTrue("The letters must be equal.",
          automaton.getAlphabet().contains(Operation.parse(letter)));
    }

  }

}
