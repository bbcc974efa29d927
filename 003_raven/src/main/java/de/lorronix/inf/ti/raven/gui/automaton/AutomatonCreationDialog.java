/*
 * Dialog that asks for a name and an automaton type, shows the parameter panel for the chosen
 * type, and builds and stores the new automaton. The combo box switches cards in a CardLayout.
 * Each card's name is the type's toString(). The same panel instances are kept in panelMap, so the
 * panel the user filled in is the one asked to build the automaton. On accept, the name is checked
 * on the event thread. A worker thread then calls createAutomaton with the progress panel as
 * listener, stores a non-null result in the Repository and disposes the dialog.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.RavenDialog;
import de.lorronix.inf.ti.raven.gui.RavenProgressBarPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog used to create new {@linkplain Automaton automata}.
 * 
 */
public class AutomatonCreationDialog extends RavenDialog {

	private static final long serialVersionUID = 5280749376137803746L;

	private static final Automaton.Type COLORABILITY_TYPE = Automaton.Type.colorability;

	private static final Automaton.Type DOMINATING_SET_TYPE = Automaton.Type.dominatingSet;

	private static final Automaton.Type EDGE_COUNTING_TYPE = Automaton.Type.edgeCounting;

	private static final Automaton.Type LINK_TYPE = Automaton.Type.link;

	private static final Automaton.Type MAXIMUM_VERTEX_TYPE = Automaton.Type.maximumVertex;

	private static final Automaton.Type MAXIMUM_EDGE_TYPE = Automaton.Type.maximumEdge;

	private static final Automaton.Type MINIMUM_VERTEX_TYPE = Automaton.Type.minimumVertex;

	private static final Automaton.Type MINIMUM_EDGE_TYPE = Automaton.Type.minimumEdge;
	
	private static final Automaton.Type NO_ISOLATED_NODES_TYPE = Automaton.Type.noIsolatedNodes;

	private static final Automaton.Type PATH_TYPE = Automaton.Type.path;

	private static final Automaton.Type PRODUCT_TYPE = Automaton.Type.product;

	private static final Automaton.Type SUBGRAPH_TYPE = Automaton.Type.subgraph;

	private static final Automaton.Type UNION_TYPE = Automaton.Type.union;

	private static final Automaton.Type VERTEX_COUNTING_TYPE = Automaton.Type.vertexCounting;

	private static final Automaton.Type VERTEX_COVER_TYPE = Automaton.Type.vertexCover;

	private static final GuiMessages messages = GuiMessages.getMessages();

	protected static final String AUTOMATON_NAME_LABEL = "automatonName";

	protected static final String AUTOMATON_TYPE_LABEL = "automatonType";

	/**
	 * Shows an instance of {@code AutomatonCreationDialog} positioned relative to the passed
	 * {@code owner} window.
	 * 
	 * @param owner
	 *            the parent window of this dialog
	 */
	public static void showDialog(Window owner) {
		// The dialog has already been packed and positioned by the constructor, so it only needs
		// to be made visible.
		AutomatonCreationDialog dialog = new AutomatonCreationDialog(owner);
		dialog.setVisible(true);
	}

	/**
	 * Filled by createPropertiesPanel with one panel per type. The accept worker looks up the
	 * selected type here, so a type offered by the combo box but missing from this map has no
	 * panel to build from.
	 */
	private final Map<Automaton.Type, AutomatonCreationPanel> panelMap;

	private JTextField automatonNameField;

	private JComboBox<Automaton.Type> automatonTypeBox;

	private JPanel propertiesPanel;

	/**
	 * Passed to createAutomaton as its ComputationListener, so the running computation can report
	 * progress at the bottom of the dialog.
	 */
	private RavenProgressBarPanel progressPanel;

	/**
	 * Creates a dialog with the passed {@code owner}.
	 */
	protected AutomatonCreationDialog(Window owner) {
		super(owner, messages.getString("raven.dialog.automatonCreation.title"), ACCEPT_CANCEL_LAYOUT);
		getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);

