/*
 * Builds a materialization for a left-hand side matched into an abstract annotated graph, then
 * uses the Z3 SMT solver to list every multiplicity annotation that fits it. First a structural
 * graph is built from a copy of each left element, one extra node per abstract node, and candidate
 * edges for each abstract edge. Next every element of that graph gets integer lower and upper
 * bound variables, and each abstract multiplicity kept by pruneValidMultiplicityIndexes is encoded
 * in turn. Every model the solver finds becomes one multiplicity of the result. The abstract
 * graph's selected multiplicity is changed while solving and restored afterwards.
 */
package de.lorronix.inf.ti.dragom.algorithms;

import com.microsoft.z3.BoolExpr;
import com.microsoft.z3.Context;
import com.microsoft.z3.IntExpr;
import com.microsoft.z3.Model;
import com.microsoft.z3.Solver;
import com.microsoft.z3.Status;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.data.AnnotationBounds;
import de.lorronix.inf.ti.dragom.data.Materialization;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Algorithm to compute every valid and minimal {@link Materialization}.
 */
public class MaterializationConstructionAlgorithm {
    private Morphism baseMorphism;
    /**
     * Positions in abstractGraph.getMultiplicities(); they are pruned by
     * pruneValidMultiplicityIndexes before any is encoded.
     */
    private List<Integer> validMultiplicityIndexes;
    /**
     * Matched with List.contains, so Node equality decides which copies count as dead.
     */
    private List<Node> deadNodes;
    private AnnotatedTypeGraph leftHandSideGraph;
    private AnnotatedTypeGraph abstractGraph;

    /**
     * Creates a new MaterializationConstructionAlgorithm object.
     *
     * @param baseMorphism morphism between left hand side and an abstract graph
     * @param validMultiplicityIndexes indexes of multiplicities which are valid for base abstract graph
     * @param deadNodes left hand side nodes whose materialized copies get no additional edges
     */
    public MaterializationConstructionAlgorithm(Morphism baseMorphism, List<Integer> validMultiplicityIndexes, List<Node> deadNodes) {
        this.baseMorphism = baseMorphism;
        // Both ends of the base morphism must be AnnotatedTypeGraph instances, or these casts
        // throw ClassCastException.
        this.leftHandSideGraph = (AnnotatedTypeGraph) baseMorphism.getDomain();
        this.abstractGraph = (AnnotatedTypeGraph) baseMorphism.getCodomain();
        this.validMultiplicityIndexes = validMultiplicityIndexes;
        this.deadNodes = deadNodes;

    }

