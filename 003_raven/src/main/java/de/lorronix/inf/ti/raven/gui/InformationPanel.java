package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.data.Data;

import javax.swing.JPanel;

/**
 * This is the super class for most views on {@link Data} objects. 
 * 
 * @param <T> The type of data this {@code InformationPanel} can display.
 */
public abstract class InformationPanel<T extends Data> extends JPanel {

	private static final long serialVersionUID = 7052016519885895224L;
	
	/**
	 * Prepares the new panel.
	 */
	protected InformationPanel () {
		
		// Transparent so the parent's background shows through every subclass view.
		setOpaque(false);
		
	}
	
	/**
	 * Prints the given data.
	 * 
	 * @param data The data to show.
	 */
	public abstract void setData (T data);
	
}
