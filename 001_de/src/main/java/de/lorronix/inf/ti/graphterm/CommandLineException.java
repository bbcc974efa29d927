package de.lorronix.inf.ti.graphterm;

/**
 * Diese Exception wird dann geworfen, wenn der Wert eines
 * Kommandozeilenparameters nicht (in den erwarteten Typ) geparst
 * werden konnte.
 */
class CommandLineException extends Exception {
    private static final long serialVersionUID = 322636038177681626L;

    /**
     * The message arrives already formatted with the offending parameter and value.
     */
    CommandLineException(String msg) {
        super(msg);
    }
    
    CommandLineException(String msg, Throwable cause) {
        super(msg, cause);
    }
    
}
