/*
 * Opens a standalone window that draws one letter's transition relation of an automaton as a BDD.
 * showDialog creates the frame and takes its title from GuiMessages. It asks the automaton for the
 * relation and its encoding and hands both to displayBDD, which puts a new BDDView into the
 * bddPanel created when the frame's fields were initialized. Only after that does showDialog pack,
 * centre and show the frame.
 */
package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.gui.graphs.BDDView;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class BDDDialog
	extends JFrame
{

	private static final long serialVersionUID = -3427428915126561034L;

	// Utilities
	private static GuiMessages messages;

	// GUI-elements
	private final JPanel bddPanel = createBDDPanel ();
	private BDDView bddView;
	
	public static void showDialog (Window owner, Automaton automaton, Operation letter)
	{
		// The static messages field is assigned on every call, so it is set before the title
		// lookup below reads it.
		messages = GuiMessages.getMessages ();
		
		BDDDialog dialog = new BDDDialog (owner);
		// Disposing rather than hiding releases the frame when the user closes it, since nothing
		// keeps a reference to it.
		dialog.setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
		
		dialog.setTitle (messages.getString ("raven.dialog.bddDialog.title"));
		
		dialog.displayBDD (automaton.getTransitionRelation (letter), automaton.getEncoding ());
		
		// Packing comes after displayBDD so the frame is sized to fit the BDD view.
		dialog.pack ();
		// A null argument centres the frame on the screen.
		dialog.setLocationRelativeTo (null);
		dialog.setVisible (true);
	}
	
	private BDDDialog (Window owner)
	{
		super ();
		
		// initializing layout
		this.getRootPane ().setLayout (new BorderLayout ());
		
		// building layout
		this.getRootPane ().add (bddPanel, BorderLayout.CENTER);
		
		// setting frame icon
		try
		{
			// The icon is read from a file path relative to the working directory; if reading
			// fails, the frame keeps its default icon.
			setIconImage (ImageIO.read (new File (RavenMain.RAVEN_ICON_FILENAME)));
		}
		catch (IOException e)
		{
			// do nothing
		}
	}

	public void displayBDD (RavenBDD bdd, BDDEncoding encoding)
	{
		// Each call builds a new view bound to the shared panel and adds it to the panel's centre.
		this.bddView = new BDDView (this.bddPanel, encoding);
		this.bddPanel.add (bddView, BorderLayout.CENTER);
		bddView.print (bdd);
	}

	private static JPanel createBDDPanel ()
	{
		JPanel bddPanel = new JPanel ();
		bddPanel.setLayout (new BorderLayout ());
		return bddPanel;
	}

}
