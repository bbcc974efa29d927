package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * This panel can be used to display the state of the computations. For each
 * computational process a panel of this type has to be used because the bar
 * contained in the panel can only display the progress of one computation at
 * the time.
 * 
 * @see JProgressBar
 * 
 */
public final class RavenProgressBarPanel extends JPanel implements ComputationListener {

	/**
	 * The serial version uid.
	 */
	private static final long serialVersionUID = -8692373390865020836L;
	/**
	 * The message resources for the GUI.
	 * 
	 * @see GuiMessages
	 */
	private static final GuiMessages messages = GuiMessages.getMessages();
	/**
	 * The bar which displays the progress of the computation.
	 */
	private JProgressBar bar;
	/**
	 * Displays the name of the computation that is currently performed and
	 * serves as label for the bar.
	 */
	private JLabel label;

	/**
	 * Instantiates a new raven progress bar panel.
	 */
	public RavenProgressBarPanel() {
		super(new FlowLayout(FlowLayout.LEFT));

		setOpaque(false);

		// bar to display progress
		bar = new JProgressBar(0, 100);
		bar.setStringPainted(true);
		// This is the same text resetProgressBar writes, so a fresh panel and a reset panel look
		// the same.
		bar.setString("0%\r");
		bar.setOpaque(false);

		// add label to identify the progress bar
		label = new JLabel(messages.getString("raven.label.readyForComputation"));
		label.setOpaque(false);

		add(bar);
		add(label);

		setOpaque(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void computationAdvanded(ComputationEvent e) {
		// Events with a maximum of 0 leave the bar alone; dividing by it below would give a NaN or
		// infinite percentage.
		if (e.getMaximum() != 0) {
			// update progress value
			bar.setMaximum(e.getMaximum());
			bar.setValue(e.getValue());

			// For example, value 37 of maximum 150 gives "24.67%". String.format uses the default
			// locale, so the decimal separator may be a comma.
			bar.setString(String.format("%3.2f", (float) e.getValue() / (float) e.getMaximum() * 100) + "%\r");

			// update label with new name of the computation
			label.setText(messages.getString("raven.label.computing", e.getName()));
		}

		// reset the bar if computation is finished or cancelled
		if (e.getType() == ComputationEvent.EventType.COMPUTATION_FINISHED || e.getType() == ComputationEvent.EventType.COMPUTATION_CANCELLED) {
			// The reset runs after the update, so a finished or cancelled event always leaves the
			// bar at 0%. This happens even when its maximum is 0.
			resetProgressBar();
		}
	}

	/**
	 * Resets the progress bar and shows that the system is ready for
	 * calculation.
	 */
	private void resetProgressBar() {
		// As above, the maximum is restored before the value is set, so the new value is checked
		// against the right range.
		bar.setMaximum(100);
		bar.setValue(0);
		bar.setString("0%\r");

		label.setText(messages.getString("raven.label.readyForComputation"));
	}
}
