/*
 * A non-editable combo box whose entries are wrapper objects that each act as their own Icon; the
 * inner Renderer shows a wrapper's name beside it, and getSelectedColor reads the color back from
 * the selected entry.
 */
package de.lorronix.inf.ti.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class JColorCombo extends JComboBox<Object> {
	private static final long serialVersionUID = 7965052299414127817L;
	
	/**
	 * Both item types paint at this size; drawRect covers one pixel more than fillRect, so the
	 * black frame extends one pixel past the fill on the right and bottom.
	 */
	private static final int ICON_WIDTH = 20;
	private static final int ICON_HEIGHT = 10;
	
	private static class ColorItem implements Icon {
		Color color;
		String name;
		
		ColorItem(Color color, String name) {
			this.color = color;
			this.name = name;
		}

		@Override
		public int getIconHeight() {
			return ICON_HEIGHT;
		}

		@Override
		public int getIconWidth() {
			return ICON_WIDTH;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(color);
			g.fillRect(x, y, ICON_WIDTH, ICON_HEIGHT);
			g.setColor(Color.BLACK);
			g.drawRect(x, y, ICON_WIDTH, ICON_HEIGHT);
		}
		
	}

	private static class SchemeItem implements Icon {
		ColorScheme scheme;
		String name;
		
		SchemeItem(ColorScheme scheme, String name) {
			this.scheme = scheme;
			this.name = name;
		}

		@Override
		public int getIconHeight() {
			return ICON_HEIGHT;
		}

		@Override
		public int getIconWidth() {
			return ICON_WIDTH;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Draws the scheme's background, a small 12 by 2 outline in its foreground color as a
			// sample, then the black frame.
			g.setColor(scheme.getBackground());
			g.fillRect(x, y, ICON_WIDTH, ICON_HEIGHT);
			g.setColor(scheme.getForeground());
			g.drawRect(x + 4, y + 4, 12, 2);
      g.setColor(Color.BLACK);
			g.drawRect(x, y, ICON_WIDTH, ICON_HEIGHT);
		}
		
	}

	/**
	 * One label is reused for every cell, so colors, text and icon are all set again on each call.
	 */
	private class Renderer extends JLabel implements ListCellRenderer<Object> {
		private static final long serialVersionUID = 7749523891690735966L;
	
		public Renderer() {
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}
	
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			
			if (value instanceof ColorItem) {
				ColorItem item = (ColorItem)value;
				setText(item.name);
				setIcon(item);
			} else {
				if (value instanceof SchemeItem) {
					SchemeItem item = (SchemeItem)value;
					setText(item.name);
					setIcon(item);
					
				} else {
					// Any other value shows its toString, null shows empty text, and the icon is
					// cleared so a previous cell's icon does not remain.
					setText(value == null ? "" : value.toString());
					setIcon(null);
				}
			}
			
			return this;
		}
	}

	public JColorCombo() {
		super();
		setRenderer(new Renderer());
		setEditable(false);
	}

	public void addItem(Color color, String name) {
		addItem(new ColorItem(color, name));		
	}

	public void addItem(ColorScheme scheme, String name) {
		addItem(new SchemeItem(scheme, name));
		
	}

	public Color getSelectedColor() {
		// Returns null when nothing is selected; otherwise the selected entry is cast to
		// ColorItem.
		if (getSelectedIndex() < 0) return null;
		return ((ColorItem)getSelectedItem()).color;
	}

}
