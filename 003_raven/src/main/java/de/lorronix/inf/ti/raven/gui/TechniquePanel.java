package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Top area: a combo box picks a technique. Middle: a card per technique with its options. Bottom:
 * a toolbar with the start button and the shared progress bar.
 */
public final class TechniquePanel extends JPanel {
	
	/**
	 * Used for serialization.
	 */
	private static final long serialVersionUID = 5512343439393102987L;
	
	
	/**
	 * Column specification of the form that holds the technique combo box.
	 */
	private static final String LAYOUT_SPECIFICATION = "left:max(40dlu;pref), 3dlu, 40dlu:grow";
	
	
	/**
	 * The translations in {@link GuiMessages} and the keys of all techniques.
	 */
	private static final GuiMessages messages = GuiMessages.getMessages();
	private static final String DECOMPOSITION_LABEL = "decomposition";
	private static final String EMPTINESS_LABEL = "emptiness";
	private static final String INVARIANT_CHECKING_TECHNIQUE_LABEL = "invariantChecking";
	private static final String LANGUAGE_INCLUSION_TECHNIQUE_LABEL = "languageInclusion";
	private static final String MEMBERSHIP_TECHNIQUE_LABEL = "membership";
	private static final String SIMULATION_TECHNIQUE_LABEL = "simulation";
	private static final String UNIVERSALITY_TECHNIQUE_LABEL = "universality";
	/**
	 * Order of the combo box entries; the last one is selected on startup. Each key is also a card
	 * name and the suffix of a "raven.label." message key, so a new technique needs all three.
	 */
	private static final String[] TECHNIQUES = {
		DECOMPOSITION_LABEL,
		EMPTINESS_LABEL,
		INVARIANT_CHECKING_TECHNIQUE_LABEL,
		LANGUAGE_INCLUSION_TECHNIQUE_LABEL,
		MEMBERSHIP_TECHNIQUE_LABEL,
		SIMULATION_TECHNIQUE_LABEL,
		UNIVERSALITY_TECHNIQUE_LABEL
	};
	
	/**
	 * The {@link JComboBox}, that lists all implemented algorithms.
	 */
	private JComboBox<String> techniqueBox;
	
	/**
	 * The panels with the options for each technique.
	 */
	private ControlPanel decompositionPanel;
	private ControlPanel emptinessPanel;
	private ControlPanel invariantCheckingPanel;
	private ControlPanel languageInclusionPanel;
	private ControlPanel membershipPanel;
	private ControlPanel simulationPanel;
	private ControlPanel universalityPanel;
	
