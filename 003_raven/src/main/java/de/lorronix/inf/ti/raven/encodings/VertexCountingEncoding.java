package de.lorronix.inf.ti.raven.encodings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

/**
 * Base of the vertex-counting encodings. getEncoding builds subclasses by reflection through a
 * constructor taking four ints, so every subclass has to declare one.
 */
public abstract class VertexCountingEncoding extends CountingEncoding {

    private static Logger logger = Logger.getLogger(VertexCountingEncoding.class.getName());

    /**
     * Creates a default encoding based on the passed parameters.
     * @param maximumInterface  the maximum number of vertices in the interface
     * @param innerInterface    the size of the sub-interface containing only the inner vertices
     * @param outerInterface    the size of the sub-interface containing only the outer vertices
     * @param divisor           the divisor to be used in the query
     * @return the default encoding instance (never null)
     */
    public static final VertexCountingEncoding getDefaultEncoding(int maximumInterface, int innerInterface, int outerInterface, int divisor) {
        // Only maximumInterface and divisor are checked here. The inner and outer sizes go to the
        // constructor as given.
        if (maximumInterface < 0)
            throw new IllegalArgumentException("The maximum interface size must not be negative.");
        // The divisor must be at least 1, so 0 is rejected along with negative values.
        if (divisor < 1)
            throw new IllegalArgumentException("The divisor must be positive.");
       
        return new DefaultVertexCountingEncoding(maximumInterface, innerInterface, outerInterface, divisor);
    }

    /**
     * Returns a new instance of a {@link VertexCountingEncoding} based on the set properties.
     *
     * @param maximumInterface  Maximum number of vertices in a tree decomposition interface.
     * @param innerInterface    The size of the sub interface containing only vertices marked as inner vertices.
     * @param outerInterface    The size of the sub interface containing only vertices marked as outer vertices.
     * @param divisor           The divisor which is used to calculate witness numbers.
     * @param encodingName      the name of the encoding class to be instantiated
     *
     * @return an instance of the named encoding, or of the default {@link VertexCountingEncoding} if it cannot be created
     */
    public static final VertexCountingEncoding getEncoding(int maximumInterface, int innerInterface, int outerInterface, int divisor, String encodingName) {
        if (maximumInterface < 0)
            throw new IllegalArgumentException("The maximum interface size must not be negative.");
        if (divisor < 1)
            throw new IllegalArgumentException("The divisor must be positive.");
        // Checked before isEmpty, so a null name gives this NullPointerException rather than one
        // from the isEmpty call. All numeric checks run first, so a bad number is reported even
        // when the name is also null.
        if (encodingName == null)
            throw new NullPointerException("The encoding name must not be null.");
        if (encodingName.isEmpty())
            throw new IllegalArgumentException("The encoding name must not be empty.");

        // Rejected arguments throw before this line, so only accepted calls are logged.
        logger.entering(VertexCountingEncoding.class.getName(), "getEncoding", new Object[] {maximumInterface, innerInterface, outerInterface, divisor, encodingName});

        VertexCountingEncoding encoding = null;
        try {
            // Try to load the class instance.
            Class<?> encodingClass = Class.forName(encodingName);
            // The class needs a declared constructor with exactly four int parameters, in the
            // order of the arguments passed below.
            Constructor<?> constructor = encodingClass.getDeclaredConstructor(int.class, int.class, int.class, int.class);
            // Each caught reflection failure is only logged. The finally block then substitutes
            // the default encoding.
            encoding = (VertexCountingEncoding) constructor.newInstance(maximumInterface, innerInterface, outerInterface, divisor);
        } catch (ClassNotFoundException e) {
            // Log the exception.
            logger.throwing(VertexCountingEncoding.class.getName(), "getEncoding", e);
        } catch (SecurityException e) {
            // Log the exception.
            logger.throwing(VertexCountingEncoding.class.getName(), "getEncoding", e);
        } catch (NoSuchMethodException e) {
            // Log the exception.
            logger.throwing(VertexCountingEncoding.class.getName(), "getEncoding", e);
        } catch (IllegalArgumentException e) {
            // Log the exception.
            logger.throwing(VertexCountingEncoding.class.getName(), "getEncoding", e);
        } catch (InstantiationException e) {
            // Log the exception.
            logger.throwing(VertexCountingEncoding.class.getName(), "getEncoding", e);
        } catch (IllegalAccessException e) {
            // Log the exception.
            logger.throwing(VertexCountingEncoding.class.getName(), "getEncoding", e);
        } catch (InvocationTargetException e) {
            // Log the exception.
            logger.throwing(VertexCountingEncoding.class.getName(), "getEncoding", e);
        } catch (ClassCastException e) {
            // Log the exception.
            logger.throwing(VertexCountingEncoding.class.getName(), "getEncoding", e);
        } finally {
            // Assures that the encoding is not null.
            if (encoding == null)
                encoding = VertexCountingEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, divisor);
        }

        // This logs whichever instance is returned, the named one or the fallback.
        logger.exiting(VertexCountingEncoding.class.getName(), "getEncoding", encoding);

        return encoding;
    }

    /**
     * Keep this four-int signature. getEncoding looks it up reflectively in subclasses.
     */
    protected VertexCountingEncoding(int maximumInterface, int innerInterface, int outerInterface, int divisor) {
        super(maximumInterface, innerInterface, outerInterface, divisor);
    }

}
