/*
 * Builds the advanced-properties part of the form for creating an edge counting automaton: two
 * whole-number fields for a divisor and a remainder, and two lists. The user moves connect
 * operations of the chosen signature from an "available" list to a "selected" list. The
 * constructor adds these below the inherited fields and hooks the alphabet box, so that picking a
 * signature refills the available list and empties the selected one. createAutomaton reads all
 * inputs and stops at the first invalid one with a warning and null; otherwise it runs an
 * EdgeCountingAutomatonAction with the given listeners and returns its result. Both lists must
 * stay backed by DefaultListModel, because the shift buttons and createAutomaton cast their models
 * to that type.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.EdgeCountingAutomatonAction;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * A panel which presents advanced properties of {@link EdgeCountingAutomaton}s.
 *
 */
public final class EdgeCountingAutomatonCreationPanel extends AutomatonCreationPanel {

	/**
	 * The serial ID.
	 */
	private static final long serialVersionUID = 5998135498211072174L;

	/**
	 * The identifier of the divisor component.
	 */
	protected static final String DIVISOR_LABEL = "divisor";
	
	/**
	 * The identifier of the remainder component.
	 */
	protected static final String REMAINDER_LABEL = "remainder";
	
	/**
	 * The identifier of the available edges list.
	 */
	protected static final String AVAILABLE_EDGES_LABEL = "availableEdges";
	
	/**
	 * The identifier of the selected edges list.
	 */
	protected static final String SELECTED_EDGES_LABEL = "selectedEdges";
	
	/**
	 * The identifier of the '&gt;&gt;' button.
	 */
	protected static final String SHIFT_RIGHT_LABEL = "shiftRight";
	
	/**
	 * The identifier of the '&lt;&lt;' button.
	 */
	protected static final String SHIFT_LEFT_LABEL = "shiftLeft";
	
	/**
	 * The input field to define a divisor of an edge counting automaton.
	 */
	private JFormattedTextField divisorEdgeField;
	
	/**
	 * The input field to define a remainder for edges to accept.
	 */
	private JFormattedTextField remainderEdgeField;
	
	/**
	 * The list of available edges.
	 */
	private JList<Operation.Connect> availableOperationsList;
	
	/**
	 * The list of selected edges.
	 */
	private JList<Operation.Connect> edgeLabelSet;
	
	/**
	 * Returns a list model which consists of a set of given signature's connect operations.
	 * 
	 * @param signature
	 * 			the signature
	 * 
	 * @return the list model of a signature's connect operations set
	 */
	private static ListModel<Operation.Connect> getListModel(Signature signature) {
		// The model starts empty, so a null signature gives an empty list rather than an
		// exception. Only Connect operations are kept: a signature holding connect A, connect B
		// and fuse yields a two-entry model, in the signature's iteration order.
		DefaultListModel<Operation.Connect> model = new DefaultListModel<Operation.Connect>();
		
		if (signature != null) {
			for (Operation letter : signature) {
				if (letter instanceof Operation.Connect) {
					model.addElement((Operation.Connect) letter);
				}
			}
			
			return model;
		} else
			return model;
	}
	
