/*
 * Builds edge-counting encodings from a maximum, inner and outer interface size and a divisor,
 * either as a fixed default or as a class chosen by name at run time. Both factories check their
 * arguments in the same order and throw on the first check that fails, so a caller passing several
 * bad values sees only the earliest message. getEncoding resolves the name by reflection and falls
 * back to getDefaultEncoding when the lookup or construction fails with one of the caught
 * exceptions, so a normal return is never null. Subclasses pass their four sizes straight through
 * to CountingEncoding.
 */
package de.lorronix.inf.ti.raven.encodings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

public abstract class EdgeCountingEncoding extends CountingEncoding {

    /**
     * Shared by both factories; entering, exiting and throwing records are logged at FINER, so
     * they appear only when this logger is set to that level or finer.
     */
    private static final Logger logger = Logger.getLogger( EdgeCountingEncoding.class.getName() );


    /**
     * Inner and outer sizes may range from 0 up to maximumInterface inclusive, and the divisor
     * from 1 upward with no upper bound tied to the maximum, so (4, 0, 0, 6) is accepted.
     */
    public static final EdgeCountingEncoding getDefaultEncoding ( int maximumInterface, int innerInterface, int outerInterface, int divisor )
    {
        if ( maximumInterface < 0 ) throw new IllegalArgumentException( "The maximum interface size must not be negative." );

        if ( innerInterface < 0 ) throw new IllegalArgumentException( "The inner interface size must not be negative." );
        if ( innerInterface > maximumInterface ) throw new IllegalArgumentException( "The inner interface size must not be greater than the maximum interface." );

        if ( outerInterface < 0 ) throw new IllegalArgumentException( "The outer interface size must not be negative." );
        if ( outerInterface > maximumInterface ) throw new IllegalArgumentException( "The outer interface size must not be greater than the maximum interface." );

        if ( divisor < 1 ) throw new IllegalArgumentException( "The divisor must be positive." );

        return new DefaultEdgeCountingEncoding( maximumInterface, innerInterface, outerInterface, divisor );
    }


    /**
     * These checks match getDefaultEncoding's, so the fallback call in the finally block cannot
     * fail its own checks. The name checks come last, so (-1, 0, 0, 3, null) reports the negative
     * maximum rather than the null name.
     */
    public static final EdgeCountingEncoding getEncoding ( int maximumInterface, int innerInterface, int outerInterface, int divisor, String encodingName )
    {
        if ( maximumInterface < 0 ) throw new IllegalArgumentException( "The maximum interface size must not be negative." );

        if ( innerInterface < 0 ) throw new IllegalArgumentException( "The inner interface size must not be negative." );
        if ( innerInterface > maximumInterface ) throw new IllegalArgumentException( "The inner interface size must not be greater than the maximum interface." );

        if ( outerInterface < 0 ) throw new IllegalArgumentException( "The outer interface size must not be negative." );
        if ( outerInterface > maximumInterface ) throw new IllegalArgumentException( "The outer interface size must not be greater than the maximum interface." );

        if ( divisor < 1 ) throw new IllegalArgumentException( "The divisor must be positive." );

        if ( encodingName == null ) throw new NullPointerException( "The encoding name must not be null." );
        if ( encodingName.isEmpty() ) throw new IllegalArgumentException( "The encoding name must not be empty." );

        logger.entering( EdgeCountingEncoding.class.getName(), "getEncoding", new Object[] { maximumInterface, innerInterface, outerInterface, divisor, encodingName } );
        EdgeCountingEncoding encoding = null;

        try {
            // Class.forName expects a fully qualified binary name; a simple class name on its own
            // is looked up only in the unnamed package, and when no class is found the
            // ClassNotFoundException path leads to the default.
            Class<?> encodingClass = Class.forName( encodingName );
            // getDeclaredConstructor also finds non-public constructors, but only one with exactly
            // four int parameters; any other signature raises NoSuchMethodException.
            Constructor<?> constructor = encodingClass.getDeclaredConstructor( int.class, int.class, int.class, int.class );
            // A class that is not an EdgeCountingEncoding throws ClassCastException, which is
            // caught below and leads to the default encoding as well.
            encoding = (EdgeCountingEncoding) constructor.newInstance( maximumInterface, innerInterface, outerInterface, divisor );
        } catch ( ClassNotFoundException e ) {
            // Each caught failure is only logged, and encoding stays null, which is what tells the
            // finally block to substitute the default.
            logger.throwing( EdgeCountingEncoding.class.getName(), "getEncoding", e );
        } catch ( SecurityException e ) {
            logger.throwing( EdgeCountingEncoding.class.getName(), "getEncoding", e );
        } catch ( NoSuchMethodException e ) {
            logger.throwing( EdgeCountingEncoding.class.getName(), "getEncoding", e );
        } catch ( IllegalArgumentException e ) {
            logger.throwing( EdgeCountingEncoding.class.getName(), "getEncoding", e );
        } catch ( InstantiationException e ) {
            logger.throwing( EdgeCountingEncoding.class.getName(), "getEncoding", e );
        } catch ( IllegalAccessException e ) {
            logger.throwing( EdgeCountingEncoding.class.getName(), "getEncoding", e );
        } catch ( InvocationTargetException e ) {
            logger.throwing( EdgeCountingEncoding.class.getName(), "getEncoding", e );
        } catch ( ClassCastException e ) {
            logger.throwing( EdgeCountingEncoding.class.getName(), "getEncoding", e );
        } finally {
            // Runs after success, after any caught failure, and also when an uncaught exception or
            // error leaves the try block; in that last case the default is built but the original
            // throwable still propagates.
            if ( encoding == null ) {
                encoding = getDefaultEncoding( maximumInterface, innerInterface, outerInterface, divisor );
            }
        }

        logger.exiting( EdgeCountingEncoding.class.getName(), "getEncoding", encoding );
        return encoding;
    }


    /**
     * Protected, so instances come only from subclasses; this class passes the arguments on
     * without checking them.
     */
    protected EdgeCountingEncoding ( int maximumInterface, int innerInterface, int outerInterface, int divisor )
    {
        super( maximumInterface, innerInterface, outerInterface, divisor );
    }
}
