package de.lorronix.inf.ti.raven.io;

import java.util.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The GXLErrorHandler is an extension of ErrorHandler. It is needed for
 * checking, if the GXLFile is valid.
 * 
 */
public class GXLErrorHandler implements ErrorHandler {
	/**
	 * the logger.
	 */
	private final Logger logger;

	/**
	 * true, if an errorOccured.
	 */
	private boolean errorOccured = false;

	/**
	 * This constructor initialise the logger.
	 */
	public GXLErrorHandler() {
		logger = Logger.getLogger(getClass().getName());
	}

	/**
	 * get the state of the errorOccured.
	 * @return true, if an error occured or parsed false.
	 */
	public boolean getErrorOccured() {
		return errorOccured;
	}

	/**
	 * Warnings count as errors too, so GXLReader rejects files that produce only warnings. Nothing
	 * is rethrown, so parsing continues and the flag must be checked afterwards.
	 */
	@Override
	public void warning(SAXParseException exception) throws SAXException {
		// Logger.throwing logs at FINER, which is hidden at default levels.
		logger.throwing(getClass().getName(), "warning", exception);
		errorOccured = true;
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		logger.throwing(getClass().getName(), "fatalError", exception);
		errorOccured = true;
	}

	@Override
	public void error(SAXParseException exception) throws SAXException {
		logger.throwing(getClass().getName(), "error", exception);
		errorOccured = true;
	}

}
