package de.lorronix.inf.ti.dragom.io;

import java.util.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * ErrorHandler for the validation of the GXL-file.
 */
public class GXLErrorHandler implements ErrorHandler {

  /**
   * Collects validation problems while parsing. Warnings are only printed, while errors and fatal
   * errors also set the flag that GXLReader checks after parse.
   */
  private final Logger logger;
  /**
   * Never reset, so each parse needs a new handler.
   */
  private boolean errorOccured = false;
    
  public GXLErrorHandler() {
    logger = Logger.getLogger(getClass().getName());
  }
    
  /**
   * Method for getting errorOccured.
   * 
   * @return errorOccured
   */
  public boolean getErrorOccured() {
    return errorOccured;
  }

  /**
   * Warning will be printed.
   *
   * @param exception
   *		the occurred exception
   *
   * @throws SAXException
   *      the occurred exception
   */
  @Override
  public void warning(SAXParseException exception) throws SAXException {
    logger.throwing(getClass().getName(), "warning", exception);
    System.out.println(exception.getMessage() + "<- warning");
  }

  /**
   * Fatal error will be printed.
   *
   * @param exception
   *		the occurred exception
   *
   * @throws SAXException
   *		the occurred exception
   */
  @Override
  public void fatalError(SAXParseException exception) throws SAXException {
    logger.throwing(getClass().getName(), "fatalError", exception);
    System.out.println(exception.getMessage() + "<- fatal error");
    // Returning instead of throwing lets the parser keep reporting. The flag alone marks the
    // document as unusable.
    errorOccured = true;
  }
  
  /**
   * Error will be printed.
   *
   * @param exception
   *		the occurred exception
   *
   * @throws SAXException
   *		the occurred exception
   */
  @Override
  public void error(SAXParseException exception) throws SAXException {
    logger.throwing(getClass().getName(), "error", exception);
    System.out.println(exception.getMessage() + "<- error");
    errorOccured = true;
  }
}
