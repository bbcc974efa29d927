package de.lorronix.inf.ti.raven.main;

import java.io.OutputStream;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * Logging handler for the Raven Tool Suite. Inform the user about important stuff at println().
 */
public class RavenLoggingHandler extends StreamHandler {

    /*
     * Flushes the stream after each record, so that every message appears immediately.
     */
    @Override
    public void publish(LogRecord record) {
        super.publish(record);
        flush();
    }

    /**
     * LogManager creates the handlers listed under the "handlers" property by class name, so this
     * public no-argument constructor is needed; it writes to System.out.
     */
    public RavenLoggingHandler() {
        this(System.out);
    }

    public RavenLoggingHandler(OutputStream out) {
        this(out, new Formatter() {

            @Override
            public String format(LogRecord record) {
                // Only the message text plus the platform line separator is written, with no
                // level, time or source.
                return record.getMessage() + System.getProperty("line.separator");
            }
            
        });
    }

    public RavenLoggingHandler(OutputStream out, Formatter newFormatter) {
        super(out, newFormatter);
    }
    
}
