/*
 * A JLabel list renderer that turns each value into text through one replaceable function; each of
 * the three setters overwrites it, so the last one called wins.
 */
package de.lorronix.inf.ti.gui;

import java.awt.Component;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class StringListCellRenderer<T> extends JLabel implements ListCellRenderer<T> {
	private static final long serialVersionUID = -6321606960558380167L;
	private Function<? super T, String> stringGen;
	
	public StringListCellRenderer() {
		setOpaque(true);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(CENTER);
	}

  @Deprecated
	public void setStringGenerator(com.google.common.base.Function<? super T, String> stringGen) {
    // The Guava function is wrapped in a lambda so the stored field stays a
    // java.util.function.Function.
    this.stringGen = x -> stringGen.apply(x);
	}

	public void setStringGenerator(java.util.function.Function<? super T, String> stringGen) {
		this.stringGen = stringGen;
	}

	public void setStringMap(Map<? super T, String> stringMap) {
		// A value missing from the map yields null, which falls back to toString below.
		this.stringGen = x -> stringMap.get(x);
	}

	public Function<? super T, String> getStringGenerator() {
		return stringGen;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends T> list, 
			T value, int index, boolean isSelected, boolean hasFocus) {
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		
		String text = stringGen == null ? null : stringGen.apply(value);
		// Without a generator, or when it returns null, the value's toString is shown, or nothing for a null value.
		if (text == null) text = value == null ? "" : value.toString();
		// Font and colors come from the list on every call because the single label is reused for
		// all cells.
		setFont(list.getFont());
		setText(text);
		return this;
	}

}
