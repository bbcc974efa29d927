/*
 * Lets the user build a named signature from operations and hands it to SignatureAction on accept.
 * Every operation sits either in the list or in the popup menu. Adding an operation moves it from
 * the popup to the list, and removing it moves it back, except for connect operations, which are
 * created through NewLabelDialog and only ever live in the list. The list model and the message
 * bundle are static, so the nested action and dialog can reach them. showDialog must set the
 * messages before the constructor reads them.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.actions.SignatureAction;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

/**
 * GUI element to create a custom signature.
 * User can choose a name for the signature and add new operations.
 */
public class SignatureCreationDialog extends RavenDialog
{
	private static final long serialVersionUID = -7550248945827525277L;

	private static SignatureCreationDialog dialog;
	/**
	 * Assigned in showDialog on every call, before the constructor uses it. NewLabelDialog reads
	 * the same field.
	 */
	private static GuiMessages messages;

	/**
	 * Replaced by a fresh model each time createMainPanel runs. NewLabelDialog and
	 * AddOperationAction append to whichever model was created last.
	 */
	static DefaultListModel<Operation> operationListModel; // holds all operations in this signature

	private JTextField nameField;
	/**
	 * Holds one entry for the connect dialog plus one entry for each fixed operation that is not
	 * currently in the list.
	 */
	private JPopupMenu popup; // is displayed when the 'plus' button is pushed; contains actions for adding new operations

	public static void showDialog(Window owner)
	{
		messages = GuiMessages.getMessages();
		dialog = new SignatureCreationDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	private SignatureCreationDialog(Window owner)
	{
		super(owner, messages.getString("raven.dialog.signatureCreation.title"), ACCEPT_CANCEL_LAYOUT);

		getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);

		/**
		 * {@code Action} to create a signature. Extracts the data from the gui element and delivers it
		 * to the signature persistence action class.
		 */
		AbstractAction createAction = new AbstractAction(messages.getString("raven.label.accept"))
		{
			private static final long serialVersionUID = 2418165190397918534L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// get name
				String name = nameField.getText();

				// validate name
				if (name == null || name.isEmpty())
				{
					showErrorMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text", messages.getString("raven.label.name"));
					return;
				}

				// The name syntax is checked before the repository lookup. A name that is already
				// taken is reported as information rather than as an error, and the dialog stays
				// open.
				if(!Repository.isNameValid(name))
				{
					showErrorMessage("raven.exception.invalidName.title", "raven.exception.invalidName.text", name);
					return;
				}
				else if(Repository.getRepository().contains(name))
				{
					showInformationMessage("raven.exception.nameAlreadyInUse.title", "raven.exception.nameAlreadyInUse.text", name);
					return;
				}

				// The list is copied into a set, so the order is lost and entries that are equal
				// under Operation's equals are stored once.
				HashSet<Operation> operations = new HashSet<Operation>();
				// get operations in the list
				for(int i = 0; i < operationListModel.size(); i++)
				{
					operations.add(operationListModel.get(i));
				}

				// delegate name and operation set to signature persistence action class
				new SignatureAction(name, operations).execute();
				// close the gui element
				dispose();
			}
		};

		// The popup must exist before createMainPanel runs, because that method fills it and the
		// plus and minus actions refer to it.
		popup = new JPopupMenu();

		setMainPane(createMainPanel());
		setAction(ACCEPT_BUTTON, createAction);

