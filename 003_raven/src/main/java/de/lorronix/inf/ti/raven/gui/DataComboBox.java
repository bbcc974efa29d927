/*
 * Shows the repository entries whose data is an instance of a registered class, each as a
 * NameDataPair rendered as its name followed by the localized data type in parentheses. The box
 * registers itself with the repository in the constructor, so it keeps its model current. New
 * entries are inserted at their sorted position, renamed ones are re-added under the new name, and
 * removed ones are dropped. Entries present before a class is registered are loaded by
 * addDataClass.
 */
package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.data.Data;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.RepositoryListener;

import java.awt.Component;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class DataComboBox extends JComboBox<NameDataPair> implements
		RepositoryListener {

	private static final long serialVersionUID = 5413779080792042992L;
	private final Repository repo;
	private final List<Class<? extends Data>> dataClassList;
	private final GuiMessages messages;

	private class DataListCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1517061786907498408L;

		@Override
		public Component getListCellRendererComponent(JList<?> list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

			String text = null;
			if (value != null) {
				NameDataPair pair = (NameDataPair) value;
				// The text is the name, " (", the message looked up under "raven.data." plus the
				// data's type, and ")". A null value (nothing selected) is passed on with null
				// text.
				text = new StringBuilder(String.valueOf(pair.getName()))
						.append(" (")
						.append(messages.getString("raven.data."
								+ pair.getData().getType())).append(")")
						.toString();
			}
			return super.getListCellRendererComponent(list, text, index,
					isSelected, cellHasFocus);
		}
	}

	public DataComboBox(Repository repo) {
		this.repo = repo;
		this.repo.addRepositoryListener(this);
		this.dataClassList = new LinkedList<Class<? extends Data>>();
		this.messages = GuiMessages.getMessages();

		DefaultComboBoxModel<NameDataPair> model = new DefaultComboBoxModel<NameDataPair>();
		setModel(model);
		setRenderer(new DataListCellRenderer());
	}

	public void addDataClass(Class<? extends Data> dataClass) {
		dataClassList.add(dataClass);
		DefaultComboBoxModel<NameDataPair> model = (DefaultComboBoxModel<NameDataPair>) dataModel;
		List<String> list = new LinkedList<String>(repo.getNames());
		// Names are sorted by string order and appended, so pairs of a later registered class
		// follow those already in the box rather than being merged with them.
		Collections.sort(list);
		for (String name : list) {
			Data d = repo.get(name);
			if (dataClass.isInstance(d))
				model.addElement(new NameDataPair(name, d));
		}
	}

	public String getSelectedName() {
		NameDataPair pair = (NameDataPair) getSelectedItem();
		String name = null;
		if (pair != null)
			name = pair.getName();
		return name;
	}

	public Data getSelectedData() {
		NameDataPair pair = (NameDataPair) getSelectedItem();
		Data data = null;
		if (pair != null)
			data = pair.getData();
		return data;
	}

	@Override
	public void dataAdded(String name, Data data) {
		for (Class<? extends Data> dataClass : dataClassList) {
			if (dataClass.isInstance(data)) {
				DefaultComboBoxModel<NameDataPair> model = (DefaultComboBoxModel<NameDataPair>) dataModel;
				NameDataPair pair = new NameDataPair(name, data);
				int i;
				// Stops at the first element that compares greater than the new pair. With
				// elements a and c, adding b stops at index 1. Elements equal to the new pair stay
				// in front of it.
				for (i = 0; i < model.getSize(); i++) {
					if (model.getElementAt(i).compareTo(pair) <= 0)
						continue;
					else
						break;
				}
				model.insertElementAt(pair, i);
				// Stops after the first matching class, so data matching two registered classes is
				// inserted only once.
				break;
			}
		}
	}

	@Override
	public void dataRenamed(String name, String replacement) {
		DefaultComboBoxModel<NameDataPair> model = (DefaultComboBoxModel<NameDataPair>) dataModel;
		for (int i = 0; i < dataModel.getSize(); i++) {
			NameDataPair pair = dataModel.getElementAt(i);
			if (pair.getName().equals(name)) {
				model.removeElementAt(i);
				// dataAdded re-checks the registered classes and places the pair at the sorted
				// position of its new name.
				dataAdded(replacement, pair.getData());
			}
		}
	}

	@Override
	public void dataRemoved(String name, Data data) {
		for (Class<? extends Data> dataClass : dataClassList) {
			if (dataClass.isInstance(data)) {
				DefaultComboBoxModel<NameDataPair> model = (DefaultComboBoxModel<NameDataPair>) dataModel;
				NameDataPair pair = new NameDataPair(name, data);
				// Removes the element equal to a pair of the same name and data. If none is equal,
				// the model is left unchanged.
				model.removeElement(pair);
				break;
			}
		}
	}
}
