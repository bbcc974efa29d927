package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.SubgraphAutomaton;
import de.lorronix.inf.ti.raven.encodings.SubgraphEncoding;

import java.util.LinkedList;
import java.util.logging.Logger;

/**
 * Constructs the subgraph automaton for a given signature, subgraph and the
 * maximum, inner and outer interface sizes.
 * 
 * 
 */
public class SubgraphAutomatonAction extends ComputationAction<SubgraphAutomaton> {

	private Signature signature;
	private AutomatonFactory factory;
	private SubgraphEncoding encoding;

	private Logger logger;

	/**
	 * Stays null until execute() has run.
	 */
	private SubgraphAutomaton automaton;

	/**
	 * Creates a new action for given interface sizes, signature and subgraph.
	 * 
	 * @param maximumInterface
	 *            maximum interface
	 * @param innerInterface
	 *            inner interface
	 * @param outerInterface
	 *            outer interface
	 * @param signature
	 *            signature
	 * @param subgraph
	 *            subgraph
	 * @throws IllegalArgumentException
	 *             if there is a negative interface size or if some interface is
	 *             greater than the maximum interface size
	 * @throws NullPointerException
	 *             if the signature or the subgraph is null
	 */
	public SubgraphAutomatonAction(int maximumInterface, int innerInterface, int outerInterface, Signature signature,
			Graph subgraph) {
        // Sizes are validated first (maximum, inner, outer), then the signature and the subgraph.
        // Only the first failing rule is reported: with maximum 4, inner 4 and outer 5, the outer
        // check rejects.
        if (maximumInterface < 0) {
            throw new IllegalArgumentException("The maximum interface size must not be negative.");
        }
        if (innerInterface < 0) {
            throw new IllegalArgumentException("The inner interface size must not be negative.");
        }
        // Equality is allowed, so an inner size equal to the maximum passes.
        if (innerInterface > maximumInterface) {
            throw new IllegalArgumentException(
                    "The inner interface size must not be greater than the maximum interface.");
        }
        if (outerInterface < 0) {
            throw new IllegalArgumentException("The outer interface size must not be negative.");
        }
        if (outerInterface > maximumInterface) {
            throw new IllegalArgumentException(
                    "The outer interface size must not be greater than the maximum interface.");
        }
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		if (subgraph == null) {
			throw new NullPointerException("The graph must not be null.");
		}
		
		this.signature = signature;
		// Listeners added through this action are registered on the factory object obtained here.
		factory = AutomatonFactory.getFactory();
		// The nodes and edges are copied into new LinkedLists at construction. Later changes to
		// the graph's own collections do not reach the lists held by the encoding.
		encoding = SubgraphEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, subgraph, new
				LinkedList<>(subgraph.getNodes()), new LinkedList<>(subgraph.getEdges()));
		
		logger = Logger.getLogger(getClass().getName());
	}
	
	/**
	 * Creates a new action for given interface sizes, signature, subgraph and a given
	 * encoding name.
	 *
	 * @param maximumInterface
	 *            maximum interface
	 * @param innerInterface
	 *            inner interface
	 * @param outerInterface
	 *            outer interface
	 * @param signature
	 *            signature
	 * @param subgraph
	 *            subgraph
	 * @param encodingName
	 *            name of the encoding
	 * @throws IllegalArgumentException
	 *             if there is a negative interface size, if some interface is
	 *             greater than the maximum interface size, or if the
	 *             encoding name is empty
	 * @throws NullPointerException
	 *             if the signature, the subgraph or the encoding name is null
	 */
	public SubgraphAutomatonAction(int maximumInterface, int innerInterface, int outerInterface, Signature signature,
			Graph subgraph, String encodingName) {
        // Same size, signature and subgraph checks as the other constructor, followed by the
        // encoding-name checks.
        if (maximumInterface < 0) {
            throw new IllegalArgumentException("The maximum interface size must not be negative.");
        }
        if (innerInterface < 0) {
            throw new IllegalArgumentException("The inner interface size must not be negative.");
        }
        if (innerInterface > maximumInterface) {
            throw new IllegalArgumentException(
                    "The inner interface size must not be greater than the maximum interface.");
        }
        if (outerInterface < 0) {
            throw new IllegalArgumentException("The outer interface size must not be negative.");
        }
        if (outerInterface > maximumInterface) {
            throw new IllegalArgumentException(
                    "The outer interface size must not be greater than the maximum interface.");
        }
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		if (subgraph == null) {
			throw new NullPointerException("The graph must not be null.");
		}
		// Null is rejected before emptiness is tested, so isEmpty() is never called on null.
		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		
		this.signature = signature;
		factory = AutomatonFactory.getFactory();
		// The name is passed on unchanged; whether it names a known encoding is decided by
		// getEncoding.
		encoding = SubgraphEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, subgraph, new
				LinkedList<>(subgraph.getNodes()), new LinkedList<>(subgraph.getEdges()), encodingName);
		
		logger = Logger.getLogger(getClass().getName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.lorronix.inf.ti.raven.actions.Action#execute()
	 */
	@Override
	public void execute() {
		logger.entering(getClass().getName(), "execute");
		fireComputationStarted();
		
		// Each call builds a new automaton and replaces any earlier result.
		automaton = factory.createSubgraphAutomaton(encoding, signature);
		
		fireComputationFinished();
		logger.exiting(getClass().getName(), "execute");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.lorronix.inf.ti.raven.actions.ComputationAction#getResult()
	 */
	@Override
	public SubgraphAutomaton getResult() {
		return automaton;
	}

	/**
	 * Adds the given computation listener to the underlying automaton factory.
	 * 
	 * @param l
	 *            computation listener
	 */
	@Override
	public void addComputationListener(ComputationListener l) {
		factory.addComputationListener(l);
	}

	/**
	 * Removes the given computation listener from the underlying automaton
	 * factory.
	 * 
	 * @param l
	 *            computation listener
	 */
	@Override
	public void removeComputationListener(ComputationListener l) {
		factory.removeComputationListener(l);
	}
	
	/* (non-Javadoc)
	 * @see de.lorronix.inf.ti.raven.actions.Action#cancelComputation()
	 */
	@Override
	public void cancelComputation() {
	}
}
