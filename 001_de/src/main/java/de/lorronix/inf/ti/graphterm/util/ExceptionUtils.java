/*
 * Provides a null-check helper that throws NullPointerException naming the offending argument.
 */
package de.lorronix.inf.ti.graphterm.util;

public class ExceptionUtils {
    private static final String EXC_NON_NULL_FMT = "\"%s\" cannot be null";

    private ExceptionUtils() {
    }

    public static void assertNonNull(Object o, String name) {
        if (o == null) {
            if (name == null) {
                throw new NullPointerException();
            }
            // E.g. the name "x" gives the message "x" cannot be null, with the quotes, while a
            // null name gives no message.
            String message = String.format(EXC_NON_NULL_FMT, name);
            throw new NullPointerException(message);
        }
    }
}