		setResizable(false);
		pack();
	}

	/**
	 * Creates the main panel. Contains following elements:<br>
	 * <ul>
	 *	<li> textfield for name of the signature </li>
	 *	<li> JList to hold the operations </li>
	 *	<li> 'plus' button to add a new operation; opens that proper 'add' action </li>
	 *	<li> 'minus' button to remove a operation </li>
	 * </ul>
	 */
	private JPanel createMainPanel()
	{
		// The form has a label column, a 3dlu gap and a field column that is at least 80dlu wide
		// and grows. Rows are added by the builder as components are appended.
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("pref, 3dlu, 80dlu:grow", ""));
		builder.border(Borders.DIALOG);

		JLabel nameLabel = new JLabel(messages.getString("raven.label.name") + ": ");
		nameLabel.setOpaque(false);
		nameField = new JTextField(15);
		nameField.setOpaque(false);
		builder.append(nameLabel, nameField);

		builder.appendSeparator(messages.getString("raven.label.operations"));

		operationListModel = new DefaultListModel<Operation>();
		final JList<Operation> operationList = new JList<Operation>(operationListModel);
		operationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		/**
		 * Action to open a dialog to create a new connect operation.
		 */
		AbstractAction newConnect = new AbstractAction(messages.getString("raven.label.addOperation", "connect"))
		{
			private static final long serialVersionUID = -899663186839016035L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				NewLabelDialog.showDialog(SignatureCreationDialog.this);
			}
		};

		// Initial split: the popup offers connect and fuse, while perm, res, trans and vertex
		// start in the list.
		popup.add(newConnect);
		popup.add(new AddOperationAction(Operation.getFuse()));
		operationListModel.addElement(Operation.getPerm());
		operationListModel.addElement(Operation.getRes());
		operationListModel.addElement(Operation.getTrans());
		operationListModel.addElement(Operation.getVertex());

		JToolBar tableToolBar = new JToolBar();
		tableToolBar.setOpaque(false);
		tableToolBar.setBackground(MainWindow.BACKGROUND_COLOR);
		tableToolBar.setFloatable(false);
		tableToolBar.setBorderPainted(false);
		tableToolBar.add(new AbstractAction("", new ImageIcon(RavenMain.PLUS_ICON_FILENAME))
		{
			private static final long serialVersionUID = 6480710296758476298L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				JButton button = (JButton)e.getSource();
				// Shows the popup at the centre of the pressed button.
				popup.show(button, button.getWidth() / 2, button.getHeight() / 2);
			}
		});

		/** Removes operation, if possible. */
		tableToolBar.add(new AbstractAction("", new ImageIcon(RavenMain.MINUS_ICON_FILENAME))
		{
			private static final long serialVersionUID = 6691022816927260856L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// getSelectedIndex returns -1 when nothing is selected, which leads to the message
				// in the else branch.
				int index = operationList.getSelectedIndex();
				Operation operation = operationList.getSelectedValue();

				if (index != -1)
				{
					operationListModel.remove(index);

					if (!(operation instanceof Operation.Connect)) //don't add a connect-operation to the popup
					{
						// A removed fixed operation returns to the popup as a new
						// AddOperationAction at its usual slot, so it can be added again later.
						popup.insert(new AddOperationAction(operation), getListIndex(operation));
					}
				}
				else
				{
					showInformationMessage("raven.dialog.noOperationSelected.title", "raven.dialog.noOperationSelected.text");
				}
			}

			/**
			 * delivers the former position of an operation in the popup menu before it was added to the list
			 */
			private int getListIndex(Operation operation)
			{
				// Each branch reduces to a constant, because offset - (offset - k) equals k. For
				// example, removing Trans always gives 4, whatever the list size. Index 0 is the
				// connect entry, so fuse through vertex go to slots 1 to 5.
				final int offset = operationListModel.getSize();

				if(operation instanceof Operation.Fuse)
					return offset - (offset - 1);
				else if (operation instanceof Operation.Perm)
					return offset - (offset - 2);
				else if (operation instanceof Operation.Res)
					return offset - (offset - 3);
				else if (operation instanceof Operation.Trans)
					return offset - (offset - 4);
				else if (operation instanceof Operation.Vertex)
					return offset - (offset - 5);
				else
					return 0;
			}
		});

		operationList.setBackground(MainWindow.BACKGROUND_COLOR);
		// A span of 3 covers the label column, the gap and the field column, so the list runs
		// across the full width.
		builder.append(new JScrollPane(operationList), 3);
		builder.nextLine();

		JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolBarPanel.setOpaque(false);
		toolBarPanel.add(tableToolBar);

		builder.append(toolBarPanel, 3);

		return builder.getPanel();
	}

	/**
	 * An Action that adds an operation to the operation list and removes itself from the popup menu.
	 */
	private class AddOperationAction extends AbstractAction
	{
		private static final long serialVersionUID = 8494547536935118434L;

		/**
		 * The operation that this menu entry moves into the list.
		 */
		private Operation operation;

		public AddOperationAction(Operation operation)
		{
			// The menu text is the addOperation message filled in with the operation's toString().
			super(messages.getString("raven.label.addOperation", operation.toString()));
			this.operation = operation;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			operationListModel.addElement(operation);
			// The event source is the menu item that popup.add created for this action. Removing
			// it means the operation can no longer be added twice from the popup.
			popup.remove((JComponent)e.getSource());
		}
	}

	/**
	 * A small dialog that asks for a label and an arity, then appends a connect operation straight
	 * into the shared operationListModel. The signature dialog stays open behind it.
	 */
	static class NewLabelDialog extends RavenDialog
	{
		private static final long serialVersionUID = -1735339928124098876L;

		private static NewLabelDialog dialog;

		public static void showDialog(Window owner)
		{
			dialog = new NewLabelDialog(owner);
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
		}

		final JTextField LABEL_FIELD;
		final JTextField ARITY_FIELD;

		private NewLabelDialog(Window owner)
		{
			super(owner, messages.getString("raven.dialog.newLabel.title"), ACCEPT_CANCEL_LAYOUT);

			String labelSuffix = ": ";

			JLabel labelLabel = new JLabel(messages.getString("raven.label.label") + labelSuffix);
			LABEL_FIELD = new JTextField(10);
			JLabel arityLabel = new JLabel(messages.getString("raven.label.arity") + labelSuffix);
			// The DecimalFormat pattern "0" formats values as whole numbers with no decimal part.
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

			AbstractAction acceptAction = new AbstractAction(messages.getString("raven.label.accept"))
			{
				private static final long serialVersionUID = 321250982627352495L;

				@Override
				public void actionPerformed(ActionEvent e)
				{
					String label = LABEL_FIELD.getText();
					String arityString = ARITY_FIELD.getText();

					// Label validity is checked before emptiness, so the empty-label message
					// appears only if isLabelValid accepts an empty string.
					if (!Operation.isLabelValid(label))
					{
						showErrorMessage("raven.exception.invalidLabel.title",
										 "raven.exception.invalidLabel.text", label);
						return;
					}

					if (label.isEmpty())
					{
						showErrorMessage("raven.exception.emptyInputField.title",
										 "raven.exception.emptyInputField.text",
										 messages.getString("raven.label.label"));
						return;
					}
					else if (arityString.isEmpty())
					{
						showErrorMessage("raven.exception.emptyInputField.title",
										 "raven.exception.emptyInputField.text",
										 messages.getString("raven.label.arity"));
						return;
					}
					else
					{
						int arity = Integer.parseInt(arityString);

						// Negative arities are rejected, while zero is accepted.
						if (arity < 0)
						{
							showErrorMessage("raven.exception.noNegativeValue.title",
											 "raven.exception.noNegativeValue.text",
											 messages.getString("raven.label.arity"));
							return;
						}
						// Only this dialog closes after the operation is added. The new connect
						// appears at the end of the signature's list.
						operationListModel.addElement(Operation.getConnect(label, arity));
						dispose();
					}
				}
			};

			setMainPane(panel);
			setAction(ACCEPT_BUTTON, acceptAction);

			pack();
		}
	}
}
