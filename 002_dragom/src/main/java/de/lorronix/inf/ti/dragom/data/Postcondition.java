/*
 * Holds a post graph with the node and edge sets that form its right-hand side, plus an optional
 * morphism and index mapping that stay null until their setters are called. The constructor stores
 * the given sets as they are, so later changes to them show through the getters.
 */
package de.lorronix.inf.ti.dragom.data;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;

import java.util.HashMap;
import java.util.Set;

public class Postcondition {

    private AnnotatedTypeGraph postGraph;
    private Set<Node> rightHandNodes;
    private Set<Edge> rightHandEdges;
    private Morphism legalMorphism;
    private HashMap<Integer, Integer> legalAnnotationIndexes;

    public Postcondition(final AnnotatedTypeGraph postGraph, final Set<Node> rightHandNodes,
	    final Set<Edge> rightHandEdges) {
	this.postGraph = postGraph;
	this.rightHandNodes = rightHandNodes;
	this.rightHandEdges = rightHandEdges;
	// Both start as null; the getters return null until the matching setter has been called.
	legalMorphism = null;
	legalAnnotationIndexes = null;
    }

    public AnnotatedTypeGraph getPostGraph() {
	return this.postGraph;
    }

    public Set<Node> getRightHandNodes() {
	return this.rightHandNodes;
    }

    public Set<Edge> getRightHandEdges() {
	return this.rightHandEdges;
    }

    public Morphism getLegalMorphism() {
	return this.legalMorphism;
    }

    public void setLegalMorphism(final Morphism legalMorphism) {
	this.legalMorphism = legalMorphism;
    }

    /**
     * Null unless setAnnotationIndexes was called; callers must check before reading from it.
     */
    public HashMap<Integer, Integer> getAnnotationIndexes() {
	return this.legalAnnotationIndexes;
    }

    public void setAnnotationIndexes(final HashMap<Integer, Integer> legalAnnotationIndexes) {
	this.legalAnnotationIndexes = legalAnnotationIndexes;

    }

}
