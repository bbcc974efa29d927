/*
 * Collects a new named cospan decomposition through two dialogs shown one after the other, then
 * stores it in the Repository. showDialog first runs SignatureDialog, whose accept action writes
 * the static signature, innerInterfaceSize and stopDecompositionCreation fields; the creation
 * dialog opens only if that flag was cleared. There the user moves operations from the sorted
 * operation list into the decomposition one at a time, and addLetter and removeLetter keep the
 * static decomposition, cospan, outer-interface list and both preview views in step after each
 * change. NewLabelDialog appends connect operations to the shared operationListModel, and
 * accepting under a free, valid name puts the current decomposition into the repository.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.gui.graphs.CospanView;
import de.lorronix.inf.ti.raven.gui.graphs.DecompositionView;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

/**
 * This {@link Dialog} allows for the entry of a new named
 * {@link CospanDecomposition}.
 */
public class DecompositionCreationDialog extends RavenDialog {

	private static final long serialVersionUID = 746543425346637851L;

	/**
	 * First step: chooses a signature and an inner interface size. Results are not returned but
	 * written into the outer class's static fields, which the outer showDialog reads once this
	 * dialog's showDialog has returned.
	 */
	public static class SignatureDialog extends RavenDialog {

		private static final long serialVersionUID = -2434388572612819070L;

		/**
		 * Latest instance, replaced on each showDialog call; both button actions dispose through
		 * it.
		 */
		static SignatureDialog dialog;

		DataComboBox signatureBox;

		private JList<Operation> selectionList;

		private DefaultListModel<Operation> selectedListModel;

		private JLabel sigLabel;

		private JLabel innerInterfaceLabel;

		JFormattedTextField innerInterfaceSizeField;

		public static void showDialog( Window owner ) {
			dialog = new SignatureDialog(owner);
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
		}

		/**
		 * Returns the field's committed value as an int, or null when the committed value is not a
		 * Number. A Long 7 parsed by the DecimalFormat gives 7; a fractional value such as 2.9
		 * would be cut to 2 by intValue.
		 */
		protected static Integer getInteger( JFormattedTextField textfield ) {
			Object value = textfield.getValue();
			if (value != null && value instanceof Number) {
				return ((Number) value).intValue();
			} else {
				return null;
			}
		}

		private SignatureDialog( Window owner ) {
			super(owner, messages.getString("raven.dialog.signatureSelection.title"), ACCEPT_CANCEL_LAYOUT);

			getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);

			AbstractAction acceptAction = new AbstractAction(messages.getString("raven.label.accept")) {

				@Override
				public void actionPerformed( ActionEvent e ) {
					// The outer static signature is written before the size is validated, so a
					// rejected size still leaves the chosen signature there; only
					// innerInterfaceSize and the flag wait for valid input.
					signature = (Signature) signatureBox.getSelectedData();
					Integer interfaceSize = getInteger(innerInterfaceSizeField);
					if (interfaceSize == null) {
						showErrorMessage("raven.exception.innerInterfaceSizeInvalid.title",
						"raven.exception.innerInterfaceSizeInvalid.text");
						return;
					}
					if (interfaceSize < 0) {
						showErrorMessage("raven.exception.innerInterfaceSizeNegative.title",
						"raven.exception.innerInterfaceSizeNegative.text");
						return;
					}
					// One extra node is added only for a non-null signature that has no
					// operations. Example: entering 3 with the default signature gives 3, with an
					// empty signature gives 4.
					int signatureSize = signature == null || !signature.getOperations().isEmpty() ? 0 : 1;
					innerInterfaceSize = interfaceSize.intValue() + signatureSize;
					// Clearing the flag is what lets the outer showDialog go on to open the
					// creation dialog.
					stopDecompositionCreation = false;
					dialog.dispose();
				}
			};
			AbstractAction cancelAction = new AbstractAction(messages.getString("raven.label.cancel")) {

				@Override
				public void actionPerformed( ActionEvent e ) {
					// Only closes; stopDecompositionCreation keeps the true set by the outer
					// showDialog, so no creation dialog follows.
					SignatureDialog.dialog.dispose();
				}
			};

			setAction(ACCEPT_BUTTON, acceptAction);
			setAction(CANCEL_BUTTON, cancelAction);

