/*
 * Checks that the product-automaton information panel shows an automaton's data. setUp takes the
 * panel from ProductAutomatonInformationPanelBuilder.createPanel, which builds a static panel on
 * its first call and returns that same object afterwards. It shows the panel in a frame and builds
 * a product of a colorability automaton and a minimum-edge automaton, both with interface sizes
 * 4/2/3 over one six-operation signature. It registers the product under a fixed name and passes
 * it to setData. The test then checks that each field is read-only and matches the automaton's
 * getters, and that the alphabet list and the alphabet contain the same letters.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.MinimumEdgeAutomaton;
import de.lorronix.inf.ti.raven.data.automata.ProductAutomaton;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;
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
 * Testing the class {@link ProductAutomatonInformationPanelBuilder}. Checks the correct displaying of the
 * information about a ProductAutomaton.
 * 
 * 
 */
public class ProductAutomatonInformationPanelBuilderTest extends FestSwingTestCaseTemplate
{

	/**
	 * The same static panel returned by the builder on every call, so data set in one test stays
	 * on it until the next setData.
	 */
	private InformationPanel< ProductAutomaton > panel;

	private FrameFixture frameFixture;

	private GuiMessages messages = GuiMessages.getMessages();

	/**
	 * Used as the repository key; the name field must show exactly this text.
	 */
	private final String name = "myAutomaton";
	
	private int maximumInterface;

	private int innerInterface;

	private int outerInterface;

	private int colors;

	private int minimum;

	private Signature signature;

	private ProductAutomaton automaton;

	@Before
	public void setUp() throws Exception
	{
		panel = ProductAutomatonInformationPanelBuilder.createPanel();
		frameFixture = Containers.showInFrame( panel );

		maximumInterface = 4;
		innerInterface = 2;
		outerInterface = 3;
		// Three colors for the colorability part.
		colors = 3;
		// The bound given to the minimum encoding of the minimum-edge part.
		minimum = 5;

		signature = new Signature();

		signature.add( Operation.getConnect( "A", 2 ) );
		signature.add( Operation.getFuse() );
		signature.add( Operation.getPerm() );
		signature.add( Operation.getRes() );
		signature.add( Operation.getTrans() );
		signature.add( Operation.getVertex() );

		AutomatonFactory factory = AutomatonFactory.getFactory();

		ColorabilityEncoding colorabilityEncoding =
		    ColorabilityEncoding.getDefaultEncoding( maximumInterface, innerInterface, outerInterface, colors );
		
		BoundEncoding boundEncoding = BoundEncoding.getDefaultMinimumEncoding( maximumInterface, innerInterface, outerInterface, minimum );
		
		ColorabilityAutomaton first = factory.createColorabilityAutomaton( colorabilityEncoding, signature );
		
		MinimumEdgeAutomaton second = factory.createMinimumEdgeAutomaton(boundEncoding, signature);
		
		// Both parts share the sizes 4/2/3 and the signature, so the product combines compatible
		// automata.
		automaton = factory.createProductAutomaton( first, second );

		// putting the Automaton in the Repository is necessary here, because it will be asked for,
		// also it has to be removed at the end of the test.
		Repository.getRepository().put( name, automaton );
		// Fills every field the test reads.
		panel.setData( automaton );
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposes the frame; the panel object itself is kept by the builder for the next call.
		frameFixture.cleanUp();
		// removing the repository attribute
		Repository.getRepository().remove( name );
	}

	/**
	 * Tests the correctness of the settings in the panel concerning some {@link ProductAutomaton}.
	 */
	@Test
	public void testSetDataSymbolicAutomaton()
	{
		// check the general information panel
		JTextComponentFixture automatonNameField = frameFixture.textBox( "automatonName" );
		automatonNameField.requireVisible();
		automatonNameField.requireNotEditable();
		automatonNameField.requireText( name );

		JTextComponentFixture typeField = frameFixture.textBox( "automatonType" );
		typeField.requireVisible();
		typeField.requireNotEditable();
		// The type text is looked up under "raven.data." followed by the automaton's type.
		typeField.requireText( messages.getString( "raven.data." + automaton.getType() ) );

		// check the signature panel
		JTextComponentFixture maximumInterfaceField = frameFixture.textBox( "maximumInterface" );
		maximumInterfaceField.requireVisible();
		maximumInterfaceField.requireNotEditable();
		maximumInterfaceField.requireText( String.valueOf( automaton.getMaximumInterface() ) );

		JTextComponentFixture innerInterfaceField = frameFixture.textBox( "innerInterface" );
		innerInterfaceField.requireVisible();
		innerInterfaceField.requireNotEditable();
		innerInterfaceField.requireText( String.valueOf( automaton.getInnerInterface() ) );

		JTextComponentFixture outerInterfaceField = frameFixture.textBox( "outerInterface" );
		outerInterfaceField.requireVisible();
		outerInterfaceField.requireNotEditable();
		outerInterfaceField.requireText( String.valueOf( automaton.getOuterInterface() ) );

		// check the extended information panel
		JTextComponentFixture encodingField = frameFixture.textBox( "encodingName" );
		encodingField.requireVisible();
		encodingField.requireNotEditable();
		// The encoding field must show the encoding's toString.
		encodingField.requireText( String.valueOf( automaton.getEncoding().toString() ) );

		// check the alphabet panel
		JListFixture alphabetList = frameFixture.list( "Alphabet" );
		alphabetList.requireVisible();
		alphabetList.requireEnabled();
		// Setting the data must leave no letter selected.
		alphabetList.requireNoSelection();

		List< String > contents = Arrays.asList( alphabetList.contents() );
		// Every alphabet letter must appear as text in the list.
		for ( Operation letter : automaton.getAlphabet() )
		{
			Assert.assertTrue( "The letters must be equal.", contents.contains( letter.toString() ) );
		}
		// Checks the reverse direction: each list entry must parse back to a letter of the
		// alphabet. Together the two loops show both contain the same letters, ignoring order and
		// duplicates.
		for ( String letter : contents )
		{
			Assert.assertTrue( "The letters must be equal.", automaton.getAlphabet().contains( Operation.parse( letter ) ) );
		}
	}
}
