package de.lorronix.inf.ti.swing;

/**
 * Thrown when input entered by the user cannot be used; the message is meant to be shown to the
 * user.
 */
public class UserInputException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserInputException(String message) {
		super(message);
	}

	public UserInputException(String message, Throwable cause) {
		super(message, cause);
	}

	public UserInputException(Throwable cause) {
		super(cause);
	}

}