			setMainPane(createMainPanel());
			pack();
		}

		/**
		 * Three-column form: size row, signature row, then the operation list of the selected
		 * signature across the full width.
		 */
		private JPanel createMainPanel() {
			DefaultFormBuilder builder =
			new DefaultFormBuilder(new FormLayout("left:max(40dlu;pref), 3dlu, 80dlu:grow", ""));
			builder.border(Borders.DIALOG);

			sigLabel =
			new JLabel(messages.getString("raven.label.signature") + ":");
			sigLabel.setOpaque(false);

			signatureBox = new DataComboBox(Repository.getRepository());
			signatureBox.addDataClass(Signature.class);
			// Offers the built-in DEFAULT_SIGNATURE under the localized default label next to the
			// signature entries; each item is a NameDataPair whose data is the Signature.
			signatureBox.addItem(new NameDataPair(messages.getString("raven.label.default"), DEFAULT_SIGNATURE));

			signatureBox.setName(SIGNATURE_BOX_LABEL);
			signatureBox.setBackground(MainWindow.BACKGROUND_COLOR);
			signatureBox.setOpaque(false);
			// Reacts only to SELECTED events, skipping the DESELECTED event a change also fires
			// for the previous item.
			signatureBox.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged( ItemEvent event ) {
					int state = event.getStateChange();
					if (state == ItemEvent.SELECTED) {
						Signature selectedSignature =
						(Signature)((NameDataPair) event.getItem()).getData();

						updateSelectionList(selectedSignature);
					}
				}
			});

			selectedListModel = new DefaultListModel<Operation>();
			selectionList = new JList<Operation>(selectedListModel);
			selectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Every row is drawn as unselected and unfocused, so the list only shows the
			// operations and never appears picked.
			selectionList.setCellRenderer(new DefaultListCellRenderer() {

				@Override
				public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus ) {
					return super.getListCellRendererComponent(list, value, index, false, false);
				}
			});
			// The listener was added after the items, so it has not fired for the initial
			// selection; this fills the list for it directly.
			updateSelectionList((Signature) signatureBox.getSelectedData());
			innerInterfaceLabel =
			new JLabel(messages.getString("raven.label.innerInterfaceSize") + ":");
			innerInterfaceLabel.setOpaque(false);

			// DecimalFormat("0") parses whole numbers; starting at 0 gives getInteger a committed
			// value even if the user never edits the field.
			innerInterfaceSizeField = new JFormattedTextField(new DecimalFormat("0"));
			innerInterfaceSizeField.setValue(0);
			innerInterfaceSizeField.setColumns(10);

			builder.append(innerInterfaceLabel, innerInterfaceSizeField);
			builder.nextLine();
			builder.append(sigLabel, signatureBox);
			builder.nextLine();
			builder.append(new JScrollPane(selectionList), 3);

			return builder.getPanel();
		}

		/**
		 * Copies the signature's operations into a new list, sorts the copy by
		 * Operation.COMPARATOR and replaces the model's contents with it.
		 */
		final void updateSelectionList( Signature selectedSignature ) {
			List<Operation> sortedList = new LinkedList<>(selectedSignature.getOperations());
			Collections.sort(sortedList, Operation.COMPARATOR);
			selectedListModel.removeAllElements();
			for (Operation letter : sortedList) {
				selectedListModel.addElement(letter);
			}
		}

	}

	/**
	 * Asks for a label and an arity and adds the matching connect operation to the outer
	 * operationListModel, which the creation dialog's operation list displays. Only the accept
	 * button gets an action here.
	 */
	static class NewLabelDialog extends RavenDialog {

		private static final long serialVersionUID = -1735339928124098876L;

		private static NewLabelDialog dialog;

		public static void showDialog( Window owner ) {
			dialog = new NewLabelDialog(owner);
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
		}

		final JTextField LABEL_FIELD;

		final JTextField ARITY_FIELD;

		private NewLabelDialog( Window owner ) {
			super(owner, messages.getString("raven.dialog.newLabel.title"), ACCEPT_CANCEL_LAYOUT);

			final String labelSuffix = ": ";
			JLabel labelLabel =
			new JLabel(messages.getString("raven.label.label") + labelSuffix);
			LABEL_FIELD = new JTextField(10);
			JLabel arityLabel =
			new JLabel(messages.getString("raven.label.arity") + labelSuffix);
			ARITY_FIELD = new JFormattedTextField(new DecimalFormat("0"));

			ARITY_FIELD.setColumns(10);
			SpringLayout layout = new SpringLayout();
			JPanel panel = new JPanel();
			panel.setBackground(MainWindow.BACKGROUND_COLOR);
			panel.add(labelLabel);
			panel.add(LABEL_FIELD);
			panel.add(arityLabel);
			panel.add(ARITY_FIELD);
			Utilities.makeGridLayout(layout, panel, 4, 10, 10);
			AbstractAction acceptAction = new AbstractAction(messages.getString("raven.label.accept")) {

				private static final long serialVersionUID = 321250982627352495L;

				@Override
				public void actionPerformed( ActionEvent e ) {
					String label = LABEL_FIELD.getText();
					String arityString = ARITY_FIELD.getText();

					// Validity is tested before emptiness, so for an empty label the invalid-label
					// message appears whenever isLabelValid rejects it.
					if (!Operation.isLabelValid(label)) {
						showErrorMessage("raven.exception.invalidLabel.title",
						"raven.exception.invalidLabel.text", label);
						return;
					}

					if (label.isEmpty()) {
						showErrorMessage("raven.exception.emptyInputField.title",
						"raven.exception.emptyInputField.text",
						messages.getString("raven.label.label"));
						return;
					}

					if (arityString.isEmpty()) {
						showErrorMessage("raven.exception.emptyInputField.title",
						"raven.exception.emptyInputField.text", messages.getString("raven.label.arity"));
						return;
					}

					// Reads the raw text, not the formatted value. Text that is not a plain int,
					// such as "2a" or one beyond int range, shows an error and adds nothing.
					int arity;
					try {
						arity = Integer.parseInt(arityString);
					} catch (NumberFormatException ex) {
						showErrorMessage("raven.exception.invalidNumber.title",
						"raven.exception.invalidNumber.text");
						return;
					}
					// Zero passes; only negative arities are refused.
					if (arity < 0) {
						showErrorMessage("raven.exception.noNegativeValue.title",
						"raven.exception.noNegativeValue.text", messages.getString("raven.label.arity"));
						return;
					}

					// No comparison with existing entries is made, so entering the same label and
					// arity twice lists the operation twice.
					DecompositionCreationDialog.operationListModel.addElement(Operation.getConnect(label, arity));

					// Copies, clears and refills the model in COMPARATOR order so the new connect
					// operation lands in sorted position instead of at the end.
					List<Operation> sortedList = sortListModel(operationListModel);
					operationListModel.removeAllElements();
					for (Operation letter : sortedList) {
						operationListModel.addElement(letter);
					}
					// Reached only after every check passed; each error path returns and leaves
					// the dialog open for correction.
					dispose();

				}
			};

			setMainPane(panel);
			setAction(ACCEPT_BUTTON, acceptAction);
			pack();
		}
	}

	/**
	 * CardLayout key shared by the card addition and the cospan radio button action in
	 * createPreviewPanel.
	 */
	private static final String COSPAN_PANEL_LABEL = "cospanPanel";

	private static final String DECOMPOSITION_PANEL_LABEL = "decompositionPanel";

	/**
	 * Eight column specs; connectPanel and the preview are appended with a span of 8, the full
	 * form width.
	 */
	private static final String LAYOUT_SPECIFICATION = "60dlu, 3dlu, left:pref, 3dlu, 60dlu, 3dlu, 60dlu, 250dlu:grow";
	/**
	 * Component name given to the signature combo box in SignatureDialog.
	 */
	private static final String SIGNATURE_BOX_LABEL = "signatureBox";

	/**
	 * Filled once in the static block with fuse, perm, res, trans and vertex. It is the default
	 * choice in SignatureDialog, and the creation dialog shows the panel for adding connect
	 * operations only when the chosen signature equals it.
	 */
	private static final Signature DEFAULT_SIGNATURE = new Signature();
	static {
		DEFAULT_SIGNATURE.add(Operation.getFuse());
		DEFAULT_SIGNATURE.add(Operation.getPerm());
		DEFAULT_SIGNATURE.add(Operation.getRes());
		DEFAULT_SIGNATURE.add(Operation.getTrans());
		DEFAULT_SIGNATURE.add(Operation.getVertex());
	}

	/**
	 * Messages are loaded first because both dialogs read them while building. The flag is set
	 * before SignatureDialog is shown and read right after its showDialog returns; only the accept
	 * action clears it, so the creation dialog opens only if that accept has run by then.
	 */
	public static void showDialog( Window owner ) {
		messages = GuiMessages.getMessages();
		stopDecompositionCreation = true;
		SignatureDialog.showDialog(owner);
		if (!stopDecompositionCreation) {
			dialog = new DecompositionCreationDialog(owner);
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
		}
	}

	private static DecompositionCreationDialog dialog;

	/**
	 * Set by SignatureDialog's accept action; every CospanDecomposition created here, including
	 * the rebuild in removeLetter, starts from this size.
	 */
	static Integer innerInterfaceSize;

	/**
	 * Messages for this dialog.
	 */
	private static GuiMessages messages;
	/**
	 * The decompositionView showing decomposition in real time during its
	 * creation.
	 */
	private static DecompositionView decompositionView;
	/**
	 * The cospanView showing cospan in real time during the decomposition
	 * creation.
	 */
	private static CospanView cospanView;
	/**
	 * The selected signature to create the decomposition involving labels from.
	 */
	static Signature signature;
	/**
	 * The list of all available labels in the selected signature.
	 */
	private static JList<Operation> signatureList;
	/**
	 * The model of all available operations, including added connect
	 * operations.
	 */
	static DefaultListModel<Operation> operationListModel;
	/**
	 * Flag to stop creation of decomposition if the signature selection was
	 * not accepted.
	 */
	static boolean stopDecompositionCreation;

	private static JRadioButton decompositionButton;

	private static JRadioButton cospanButton;

	/**
	 * The decomposition being built: addLetter changes it in place, removeLetter replaces it, and
	 * the accept action stores whichever instance is current.
	 */
	private static CospanDecomposition decomposition;

	/**
	 * Rebuilt from decomposition after every change, for cospanView only.
	 */
	private static Cospan cospan;

	/**
	 * Shows decomposition.getOuterInterface(), refilled after every change.
	 */
	private static JList<Node> interfaceList;

	/**
	 * Holds the button that opens NewLabelDialog; visible only for the default signature.
	 */
	private static JPanel connectPanel;

	/**
	 * @return a JPanel containing a DecompositionView and CospanView together
	 *         with radio buttons to choose which of these is shown.
	 */
	private static JPanel createPreviewPanel() {
		// One single-column layout serves both separator headers; each header gets its own fresh
		// DefaultFormBuilder.
		FormLayout layout = new FormLayout("1dlu:grow", "20dlu");

		DefaultFormBuilder builder = new DefaultFormBuilder(layout);

		builder.appendSeparator(messages.getString("raven.label.decompositionPreview"));
		decompositionView = new DecompositionView();
		decompositionView.setPreferredSize(new Dimension(500, 500));
		decompositionView.setOpaque(false);
		decompositionView.getViewport().setOpaque(false);
		// Prints the decomposition and cospan the constructor created, so both previews show the
		// starting state before any operation is added.
		decompositionView.print(decomposition);
		JPanel decompositionPreviewPanel = new JPanel(new BorderLayout());
		decompositionPreviewPanel.setOpaque(false);
		decompositionPreviewPanel.add(builder.getPanel(), BorderLayout.NORTH);
		decompositionPreviewPanel.add(decompositionView, BorderLayout.CENTER);

		builder = new DefaultFormBuilder(layout);
		builder.appendSeparator(messages.getString("raven.label.cospanPreview"));

		cospanView = new CospanView();
		cospanView.setPreferredSize(new Dimension(500, 500));
		cospanView.setOpaque(false);
		cospanView.getViewport().setOpaque(false);
		cospanView.print(cospan);
		JPanel cospanPreviewPanel = new JPanel(new BorderLayout());
		cospanPreviewPanel.setOpaque(false);
		cospanPreviewPanel.add(builder.getPanel(), BorderLayout.NORTH);
		cospanPreviewPanel.add(cospanView, BorderLayout.CENTER);

		// The cospan card is added first, which makes it the card CardLayout shows initially,
		// matching cospanButton being preselected.
		final JPanel centerPanel = new JPanel(new CardLayout());
		centerPanel.setOpaque(false);
		centerPanel.add(cospanPreviewPanel, COSPAN_PANEL_LABEL);
		centerPanel.add(decompositionPreviewPanel, DECOMPOSITION_PANEL_LABEL);
		cospanButton =
		new JRadioButton(messages.getString("raven.label.Cospan"));
		cospanButton.setName("");
		cospanButton.setOpaque(false);
		cospanButton.setSelected(true);
		cospanButton.addActionListener(new AbstractAction() {

			private static final long serialVersionUID = 8061347003637341440L;

			@Override
			public void actionPerformed( ActionEvent e ) {
				CardLayout layout = (CardLayout) centerPanel.getLayout();
				layout.show(centerPanel, COSPAN_PANEL_LABEL);
			}
		});
		decompositionButton =
		new JRadioButton(messages.getString("raven.label.CospanDecomposition"));
		decompositionButton.setName("");
		decompositionButton.setOpaque(false);
		decompositionButton.addActionListener(new AbstractAction() {

			private static final long serialVersionUID = 664866924215783647L;

			@Override
			public void actionPerformed( ActionEvent e ) {
				CardLayout layout = (CardLayout) centerPanel.getLayout();
				layout.show(centerPanel, DECOMPOSITION_PANEL_LABEL);
			}
		});

		// The group makes the two radio buttons exclusive, so exactly one preview card is chosen
		// at a time.
		ButtonGroup formatGroup = new ButtonGroup();
		formatGroup.add(cospanButton);
		formatGroup.add(decompositionButton);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.setOpaque(false);
		buttonPanel.add(cospanButton);
		buttonPanel.add(decompositionButton);

		final JPanel finalPanel = new JPanel(new BorderLayout());
		finalPanel.setOpaque(false);
		finalPanel.add(centerPanel, BorderLayout.CENTER);
		finalPanel.add(buttonPanel, BorderLayout.SOUTH);
		return finalPanel;
	}

	/**
	 * @param unsorted
	 *            A List which has to be sorted.
	 * @return The new sorted list containing Operations from signature.
	 */
	static List<Operation> sortListModel( DefaultListModel<Operation> unsorted ) {
		// get list of elements and sort it
		List<Operation> sortedList = Collections.list(unsorted.elements());
		// Collections.list copied the elements into a new list, so sorting leaves the model in its
		// old order; callers refill the model from the result.
		Collections.sort(sortedList, Operation.COMPARATOR);
		return sortedList;
	}

	/**
	 * Operations added so far, in order; removeLetter replays them to rebuild the decomposition.
	 */
	private JList<Operation> decompositionOperations;

	private JTextField nameTextField;

	private DecompositionCreationDialog( Window owner ) {
		super(owner, messages.getString("raven.dialog.decompositionCreation.title"), ACCEPT_CANCEL_LAYOUT);

		getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);

		// Must come before createMainPanel, which fills the interface list from this decomposition
		// and, through createPreviewPanel, prints it and the cospan.
		decomposition = new CospanDecomposition(innerInterfaceSize);
		cospan = new Cospan(decomposition);

		AbstractAction acceptAction = new AbstractAction(messages.getString("raven.label.accept")) {

			private static final long serialVersionUID = 2418165190397918534L;

			@Override
			public void actionPerformed( ActionEvent e ) {
				// Checks run in order: empty, rejected by Repository.isNameValid, already in use.
				// A used name only shows an information message and keeps the dialog open for
				// another name.
				String name = nameTextField.getText();

				if (name.isEmpty()) {
					showErrorMessage("raven.exception.emptyInputField.title",
					"raven.exception.emptyInputField.text",
					messages.getString("raven.label.name"));
					return;
				}

				if (!Repository.isNameValid(name)) {
					showErrorMessage("raven.exception.invalidName.title",
					"raven.exception.invalidName.text", name);
					return;
				}

				if (Repository.getRepository().contains(name)) {
					showInformationMessage("raven.exception.nameAlreadyInUse.title",
					"raven.exception.nameAlreadyInUse.text", name);
					return;
				} else {
					// Stores whichever decomposition instance is current at that moment, including
					// one rebuilt by removeLetter, then closes.
					Repository.getRepository().put(name, decomposition);
					dialog.dispose();
				}
			}
		};

		setMainPane(createMainPanel());
		setAction(ACCEPT_BUTTON, acceptAction);
		pack();
	}

	private JPanel createMainPanel() {
		// the namePanel
		JPanel namePanel = new JPanel(new BorderLayout());
		namePanel.setOpaque(false);

		nameTextField = new JTextField(10);
		FormLayout layout = new FormLayout("80dlu, 3dlu, 40dlu:grow", "");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.border(Borders.DIALOG);
		builder.append(messages.getString("raven.label.decompositionName") + ":", nameTextField);
		builder.nextLine();
		builder.appendSeparator();
		namePanel.add(builder.getPanel(), BorderLayout.CENTER);

		layout = new FormLayout(LAYOUT_SPECIFICATION, "10dlu, 100dlu, 20dlu, 10dlu, 300dlu:grow");
		builder = new DefaultFormBuilder(layout);
		builder.border(Borders.DIALOG);

		builder.append(messages.getString("raven.label.operations"));
		// Empty header cell above the shift buttons keeps each heading over its own list.
		builder.append(""); // for the buttons
		builder.append(messages.getString("raven.label.decomposition"));
		builder.append(messages.getString("raven.label.currentInterface"));
		builder.nextLine();

		// Starts the operation model from the chosen signature in COMPARATOR order; connect
		// operations added later by NewLabelDialog join this model, not the signature.
		List<Operation> sortedList = new LinkedList<Operation>(signature.getOperations());
		Collections.sort(sortedList, Operation.COMPARATOR);
		operationListModel = new DefaultListModel<Operation>();
		for (Operation letter : sortedList) {
			operationListModel.addElement(letter);
		}
		signatureList = new JList<>(operationListModel);
		// Single selection, because the shift-right action moves exactly the one selected value.
		signatureList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		builder.append(new JScrollPane(signatureList));

		JButton shiftRightButton =
		new JButton(new AbstractAction(messages.getString("raven.label.shiftRight")) {

			private static final long serialVersionUID = -2632710493259765026L;

			@Override
			public void actionPerformed( ActionEvent e ) {
				// With no selection a warning shows; otherwise the operation is added only if
				// isApplicable accepts it for the current decomposition, else an information
				// message names it.
				Operation op = signatureList.getSelectedValue();
				if (op == null) {
					showWarningMessage("raven.exception.noOperationSelected.title",
					"raven.exception.noOperationSelected.text");
				} else if (decomposition.isApplicable(op)) {
					addLetter(op);
				} else {
					showInformationMessage("raven.exception.operationNotApplicable.title",
					"raven.exception.operationNotApplicable.text", op.toString());
				}
			}
		});

		JButton shiftLeftButton =
		new JButton(new AbstractAction(messages.getString("raven.label.shiftLeft")) {

			private static final long serialVersionUID = -2632710493259765026L;

			@Override
			public void actionPerformed( ActionEvent e ) {
				// The guard keeps removeLetter off an empty list, where removing index size minus
				// one, that is -1, would throw.
				if (decompositionOperations.getModel().getSize() > 0)
					removeLetter();
			}
		});

		JPanel buttonPanel = new JPanel(new GridLayout(3, 1, 0, 5));
		buttonPanel.setOpaque(false);
		buttonPanel.add(shiftRightButton);
		buttonPanel.add(shiftLeftButton);
		builder.append(buttonPanel);

		decompositionOperations = new JList<Operation>(new DefaultListModel<Operation>());
		// Rows are drawn unselected, since this list only records the order of added operations.
		decompositionOperations.setCellRenderer(new DefaultListCellRenderer() {

			private static final long serialVersionUID = 6442759808071453045L;

			@Override
			public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus ) {
				return super.getListCellRendererComponent(list, value, index, false, false);
			}

		});

		builder.append(new JScrollPane(decompositionOperations));

		DefaultListModel<Node> interfaceListModel = new DefaultListModel<Node>();
		// Fills the interface list with the outer interface of the fresh decomposition.
		for (Node node : decomposition.getOuterInterface()) {
			interfaceListModel.addElement(node);
		}
		interfaceList = new JList<>(interfaceListModel);
		// Prefixes each node with its position, e.g. the third node is shown as "2: " followed by
		// the node's usual text.
		interfaceList.setCellRenderer(new DefaultListCellRenderer() {

			private static final long serialVersionUID = 6442759808071453045L;

			@Override
			public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus ) {
				JLabel label =
				(JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				label.setText(String.valueOf(index) + ": " + label.getText());
				return label;
			}

		});

		builder.append(new JScrollPane(interfaceList));
		builder.nextLine();

		JButton edgeButton = new JButton(new AbstractAction("", new ImageIcon(RavenMain.PLUS_ICON_FILENAME)) {

			private static final long serialVersionUID = 6480710296758476298L;

			@Override
			public void actionPerformed( ActionEvent e ) {
				// Opens NewLabelDialog owned by this dialog; its accept action adds to
				// operationListModel and so updates the operation list shown here.
				NewLabelDialog.showDialog(DecompositionCreationDialog.this);
			}
		});

		connectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		connectPanel.add(new JLabel(messages.getString("raven.label.addOperation", "connect")));
		connectPanel.add(edgeButton);
		connectPanel.setOpaque(false);
		// Shown only when the chosen signature equals DEFAULT_SIGNATURE.
		connectPanel.setVisible(signature.equals(DEFAULT_SIGNATURE));

		builder.append(connectPanel, 8);
		builder.nextLine();
		// Two line breaks move the preview below the connect row.
		builder.nextLine();
		builder.append(createPreviewPanel(), 8);

		JPanel mainPanel = new JPanel();
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new BorderLayout());

		mainPanel.add(namePanel, BorderLayout.NORTH);
		mainPanel.add(builder.getPanel(), BorderLayout.CENTER);

		return mainPanel;
	}

	/**
	 * Applies the letter to the decomposition first, because the outer interface is read back from
	 * it; then appends it to the displayed list, refills the interface list and redraws both
	 * previews with a newly built Cospan.
	 */
	private void addLetter( Operation letter ) {
		DefaultListModel<Operation> decompositionModel =
		(DefaultListModel<Operation>) decompositionOperations.getModel();
		DefaultListModel<Node> interfaceModel = (DefaultListModel<Node>) interfaceList.getModel();
		decomposition.add(letter);
		decompositionModel.addElement(letter);
		interfaceModel.removeAllElements();
		for (Node node : decomposition.getOuterInterface()) {
			interfaceModel.addElement(node);
		}
		decompositionView.print(decomposition);
		cospan = new Cospan(decomposition);
		cospanView.print(cospan);

	}

	/**
	 * Rebuilds instead of undoing: drops the last displayed operation and replays the rest, in
	 * list order, onto a new CospanDecomposition of innerInterfaceSize. Example: with a, b, c
	 * listed, c is dropped and the new decomposition gets a then b, the same order in which each
	 * passed isApplicable when shifted right.
	 */
	private void removeLetter() {
		DefaultListModel<Operation> decompositionModel =
		(DefaultListModel<Operation>) decompositionOperations.getModel();
		DefaultListModel<Node> interfaceModel = (DefaultListModel<Node>) interfaceList.getModel();
		CospanDecomposition newDecomp = new CospanDecomposition(innerInterfaceSize);
		decompositionModel.remove(decompositionModel.getSize() - 1);
		for (int i = 0; i < decompositionModel.getSize(); i++) {
			newDecomp.add(decompositionModel.get(i));
		}
		// Replacing the static field means the accept action and later addLetter calls work on the
		// rebuilt instance.
		decomposition = newDecomp;
		interfaceModel.removeAllElements();
		for (Node node : decomposition.getOuterInterface()) {
			interfaceModel.addElement(node);
		}
		decompositionView.print(decomposition);
		// The cospan is derived anew from the rebuilt decomposition, as in addLetter, so both
		// previews stay in step.
		cospan = new Cospan(decomposition);
		cospanView.print(cospan);
	}

}
