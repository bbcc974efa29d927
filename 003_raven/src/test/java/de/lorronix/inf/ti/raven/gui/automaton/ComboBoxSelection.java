package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.NameDataPair;

import javax.swing.JComboBox;

import org.fest.swing.edt.GuiActionRunner;
import org.fest.swing.edt.GuiTask;

/**
 * Selects combo-box items on the event dispatch thread for the creation dialog and panel tests.
 * The items are compared in order, so when several match, the last one stays selected; when none
 * matches, the selection is left as it was.
 */
final class ComboBoxSelection {

	private ComboBoxSelection() {
	}

	/**
	 * Selects the item that equals the given one.
	 */
	static void selectItem(JComboBox<?> box, Object item) {
		select(box, item, false);
	}

	/**
	 * Selects the entry with the given name. Every item must be a {@link NameDataPair}.
	 */
	static void selectName(JComboBox<?> box, String name) {
		select(box, name, true);
	}

	private static void select(final JComboBox<?> box, final Object wanted, final boolean byName) {
		GuiActionRunner.execute(new GuiTask() {
			@Override
			protected void executeInEDT() {
				for (int i = 0; i < box.getItemCount(); i++) {
					Object item = byName ? ((NameDataPair) box.getItemAt(i)).getName() : box.getItemAt(i);
					if (item.equals(wanted)) {
						box.setSelectedIndex(i);
					}
				}
			}
		});
	}
}
