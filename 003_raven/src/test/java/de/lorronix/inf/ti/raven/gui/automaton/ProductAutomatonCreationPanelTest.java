/*
 * A parameterized GUI test of the product-automaton creation panel. data() builds eight pairs of
 * automata. For each pair, the constructor stores the non-null automata in the shared repository
 * under two fixed names, then builds the panel and shows it in a frame. testCreateAutomaton
 * selects those names in the two combo boxes and queues createAutomaton on the event thread. It
 * then either expects one warning pane, chosen by the first failing check in a fixed order, or
 * checks the product's alphabet and interface sizes. tearDown removes both names so each pair
 * starts with only its own entries.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.PathAutomaton;
import de.lorronix.inf.ti.raven.data.automata.ProductAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.fest.swing.finder.JOptionPaneFinder;
import org.fest.swing.fixture.Containers;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JComboBoxFixture;
import org.fest.swing.fixture.JOptionPaneFixture;
import org.fest.swing.testing.FestSwingTestCaseTemplate;
import org.junit.After;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Automatic test of the class {@link ProductAutomatonCreationPanel}. Checks its user dialog of creating
 * automata for exceptions and its construction from the selected view.
 * 
 * 
 */
@RunWith( Parameterized.class )
public class ProductAutomatonCreationPanelTest extends FestSwingTestCaseTemplate
{

	/**
	 * Milliseconds the robot waits between simulated events and before posting each one; the
	 * constructor applies it to both settings.
	 */
	private static final int ROBOT_DELAY = 10;
	
	/**
	 * Milliseconds the test thread sleeps after queuing createAutomaton, before it looks for a
	 * warning dialog. If creation takes longer, the dialog is not found. The valid branch also waits
	 * for the event thread to go idle before it reads the result.
	 */
	private static final long TIME_OUT = 100;
	
	/**
	 * Expected dialog titles and texts are built from the same message keys and labels.
	 */
	private static GuiMessages messages = GuiMessages.getMessages();

	/**
	 * The repository is static and shared across all parameter runs, so entries persist until
	 * tearDown removes them.
	 */
	private static Repository repo = Repository.getRepository();

	/**
	 * Used both as the repository key and, with ".*" appended, to pick the matching combo box
	 * entry.
	 */
	private static String firstAutomatonName = "firstAutomaton";

	private static String secondAutomatonName = "secondAutomaton";

	/**
	 * Static and assigned inside data(), which runs before any constructor; the valid branch
	 * compares the product's alphabet with it.
	 */
	private static Signature signature;

	private ProductAutomatonCreationPanel panel;

	private FrameFixture frameFixture;
	
	/**
	 * Volatile because the event thread writes it inside the queued Runnable and the test thread
	 * reads it.
	 */
	private volatile ProductAutomaton automaton;

	/**
	 * Stays null when the parameter is null; the test reads null as "nothing selected" to choose
	 * the expected warning.
	 */
	private Automaton firstAutomaton;
	
	private Automaton secondAutomaton;