	/**
	 * Constructs a new panel to configure a new {@link EdgeCountingAutomaton}.
	 */
	public EdgeCountingAutomatonCreationPanel() {
		// alphabetBox, which createEdgeSelectionPanel and the listener below read, is inherited
		// from the superclass.
		super();
		
		this.appendSeparator("raven.dialog.automatonCreation.advancedProperties");
		// The "0" pattern shows values without fraction digits; createAutomaton reads the field
		// back through the inherited getInteger.
		this.divisorEdgeField = new JFormattedTextField(new DecimalFormat("0"));
		// The name lets the component be found by name, as the FEST fixtures in the tests look up
		// components.
		this.divisorEdgeField.setName(EdgeCountingAutomatonCreationPanel.DIVISOR_LABEL);
		this.append("raven.label.divisor", this.divisorEdgeField);
		
		this.remainderEdgeField = new JFormattedTextField(new DecimalFormat("0"));
		this.remainderEdgeField.setName(EdgeCountingAutomatonCreationPanel.REMAINDER_LABEL);
		this.append("raven.label.remainderEdges", this.remainderEdgeField);
		
		// The selection panel spans three form columns. It assigns availableOperationsList and
		// edgeLabelSet, so it must run before the listener that uses them is registered.
		this.append(this.createEdgeSelectionPanel(), 3);
		
		this.alphabetBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// A change of choice also fires a DESELECTED event for the old item; reacting only
				// to SELECTED refills the lists once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					EdgeCountingAutomatonCreationPanel.this.availableOperationsList.setModel(EdgeCountingAutomatonCreationPanel.getListModel((Signature) EdgeCountingAutomatonCreationPanel.this.alphabetBox.getSelectedData()));
					
					// Selected edges belong to the previous signature, so they are dropped. A new
					// DefaultListModel is used because the buttons and createAutomaton cast the
					// model to that type.
					EdgeCountingAutomatonCreationPanel.this.edgeLabelSet.setModel(new DefaultListModel<Operation.Connect>());
				}
			}			
		});
	}
	
	@Override
	protected EdgeCountingAutomaton createAutomaton(ComputationListener... listeners) {
		// All inputs are read first. The checks below then run in a fixed order, and the first
		// failing one shows its warning and returns null, so only one problem is reported at a
		// time.
		Integer maximumInterface = this.getInteger(this.maximumInterfaceField);
		Integer innerInterface = this.getInteger(this.innerInterfaceField);
		Integer outerInterface = this.getInteger(this.outerInterfaceField);
		Integer divisor = this.getInteger(this.divisorEdgeField);
		Integer remainder = this.getInteger(this.remainderEdgeField);
		Signature signature = (Signature) this.alphabetBox.getSelectedData();
		DefaultListModel<Operation.Connect> model = (DefaultListModel<Operation.Connect>) this.edgeLabelSet.getModel();
		// The selected list's contents are copied into a set for the action; the list itself is
		// left unchanged.
		Set<Operation.Connect> edgeSet = new HashSet<Operation.Connect>(Collections.list(model.elements()));
		
		if (signature == null) {
			this.showWarningMessage("raven.exception.noSignatureSelected.title", "raven.exception.noSignatureSelected.text", "raven.label.signature");
						
			return null;
		}
		
		if (maximumInterface == null) {
			this.showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", "raven.label.maximumInterface");
			
			return null;
		}
		
		if (maximumInterface < 0) {
			this.showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text", "raven.label.maximumInterface");
			
			return null;
		}
		
		if (innerInterface == null) {
			this.showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", "raven.label.innerInterfaceSize");
			
			return null;
		}
		
		if (innerInterface < 0) {
			this.showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text", "raven.label.innerInterfaceSize");
			
			return null;
		}
		
		// The inner size may equal the maximum but not exceed it: with maximum 4, inner 4 passes
		// and inner 5 is rejected. The outer size is checked the same way below.
		if (innerInterface > maximumInterface) {
			this.showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text", "raven.label.innerInterfaceSize", "raven.label.maximumInterface");
			
			return null;
		}
		
		if (outerInterface == null) {
			this.showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", "raven.label.outerInterfaceSize");
			
			return null;
		}
		
		if (outerInterface < 0) {
			this.showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text", "raven.label.outerInterfaceSize");
			
			return null;
		}
		
		if (outerInterface > maximumInterface) {
			this.showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text", "raven.label.outerInterfaceSize", "raven.label.maximumInterface");
			
			return null;
		}
		
		if (divisor == null) {
			this.showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", "raven.label.divisor");
			
			return null;
		}
		
		// The divisor must be at least 1, since the remainder has to lie between 0 and divisor
		// minus 1.
		if (divisor < 1) {
			this.showWarningMessage("raven.exception.noNonPositiveValue.title", "raven.exception.noNonPositiveValue.text", "raven.label.divisor");
			
			return null;
		}
		
		if (remainder == null) {
			this.showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", "raven.label.remainderEdges");
			
			return null;
		}
		
		if (remainder < 0) {
			this.showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text", "raven.label.remainderEdges");
			
			return null;
		}
		
		// The remainder must be strictly below the divisor. With divisor 5, remainders 0 to 4
		// pass, and 5 is rejected with the "greater than" message even though it is equal.
		if (remainder >= divisor) {
			this.showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text", "raven.label.remainderEdges", "raven.label.divisor");
			
			return null;
		}
		
		// At least one edge must have been moved to the selected list.
		if (edgeSet.isEmpty()) {
			this.showWarningMessage("raven.exception.emptyList.title", "raven.exception.emptyList.text", "raven.label.edgeSelection");
			
			return null;
		}
		
		EdgeCountingAutomatonAction action = new EdgeCountingAutomatonAction(maximumInterface, innerInterface, outerInterface, signature, divisor, remainder, edgeSet);
		
		// Listeners are added before execute so that they are registered for this computation.
		for (ComputationListener listener : listeners)
			action.addComputationListener(listener);
		
		action.execute();
			
		// The result is read right after execute returns.
		return action.getResult();	
	}
	
	/**
	 * Creates a panel with two list views and two buttons to select edges to which labels should be applied.
	 * 
	 * @return a panel to select edges to which labels should be applied
	 */
	private JPanel createEdgeSelectionPanel() {
		// Five columns: the available list, a gap, the buttons at preferred width, a gap, and the
		// selected list; the two lists grow equally. The empty row spec lets DefaultFormBuilder
		// add rows as components are appended.
		FormLayout layout = new FormLayout("40dlu:grow, 3dlu, left:pref, 3dlu, 40dlu:grow", "");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		// The heading spans all five columns; nextLine then starts the row for the lists and
		// buttons.
		builder.append(new JLabel(this.messages.getString("raven.label.edgeSelection")), 5);
		builder.nextLine();

		this.availableOperationsList = new JList<Operation.Connect>(EdgeCountingAutomatonCreationPanel.getListModel((Signature) this.alphabetBox.getSelectedData()));
		this.availableOperationsList.setName(AVAILABLE_EDGES_LABEL);
		// Single selection matches the buttons, which move only the item at getSelectedIndex.
		this.availableOperationsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.availableOperationsList.setModel(EdgeCountingAutomatonCreationPanel.getListModel((Signature) this.alphabetBox.getSelectedData()));
		
		JScrollPane scrollpane = new JScrollPane(this.availableOperationsList);
		// The same preferred size on both scroll panes keeps the two lists equally large whatever
		// they contain.
		scrollpane.setPreferredSize(new Dimension(150, 100));
		
		builder.append(scrollpane);
		
		JButton shiftRightButton = new JButton(new AbstractAction(">>") {

			/**
			 * The serial ID.
			 */
			private static final long serialVersionUID = -2632710493259765026L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Both models are fetched on every click instead of being kept, because the
				// alphabet listener replaces them with new instances.
				DefaultListModel<Operation.Connect> leftModel = (DefaultListModel<Operation.Connect>) EdgeCountingAutomatonCreationPanel.this.availableOperationsList.getModel();
				DefaultListModel<Operation.Connect> rightModel = (DefaultListModel<Operation.Connect>) EdgeCountingAutomatonCreationPanel.this.edgeLabelSet.getModel();
				int index = EdgeCountingAutomatonCreationPanel.this.availableOperationsList.getSelectedIndex();
				
				// An index of -1 means nothing is selected, and the click does nothing. remove
				// returns the element it takes out, which is appended to the end of the other
				// list.
				if (index > -1) {
					rightModel.addElement(leftModel.remove(index));
				}
			}
			
		});
		shiftRightButton.setName(SHIFT_RIGHT_LABEL);
		
		JButton shiftLeftButton = new JButton(new AbstractAction("<<") {

			/**
			 * The serial ID.
			 */
			private static final long serialVersionUID = -5067848443035530041L;

			@Override
			public void actionPerformed(ActionEvent e) {
				DefaultListModel<Operation.Connect> leftModel = (DefaultListModel<Operation.Connect>) EdgeCountingAutomatonCreationPanel.this.availableOperationsList.getModel();
				DefaultListModel<Operation.Connect> rightModel = (DefaultListModel<Operation.Connect>) EdgeCountingAutomatonCreationPanel.this.edgeLabelSet.getModel();
				// A moved-back edge goes to the end of the available list, not to its earlier
				// position.
				int index = EdgeCountingAutomatonCreationPanel.this.edgeLabelSet.getSelectedIndex();
				
				if (index > -1) {
					leftModel.addElement(rightModel.remove(index));
				}
			}
			
		});
		shiftLeftButton.setName(SHIFT_LEFT_LABEL);
		
		// Two rows and one column with a 5-pixel vertical gap stack the two buttons.
		JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 0, 5));
		buttonPanel.add(shiftRightButton);
		buttonPanel.add(shiftLeftButton);

		builder.append(buttonPanel);
						
		// This list is created after the buttons but before any click can happen, so their
		// handlers find it set.
		this.edgeLabelSet = new JList<Operation.Connect>();
		this.edgeLabelSet.setName(SELECTED_EDGES_LABEL);
		this.edgeLabelSet.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.edgeLabelSet.setModel(new DefaultListModel<Operation.Connect>());

		scrollpane = new JScrollPane(this.edgeLabelSet);
		scrollpane.setPreferredSize(new Dimension(150, 100));
				
		builder.append(scrollpane);
				
		return builder.getPanel();
	}
}