    /**
     * Compute a materialization.
     *
     * @return valid and minimal {@link Materialization}
     */
    @SuppressWarnings("resource")
    public Materialization computeMaterialization() {
        //Empty structural data
        AnnotatedTypeGraph materialization = new AnnotatedTypeGraph();
        Morphism leftEmbedding = new Morphism(this.leftHandSideGraph, materialization);
        Morphism rightEmbedding = new Morphism(materialization, this.abstractGraph);

        //Compute structural data
        List<Node> leftNodes = leftHandSideGraph.getNodes();
        List<Edge> leftEdges = leftHandSideGraph.getEdgeList();
        List<Node> abstractNodes = abstractGraph.getNodes();
        List<Edge> abstractEdges = abstractGraph.getEdgeList();
        // Materialization elements copied from the left-hand side; the solver later fixes their
        // bounds to exactly [1,1], and they are kept apart from extra preimages when bounds are
        // split.
        List<GraphElement> formerLeft = new LinkedList<GraphElement>();
        List<Node> dyingNodes = new LinkedList<Node>();


        // 1. Create all required former left elements
        for (Node lNode : leftNodes) {
            Node newMatNode = materialization.addNode();
            formerLeft.add(newMatNode);
            leftEmbedding.checkAndPut(lNode, newMatNode);
            // The copy is mapped to the abstract image of its left node, so it shares that
            // abstract element's preimage with the extra node from step 2.
            rightEmbedding.checkAndPut(newMatNode, this.baseMorphism.get(lNode));
            if(this.deadNodes.contains(lNode)) {
                dyingNodes.add(newMatNode);
            }
        }
        // 2. Create all required new elements
        for (Node aNode : abstractNodes) {
            // One fresh node per abstract node: the preimage of an abstract node a is then the
            // left copies mapped to a plus this node.
            Node newMatNode = materialization.addNode();
            rightEmbedding.checkAndPut(newMatNode, aNode);
        }
        // 3. Create all required former left edges
        for (Edge lEdge : leftEdges) {
            // Step 1 has already filled leftEmbedding for every left node, so both endpoints
            // resolve here.
            Edge newMatEdge = materialization.addEdge(lEdge.getLabel(), leftEmbedding.get(lEdge.getSource()), leftEmbedding.get(lEdge.getTarget()));
            formerLeft.add(newMatEdge);
            leftEmbedding.checkAndPut(lEdge, newMatEdge);
            rightEmbedding.checkAndPut(newMatEdge, this.baseMorphism.get(lEdge));
        }
        // 4. Create all required new edges
        for (Edge aEdge : abstractEdges) {
            List<Node> sourceImage = new LinkedList<Node>();
            sourceImage.add(aEdge.getSource());
            List<Node> targetImage = new LinkedList<Node>();
            targetImage.add(aEdge.getTarget());
            // Every pair of preimage endpoints gets a candidate edge, so an abstract edge whose
            // source and target each have two preimages yields up to four edges. These sit next to
            // the copied left edges, and the solver may give any of them bounds [0,0].
            for (Node matSrcNode : rightEmbedding.getPreimageOfNodes(sourceImage)) {
                for (Node matTarNode : rightEmbedding.getPreimageOfNodes(targetImage)) {
                    // Dead copies keep only the edges copied in step 3.
                    if (dyingNodes.contains(matSrcNode) || dyingNodes.contains(matTarNode)) {
                        continue;
                    }
                    Edge newMatEdge = materialization.addEdge(aEdge.getLabel(), matSrcNode, matTarNode);
                    rightEmbedding.checkAndPut(newMatEdge, aEdge);
                }
            }
        }

        //Empty SMT solver data
        HashMap<GraphElement, IntExpr> lowerBound = new HashMap<GraphElement, IntExpr>();
        HashMap<GraphElement, IntExpr> upperBound = new HashMap<GraphElement, IntExpr>();
        List<GraphElement> matAllElements = new LinkedList<GraphElement>();
        // Every Z3 expression, solver and model below belongs to this context, which is closed
        // only after the last model has been read.
        Context ctx = new Context();

        //Compute SMT data
        int limit = abstractGraph.getLimit();
        for (Node mNode : materialization.getNodes()) {
            // Node variables are named by node id, while edge variables are numbered by their
            // position in getEdgeList.
            lowerBound.put(mNode, ctx.mkIntConst("NL" + mNode.getId()));
            upperBound.put(mNode, ctx.mkIntConst("NU" + mNode.getId()));
            matAllElements.add(mNode);
        }
        {
            int edgeId = 0;
            for (Edge mEdge : materialization.getEdgeList()) {
                lowerBound.put(mEdge, ctx.mkIntConst("EL" + edgeId));
                upperBound.put(mEdge, ctx.mkIntConst("EU" + edgeId));
                edgeId += 1;
                matAllElements.add(mEdge);
            }
        }

        //Create basic conditions (all are greater equal zero and lower bound is less equal upper bound)
        BoolExpr[] cfAllGreaterEqualZeroAndValidBound = new BoolExpr[matAllElements.size() * 3];
        {
            int i = 0;
            for (GraphElement g : matAllElements) {
                cfAllGreaterEqualZeroAndValidBound[i] = ctx.mkGe(lowerBound.get(g), ctx.mkInt(0));
                cfAllGreaterEqualZeroAndValidBound[i + 1] = ctx.mkGe(upperBound.get(g), ctx.mkInt(0));
                cfAllGreaterEqualZeroAndValidBound[i + 2] = ctx.mkLe(lowerBound.get(g), upperBound.get(g));
                i += 3;
            }
        }
        BoolExpr[] cfFormerLeftEqualsStandard;
        {
            // Sized for formerLeft alone. Each formerLeft element is also in matAllElements, so
            // the filtered loop fills every slot.
            cfFormerLeftEqualsStandard = new BoolExpr[formerLeft.size() * 2];
            int i = 0;
            for (GraphElement g : matAllElements) {
                if (formerLeft.contains(g)) {
                    cfFormerLeftEqualsStandard[i] = ctx.mkEq(lowerBound.get(g), ctx.mkInt(1));
                    cfFormerLeftEqualsStandard[i + 1] = ctx.mkEq(upperBound.get(g), ctx.mkInt(1));
                    i += 2;
                }
            }
        }
        // Blocking clauses are kept across multiplicity indexes, so a bound assignment found under
        // one abstract multiplicity is not reported again under a later one.
        List<BoolExpr> formerSolutions = new LinkedList<BoolExpr>();

        // Compute solutions for every relevant multiplicity annotation
        List<Integer> prunedValidMultiplicityIndexes = this.pruneValidMultiplicityIndexes();
        // Saved because selectMultiplicity changes abstractGraph, which getAnnotationBounds reads;
        // it is restored after solving.
        int formerSelectedMultiplicityIndex = abstractGraph.getActiveMultiplicityIndex();
        for (int index : prunedValidMultiplicityIndexes) {
            abstractGraph.selectMultiplicity(index);
            Solver s = null;
            // A fresh solver per index keeps one abstract multiplicity's sum constraints from
            // mixing with another's.
            s = ctx.mkSolver();
            s.add(ctx.mkAnd(cfAllGreaterEqualZeroAndValidBound));
            s.add(ctx.mkAnd(cfFormerLeftEqualsStandard));
            for (BoolExpr sol : formerSolutions) {
                s.add(sol);
            }
            // Compute min-max-conditions for all nodes in abstract graph
            for (Node aNode : abstractNodes) {
                List<Node> imageNode = new LinkedList<Node>();
                imageNode.add(aNode);
                int min = abstractGraph.getAnnotationBounds(aNode).getMin();
                int max = abstractGraph.getAnnotationBounds(aNode).getMax();
                List<Node> leftPreImageNode = new LinkedList<Node>();
                // When max equals limit, each extra preimage gets upper bound limit. Otherwise the
                // upper bounds of all preimages must add up to max. Example: limit 5, bounds
                // [2,3], preimages one left copy (fixed at 1) and extra node x gives 1 + U_x = 3,
                // so U_x = 2.
                if (max == limit) {
                    for (Node preImageN : rightEmbedding.getPreimageOfNodes(imageNode)) {
                        if (!formerLeft.contains(preImageN)) {
                            s.add(ctx.mkEq(upperBound.get(preImageN), ctx.mkInt(limit)));
                        } else {
                            leftPreImageNode.add(preImageN);
                        }
                    }
                } else {
                    IntExpr[] summands = new IntExpr[rightEmbedding.getPreimageOfNodes(imageNode).size()];
                    int i = 0;
                    for (Node preImageN : rightEmbedding.getPreimageOfNodes(imageNode)) {
                        summands[i] = upperBound.get(preImageN);
                        i += 1;
                        if (formerLeft.contains(preImageN)) {
                            leftPreImageNode.add(preImageN);
                        }
                    }
                    s.add(ctx.mkEq(ctx.mkAdd(summands), ctx.mkInt(max)));
                }
                // If the left copies alone reach min, the extra preimages get lower bound 0.
                // Otherwise all lower bounds must add up to min. Continuing the example: one copy
                // is below 2, so 1 + L_x = 2, and x gets [1,2].
                if (leftPreImageNode.size() >= min) {
                    for (Node preImageN : rightEmbedding.getPreimageOfNodes(imageNode)) {
                        if (!formerLeft.contains(preImageN)) {
                            s.add(ctx.mkEq(lowerBound.get(preImageN), ctx.mkInt(0)));
                        }
                    }
                } else {
                    IntExpr[] summands = new IntExpr[rightEmbedding.getPreimageOfNodes(imageNode).size()];
                    int i = 0;
                    for (Node preImageN : rightEmbedding.getPreimageOfNodes(imageNode)) {
                        summands[i] = lowerBound.get(preImageN);
                        i += 1;
                    }
                    s.add(ctx.mkEq(ctx.mkAdd(summands), ctx.mkInt(min)));
                }
            }
            // Compute min-max-conditions for all edges in abstract graph
            for (Edge aEdge : abstractEdges) {
                List<Edge> imageEdge = new LinkedList<Edge>();
                imageEdge.add(aEdge);
                int min = abstractGraph.getAnnotationBounds(aEdge).getMin();
                int max = abstractGraph.getAnnotationBounds(aEdge).getMax();
                List<Edge> leftPreImageEdge = new LinkedList<Edge>();
                if (max == limit) {
                    for (Edge preImageE : rightEmbedding.getPreimageOfEdges(imageEdge)) {
                        if (!formerLeft.contains(preImageE)) {
                            s.add(ctx.mkEq(upperBound.get(preImageE), ctx.mkInt(limit)));
                        } else {
                            leftPreImageEdge.add(preImageE);
                        }
                    }
                } else {
                    IntExpr[] summands = new IntExpr[rightEmbedding.getPreimageOfEdges(imageEdge).size()];
                    int i = 0;
                    for (Edge preImageE : rightEmbedding.getPreimageOfEdges(imageEdge)) {
                        summands[i] = upperBound.get(preImageE);
                        i += 1;
                        if (formerLeft.contains(preImageE)) {
                            leftPreImageEdge.add(preImageE);
                        }
                    }
                    s.add(ctx.mkEq(ctx.mkAdd(summands), ctx.mkInt(max)));
                }
                if (leftPreImageEdge.size() >= min) {
                    for (Edge preImageE : rightEmbedding.getPreimageOfEdges(imageEdge)) {
                        if (!formerLeft.contains(preImageE)) {
                            s.add(ctx.mkEq(lowerBound.get(preImageE), ctx.mkInt(0)));
                        }
                    }
                } else {
                    IntExpr[] summands = new IntExpr[rightEmbedding.getPreimageOfEdges(imageEdge).size()];
                    int i = 0;
                    for (Edge preImageE : rightEmbedding.getPreimageOfEdges(imageEdge)) {
                        summands[i] = lowerBound.get(preImageE);
                        i += 1;
                    }
                    s.add(ctx.mkEq(ctx.mkAdd(summands), ctx.mkInt(min)));
                }
            }

            // Insert every solution to set of possible materializations without duplicates
            while (s.check() == Status.SATISFIABLE) {
                Model m = s.getModel();
                HashMap<GraphElement, AnnotationBounds> multiplicityResult = new HashMap<GraphElement, AnnotationBounds>();
                BoolExpr[] newSolution = new BoolExpr[matAllElements.size()*2];
                int i = 0;
                for (GraphElement modelElement : matAllElements) {
                    // Bounds are parsed from the text of the model's integer values into
                    // AnnotationBounds, so they must fit in an int.
                    multiplicityResult.put(modelElement, new AnnotationBounds(Integer.parseInt(m.getConstInterp(lowerBound.get(modelElement)).toString()), Integer.parseInt(m.getConstInterp(upperBound.get(modelElement)).toString())));
                    newSolution[i] = ctx.mkEq(lowerBound.get(modelElement), m.getConstInterp(lowerBound.get(modelElement)));
                    newSolution[i+1] = ctx.mkEq(upperBound.get(modelElement), m.getConstInterp(upperBound.get(modelElement)));
                    i += 2;
                }
                // Each model adds one multiplicity to the materialization, in the order the solver
                // finds them.
                materialization.addMultiplicity(multiplicityResult);
                s.add(ctx.mkNot(ctx.mkAnd(newSolution)));
                formerSolutions.add(ctx.mkNot(ctx.mkAnd(newSolution)));
            }
        }
        // Inherit meta data from abstract graph
        materialization.selectMultiplicity(0); //TODO implement criteria to select valid multiplicity
        materialization.setLimit(limit);
        materialization.setName(abstractGraph.getName());
        // Gives the abstract graph back its selection from before solving.
        abstractGraph.selectMultiplicity(formerSelectedMultiplicityIndex);

        // Safe to close here because every model value has already been copied into
        // AnnotationBounds.
        ctx.close();
        return new Materialization(leftEmbedding, rightEmbedding);
    }


