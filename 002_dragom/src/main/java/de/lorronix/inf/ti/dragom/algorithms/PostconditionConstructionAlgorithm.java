/*
 * Derives the annotated postcondition graph from applying a rule to a match on a materialization.
 * The rule's transition step yields a plain result graph, which is copied into a fresh annotated
 * graph. Each copy is traced back to its materialization element where one exists. Elements traced
 * to materialization elements outside the matched correspondence are context and inherit that
 * element's bounds; all others form the right-hand side sets and get bounds [1,1]. One annotation
 * is built per materialization multiplicity.
 */
package de.lorronix.inf.ti.dragom.algorithms;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.data.AnnotationBounds;
import de.lorronix.inf.ti.dragom.data.Postcondition;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.Transition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Algorithm to compute a {@link Postcondition}.
 */
public class PostconditionConstructionAlgorithm {
    private Rule rule;
    private Morphism match;

    /**
     * Creates a new PostconditionConstructionAlgorithm object.
     *
     * @param rule a graph transformation rule
     * @param match a match on a MaterializationGraph for the rule
     */
    public PostconditionConstructionAlgorithm(Rule rule, Morphism match) {
        this.rule = rule;
        this.match = match;
    }

    /**
     * Compute a postcondition.
     *
     * @return {@link Postcondition}
     */
    public Postcondition computePostcondition() {
        Transition spoStep = rule.applyToMatch(match);
        AnnotatedTypeGraph result = new AnnotatedTypeGraph();
        AnnotatedTypeGraph materialization = (AnnotatedTypeGraph) spoStep.getSource();
        Graph purePost = spoStep.getTarget();
        Set<Node> rhsNodes = new HashSet<Node>();
        Set<Edge> rhsEdges = new HashSet<Edge>();
        HashMap<GraphElement, GraphElement> pureToResult = new HashMap<GraphElement, GraphElement>();
        HashMap<GraphElement, GraphElement> resultToMat = new HashMap<GraphElement, GraphElement>();
        Map<Node, Node> matToPureNodes = spoStep.getMorphism().getNodeMap();
        Map<Edge, Edge> matToPureEdges = spoStep.getMorphism().getEdgeMap();

        // Materialization images, under the match, of the rule's correspondence keys; these count
        // as rule elements, not context.
        Set<GraphElement> interfaceElement = new HashSet<GraphElement>();
        Morphism corr = this.rule.getCorrespondence();
        for (Node in : corr.getNodeMap().keySet()) {
            interfaceElement.add(this.match.get(in));
        }
        for (Edge en : corr.getEdgeMap().keySet()) {
            interfaceElement.add(this.match.get(en));
        }

        // Build the morphism pureToResult
        for (Node np : purePost.getNodes()) {
            // Nodes are copied first, because edge copies look up their endpoints in pureToResult.
            pureToResult.put(np, result.addNode());
        }
        for (Edge ep : purePost.getEdges()) {
            pureToResult.put(ep,
                    result.addEdge(ep.getLabel(),
                                   (Node) pureToResult.get(ep.getSource()),
                                   (Node) pureToResult.get(ep.getTarget())));
        }

        // Build the morphism resultToMat
        Set<GraphElement> nonRight = new HashSet<GraphElement>();
        GraphElement target;
        // Each materialization element kept by the step is linked to the result copy of its image;
        // if it lies outside the interface images, that copy is context.
        for (Node nm : matToPureNodes.keySet()) {
            target = pureToResult.get(matToPureNodes.get(nm));
            resultToMat.put(target, nm);
            if (!interfaceElement.contains(nm)){
                nonRight.add(target);
            }
        }
        for (Edge em : matToPureEdges.keySet()) {
            target = pureToResult.get(matToPureEdges.get(em));
            resultToMat.put(target, em);
            if (!interfaceElement.contains(em)){
                nonRight.add(target);
            }
        }

        // Compute the rhs set
                                for(Node nr : result.getNodes()){
                    if(!nonRight.contains(nr)){
                        rhsNodes.add(nr);
                    }
                }
        for(Edge er : result.getEdges()){
                    if(!nonRight.contains(er)){
                        rhsEdges.add(er);
                    }
           }

        // Inherit MultiplityAnnotation
        for(HashMap<GraphElement, AnnotationBounds> matAnnot: materialization.getMultiplicities()){
            HashMap<GraphElement, AnnotationBounds> newAnnot = new HashMap<GraphElement, AnnotationBounds>();
            for (Node n : result.getNodes()) {
                if (nonRight.contains(n)) {
                    // A context copy takes its origin's bounds from this materialization
                    // multiplicity, e.g. an origin with [0,3] gives the copy [0,3].
                    newAnnot.put(n, matAnnot.get(resultToMat.get(n)));
                }
                else {
                    newAnnot.put(n, new AnnotationBounds(1, 1));
                }
            }
            for (Edge e : result.getEdges()) {
                if(nonRight.contains(e)) {
                    newAnnot.put(e, matAnnot.get(resultToMat.get(e)));
                }
                else {
                    newAnnot.put(e, new AnnotationBounds(1, 1));
                }
            }
            result.addMultiplicity(newAnnot);
        }
        // Index 0 is the annotation built from the materialization's first multiplicity.
        result.selectMultiplicity(0); //TODO implement criteria to select valid multiplicity
        result.setLimit(materialization.getLimit());
        result.setName("Post" + materialization.getName());
        return new Postcondition(result, rhsNodes, rhsEdges);
    }

}
