package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * 
 * Algorithmus bei dem beliebige Terminationsordnungen für Terminationsbeweise
 * verwendet werden können.
 * 
 * 
 */
public class GenericOrderAlgorithm extends Algorithm{
	/** Aktuelle Terminationsordnung, die auf Regeln angewendet werden soll. */
	private TerminationOrder order;
	
    /** Fähigkeiten des Automaten. */
    private static Set<Capability> caps = Collections.unmodifiableSet(
    		EnumSet.of(Capability.TERMINATION_CHECKING,
    				Capability.UNIFORM,
    				Capability.RELATIVE_CHECKING));
    
    /**
     * Erstellt ein neues Algorithmus-Objekt.
     * 
     * @param system Das zu prüfende Transformationssystem.
     * @param order Eine beliebige Terminationsordnung.
     * 
     * @param name Name des Algorithmusobjekts.
     * 
     * @see Algorithm#Algorithm(TransformationSystem, String)
     */
    public GenericOrderAlgorithm(TransformationSystem system, TerminationOrder order,
    		String name) {
    	super(system, name);

        // The order is stored as given, and every call to findSolution() tests it again.
        this.order = order;
    }
    
    /**
     * Erzeugt einen Algorithmus mit automatisch erzeugtem Namen.
     * 
     * @param system Das zu prüfende Transformationssystem.
     * @param order Eine beliebige Terminationsordnung.
     * 
     * @see Algorithm#Algorithm(TransformationSystem, String)
     */
    public GenericOrderAlgorithm(TransformationSystem system, TerminationOrder order) {
    	// The name embeds the order's toString(), e.g. a LabelCountOrder over labels a and b gives
    	// OrderTester(LabelCountOrder(a,b)).
    	this(system, order, String.format("OrderTester(%s)", order.toString()));
    }
    
    @Override
    public Set<Capability> getCapabilities() {
    	// This returns one shared unmodifiable set, so callers cannot change the capabilities of
    	// all instances.
    	return caps;
    }
    
    @Override
    public Solution findSolution() throws InterruptedException {
    	return OrderSolution.testOrder(getSystem(), order, this);
    }
}
