package de.lorronix.inf.ti.raven.data.bdd;

import java.util.logging.Logger;

/**
 * This class prints various statistics concerning the BDDs available in Raven.
 * 
 */
public class BuddyStatsPrinter {
  
  private static BuddyStatsPrinter printer;
  
  /**
   * Logger of this class
   */
  private Logger logger = Logger.getLogger(this.getClass().getName());
  
  /**
   * Returns the singleton of this class.
   * 
   * @return Singleton printer.
   */
  public static BuddyStatsPrinter getPrinter() {
    // The single instance is created on the first request, and later calls return that same
    // object.
    if (printer == null) {
      printer = new BuddyStatsPrinter();
    }
    return printer;
  }
  
  /**
   * Constructs a new {@link BuddyStatsPrinter}.
   */
  private BuddyStatsPrinter() {
  }
  
  /**
   * Prints statistics of the specified object.
   * 
   * @param object
   *          Object of which the statistics shall be returned as a
   *          {@code String}.
   */
  public void print(Object object) {
    // The text is logged at CONFIG level, which is below the logging default of INFO, so it
    // appears only if this logger's level is lowered. A null object throws NullPointerException.
    logger.config(object.toString());
  }
}
