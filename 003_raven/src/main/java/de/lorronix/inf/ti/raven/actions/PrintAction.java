/*
 * Wraps one printable object together with the printer for its type, so that printing can be
 * passed around as an Action and run later. Each constructor takes one printer/data pair, rejects
 * null for either with a NullPointerException, and fills only its own two fields, leaving the rest
 * null. execute then finds the single non-null data field and hands it to the matching printer.
 * Both decomposition kinds share the one DecompositionPrinter field and are told apart by which
 * decomposition field is set.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.io.AutomatonPrinter;
import de.lorronix.inf.ti.raven.io.BDDPrinter;
import de.lorronix.inf.ti.raven.io.CospanPrinter;
import de.lorronix.inf.ti.raven.io.DecompositionPrinter;
import de.lorronix.inf.ti.raven.io.GraphPrinter;
import de.lorronix.inf.ti.raven.io.SignaturePrinter;

public class PrintAction implements Action {
	
	/**
	 * Only the printer field that matches the constructor used is assigned; the others stay null
	 * and are never read for that instance.
	 */
	private AutomatonPrinter         automatonPrinter;
	private BDDPrinter               bddPrinter;
	private CospanPrinter            cospanPrinter;
	private DecompositionPrinter     decompositionPrinter;
	private GraphPrinter             graphPrinter;
	private SignaturePrinter         signaturePrinter;
	/**
	 * Exactly one of these data fields is non-null after construction, and which one it is selects
	 * the printer in execute.
	 */
	private Automaton                automaton;
	private RavenBDD                 bdd;
	private Cospan                   cospan;
	private CospanDecomposition      cospanDecomposition;
	private Graph                    graph;
	private GraphDecomposition       graphDecomposition;
	private Signature                signature;
	
	public PrintAction(AutomatonPrinter printer, Automaton automaton) {
		// The printer is checked before the automaton, so passing null for both reports the
		// printer message; the constructor tests expect that order.
		if( printer == null ) throw new NullPointerException( "The printer must not be null." );
		if( automaton == null ) throw new NullPointerException( "The automaton must not be null." );
		this.automatonPrinter = printer;
		this.automaton = automaton;
	}
	
	public PrintAction(BDDPrinter printer, RavenBDD bdd) {
		if( printer == null ) throw new NullPointerException( "The printer must not be null." );
		if( bdd == null ) throw new NullPointerException( "The BDD must not be null." );
		this.bddPrinter = printer;
		this.bdd = bdd;
	}
	
	public PrintAction(CospanPrinter printer, Cospan cospan) {
		if( printer == null ) throw new NullPointerException( "The printer must not be null." );
		if( cospan == null ) throw new NullPointerException( "The cospan must not be null." );
		this.cospanPrinter = printer;
		this.cospan = cospan;
	}
	
	public PrintAction(DecompositionPrinter printer, CospanDecomposition decomposition) {
		if( printer == null ) throw new NullPointerException( "The printer must not be null." );
		if( decomposition == null ) throw new NullPointerException( "The decomposition must not be null." );
		this.decompositionPrinter = printer;
		this.cospanDecomposition = decomposition;
	}
	
	public PrintAction(GraphPrinter printer, Graph graph) {
		if( printer == null ) throw new NullPointerException( "The printer must not be null." );
		if( graph == null ) throw new NullPointerException( "The graph must not be null." );
		this.graphPrinter = printer;
		this.graph = graph;
	}
	
	/**
	 * Shares decompositionPrinter with the cospan decomposition constructor, so only the
	 * graphDecomposition field tells this case apart in execute.
	 */
	public PrintAction(DecompositionPrinter printer, GraphDecomposition decomposition) {
		if( printer == null ) throw new NullPointerException( "The printer must not be null." );
		if( decomposition == null ) throw new NullPointerException( "The decomposition must not be null." );
		this.decompositionPrinter = printer;
		this.graphDecomposition = decomposition;
	}
	
	public PrintAction(SignaturePrinter printer, Signature signature) {
		if( printer == null ) throw new NullPointerException( "The printer must not be null." );
		if( signature == null ) throw new NullPointerException( "The signature must not be null." );
		this.signaturePrinter = printer;
		this.signature = signature;
	}
	
	/**
	 * Tests each data field in a fixed order; because each constructor sets exactly one, exactly
	 * one branch runs and no null printer field is dereferenced.
	 */
	@Override
	public void execute() {
		if( automaton != null) {
			// The automaton printer is called through printAutomaton, while every other printer is
			// called through print.
			automatonPrinter.printAutomaton( automaton );
		} else if( bdd != null ){
			bddPrinter.print( bdd );
		} else if( cospan != null ) {
			cospanPrinter.print( cospan );
		} else if( cospanDecomposition != null ) {
			decompositionPrinter.print( cospanDecomposition );
		} else if( graph != null ) {
			graphPrinter.print( graph );
		} else if( graphDecomposition != null ) {
			decompositionPrinter.print( graphDecomposition );
		} else if( signature != null ) {
			signaturePrinter.print( signature );
		}
	}
	
}
