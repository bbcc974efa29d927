package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * Base for panels that run a computation in a SwingWorker and report its progress to listeners.
 */
public abstract class ControlPanel
	extends JPanel
{

	private static final long serialVersionUID = 7740580232384758309L;

	/**
	 * Added to every localized label, so "Size" is shown as "Size: ".
	 */
	private static final String LABEL_SUFFIX = ": ";

	// Subclasses
	public static abstract class WorkerThread extends SwingWorker <Void, Void>
	{
		// Base type for the background computations started by the panels.
	};

	// Utilities
	protected static final GuiMessages messages = GuiMessages.getMessages ();

	// Attributes
	protected List <ComputationListener> listeners = new LinkedList <> ();
	private WorkerThread workerThread;

	// static GUI methods

	protected static void append (DefaultFormBuilder builder, String label, JComponent component)
	{
		// label is a message key that is looked up, not display text.
		builder.append (messages.getString (label) + ControlPanel.LABEL_SUFFIX, component);
		builder.nextLine ();
	}

	protected static void append (DefaultFormBuilder builder, JComponent component,
			int columnSpan)
	{
		builder.append (component, columnSpan);
		builder.nextLine ();
	}

	// methods

	protected ControlPanel ()
	{
		setOpaque (true);
	}

	/**
	 * ControlPanelFactory calls this once, with a builder already bound to this panel.
	 */
	protected abstract void initialize (DefaultFormBuilder builder);

	/**
	 * Must return a new worker on each call, because a SwingWorker executes only once.
	 */
	protected abstract WorkerThread getWorkerThread ();

	public void addComputationListener (ComputationListener l)
	{
		listeners.add (l);
	}

	public void removeComputationListener (ComputationListener l)
	{
		listeners.remove (l);
	}

	public void startWorkerThread ()
	{
		// A running worker is cancelled first, so that only one computation runs at a time.
		if (workerThread != null && workerThread.getState ().equals (SwingWorker.StateValue.STARTED))
			stopWorkerThread ();
		try
		{
			workerThread = getWorkerThread ();
			workerThread.execute ();
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
	}

	public void stopWorkerThread ()
	{
		// cancel(true) also interrupts the background thread. A finished worker is left alone.
		if (workerThread != null && !workerThread.isDone ())
			workerThread.cancel (true);
	}

	/**
	 * Reads the outcome of a finished worker that was not cancelled. A failed computation is printed
	 * and reported to the listeners as cancelled, since there is no result to show.
	 *
	 * @return true if the computation failed
	 */
	protected boolean computationFailed (WorkerThread worker)
	{
		try
		{
			worker.get ();
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			fireComputationEvent (new ComputationEvent (worker, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
			return true;
		}
	}

	protected void fireComputationEvent (ComputationEvent e)
	{
		// Listeners are called in registration order on the caller's thread. They must not add or
		// remove listeners during the call, or the iteration throws.
		for (ComputationListener l : listeners)
		{
			l.computationAdvanded (e);
		}
	}
}