	/**
	 * The button starting and stopping a computation.
	 */
	private JButton startButton;
	private JButton stopButton;
	
	
	/**
	 * Creates a {@code JPanel} that contains a combo box and all control panels.
	 */
	public TechniquePanel() {
		super(new BorderLayout());
		this.setOpaque(false);
		
		/* Initialize all panels with getter from the ControlPanelFactory. */
		this.decompositionPanel = ControlPanelFactory.getDecompositionControlPanel();
		this.emptinessPanel = ControlPanelFactory.getEmptinessControlPanel();
		this.invariantCheckingPanel = ControlPanelFactory.getInvariantCheckingControlPanel();
		this.languageInclusionPanel = ControlPanelFactory.getLanguageInclusionControlPanel();
		this.membershipPanel = ControlPanelFactory.getMembershipControlPanel();
		this.simulationPanel = ControlPanelFactory.getSimulationControlPanel();
		this.universalityPanel = ControlPanelFactory.getUniversalityControlPanel();
		
		
		/* Build the panel containing all control panels  */
		final JPanel centerPanel = new JPanel(new CardLayout());
		// Cards must be added under exactly the keys in TECHNIQUES, since the combo box listener
		// shows a card by its key. CardLayout ignores a name it does not know.
		centerPanel.setOpaque(false);
		
		/* Each control panel is a card, named by the key of its technique. */
		centerPanel.add(this.invariantCheckingPanel, INVARIANT_CHECKING_TECHNIQUE_LABEL);
		centerPanel.add(this.languageInclusionPanel, LANGUAGE_INCLUSION_TECHNIQUE_LABEL);
		centerPanel.add(this.membershipPanel, MEMBERSHIP_TECHNIQUE_LABEL);
		centerPanel.add(this.simulationPanel, SIMULATION_TECHNIQUE_LABEL);
		centerPanel.add(this.universalityPanel, UNIVERSALITY_TECHNIQUE_LABEL);
		centerPanel.add(this.emptinessPanel, EMPTINESS_LABEL);
		centerPanel.add(this.decompositionPanel, DECOMPOSITION_LABEL);
		
		
		/* Build JPanel that wraps up the algorithm choosing combo box. */
		FormLayout layout = new FormLayout(LAYOUT_SPECIFICATION,"");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.border(Borders.DLU4);
		
		/* Create the combo box listing the keys of all techniques. */
		this.techniqueBox = new JComboBox<String>(TECHNIQUES);
		this.techniqueBox.setBackground(MainWindow.BACKGROUND_COLOR);
		
		/* Use a DefaultListCellRenderer to make the combo box use custom names. */
		this.techniqueBox.setRenderer(new DefaultListCellRenderer() {
			/**
			 * Used for serialization.
			 */
			private static final long serialVersionUID = 2290896130644751404L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Only the displayed text is translated; the selected item stays the raw key,
				// which the card switch and both button switches rely on.
				return super.getListCellRendererComponent(list, messages.getString("raven.label."+value.toString()), index, isSelected, cellHasFocus);
			}
			
		});
		
		
		/* Add a listener that switches the panel shown on the center panel according to the
		 * currently selected technique. */
		this.techniqueBox.addItemListener(new ItemListener() {
			// Registered before the initial selection below, so that selecting universality also
			// shows its card instead of the first card added.
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Changing the selection also fires a DESELECTED event for the old item; only the
				// newly selected key picks the card.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					final String technique = e.getItem().toString();
					CardLayout layout = (CardLayout) centerPanel.getLayout();
					layout.show(centerPanel, technique);
				}
			}
		});
		
		/* Set the selection to the last technique, which is universality. */
		this.techniqueBox.setSelectedIndex(this.techniqueBox.getItemCount()-1);
		
		/* Append the box to the builder. */
		builder.append(messages.getString("raven.label.problem"), this.techniqueBox).setOpaque(false);
		builder.appendSeparator();
		
		final JPanel algorithmPanel = builder.getPanel();
		algorithmPanel.setOpaque(false);
		
		
		/* This toolbar holds the start button and the progress bar. */
		final JToolBar toolBar = new JToolBar();
		toolBar.setBorderPainted(false);
		toolBar.setOpaque(false);
		toolBar.setFloatable(false);

		/* Create and add a new spacer for the control panel. */
		toolBar.addSeparator(new Dimension(170, 0));
	

		// One progress bar shared by all control panels; it is registered as a listener on
		// whichever panel is started.
		final RavenProgressBarPanel bar = new RavenProgressBarPanel();
		
		/* Creates a new Button with icons. */
		this.startButton = new JButton(new AbstractAction("", new ImageIcon(RavenMain.RUN_ICON_FILENAME)) {
			/**
			 * This field is used in actionPerformed to hold the ControlPanel currently used.
			 */
			private ControlPanel panel;

			/**
			 * The control panels that already carry the listeners registered in actionPerformed.
			 */
			private final Set<ControlPanel> listenedPanels = new HashSet<ControlPanel>();

			/**
			 * Used for serialization.
			 */
			private static final long serialVersionUID = -4458661949935231754L;

			@Override
			public void actionPerformed(ActionEvent e) {
				final JButton button = (JButton) e.getSource();
				// Disabled at once so a second click cannot start another run; it is enabled again
				// by the stop button or by the listener below.
				button.setEnabled(false);

				/* Before running a computation we have to store the selected Technique,
				 * so that we know which Controlpanel to use. */
				switch (techniqueBox.getSelectedItem().toString()) {
				case DECOMPOSITION_LABEL:
					panel = decompositionPanel;
					break;
				case EMPTINESS_LABEL:
					panel = emptinessPanel;
					break;
				case INVARIANT_CHECKING_TECHNIQUE_LABEL:
					panel = invariantCheckingPanel;
					break;
				case LANGUAGE_INCLUSION_TECHNIQUE_LABEL:
					panel = languageInclusionPanel;
					break;
				case MEMBERSHIP_TECHNIQUE_LABEL:
					panel = membershipPanel;
					break;
				case SIMULATION_TECHNIQUE_LABEL:
					panel = simulationPanel;
					break;
				case UNIVERSALITY_TECHNIQUE_LABEL:
					panel = universalityPanel;
					break;
				default:
					/* Should never happen */
					break;
				}
				

				// Locks the combo box as well, so the selection stays the same while running and
				// the stop button finds the same panel.
				setPanelEnabled(false);
				
				// Each panel gets its listeners only once, on its first run.
				if (listenedPanels.add(panel)) {
				panel.addComputationListener(bar);
				// Restores all controls once the run reports finished or cancelled; other event
				// types leave them disabled.
				panel.addComputationListener(new ComputationListener() {
	
					@Override
					public void computationAdvanded(ComputationEvent e) {
						if (e.getType() == ComputationEvent.EventType.COMPUTATION_FINISHED
								|| e.getType() == ComputationEvent.EventType.COMPUTATION_CANCELLED) {
							setPanelEnabled(true);
						}
					}
				});
				}
				
				/* Invoke computation in a new thread as to not burden the EDT, which serves
				 * event dispatching and drawing. */
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The panel field is assigned before the thread starts, so the new thread
						// sees the panel chosen for this click.
						panel.startWorkerThread();
					}
				}).start();
			}
		});

		this.startButton.setOpaque(false);

		/* Replicate the implementation of the Button above. */
		this.stopButton = new JButton(new AbstractAction("", new ImageIcon(RavenMain.STOP_ICON_FILENAME)) {
			/**
			 * Used for serialization.
			 */
			private static final long serialVersionUID = 6025284437011235156L;

			@Override
			public void actionPerformed(ActionEvent e) {
				
				/* After aborting a computation we have to enable the start button again. */
				startButton.setEnabled(true);
				
				/* Before stopping a computation we have to store the selected Technique,
				 * so that we know which Controlpanel to use. */
				switch (techniqueBox.getSelectedItem().toString()) {
				/* TODO Replace with a map/enum */
				case DECOMPOSITION_LABEL:
					// The combo box is locked during a run, so this picks the panel that was
					// started.
					decompositionPanel.stopWorkerThread();
					break;
				case EMPTINESS_LABEL:
					emptinessPanel.stopWorkerThread();
					break;
				case INVARIANT_CHECKING_TECHNIQUE_LABEL:
					invariantCheckingPanel.stopWorkerThread();
					break;
				case LANGUAGE_INCLUSION_TECHNIQUE_LABEL:
					languageInclusionPanel.stopWorkerThread();
					break;
				case MEMBERSHIP_TECHNIQUE_LABEL:
					membershipPanel.stopWorkerThread();
					break;
				case SIMULATION_TECHNIQUE_LABEL:
					simulationPanel.stopWorkerThread();
					break;
				case UNIVERSALITY_TECHNIQUE_LABEL:
					universalityPanel.stopWorkerThread();
					break;
				default:
					/* Should never happen */
					break;
				}
			}
		});
		
		this.stopButton.setOpaque(false);
		

		toolBar.add(this.startButton);
		// 5-pixel separators around the stop button keep it apart from the start button and the
		// progress bar.
		toolBar.addSeparator(new Dimension(5, 0));
		toolBar.add(this.stopButton);
		toolBar.addSeparator(new Dimension(5, 0));
		toolBar.add(bar);
		
		this.add(algorithmPanel, BorderLayout.NORTH);
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(toolBar, BorderLayout.SOUTH);
		
		Utilities.setCompoundBorder(this, messages.getString("raven.label.techniquePanel"));
	}
	
	/**
	 * The stop button is not touched, so it stays usable while everything else is locked during a
	 * run.
	 */
	private void setPanelEnabled(boolean isEnabled) {
		this.techniqueBox.setEnabled(isEnabled);
		this.decompositionPanel.setEnabled(isEnabled);
		this.emptinessPanel.setEnabled(isEnabled);
		this.invariantCheckingPanel.setEnabled(isEnabled);
		this.languageInclusionPanel.setEnabled(isEnabled);
		this.membershipPanel.setEnabled(isEnabled);
		this.simulationPanel.setEnabled(isEnabled);
		this.universalityPanel.setEnabled(isEnabled);
		this.startButton.setEnabled(isEnabled);
	}
}