	/*
	 * Pairs of automata to be combined: missing automata, equal automata, automata with different
	 * alphabets or interfaces, and finally a compatible pair.
	 */
	@Parameterized.Parameters
	public static Collection< Object[] > data()
	{

		// Sizes shared by the path encoding and the first colorability encoding; the other three
		// colorability encodings each lower one of them by one.
		final int maximumInterface = 4;
		final int innerInterface = 2;
		final int outerInterface = 3;

		final AutomatonFactory factory = AutomatonFactory.getFactory();

		// Six operations, including connect "A" of arity 2; the other signature copies this set.
		signature = new Signature();
		signature.add( Operation.getConnect( "A", 2 ) );
		signature.add( Operation.getFuse() );
		signature.add( Operation.getPerm() );
		signature.add( Operation.getRes() );
		signature.add( Operation.getTrans() );
		signature.add( Operation.getVertex() );

		// Only difference from the shared signature is an extra connect "B", so the first
		// colorability automaton fails only the alphabet check.
		final Signature anotherSignature = new Signature( signature );
		anotherSignature.add( Operation.getConnect( "B", 2 ) );

		final PathEncoding pathEncoding =
		    PathEncoding.getDefaultEncoding( maximumInterface, innerInterface, outerInterface );

		// The path automaton's source node set {0} and target node set {0, 2}.
		final Set< Integer > sourceNodes = new HashSet< Integer >( Arrays.asList( 0 ) );
		final Set< Integer > targetNodes = new HashSet< Integer >( Arrays.asList( 0, 2 ) );

		final PathAutomaton pathAutomaton =
		    factory.createPathAutomaton( pathEncoding, signature, sourceNodes, targetNodes );

		final int numberOfColors = 4;

		final ColorabilityEncoding firstColorabilityEncoding =
		    ColorabilityEncoding.getDefaultEncoding( maximumInterface, innerInterface, outerInterface,
		    numberOfColors );
		// The maximum interface is 3 instead of 4.
		final ColorabilityEncoding secondColorabilityEncoding =
		    ColorabilityEncoding.getDefaultEncoding( maximumInterface - 1, innerInterface, outerInterface,
		    numberOfColors );
		// The inner interface is 1 instead of 2.
		final ColorabilityEncoding thirdColorabilityEncoding =
		    ColorabilityEncoding.getDefaultEncoding( maximumInterface, innerInterface - 1, outerInterface,
		    numberOfColors );
		// The outer interface is 2 instead of 3.
		final ColorabilityEncoding fourthColorabilityEncoding =
		    ColorabilityEncoding.getDefaultEncoding( maximumInterface, innerInterface, outerInterface - 1,
		    numberOfColors );

		final ColorabilityAutomaton firstColorabilityAutomaton =
		    factory.createColorabilityAutomaton( firstColorabilityEncoding, anotherSignature );
		final ColorabilityAutomaton secondColorabilityAutomaton =
		    factory.createColorabilityAutomaton( secondColorabilityEncoding, signature );
		final ColorabilityAutomaton thirdColorabilityAutomaton =
		    factory.createColorabilityAutomaton( thirdColorabilityEncoding, signature );
		final ColorabilityAutomaton fourthColorabilityAutomaton =
		    factory.createColorabilityAutomaton( fourthColorabilityEncoding, signature );

		// Same encoding as the first but over the shared signature, so with the path automaton it
		// reaches the valid branch.
		final ColorabilityAutomaton fifthColorabilityAutomaton =
		    factory.createColorabilityAutomaton( firstColorabilityEncoding, signature );

		/*
		 * Now build all connections for the automata and collect the data.
		 */
		Object[][] data;

		// Rows in order and expected branch: first missing, second missing, identical automaton
		// twice, alphabet mismatch, maximum interface 4 vs 3, inner interface 2 vs 1, outer
		// interface 3 vs 2, then a compatible pair.
		data =
		    new Object[][] { {null, firstColorabilityAutomaton}, {pathAutomaton, null},
		        {pathAutomaton, pathAutomaton}, {pathAutomaton, firstColorabilityAutomaton},
		        {pathAutomaton, secondColorabilityAutomaton}, {pathAutomaton, thirdColorabilityAutomaton},
		        {pathAutomaton, fourthColorabilityAutomaton}, {pathAutomaton, fifthColorabilityAutomaton}, };

		// Each row is passed to the constructor as (first, second).
		return Arrays.asList( data );
	}

	/**
	 * Registers the given automata in the repository and shows the panel in a frame.
	 * 
	 * @param first
	 * @param second
	 */
	public ProductAutomatonCreationPanelTest( Automaton first, Automaton second )
	{
		// A null parameter is never stored, so its name is absent from the repository and its
		// field stays null.
		if ( first != null )
		{
			firstAutomaton = first;
			repo.put( firstAutomatonName, firstAutomaton );
		}

		if ( second != null )
		{
			secondAutomaton = second;
			repo.put( secondAutomatonName, secondAutomaton );
		}

		// The panel is built only after both automata are registered.
		panel = new ProductAutomatonCreationPanel();
		frameFixture = Containers.showInFrame( panel );
		frameFixture.robot.settings().delayBetweenEvents( ROBOT_DELAY );
		frameFixture.robot.settings().eventPostingDelay( ROBOT_DELAY );
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposes the frame so the next parameter run shows a fresh one.
		frameFixture.cleanUp();

		// Needed because the repository is static; without it, a name left over from an earlier
		// row could be selected in a row where that automaton is meant to be missing.
		Repository.getRepository().remove( firstAutomatonName );
		Repository.getRepository().remove( secondAutomatonName );
	}

