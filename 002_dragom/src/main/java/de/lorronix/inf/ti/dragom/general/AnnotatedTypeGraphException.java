/*
 * A checked exception with no fields or constructors beyond the defaults.
 */
package de.lorronix.inf.ti.dragom.general;

public class AnnotatedTypeGraphException extends Exception {

	private static final long serialVersionUID = 1L;

}
