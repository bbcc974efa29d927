/*
 * Pairs a left and a right graph morphism: the left one's domain is read as the left-hand side
 * graph and its codomain as the materialization, the right one's codomain as the abstract graph.
 * Each graph getter casts to AnnotatedTypeGraph, so a morphism over a plain Graph fails there with
 * a ClassCastException.
 */
package de.lorronix.inf.ti.dragom.data;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;

import java.util.HashSet;
import java.util.Set;

public class Materialization {

    private Morphism leftEmbedding;
    private Morphism rightEmbedding;

    public Materialization(final Morphism leftEmbedding, final Morphism rightEmbedding) {
	this.leftEmbedding = leftEmbedding;
	this.rightEmbedding = rightEmbedding;
    }

    /**
     * Built anew on every call by composing the left embedding with the right one; nothing is
     * cached.
     */
    public Morphism getBaseMorphism() {
	return leftEmbedding.compose(rightEmbedding);
    }

    public Morphism getLeftEmbedding() {
	return this.leftEmbedding;
    }

    public Morphism getRightEmbedding() {
	return this.rightEmbedding;
    }

    /**
     * The domain must be an AnnotatedTypeGraph or the cast throws.
     */
    public AnnotatedTypeGraph getLeftHandSideGraph() {
	return (AnnotatedTypeGraph) this.leftEmbedding.getDomain();
    }

    public AnnotatedTypeGraph getMaterialization() {
	return (AnnotatedTypeGraph) this.leftEmbedding.getCodomain();
    }

    public AnnotatedTypeGraph getAbstractGraph() {
	return (AnnotatedTypeGraph) this.rightEmbedding.getCodomain();
    }

    /**
     * Collected into a HashSet, so a node hit by several left-embedding entries appears once; the
     * edge image below works the same way.
     */
    public Set<Node> getLeftEmbeddingNodeImage() {
	Set<Node> image = new HashSet<>();
	for (final Node n : leftEmbedding.getNodeMap().values()) {
	    image.add(n);
	}
	return image;
    }

    public Set<Edge> getLeftEmbeddingEdgeImage() {
	Set<Edge> image = new HashSet<>();
	for (final Edge e : leftEmbedding.getEdgeMap().values()) {
	    image.add(e);
	}
	return image;
    }

}
