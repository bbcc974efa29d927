package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.actions.RenameAction;
import de.lorronix.inf.ti.raven.data.Repository;

import javax.swing.table.DefaultTableModel;

/**
 * Model for the repository table in the repository tab of the main window.
 * 
 */
public class RepositoryTableModel extends DefaultTableModel {

	/**
	 * The randomly created serial version uid.
	 */
	private static final long serialVersionUID = 3021072146930716929L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// Only column 0 can be edited in the table.
		if ((column == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc} Use Rename Action. Check that the new name is not empty and not already in use.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		// Null and non-String values skip the rename checks and are written straight into the
		// model.
		if ((value == null) || (!(value instanceof String))) {
			super.setValueAt(value, row, column);
			return;
		}
		String replacement = value.toString();
		if (replacement.isEmpty()) {
			Utilities.showErrorMessage(null, "raven.exception.emptyName.title", "raven.exception.emptyName.text");
			return;
		}
		// The cell's current name is excluded, so re-entering the unchanged name is not reported
		// as already in use.
		if (Repository.getRepository().contains(replacement) && !replacement.equals(getValueAt(row, column).toString())) {
			Utilities.showErrorMessage(null, "raven.exception.nameAlreadyInUse.title", "raven.exception.nameAlreadyInUse.text", replacement);
			return;
		}
		String name = getValueAt(row, column).toString();
		RenameAction action = new RenameAction(name, replacement);
		// This method does not store the new name in the model itself; only RenameAction is run.
		action.execute();
	}
}