		AbstractAction acceptAction = new AbstractAction(messages.getString("raven.label.accept")) {

			private static final long serialVersionUID = -4391546903154013085L;

			public void actionPerformed(ActionEvent e) {
				// The name is read on the event thread before any worker starts, so the stored
				// name is the one that passed the checks below.
				final String automatonName = automatonNameField.getText();

				// The checks run in order and each stops the accept. An empty name is rejected
				// first, then an invalid one. A name the Repository already contains only gets an
				// information message and builds nothing.
				if (automatonName.isEmpty()) {
					showWarningMessage("raven.exception.emptyInputField.title",
							"raven.exception.emptyInputField.text", messages.getString("raven.label.name"));
				} else if (!Repository.isNameValid(automatonName)) {
					showWarningMessage("raven.exception.invalidName.title", "raven.exception.invalidName.text",
							automatonName);
				} else if (Repository.getRepository().contains(automatonName)) {
					showInformationMessage("raven.exception.nameAlreadyInUse.title",
							"raven.exception.nameAlreadyInUse.text", automatonName);
				} else {
					// Creation runs off the event dispatch thread so the progress panel can
					// repaint and the dialog stays responsive while the automaton is built.
					// The action stays disabled until this creation has finished.
					final AbstractAction action = this;
					// Disabling the action keeps a second click from starting another worker while
					// one is still building.
					action.setEnabled(false);
					Runnable r = new Runnable() {

						@Override
						public void run() {
							// The type is read when the worker runs, not when accept was clicked.
							Automaton.Type type = automatonTypeBox.getItemAt(automatonTypeBox.getSelectedIndex());
							Automaton automaton = null;
							// The finally block re-enables accept when createAutomaton returns
							// null or throws. A thrown exception still propagates afterwards and
							// ends the worker thread. After a success the action stays disabled,
							// because the dialog is disposed.
							try {
								automaton = panelMap.get(type).createAutomaton(progressPanel);
							} finally {
								if (automaton == null) {
									action.setEnabled(true);
								}
							}
							// Only a non-null result is stored under the checked name, and only
							// then does the dialog close.
							if (automaton != null) {
								Repository.getRepository().put(automatonName, automaton);
								AutomatonCreationDialog.this.dispose();
							}
						}
					};

					Thread thread = new Thread(r);
					thread.start();
				}
			}

		};

		// The map must exist before createPropertiesPanel fills it; the field is final, so it is
		// assigned here.
		panelMap = new HashMap<>();
		progressPanel = new RavenProgressBarPanel();
		progressPanel.setOpaque(false);

		JPanel mainPanel = new JPanel(new BorderLayout());

		// The chooser is built before propertiesPanel exists. This works because its item listener
		// only reads propertiesPanel when a selection changes, which is after construction.
		mainPanel.add(createChooserPanel(), BorderLayout.NORTH);
		mainPanel.add(createPropertiesPanel(), BorderLayout.CENTER);
		mainPanel.add(progressPanel, BorderLayout.SOUTH);
		mainPanel.setOpaque(false);

		setMainPane(mainPanel);

