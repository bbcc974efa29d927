package de.lorronix.inf.ti.graphterm.persistent;

import java.util.ResourceBundle;

/**
 * This class provides access to global constant values
 * being read from the parameter file 
 * {@code resources/parameters.properties}.
 */
public class Params {

	/**
	 * Loaded on the first getParam call and cached afterwards.
	 */
	private static ResourceBundle params = null;
	
	public static String getParam(String key) {
		if (params == null) {
			params = ResourceBundle.getBundle("de.lorronix.inf.ti.graphterm.resources.parameters");
		}
		// ResourceBundle throws MissingResourceException for an unknown key.
		return params.getString(key);
	}
	
}
