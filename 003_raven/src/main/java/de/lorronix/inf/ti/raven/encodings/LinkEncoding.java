/*
 * Builds link encodings from a maximum, inner and outer interface size and forms the per-node bit
 * type names. The factories work like the edge-counting ones but take no divisor:
 * getDefaultEncoding validates and returns an AnotherLinkEncoding, while getEncoding loads a named
 * class by reflection through its three-int constructor and falls back to the default on any
 * caught failure. Concrete subclasses supply the initial-node and connected-node bits of a node as
 * RavenBDD values for a given StateType.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

public abstract class LinkEncoding extends BDDEncoding {

    /**
     * Prefixes for the strings returned by getInitialNodeType and getConnectedNodeType; a hyphen
     * and the node number are appended to them.
     */
    private static final String INITIAL_NODE_BIT_TYPE   = "InitialNodeType";
    private static final String CONNECTED_NODE_BIT_TYPE = "ConnectedNodeType";

    private static final Logger logger = Logger.getLogger( LinkEncoding.class.getName() );


    /**
     * Inner and outer sizes may each range from 0 to maximumInterface inclusive, so (4, 4, 2)
     * passes, while (4, 5, 0) fails on the inner check before the outer size is examined.
     */
    public static final LinkEncoding getDefaultEncoding ( int maximumInterface, int innerInterface, int outerInterface )
    {
        if ( maximumInterface < 0 ) throw new IllegalArgumentException( "The maximum interface size must not be negative." );

        if ( innerInterface < 0 ) throw new IllegalArgumentException( "The inner interface size must not be negative." );
        if ( innerInterface > maximumInterface ) throw new IllegalArgumentException( "The inner interface size must not be greater than the maximum interface." );

        if ( outerInterface < 0 ) throw new IllegalArgumentException( "The outer interface size must not be negative." );
        if ( outerInterface > maximumInterface ) throw new IllegalArgumentException( "The outer interface size must not be greater than the maximum interface." );

        return new AnotherLinkEncoding( maximumInterface, innerInterface, outerInterface );
    }


    /**
     * The size checks come first and match getDefaultEncoding's, so the fallback in the finally
     * block passes validation; the null and empty name checks run only after them.
     */
    public static final LinkEncoding getEncoding ( int maximumInterface, int innerInterface, int outerInterface, String encodingName )
    {
        if ( maximumInterface < 0 ) throw new IllegalArgumentException( "The maximum interface size must not be negative." );

        if ( innerInterface < 0 ) throw new IllegalArgumentException( "The inner interface size must not be negative." );
        if ( innerInterface > maximumInterface ) throw new IllegalArgumentException( "The inner interface size must not be greater than the maximum interface." );

        if ( outerInterface < 0 ) throw new IllegalArgumentException( "The outer interface size must not be negative." );
        if ( outerInterface > maximumInterface ) throw new IllegalArgumentException( "The outer interface size must not be greater than the maximum interface." );

        if ( encodingName == null ) throw new NullPointerException( "The encoding name must not be null." );
        if ( encodingName.isEmpty() ) throw new IllegalArgumentException( "The encoding name must not be empty." );

        // The logged parameter array puts the name first, unlike the order of the method's own
        // parameters.
        logger.entering( LinkEncoding.class.getName(), "getEncoding", new Object[] { encodingName, maximumInterface, innerInterface, outerInterface } );
        LinkEncoding encoding = null;

        try {
            Class<?> encodingClass = Class.forName( encodingName );
            // Only a constructor with exactly three int parameters matches; a class with another
            // signature, such as the four-int constructor of an EdgeCountingEncoding, raises
            // NoSuchMethodException and leads to the default.
            Constructor<?> constructor = encodingClass.getDeclaredConstructor( int.class, int.class, int.class );
            // A class that is not a LinkEncoding throws ClassCastException, which is caught below
            // and leads to the default encoding as well.
            encoding = (LinkEncoding) constructor.newInstance( maximumInterface, innerInterface, outerInterface );
        } catch ( ClassNotFoundException e ) {
            logger.throwing( LinkEncoding.class.getName(), "getEncoding", e );
        } catch ( SecurityException e ) {
            logger.throwing( LinkEncoding.class.getName(), "getEncoding", e );
        } catch ( NoSuchMethodException e ) {
            logger.throwing( LinkEncoding.class.getName(), "getEncoding", e );
        } catch ( IllegalArgumentException e ) {
            logger.throwing( LinkEncoding.class.getName(), "getEncoding", e );
        } catch ( InstantiationException e ) {
            logger.throwing( LinkEncoding.class.getName(), "getEncoding", e );
        } catch ( IllegalAccessException e ) {
            logger.throwing( LinkEncoding.class.getName(), "getEncoding", e );
        } catch ( InvocationTargetException e ) {
            logger.throwing( LinkEncoding.class.getName(), "getEncoding", e );
        } catch ( ClassCastException e ) {
            logger.throwing( LinkEncoding.class.getName(), "getEncoding", e );
        } finally {
            // A null encoding here means one of the caught exceptions ended the try block, and the
            // default is put in its place.
            if ( encoding == null ) {
                encoding = getDefaultEncoding( maximumInterface, innerInterface, outerInterface );
            }
        }

        logger.exiting( LinkEncoding.class.getName(), "getEncoding", encoding );
        return encoding;
    }


    /**
     * Appends a hyphen and the node number, so node 3 gives "InitialNodeType-3"; negative numbers
     * are not rejected, so -1 gives "InitialNodeType--1".
     */
    public static final String getInitialNodeType ( int node )
    {
        return INITIAL_NODE_BIT_TYPE + "-" + node;
    }

    /**
     * Uses the same pattern with the connected prefix, so node 0 gives "ConnectedNodeType-0".
     */
    public static final String getConnectedNodeType ( int node )
    {
        return CONNECTED_NODE_BIT_TYPE + "-" + node;
    }


    /**
     * Instantiates a new link encoding.
     */
    protected LinkEncoding ( int maximumInterface, int innerInterface, int outerInterface )
    {
        // The first superclass argument is getBitLength(maximumInterface) plus two for each of the
        // maximumInterface positions; with maximumInterface 4 this is getBitLength(4) + 8.
        super( getBitLength( maximumInterface ) + maximumInterface * 2, maximumInterface, innerInterface, outerInterface );
    }


    /**
     * Implemented by each concrete subclass, such as the AnotherLinkEncoding that
     * getDefaultEncoding returns.
     */
    public abstract RavenBDD getInitialNodeBit ( StateType stateType, int node );

    public abstract RavenBDD getConnectedNodeBit ( StateType stateType, int node );
}
