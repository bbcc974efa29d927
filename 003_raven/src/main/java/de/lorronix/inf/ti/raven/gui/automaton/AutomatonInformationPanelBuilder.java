package de.lorronix.inf.ti.raven.gui.automaton;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.gui.InformationPanelBuilder;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This abstract class provides default builders for the 
 * {@link AutomatonInformationPanel}. This class needs to be overridden for 
 * every {@link Automaton} which uses this information panel.
 * 
 */
public abstract class AutomatonInformationPanelBuilder 
		extends InformationPanelBuilder<Automaton> {
	
	/**
	 * Target whose public fields the add methods fill. It is set before any of them runs.
	 */
	private AutomatonInformationPanel<? extends Automaton> panel;
	
	/**
	 * Constructor for this builder class.
	 * @param panel The corresponding {@link AutomatonInformationPanel}.
	 */
	protected AutomatonInformationPanelBuilder(
			AutomatonInformationPanel<? extends Automaton> panel) {
		// Columns are labels at least 40dlu or their preferred width, a 3dlu gap, then fields that
		// start at 40dlu and take spare width.
		super(new DefaultFormBuilder(
				new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow"), panel));
		
		this.panel = panel;
		
		// Call order fixes the row order: default rows, then subclass rows, then encoding and
		// alphabet rows. The subclass hook runs before the subclass constructor body, so the
		// subclass's own fields are still unset.
		this.addDefaultComponents();
		this.addAdditionalComponents();
		this.addEncodingAndAlphabetComponents();		
	}
	
	/**
	 * This method is used to add specific components to the panel.
	 */
	protected abstract void addAdditionalComponents();

	/**
	 * This method adds the fields for the automaton name and type, its state
	 * counts and its interface sizes.
	 */
	private void addDefaultComponents() {
		// Automaton name
		panel.automatonNameField = new JTextField(10);
		panel.automatonNameField.setName("automatonName");
		// Read-only display fields, made non-opaque so the panel background shows through.
		panel.automatonNameField.setEditable(false);
		panel.automatonNameField.setOpaque(false);
		append("raven.label.name", panel.automatonNameField);
		// Automaton type
		panel.typeField = new JTextField(10);
		panel.typeField.setName("automatonType");
		panel.typeField.setEditable(false);
		panel.typeField.setOpaque(false);
		append("raven.label.type", panel.typeField);
		// --- Separator
		appendSeparator();
		// Number of states
		panel.numberOfStatesField = new JTextField(10);
		panel.numberOfStatesField.setName("numberOfStates");
		panel.numberOfStatesField.setEditable(false);
		panel.numberOfStatesField.setOpaque(false);
		append("raven.label.numberOfStates", panel.numberOfStatesField);
		// Number of initial states
		panel.numberOfInitialStatesField = new JTextField(10);
		panel.numberOfInitialStatesField.setName("numberOfInitialStates");
		panel.numberOfInitialStatesField.setEditable(false);
		panel.numberOfInitialStatesField.setOpaque(false);
		append("raven.label.numberOfInitialStates", panel.numberOfInitialStatesField);
		// Number of final states
		panel.numberOfFinalStatesField = new JTextField(10);
		panel.numberOfFinalStatesField.setName("numberOfFinalStates");
		panel.numberOfFinalStatesField.setEditable(false);
		panel.numberOfFinalStatesField.setOpaque(false);
		append("raven.label.numberOfFinalStates", panel.numberOfFinalStatesField);
		// --- Separator
		appendSeparator();
		// Maximum interface size
		panel.maximumInterfaceField = new JTextField(10);
		panel.maximumInterfaceField.setName("maximumInterface");
		panel.maximumInterfaceField.setEditable(false);
		panel.maximumInterfaceField.setOpaque(false);
		append("raven.label.maximumInterface", panel.maximumInterfaceField);
		// Inner interface size
		panel.innerInterfaceField = new JTextField(10);
		panel.innerInterfaceField.setName("innerInterface");
		panel.innerInterfaceField.setEditable(false);
		panel.innerInterfaceField.setOpaque(false);
		append("raven.label.innerInterfaceSize", panel.innerInterfaceField);
		// Outer interface size
		panel.outerInterfaceField = new JTextField(10);
		panel.outerInterfaceField.setName("outerInterface");
		panel.outerInterfaceField.setEditable(false);
		panel.outerInterfaceField.setOpaque(false);
		append("raven.label.outerInterfaceSize", panel.outerInterfaceField);
		// --- Separator
		appendSeparator();
	}
	
	/**
	 * This method adds the components for the automata encoding and the automata 
	 * operations. 
	 */
	private void addEncodingAndAlphabetComponents() {
		// Encoding name
		panel.encodingField = new JTextField(10);
		panel.encodingField.setName("encodingName");
		panel.encodingField.setEditable(false);
		panel.encodingField.setOpaque(false);
		append("raven.label.encoding", panel.encodingField);
		// Number of BDD nodes
		panel.numberOfBDDNodesField = new JTextField(10);
		panel.numberOfBDDNodesField.setName("numberOfBDDNodes");
		panel.numberOfBDDNodesField.setEditable(false);
		panel.numberOfBDDNodesField.setOpaque(false);
		append("raven.label.numberOfBDDNodes", panel.numberOfBDDNodesField);
		// Show encoding button
		panel.showEncodingButton = new JButton();
		panel.showEncodingButton.setName("showEncoding");
		appendButton("raven.label.showEncoding", panel.showEncodingButton);
		// --- Separator
		appendSeparator();
		// Automaton alphabet
		JScrollPane scrollPane = new JScrollPane();
		panel.alphabetList = new JList<>();
		panel.alphabetList.setName("Alphabet");
		// Six rows are shown; a longer alphabet scrolls.
		panel.alphabetList.setVisibleRowCount(6);
		panel.alphabetList.setOpaque(false);
		scrollPane.setViewportView(panel.alphabetList);
		// The viewport paints its own background, so it must also be non-opaque for the list to
		// look transparent.
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);
		append("raven.label.operations", scrollPane);
		// Show Alphabet BDD
		panel.showBDDButton = new JButton();
		panel.showBDDButton.setName("showBDD");
		appendButton("raven.label.showBDD", panel.showBDDButton);
	}
	
}
