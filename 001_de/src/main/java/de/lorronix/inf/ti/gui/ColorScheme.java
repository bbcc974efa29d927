package de.lorronix.inf.ti.gui;

import java.awt.Color;

/**
 * A pair of background and foreground colours that belong together, as offered by a
 * {@link JColorCombo}.
 */
public interface ColorScheme {

	/**
	 * Returns the background colour of this scheme.
	 */
	Color getBackground();

	/**
	 * Returns the foreground colour of this scheme.
	 */
	Color getForeground();

}