	/**
	 * Tests the creation of a product automaton from the selected automata.
	 * 
	 * @throws InterruptedException
	 *           waiting for the EDT to finish
	 */
	@Test
	public void testCreateAutomaton() throws InterruptedException
	{
		// select the first automaton
		JComboBoxFixture firstAutomatonBox = frameFixture.comboBox( "firstAutomaton" );
		firstAutomatonBox.requireVisible();
		firstAutomatonBox.requireEnabled();
		// Cleared first, so a box stays empty when its automaton is null.
		firstAutomatonBox.clearSelection();

		if ( firstAutomaton != null )
		{
			// Matches any entry whose text begins with the repository name.
			firstAutomatonBox.selectItem( firstAutomatonName + ".*" );
		}

		// select the second automaton
		JComboBoxFixture secondAutomatonBox = frameFixture.comboBox( "secondAutomaton" );
		secondAutomatonBox.requireVisible();
		secondAutomatonBox.requireEnabled();
		secondAutomatonBox.clearSelection();

		if ( secondAutomaton != null )
		{
			// Same pattern match for the second name.
			secondAutomatonBox.selectItem( secondAutomatonName + ".*" );
		}

		// create the automaton on the EDT
		SwingUtilities.invokeLater( new Runnable()
		{
			// invokeLater returns at once, so the test thread stays free to find and check a
			// warning pane while createAutomaton is still showing it.
			@Override
			public void run()
			{
				// Written on the EDT and read by the test thread only after the event queue is idle.
				automaton = panel.createAutomaton();
			}
		} );
		// check for warnings
		Thread.sleep( TIME_OUT );
		
		// The branches follow a fixed order of checks, and only the first failing one decides the
		// expected warning. For example, the row with maximum interfaces 4 and 3 has different
		// objects and equal alphabets, so it reaches the maximum-interface branch.
		JOptionPaneFixture optionPaneFixture;

		if ( firstAutomaton == null )
		{
			optionPaneFixture = JOptionPaneFinder.findOptionPane().using( frameFixture.robot );
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle( messages.getString( "raven.exception.noAutomatonSelected.title" ) );
			// The text is formatted with the label of the empty box.
			optionPaneFixture.requireMessage( messages.getString( "raven.exception.noAutomatonSelected.text",
			    messages.getString( "raven.label.firstAutomaton" ) ) );
		}
		else if ( secondAutomaton == null )
		{
			optionPaneFixture = JOptionPaneFinder.findOptionPane().using( frameFixture.robot );
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle( messages.getString( "raven.exception.noAutomatonSelected.title" ) );
			optionPaneFixture.requireMessage( messages.getString( "raven.exception.noAutomatonSelected.text",
			    messages.getString( "raven.label.secondAutomaton" ) ) );
		}
		else if ( firstAutomaton.equals( secondAutomaton ) )
		{
			// Reached by the row that puts the same path automaton under both names.
			optionPaneFixture = JOptionPaneFinder.findOptionPane().using( frameFixture.robot );
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle( messages.getString( "raven.exception.automataMustNotBeEqual.title" ) );
			// The text is formatted with both box labels.
			optionPaneFixture.requireMessage( messages.getString( "raven.exception.automataMustNotBeEqual.text",
					    messages.getString( "raven.label.firstAutomaton" ) ,  messages.getString( "raven.label.secondAutomaton" )));
		}
		else if (!firstAutomaton.getAlphabet().equals( secondAutomaton.getAlphabet() ) )
		{
			// Reached by the first colorability automaton, whose alphabet has the extra connect
			// "B".
			optionPaneFixture = JOptionPaneFinder.findOptionPane().using( frameFixture.robot );
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle( messages.getString( "raven.exception.alphabetsMustBeEqual.title" ) );
			optionPaneFixture.requireMessage( messages.getString( "raven.exception.alphabetsMustBeEqual.text" ) );
		}
		else if (firstAutomaton.getMaximumInterface()!=secondAutomaton.getMaximumInterface())
		{
			optionPaneFixture = JOptionPaneFinder.findOptionPane().using( frameFixture.robot );
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle( messages.getString( "raven.exception.maximumInterfacesMustBeEqual.title" ) );
			optionPaneFixture.requireMessage( messages.getString( "raven.exception.maximumInterfacesMustBeEqual.text" ) );
		}
		else if (firstAutomaton.getInnerInterface()!=secondAutomaton.getInnerInterface())
		{
			optionPaneFixture = JOptionPaneFinder.findOptionPane().using( frameFixture.robot );
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle( messages.getString( "raven.exception.innerInterfacesMustBeEqual.title" ) );
			optionPaneFixture.requireMessage( messages.getString( "raven.exception.innerInterfacesMustBeEqual.text" ) );
		}
		else if (firstAutomaton.getOuterInterface()!=secondAutomaton.getOuterInterface())
		{
			optionPaneFixture = JOptionPaneFinder.findOptionPane().using( frameFixture.robot );
			optionPaneFixture.requireWarningMessage();
			optionPaneFixture.requireTitle( messages.getString( "raven.exception.outerInterfacesMustBeEqual.title" ) );
			optionPaneFixture.requireMessage( messages.getString( "raven.exception.outerInterfacesMustBeEqual.text" ) );
		}
		
			
		else
		{
			// a valid pair of automata, so the result is checked
			frameFixture.robot.waitForIdle();
			// waitForIdle drains the event queue first, so the queued Runnable has finished and
			// the field holds createAutomaton's result.
			Assert.assertNotNull( "The automaton should not be null.", automaton);
			// The product's alphabet must equal the shared six-operation signature.
			Assert.assertEquals( "The signatures should be equal.", signature, automaton.getAlphabet() );
			// Each interface size must match the first automaton; since the pair passed every
			// equality check above, it matches the second as well.
			Assert.assertEquals( "The maximum interfaces should be equal.", firstAutomaton.getMaximumInterface(), automaton.getMaximumInterface() );
			Assert.assertEquals( "The inner interfaces should be equal.", firstAutomaton.getInnerInterface(), automaton.getInnerInterface() );
			Assert.assertEquals( "The outer interfaces should be equal.", firstAutomaton.getOuterInterface(), automaton.getOuterInterface() );
			
		}
	}
}