    // Select all multiplicity indexes of pareto front in set of valid multiplicities
    private List<Integer> pruneValidMultiplicityIndexes() {
        // Each entry is compared only with entries after it. It is kept unless some later
        // annotation's interval contains its own for every element. Example: first {n:[1,1]} and
        // second {n:[0,2]}: 0 ≤ 1 and 1 ≤ 2, so first is dropped and second, being last, is kept.
        List<Integer> result = new LinkedList<Integer>();
        boolean newAnnot = false;

        for (int firstIndex = 0; firstIndex < this.validMultiplicityIndexes.size(); firstIndex += 1) {
            // The last entry has no later entry to compare with, so it starts as kept; for other
            // entries the inner loop sets the flag.
            newAnnot = (firstIndex == this.validMultiplicityIndexes.size() - 1);
            for (int secondIndex = firstIndex + 1; secondIndex < this.validMultiplicityIndexes.size(); secondIndex += 1) {
                HashMap<GraphElement, AnnotationBounds> firstAnnotation = this.abstractGraph.getMultiplicities().get(this.validMultiplicityIndexes.get(firstIndex));
                HashMap<GraphElement, AnnotationBounds> secondAnnotation = this.abstractGraph.getMultiplicities().get(this.validMultiplicityIndexes.get(secondIndex));
                newAnnot = false;
                for (GraphElement element : firstAnnotation.keySet()) {
                    // The flag becomes true when, for some element, first's interval reaches
                    // outside second's, either below its min or above its max.
                    if ((firstAnnotation.get(element).getMin() < secondAnnotation.get(element).getMin()) ||
                        (secondAnnotation.get(element).getMax() < firstAnnotation.get(element).getMax())) {
                        newAnnot = true;
                        break;
                    }
                }
                // Second covers first on every element, so first is dropped and the remaining
                // comparisons are skipped. Identical annotations thus keep only the later one.
                if (!newAnnot) {
                    break;
                }
            }
            if (newAnnot) {
                result.add(this.validMultiplicityIndexes.get(firstIndex));
            }
        }

        return result;
    }
}