		setAction(ACCEPT_BUTTON, acceptAction);
		// The dialog is packed before setLocationRelativeTo, so its final size is known when it is
		// placed relative to the owner.
		pack();
		setLocationRelativeTo(owner);
	}

	private Component createPropertiesPanel() {
		panelMap.put(COLORABILITY_TYPE, new ColorabilityAutomatonCreationPanel());
		panelMap.put(DOMINATING_SET_TYPE, new DominatingSetAutomatonCreationPanel());
		panelMap.put(EDGE_COUNTING_TYPE, new EdgeCountingAutomatonCreationPanel());
		panelMap.put(LINK_TYPE, new LinkAutomatonCreationPanel());
		panelMap.put(MAXIMUM_EDGE_TYPE, new MaximumEdgeAutomatonCreationPanel());
		panelMap.put(MAXIMUM_VERTEX_TYPE, new MaximumVertexAutomatonCreationPanel());
		panelMap.put(MINIMUM_EDGE_TYPE, new MinimumEdgeAutomatonCreationPanel());
		panelMap.put(MINIMUM_VERTEX_TYPE, new MinimumVertexAutomatonCreationPanel());
		panelMap.put(NO_ISOLATED_NODES_TYPE, new NoIsolatedNodesAutomatonCreationPanel());
		panelMap.put(PATH_TYPE, new PathAutomatonCreationPanel());
		panelMap.put(PRODUCT_TYPE, new ProductAutomatonCreationPanel());
		panelMap.put(SUBGRAPH_TYPE, new SubgraphAutomatonCreationPanel());
		panelMap.put(UNION_TYPE, new UnionAutomatonCreationPanel());
		panelMap.put(VERTEX_COUNTING_TYPE, new VertexCountingAutomatonCreationPanel());
		panelMap.put(VERTEX_COVER_TYPE, new VertexCoverAutomatonCreationPanel());

		// Cards are named by the type's toString(). The combo box listener shows a card under the
		// same string, so these names must match. CardLayout shows the first added card until the
		// selection changes.
		propertiesPanel = new JPanel(new CardLayout());

		propertiesPanel.add(panelMap.get(COLORABILITY_TYPE), COLORABILITY_TYPE.toString());
		propertiesPanel.add(panelMap.get(DOMINATING_SET_TYPE), DOMINATING_SET_TYPE.toString());
		propertiesPanel.add(panelMap.get(EDGE_COUNTING_TYPE), EDGE_COUNTING_TYPE.toString());
		propertiesPanel.add(panelMap.get(LINK_TYPE), LINK_TYPE.toString());
		propertiesPanel.add(panelMap.get(MAXIMUM_EDGE_TYPE), MAXIMUM_EDGE_TYPE.toString());
		propertiesPanel.add(panelMap.get(MAXIMUM_VERTEX_TYPE), MAXIMUM_VERTEX_TYPE.toString());
		propertiesPanel.add(panelMap.get(MINIMUM_EDGE_TYPE), MINIMUM_EDGE_TYPE.toString());
		propertiesPanel.add(panelMap.get(MINIMUM_VERTEX_TYPE), MINIMUM_VERTEX_TYPE.toString());
		propertiesPanel.add(panelMap.get(NO_ISOLATED_NODES_TYPE), NO_ISOLATED_NODES_TYPE.toString());
		propertiesPanel.add(panelMap.get(PATH_TYPE), PATH_TYPE.toString());
		propertiesPanel.add(panelMap.get(PRODUCT_TYPE), PRODUCT_TYPE.toString());
		propertiesPanel.add(panelMap.get(SUBGRAPH_TYPE), SUBGRAPH_TYPE.toString());
		propertiesPanel.add(panelMap.get(UNION_TYPE), UNION_TYPE.toString());
		propertiesPanel.add(panelMap.get(VERTEX_COUNTING_TYPE), VERTEX_COUNTING_TYPE.toString());
		propertiesPanel.add(panelMap.get(VERTEX_COVER_TYPE), VERTEX_COVER_TYPE.toString());

		propertiesPanel.setOpaque(false);

		return propertiesPanel;
	}

	private JPanel createChooserPanel() {
		String labelSuffix = ": ";

		// Create a FormLayout instance.
		FormLayout layout = new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow", "");

		// Create a form builder
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.border(Borders.DIALOG);
		builder.appendSeparator(messages.getString("raven.dialog.automatonCreation.generalProperties"));
		builder.nextLine();
		automatonNameField = new JTextField();
		automatonNameField.setName(AUTOMATON_NAME_LABEL);
		builder.append(messages.getString("raven.label.name") + labelSuffix, automatonNameField);
		builder.nextLine();
		// Only the types returned by getBasicTypes are offered; the properties panel can hold more
		// types than this.
		automatonTypeBox = new JComboBox<Automaton.Type>(Automaton.Type.getBasicTypes());
		automatonTypeBox.setName(AUTOMATON_TYPE_LABEL);
		automatonTypeBox.setOpaque(false);
		automatonTypeBox.setBackground(MainWindow.BACKGROUND_COLOR);
		automatonTypeBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one. Reacting only to SELECTED switches the card exactly once.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					CardLayout layout = (CardLayout) propertiesPanel.getLayout();
					layout.show(propertiesPanel, e.getItem().toString());
				}
			}
		});
		builder.append(messages.getString("raven.label.automatonType") + labelSuffix, automatonTypeBox);

		return builder.getPanel();
	}

}
