package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.MaximumEdgeAutomaton;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.logging.Logger;

/**
 * A {@link ComputationAction} which represents the computation
 * of a {@link MaximumEdgeAutomaton}.
 */
public class MaximumEdgeAutomatonAction extends ComputationAction<MaximumEdgeAutomaton>
{
	private Signature signature;
	private AutomatonFactory factory;
	private BoundEncoding encoding;
	private Logger logger;
	
	/**
	 * The actually calculated automaton. This value will be null,
	 * until the {@code MaximumEdgeAutomatonAction} will be executed.
	 */
	private MaximumEdgeAutomaton automaton;

	/**
	 * Creates a new {@link MaximumEdgeAutomatonAction} using the specified maximum interface size,
	 * the specified outer interface size, the specified inner interface size, the signature and the
	 * maximum number of edges.
	 * <p>
	 * The default maximum-encoding is used. If {@link #execute()} is called,
	 * the computation will start immediately and compute the maximum-edge-automaton, which can be 
	 * accessed via {@link #getResult()} after it has finished. 
	 * <p>
	 * The signature must not be null.
	 * The specified maximum, outer and inner interface sizes and the maximum number of edges must
	 * not be negative. Also, the inner and outer interface sizes must be less or equal than the
	 * maximum interface size.
	 * 
	 * @param maximumInterface the maximum size of the interface.
	 * @param innerInterface the size of the inner interface.
	 * @param outerInterface the size of the outer interface.
	 * @param signature the signature.
	 * @param maximum the maximum number of edges.
	 * 
	 * @throws IllegalArgumentException if either the maximum interface size, the inner interface size,
	 * the outer interface size or the maximum number of edges is negative, or if the inner or outer
	 * interface size is greater than the maximum interface size
	 * @throws NullPointerException if the specified signature is null
	 */
	public MaximumEdgeAutomatonAction(int maximumInterface, int innerInterface, int outerInterface, 
									  Signature signature, int maximum)
	{
		// Check order decides which message a bad combination reports. For example, maximum 2,
		// inner 3, outer -1 reports the inner-size message, because inner is compared with maximum
		// before outer is checked.
		if(maximumInterface < 0)
		{
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		
		if(innerInterface < 0)
		{
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		
		if(innerInterface > maximumInterface)
		{
			throw new IllegalArgumentException("The inner interface size must not be greater than "
					                           + "the maximum interface.");
		}
		
		if(outerInterface < 0)
		{
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		
		if(outerInterface > maximumInterface)
		{
			throw new IllegalArgumentException("The outer interface size must not be greater than "
					                           + "the maximum interface.");
		}
		
		if(signature == null)
		{
			throw new NullPointerException("The signature must not be null.");
		}
		
		// Zero is accepted; only negative values are rejected.
		if(maximum < 0)
		{
			throw new IllegalArgumentException("The maximum number of edges must be positive.");
		}
		
		this.signature = signature;
		// Listeners added to this action are registered on this factory instance.
		this.factory = AutomatonFactory.getFactory();
		// The encoding is built once here, and every execute reuses it.
		this.encoding = BoundEncoding.getDefaultMaximumEncoding(maximumInterface, innerInterface,
											 					outerInterface, maximum);
		this.logger = Logger.getLogger(this.getClass().getName());
	}

	/**
	 * Creates a new {@link MaximumEdgeAutomatonAction} using the specified maximum interface size,
	 * the specified outer interface size, the specified inner interface size, the signature, the
	 * maximum number of edges and the name of the maximum-encoding.
	 * <p>
	 * If {@link #execute()} is called,
	 * the computation will start immediately and compute the maximum-edge-automaton, which can be 
	 * accessed via {@link #getResult()} after it has finished. 
	 * <p>
	 * The signature and the encodingName must not be null and the encodingName must not be empty.
	 * The specified maximum, outer and inner interface sizes and the maximum number of edges must
	 * not be negative. Also, the inner and outer interface sizes must be less or equal than the
	 * maximum interface size.
	 * 
	 * @param maximumInterface the maximum size of the interface.
	 * @param innerInterface the size of the inner interface.
	 * @param outerInterface the size of the outer interface.
	 * @param signature the signature.
	 * @param maximum the maximum number of edges.
	 * @param encodingName the name of the encoding.
	 * 
	 * @throws IllegalArgumentException if either the maximum interface size, the inner interface size,
	 * the outer interface size or the maximum number of edges is negative, if the inner or outer
	 * interface size is greater than the maximum interface size or if the encoding name is empty.
	 * @throws NullPointerException if the specified signature or encoding name is null
	 */
	public MaximumEdgeAutomatonAction(int maximumInterface, int innerInterface, int outerInterface, 
									  Signature signature, int maximum, String encodingName)
	{
		// Same checks in the same order as the other constructor. Keep both in step so both report
		// the same message for the same input.
		if(maximumInterface < 0)
		{
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		
		if(innerInterface < 0)
		{
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		
		if(innerInterface > maximumInterface)
		{
			throw new IllegalArgumentException("The inner interface size must not be greater than "
											 + "the maximum interface.");
		}
		
		if(outerInterface < 0)
		{
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		
		if(outerInterface > maximumInterface)
		{
			throw new IllegalArgumentException("The outer interface size must not be greater than "
											 + "the maximum interface.");
		}
		
		if(signature == null)
		{
			throw new NullPointerException("The signature must not be null.");
		}
		
		if(maximum < 0)
		{
			throw new IllegalArgumentException("The maximum number of edges must be positive.");
		}
		
		// The encoding name is checked after all numeric arguments, so a numeric error is reported
		// first.
		if(encodingName == null)
		{
			throw new NullPointerException("The encoding name must not be null.");
		}
		
		if(encodingName.isEmpty())
		{
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		
		this.signature = signature;
		this.factory = AutomatonFactory.getFactory();
		// The named encoding replaces the default one; the type is fixed to MAXIMUM.
		this.encoding = BoundEncoding.getEncoding(maximumInterface, innerInterface, outerInterface,
												  maximum, BoundEncoding.Type.MAXIMUM, encodingName);
		this.logger = Logger.getLogger(this.getClass().getName());
	}
	
	/**
	 * Executes this {@link MaximumEdgeAutomatonAction}, which will calculate a
	 * new {@link MaximumEdgeAutomaton} using the current parameters and the factory.
	 * If the computation is finished, this action object will notify all registered listeners by
	 * calling their {@link ComputationListener#computationFinished() finished()} method.
	 * 
	 * @see ComputationAction#execute()
	 * @see AutomatonFactory#createMaximumEdgeAutomaton(BoundEncoding, Signature)
	 */
	@Override
	public void execute() 
	{
		// entering and exiting log at FINER, so they are hidden under default logging levels.
		logger.entering(this.getClass().getName(), "execute");
		// Started fires before the factory call and finished after it. If the factory throws,
		// finished is never fired and exiting is not logged.
		this.fireComputationStarted();
		
		// Each execute replaces the previous result, and getResult stays null until the first
		// execute completes.
		this.automaton = this.factory.createMaximumEdgeAutomaton(encoding, signature);
		
		this.fireComputationFinished();
		logger.exiting(this.getClass().getName(), "execute");
	}

	/**
	 * Returns a {@link MaximumEdgeAutomaton}, which was computed by this action object.
	 * 
	 * @see ComputationAction#getResult()
	 */
	@Override
	public MaximumEdgeAutomaton getResult() 
	{
		return this.automaton;
	}

	/**
	 * Does nothing, so execute always runs to completion once started.
	 */
	@Override
	public void cancelComputation() 
	{
		// Cancelling is not supported.
	}

	/**
	 * Adds the specified {@link ComputationListener} to the factory used by this action object.
	 * 
	 * @see ComputationAction#addComputationListener(ComputationListener)
	 */
	@Override
	public void addComputationListener(ComputationListener l) 
	{
		// The listener is passed on to the factory rather than kept by this action.
		this.factory.addComputationListener(l);
	}

	/**
	 * Removes the specified {@link ComputationListener} from the factory used by this action object.
	 * 
	 * @see ComputationAction#removeComputationListener(ComputationListener)
	 */
	@Override
	public void removeComputationListener(ComputationListener l) 
	{
		this.factory.removeComputationListener(l);
	}
}
