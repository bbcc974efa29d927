package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.graph.util.Enumerator;
import de.lorronix.inf.ti.graph.util.Enumerators;
import de.lorronix.inf.ti.graph.util.ThreeBool;
import de.lorronix.inf.ti.util.Pair;
import de.lorronix.inf.ti.util.StringUtils;
import de.lorronix.inf.ti.util.Utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

/**
 * This class models morphisms on graphs. A morphism (graph homomorphism) is a pair <i>(nm, em)</i>, such that for
 * every edge <i>e</i> with incident nodes <i>n1, n2,...</i> is <i>em(e)</i> incident with <i>nm(n1), nm(n2),...</i>, and
 * <b>edge labels are preserved</b>. This means that <code>e.getLabel() == em(e).getLabel()</code>.
 */
public class Morphism implements Cloneable {

    private static final String EXC_INVARIANT_VIOLATION = "Inconsistent node and edge maps.";
    private static final String EXC_OUTSIDE_NODE = "Morphism has node outside of domain or codomain.";
    private static final String EXC_OUTSIDE_EDGE = "Morphism has edge outside of domain or codomain.";
    private static final String EXC_ARITY = "Edges have different arity.";
    private static final String EXC_NOT_TOTAL = "Argument must be a total morphism.";
    private static final String EXC_COMPOSITION_ERROR = "Domain or codomain mismatch.";
    private static final String EXC_DOMAIN_OR_CODOMAIN_NULL = "Domain and codomain may not be null.";
    private static final String EXC_GRAPH_NULL = "Graph cannot be null.";
    private static final String EXC_NULL_PARAM = "\"%s\" cannot be null";

    /**
     * The four counters below are snapshots of the graphs' add and delete counters, taken when the
     * maps were last brought in line with the graphs; a counter that falls behind its graph marks
     * the maps or the cached flags as stale.
     */
    Graph domain;
    Graph codomain;
    Map<Node, Node> nodeMap;
    Map<Edge, Edge> edgeMap;
    /**
     * Cached properties. UNKNOWN forces a recomputation, and every change to the maps resets
     * exactly the flags that change could overturn.
     */
    ThreeBool injective = ThreeBool.UNKNOWN;
    ThreeBool total = ThreeBool.UNKNOWN;
    ThreeBool surjective = ThreeBool.UNKNOWN;
    long domainDelCount;
    long domainAddCount;
    long codomainDelCount;
    long codomainAddCount;
    /**
     * Zero means "not computed yet"; every change to the maps sets it back to zero.
     */
    private int hash = 0;

    /**
     * The result of {@link Morphism#getSurjectiveMorphism()} and {@link Morphism#getTotalSurjectiveMorphism()}.
     * This class encapsulates three morphisms:
     * <ul><li>The morphism actually constructed</li>
     *     <li>The domain correspondence, which is a morphism from
     *       the original domain to the domain of {@link #getResult()}.</li>
     *     <li>The codomain correspondence, which is a morphism from
     *       the original codomain to the codomain of {@link #getResult()}.</li></ul>
     */
    public static final class MorphismResult {
        private Morphism result;
        private Morphism domCorr;
        private Morphism codCorr;

        @SideEffectFree
        MorphismResult(Morphism result, Morphism domCorr, Morphism codCorr) {
            this.result = result;
            this.domCorr = domCorr;
            this.codCorr = codCorr;
        }

        @SideEffectFree
        public Morphism getResult() {
            return result;
        }

        @SideEffectFree
        public Morphism getDomainCorrespondence() {
            return domCorr;
        }

        @SideEffectFree
        public Morphism getCodomainCorrespondence() {
            return codCorr;
        }
    }

    @SideEffectFree
    public Morphism(Morphism orig) {
        // The copy keeps the counter snapshots, so it detects the same pending deletions and
        // additions as the original. The maps are copied, so later changes to either morphism do
        // not affect the other.
        this.domain = orig.domain;
        this.domainAddCount = orig.domainAddCount;
        this.domainDelCount = orig.domainDelCount;
        this.codomain = orig.codomain;
        this.codomainAddCount = orig.codomainAddCount;
        this.codomainDelCount = orig.codomainDelCount;
        this.nodeMap = new HashMap<>(orig.nodeMap);
        this.edgeMap = new HashMap<>(orig.edgeMap);
        this.injective = orig.injective;
        this.total = orig.total;
        this.surjective = orig.surjective;
    }

    @SideEffectFree
    public Morphism(Graph domain, Graph codomain) {
        // Counters are captured from both graphs here, so only changes made after construction are
        // treated as deletions or additions.
        if (domain != null && codomain != null) {
            this.domain = domain;
            this.domainAddCount = domain.getAddCount();
            this.domainDelCount = domain.getDelCount();
            this.codomain = codomain;
            this.codomainAddCount = codomain.getAddCount();
            this.codomainDelCount = codomain.getDelCount();
            edgeMap = new HashMap<>();
            nodeMap = new HashMap<>();
        } else {
            throw new NullPointerException(EXC_DOMAIN_OR_CODOMAIN_NULL);
        }

    }

    @SideEffectFree
    Morphism(Graph domain, Graph codomain, Map<Node, Node> nodeMap, Map<Edge, Edge> edgeMap) {
        this.domain = domain;
        this.domainAddCount = domain.getAddCount();
        this.domainDelCount = domain.getDelCount();
        this.codomain = codomain;
        this.codomainAddCount = codomain.getAddCount();
        this.codomainDelCount = codomain.getDelCount();
        // The given maps are stored without copying, so callers must not modify them afterwards.
        this.nodeMap = nodeMap;
        this.edgeMap = edgeMap;
    }


    @Override
    @SideEffectFree
    public Morphism clone() {
        // Built with the copy constructor, so the clone is always a plain Morphism, even when
        // called on a subclass.
        return new Morphism(this);
    }


    /**
     * Since old morphism get outdated over time this method checks if any domain or codomain coordinate was deleted.
     * If this is the case deleted coordinates are removed from the maps and the cached totality, surjectivity and
     * injectivity information is updated accordingly.
     */
    @SideEffectFree
    final void checkCoordinateDeletion() {

        // Deletions are detected by comparing the delete counters saved at the last sync with the
        // graphs' current ones; if neither grew, no mapped element can have been removed and the
        // scan is skipped.
        boolean domDel = (domainDelCount < domain.getDelCount());
        boolean codDel = (codomainDelCount < codomain.getDelCount());

        //Do we have to perform the check at all?
        if (!domDel && !codDel) {
            return;
        }

        Iterator<Entry<Node, Node>> it = nodeMap.entrySet().iterator();

        while (it.hasNext()) {
            Entry<Node, Node> entry = it.next();
            Node domNode = entry.getKey();
            Graph domGraph = domNode.getGraph();
            Node codNode = entry.getValue();
            Graph codGraph = codNode.getGraph();

            // An element removed from its graph reports no graph, so an entry survives only while
            // both its key and its value still belong to a graph.
            if (domGraph != null && codGraph != null) {
                continue;
            }
            it.remove();
            // The domain element is still present but has just lost its image, so the morphism is
            // certainly not total any more.
            if (domGraph != null) {
                total = ThreeBool.FALSE;
            }
            // Only the image is still present; it may or may not still be hit by another entry, so
            // surjectivity has to be recomputed.
            if (codGraph != null) {
                surjective = ThreeBool.UNKNOWN;
            }
            // Dropping entries can only remove collisions, so a known FALSE may have become TRUE;
            // a known TRUE stays TRUE.
            if (injective == ThreeBool.FALSE) {
                injective = ThreeBool.UNKNOWN;
            }

        }

        Iterator<Entry<Edge, Edge>> it1 = edgeMap.entrySet().iterator();

        while (it1.hasNext()) {
            Entry<Edge, Edge> entry = it1.next();
            Edge domEdge = entry.getKey();
            Graph domGraph = domEdge.getGraph();
            Edge codEdge = entry.getValue();
            Graph codGraph = codEdge.getGraph();

            if (domGraph != null && codGraph != null) {
                continue;
            }

            it1.remove();
            if (domGraph != null) {
                total = ThreeBool.FALSE;
            }
            if (codGraph != null) {
                surjective = ThreeBool.UNKNOWN;
            }
            if (injective == ThreeBool.FALSE) {
                injective = ThreeBool.UNKNOWN;
            }
        }
        // The counters are brought up to date only after both maps are cleaned, so an exception in
        // between leaves the check pending for the next call.
        domainDelCount = domain.getDelCount();
        codomainDelCount = codomain.getDelCount();
        // Zero marks the cached hash as stale; hashCode recomputes it on the next call.
        hash = 0;

        onModification(); //There was certainly a modification
    }


    private void checkDomainAddition() {
        // Domain additions can only affect totality, so surjectivity and injectivity are left as
        // they are.
        if (domainAddCount < domain.getAddCount()) {
            total = ThreeBool.UNKNOWN;
            domainAddCount = domain.getAddCount();
        }
    }

    private void checkCodomainAddition() {
        // Codomain additions can only affect surjectivity.
        if (codomainAddCount < codomain.getAddCount()) {
            surjective = ThreeBool.UNKNOWN;
            codomainAddCount = codomain.getAddCount();
        }
    }
    /**
     * Puts a new image to the node mapping. If there is contradiction between
     * this new value and other values of the morphism, throw an <code>IllegalArgumentException</code>.
     *
     * @param domNode A node in {@link #getDomain()}.
     * @param codNode An image of some node in {@link #getCodomain()} of which it is a member.
     * @throws IllegalArgumentException if neither node are members of domain and codomain, respectively, or this
     * extended mapping would invalidate the properties of either morphism or the graphs.
     */
    public void put(Node domNode, Node codNode) {
        if (!checkAndPut(domNode, codNode)) {
            throw new IllegalArgumentException(EXC_INVARIANT_VIOLATION);
        }
    }

    /**
     * Puts a new image to the node mapping, iff this does not lead to a contradiction.
     *
     * @param domNode A node in {@link #getDomain()}.
     * @param codNode An image of domNode in {@link #getCodomain()}.
     * @return true iff no contradictory values for domNode or codNode were observed.
     * @throws IllegalArgumentException iff domNode is not a node of {@link #getDomain()}
     * or codNode is not a node of {@link #getCodomain()}.
     */
    public boolean checkAndPut(Node domNode, Node codNode) {
        if (domNode.getGraph() != domain) {
            throw new IllegalArgumentException(EXC_OUTSIDE_NODE);
        }
        if (codNode.getGraph() != codomain) {
            throw new IllegalArgumentException(EXC_OUTSIDE_NODE);
        }

        // Deleted elements are pruned before the lookup below, so a stale image of a deleted node
        // cannot trigger the check.
        checkCoordinateDeletion();

        Node oldCodNode = nodeMap.get(domNode);
        // Reassigning a node is refused whenever the node is incident to any domain edge, mapped
        // or not, because an edge image fixes the images of its nodes. Giving the same image
        // again, or mapping a node for the first time, always succeeds.
        if (oldCodNode != null && oldCodNode != codNode) {
            for (Edge edge : domain.getEdges()) {
                if (edge.getNodes().contains(domNode)) {
                    return false;
                }
            }
        }
        nodeMap.put(domNode, codNode);
        if (oldCodNode != null && oldCodNode != codNode && surjective == ThreeBool.TRUE) {
            surjective = ThreeBool.UNKNOWN;
        }

        // A new entry can complete totality or surjectivity and can create a collision, so each
        // flag that the new entry could overturn goes back to UNKNOWN; the other values stay
        // valid.
        if (total == ThreeBool.FALSE) {
            total = ThreeBool.UNKNOWN;
        }
        if (injective == ThreeBool.TRUE) {
            injective = ThreeBool.UNKNOWN;
        }
        if (surjective == ThreeBool.FALSE) {
            surjective = ThreeBool.UNKNOWN;
        }
        hash = 0;

        onModification(); //There was certainly a modification
        return true;
    }

    /**
     * Puts a new image to the edge mapping. If there is contradiction between
     * this new value and other values of the morphism, throw an <code>IllegalArgumentException</code>.
     *
     * @param domEdge An egde in {@link #getDomain()}.
     * @param codEdge An image of <code>domEdge</code> in {@link #getCodomain()}.
     * @throws IllegalArgumentException if neither edges are members of domain and codomain, respectively, or this
     * extended mapping would invalidate the properties of this morphism.
     */
    public void put(Edge domEdge, Edge codEdge) {
        // Arity is checked here as well so that a mismatch raises its own message rather than the
        // generic one; checkAndPut only returns false for it.
        if (domEdge.getNodes().size() != codEdge.getNodes().size()) {
            throw new IllegalArgumentException(EXC_ARITY);
        }
        if (!checkAndPut(domEdge, codEdge)) {
            throw new IllegalArgumentException(EXC_INVARIANT_VIOLATION);
        }
    }


    /**
     * Puts a new image to the edge mapping, iff this does not lead to a contradiction.
     * Since this morphism also contains node information the corresponding node images
     * are also stored in the node map.
     *
     * The node images are checked for contradictions with the images the nodes already have.
     *
     * @param domEdge An egde in {@link #getDomain()}.
     * @param codEdge An image of <code>domEdge</code> in {@link #getCodomain()}.
     * @return true iff no contradictory values for domEdge or codEdge were observed.
     * @throws IllegalArgumentException iff domEdge is not an edge of {@link #getDomain()}
     * or codEdge is not an edge of {@link #getCodomain()}.
     */
    public boolean checkAndPut(Edge domEdge, Edge codEdge) {
        if (domEdge.getGraph() != domain) {
            throw new IllegalArgumentException(EXC_OUTSIDE_EDGE);
        }
        if (codEdge.getGraph() != codomain) {
            throw new IllegalArgumentException(EXC_OUTSIDE_EDGE);
        }

        checkCoordinateDeletion();

        // A mismatch in the number of nodes is reported as a failed put, not as an exception.
        if (domEdge.getNodes().size() != codEdge.getNodes().size()) {
            return false;
        }
        if (!domEdge.getLabel().equals(codEdge.getLabel())) {
            return false;
        }

        List<Node> domNodes = domEdge.getNodes();
        List<Node> codNodes = codEdge.getNodes();

        Edge oldCodEdge = edgeMap.get(domEdge);
        // Node images are compared with the images the nodes already have, and a node occurring
        // twice in domEdge must meet the same node at both positions of codEdge.
        for (int i = 0; i < domNodes.size(); i++) {
            Node dn = domNodes.get(i);
            Node cn = nodeMap.get(dn);
            if ((cn != null && cn != codNodes.get(i)) || codNodes.get(domNodes.indexOf(dn)) != codNodes.get(i)) {
                return false;
            }
        }
        edgeMap.put(domEdge, codEdge);
        boolean reassigned = oldCodEdge != null && oldCodEdge != codEdge;
        // Node lists are matched by position: the i-th node of domEdge is mapped to the i-th node
        // of codEdge. For an edge (a, b) sent to (x, y) this records a to x and b to y.
        for (int i = 0; i < domNodes.size(); i++) {
            nodeMap.put(domNodes.get(i), codNodes.get(i));
        }
        if (reassigned && surjective == ThreeBool.TRUE) {
            surjective = ThreeBool.UNKNOWN;
        }

        if (total == ThreeBool.FALSE) {
            total = ThreeBool.UNKNOWN;
        }
        if (injective == ThreeBool.TRUE) {
            injective = ThreeBool.UNKNOWN;
        }
        if (surjective == ThreeBool.FALSE) {
            surjective = ThreeBool.UNKNOWN;
        }
        hash = 0;

        onModification(); //There was certainly a modification
        return true;
    }

    /**
     * Removes the node <code>domNode</code> from the domain of the mapping.
     *
     * @param domNode a node in the domain of this morphism.
     * @return The image of <code>domNode</code> or <code>null</code> iff such does not exist.
     * @throws IllegalArgumentException iff <code>domNode</code> is not part of the domain, or it is incident
     * to an edge that is still mapped.
     */
    public @Nullable Node remove(Node domNode) {
        if (domNode == null) {
            throw new NullPointerException(String.format(EXC_NULL_PARAM, "domNode"));
        }
        Collection<Node> domNodes = domain.getNodes();
        if (!domNodes.contains(domNode)) {
            throw new IllegalArgumentException(EXC_OUTSIDE_NODE);
        }
        // A node cannot lose its image while a mapped edge still depends on it; remove the
        // incident edges first.
        for (Edge edge : domain.getEdges()) {
            if (edge.getNodes().contains(domNode) && edgeMap.containsKey(edge)) {
                throw new IllegalArgumentException(EXC_INVARIANT_VIOLATION);
            }
        }
        checkCoordinateDeletion();
        Node result = nodeMap.remove(domNode);
        // domNode is known to be in the domain and now has no image, so the morphism is certainly
        // not total.
        total = ThreeBool.FALSE;
        if (injective == ThreeBool.FALSE) {
            injective = ThreeBool.UNKNOWN;
        }
        if (surjective == ThreeBool.TRUE) {
            surjective = ThreeBool.UNKNOWN;
        }
        hash = 0;

        onModification(); //There was certainly a modification
        return result;
    }

    /**
     * Gets the image of a node from this morphism.
     *
     * @param node A node in the domain of this morphism.
     * @return The image of <code>node</code>, or <code>null</code> iff such doesn't exist.
     */
    @Pure
    public @Nullable Node get(Node node) {
        if (node == null) {
            throw new NullPointerException(String.format(EXC_NULL_PARAM, "node"));
        }
        // Entries whose key or image was deleted from its graph are pruned first, so those
        // elements are never returned.
        checkCoordinateDeletion();
        return nodeMap.get(node);
    }

    /**
     * Gets the preimage of a node from this morphism. Since morphisms on graphs may have non-unique inverses,
     * an arbitrary one of these is returned.
     *
     * @param value A node in the codomain of this morphism.
     * @return A node <i>x</i>, such that <code>get(x) == value</code>, or <code>null</code> iff such a
     * node does not exist.
     */
    @Pure
    public @Nullable Node getPreimage(Node value) {
        if (value == null) {
            throw new NullPointerException(String.format(EXC_NULL_PARAM, "value"));
        }
        checkCoordinateDeletion();
        // The scan is linear in the size of the node map; with several preimages the first one
        // visited in iteration order is returned.
        for (Map.Entry<Node, Node> entry : nodeMap.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Gets the preimage of a set of nodes from the codomain of this morphism.
     * Since no necessary inverse mapping exists, this method always returns a set.
     *
     * @param values A collection of nodes from the codomain.
     * @return A set of all nodes a such that get(a) belongs to values.
     */
    @Pure
    public Collection<Node> getPreimageOfNodes(Collection<Node> values) {
        if (values == null) {
            throw new NullPointerException(String.format(EXC_NULL_PARAM, "value"));
        }
        checkCoordinateDeletion();
        Set<Node> result = new HashSet<>();
        for (Map.Entry<Node, Node> entry : nodeMap.entrySet()) {
            if (values.contains(entry.getValue())) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * Gets the image of an edge from this morphism.
     *
     * @param edge An egde in the domain of this morphism.
     * @return The image of <code>edge</code>, or <code>null</code> iff such doesn't exist.
     */
    @Pure
    public @Nullable Edge get(Edge edge) {
        if (edge == null) {
            throw new NullPointerException(String.format(EXC_NULL_PARAM, "edge"));
        }
        checkCoordinateDeletion();
        return edgeMap.get(edge);
    }

    /**
     * Gets the preimage of a edge from this morphism. Since morphisms on graphs may have non-unique inverses,
     * an arbitrary one of these is returned.
     *
     * @param value An edge in the codomain of this morphism.
     * @return An edge <i>x</i>, such that <code>get(x) == value</code>, or <code>null</code> iff such an
     * edge does not exist.
     */
    @Pure
    public @Nullable Edge getPreimage(Edge value) {
        if (value == null) {
            throw new NullPointerException(String.format(EXC_NULL_PARAM, "value"));
        }
        checkCoordinateDeletion();
        for (Map.Entry<Edge, Edge> entry : edgeMap.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Gets the preimage of a set of edges from the codomain of this morphism.
     * Since no necessary inverse mapping exists, this method always returns a set.
     *
     * @param values A collection of edges from the codomain.
     * @return A set of all edges a such that get(a) belongs to values.
     */
    @Pure
    public Collection<Edge> getPreimageOfEdges(Collection<Edge> values) {
        if (values == null) {
            throw new NullPointerException(String.format(EXC_NULL_PARAM, "values"));
        }
        checkCoordinateDeletion();
        Set<Edge> result = new HashSet<>();
        for (Map.Entry<Edge, Edge> entry : edgeMap.entrySet()) {
            if (values.contains(entry.getValue())) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * Removes <code>domEdge</code> and its images from this mapping.
     *
     * @param domEdge An edge in the domain of this morphism.
     * @return The image of <code>domEdge</code>.
     */
    public @Nullable Edge remove(Edge domEdge) {
        if (domEdge.getGraph() != domain) {
            throw new IllegalArgumentException(EXC_OUTSIDE_EDGE);
        }
        checkCoordinateDeletion();
        // Only the edge entry is removed; the images of its incident nodes stay in the node map.
        Edge result = edgeMap.remove(domEdge);

        // Removing an entry can break totality or surjectivity and can remove a collision, so only
        // those known values are reset.
        if (total == ThreeBool.TRUE) {
            total = ThreeBool.UNKNOWN;
        }
        if (injective == ThreeBool.FALSE) {
            injective = ThreeBool.UNKNOWN;
        }
        if (surjective == ThreeBool.TRUE) {
            surjective = ThreeBool.UNKNOWN;
        }
        hash = 0;

        onModification(); //There was certainly a modification
        return result;
    }

    /**
     * Returns whether there are any e with this.get(e) == n
     *
     * @param node A node in the codomain of this morphism.
     * @return True iff <code>node</code> is in the range of the node mapping of this morphism. Basically,
     * this means it is the image of some node in {@link #getDomain()}.
     */
    @Pure
    public boolean inRange(Node node) {
        checkCoordinateDeletion();
        return nodeMap.containsValue(node);
    }

    /**
     * Returns whether there are any e with this.get(e) == n
     *
     * @param edge An edge in the codomain of this morphism.
     * @return True iff <code>edge</code> is the image of some edge in {@link #getDomain()}.
     */
    @Pure
    public boolean inRange(Edge edge) {
        checkCoordinateDeletion();
        return edgeMap.containsValue(edge);
    }

    /**
     * Gets the inverse of this morphism, mapping each image back to one of its preimages.
     *
     * @return A new morphism from {@link #getCodomain()} to {@link #getDomain()}.
     */
    @SideEffectFree
    public Morphism getInverse() {
        checkCoordinateDeletion();
        Map<Node, Node> invNodeMap = new HashMap<>();
        Map<Edge, Edge> invEdgeMap = new HashMap<>();

        // If several keys share an image, the last one visited wins, so which preimage is kept
        // depends on HashMap iteration order.
        for (Entry<Node, Node> entry : nodeMap.entrySet()) {
            invNodeMap.put(entry.getValue(), entry.getKey());
        }
        for (Entry<Edge, Edge> entry : edgeMap.entrySet()) {
            invEdgeMap.put(entry.getValue(), entry.getKey());
        }
        Morphism result = new Morphism(codomain, domain, invNodeMap, invEdgeMap);
        // Totality and surjectivity swap roles in the inverse. Since each image is kept once, with
        // a single preimage, the inverse has no collisions and is marked injective.
        result.total = this.surjective;
        result.surjective = this.total;
        result.injective = ThreeBool.TRUE;
        return result;
    }

    /**
     * Indicates if this morphism is total, i.e. all nodes of the domain graph are part of this morphism, and so is
     * the domain's edge set.
     *
     * @return <code>true</code> iff this morphism is total.
     */
    @Pure
    public boolean isTotal() {
        checkCoordinateDeletion();
        // New domain elements may have no image, so a cached TRUE for totality is dropped if the
        // domain grew since the last call.
        checkDomainAddition();

        if (total == ThreeBool.UNKNOWN) {
            // The result is cached in total and stays valid until a put, remove, deletion or
            // domain addition resets it.
            if (nodeMap.keySet().containsAll(domain.getNodes()) && edgeMap.keySet().containsAll(domain.getEdges())) {
                total = ThreeBool.TRUE;
            } else {
                total = ThreeBool.FALSE;
            }
        }
        return total.isTrue();
    }

    /**
     * Indicates if this morphism is surjective, i.e. all nodes and edges of the codomain graph are part of this
     * morphism.
     *
     * @return <code>true</code> iff this morphism is surjective.
     */
    @Pure
    public boolean isSurjective() {
        checkCoordinateDeletion();
        // New codomain elements may have no preimage, so a cached TRUE for surjectivity is dropped
        // if the codomain grew.
        checkCodomainAddition();

        if (surjective == ThreeBool.UNKNOWN) {
            if (nodeMap.values().containsAll(codomain.getNodes()) && edgeMap.values().containsAll(codomain.getEdges())) {
                surjective = ThreeBool.TRUE;
            } else {
                surjective = ThreeBool.FALSE;
            }
        }
        return surjective.isTrue();
    }

    /**
     * Indicates if this morphism is injective, i.e. different nodes (and edges) of the domain graph are not mapped
     * to one node (resp. edge) in the codomain.
     *
     * @return <code>true</code> iff this morphism is injective.
     */
    @Pure
    public boolean isInjective() {
        checkCoordinateDeletion();
        // Injectivity depends only on the two maps, so graph additions do not affect it; only put,
        // remove and deletions reset it.
        if (injective == ThreeBool.UNKNOWN) {
            if (Utilities.isInjective(nodeMap) && Utilities.isInjective(edgeMap)) {
                injective = ThreeBool.TRUE;
            } else {
                injective = ThreeBool.FALSE;
            }
        }
        return injective.isTrue();
    }

    /**
     * Checks whether this morphism is an isomorphism, i.e. bijective and total.
     *
     * @return true iff this morphism is an isomorphism
     */
    @Pure
    public boolean isIsomorphism() {
        // The order matters only for speed: each call caches its own answer, and the first false
        // result skips the others.
        if (isTotal() && isInjective() && isSurjective()) {
            return true;
        }
        return false;
    }

    /**
     * Gets an immutable view of the node map of this morphism.
     *
     * @return An unmodifiable view of the node map.
     */
    @SideEffectFree
    public Map<Node, Node> getNodeMap() {
        checkCoordinateDeletion();
        return Collections.unmodifiableMap(nodeMap);
    }

    /**
     * Gets an immutable view of the edge map of this morphism.
     *
     * @return An unmodifiable view of the edge map.
     */
    @SideEffectFree
    public Map<Edge, Edge> getEdgeMap() {
        checkCoordinateDeletion();
        return Collections.unmodifiableMap(edgeMap);
    }

    /**
     * Gets the domain graph from this morphism.
     *
     * @return The domain graph.
     */
    @Pure
    public Graph getDomain() {
        return domain;
    }

    /**
     * Gets the codomain graph from this morphism.
     *
     * @return The codomain graph.
     */
    @Pure
    public Graph getCodomain() {
        return codomain;
    }

    /**
     * Gets a sub-morphism of this morphism induced from a set of edges in the domain graph:
     * Given a morphism <code>inc:&nbsp;S&nbsp;&rarr;&nbsp;D</code>, find a sub-morphism
     * <code>this':&nbsp;S&nbsp;&rarr;&nbsp;C</code> induced by the nodes in <i>S</i>,
     * and the injection morphism <code>inj:&nbsp;C'&nbsp;&rarr;&rarr;&nbsp;C</code>,
     * where <code>C'</code> is the smallest sub-graph of <i>C</i> that contains <i>S</i> images completely,
     * and <code>this'</code> is <code>this</code> restricted to <i>S</i>.
     *
     * @param srcInc A morphism, s.t. <code>srcInc.getCodomain() == this.getDomain()</code>.
     * @return A {@link Pair} <code>p = (this', inj)</code> (see above), such that <code>this'.getDomain() == srcInc.getDomain() == S</code>.
     */
    @SideEffectFree
    public Pair<Morphism, Morphism> getSubMorphism(Morphism srcInc) {
        if (srcInc.getCodomain() != domain) {
            throw new IllegalArgumentException(EXC_COMPOSITION_ERROR);
        }
        Map<Node, Node> subNodeMap = new HashMap<>();
        Map<Edge, Edge> subEdgeMap = new HashMap<>();
        Map<Node, Node> rightNodeMap = new HashMap<>();
        Map<Edge, Edge> rightEdgeMap = new HashMap<>();
        Map<Node, Node> rightInvNodeMap = new HashMap<>();
        Map<Edge, Edge> rightInvEdgeMap = new HashMap<>();

        Graph src = srcInc.getDomain();
        Graph tgt = new Graph();
        // Several source nodes with the same image under this morphism share one node of tgt, so
        // tgt holds exactly one copy of each image reached from S.
        for (Node srcNode : src.getNodes()) {
            Node domNode = srcInc.get(srcNode);
            // Every source element must have an image under srcInc; the first one without an image
            // aborts the whole call.
            if (domNode == null) {
                throw new IllegalArgumentException(EXC_NOT_TOTAL);
            }
            // Source nodes whose domain node has no image are left out of the sub-morphism, which
            // may therefore be partial.
            Node codNode = get(domNode);
            if (codNode != null) {
                Node tgtNode = rightInvNodeMap.get(codNode);
                if (tgtNode == null) {
                    tgtNode = tgt.addNode();
                    rightInvNodeMap.put(codNode, tgtNode);
                    rightNodeMap.put(tgtNode, codNode);
                }
                subNodeMap.put(srcNode, tgtNode);
            }
        }
        for (Edge srcEdge : src.getEdges()) {
            Edge domEdge = srcInc.get(srcEdge);
            if (domEdge == null) {
                throw new IllegalArgumentException(EXC_NOT_TOTAL);
            }
            Edge codEdge = get(domEdge);
            if (codEdge != null) {
                Edge tgtEdge = rightInvEdgeMap.get(codEdge);
                if (tgtEdge == null) {
                    // The copy of an edge is built from the copies of the source edge's nodes.
                    // These exist because mapping an edge also maps its incident nodes, so their
                    // images were recorded in the node loop above.
                    List<Node> inodes = new ArrayList<>(srcEdge.getNodes());
                    for (int i = 0; i < inodes.size(); i++) {
                        @Nullable Node tan = subNodeMap.get(inodes.get(i));
                        assert tan != null : "@AssumeAssertion(nullness)"; //Guaranteed by above assignments.
                        inodes.set(i, tan);
                    }
                    tgtEdge = tgt.addEdge(srcEdge.getLabel(), inodes);
                    rightInvEdgeMap.put(codEdge, tgtEdge);
                    rightEdgeMap.put(tgtEdge, codEdge);
                }
                subEdgeMap.put(srcEdge, tgtEdge);
            }
        }
        // Both loops ran to the end without throwing, so every node and edge of src has an image
        // under srcInc; the flag is stored so that a later isTotal needs no scan.
        srcInc.total = ThreeBool.TRUE;
        Morphism subMorph = new Morphism(src, tgt, subNodeMap, subEdgeMap);
        Morphism rightMorph = new Morphism(tgt, codomain, rightNodeMap, rightEdgeMap);
        return Pair.create(subMorph, rightMorph);
    }

    @Pure
    public String toString(String indent) {
        final String intInd = new StringBuilder(",\n").append(indent).append("  ").toString();
        // Empty maps print as a single line; the edge section and its separating comma appear only
        // when edges are mapped.
        if (edgeMap.isEmpty() && nodeMap.isEmpty()) {
            return new StringBuilder(String.valueOf(indent)).append("morphism { }").toString();
        } else if (edgeMap.isEmpty()) {
            final String fmt = "%1$smorphism {\n%1$s  %2$s\n%1$s}";
            return String.format(fmt, indent, StringUtils.mapString(nodeMap, " => ", intInd));
        } else {
            final String fmt = "%1$smorphism {\n%1$s  %2$s,\n%1$s  %3$s\n%1$s}";
            return String.format(fmt, indent, StringUtils.mapString(nodeMap, " => ", intInd), StringUtils.mapString(edgeMap, " => ", intInd));
        }
    }

    @Override
    @SideEffectFree
    public String toString() {
        return toString("");
    }

    @Override
    @Pure
    public int hashCode() {
        // If the computed hash happens to be zero it is simply recomputed on every call, which
        // gives the same value each time.
        if (hash == 0) {
            hash = 17;
            hash = 31 * hash + nodeMap.hashCode();
            hash = 31 * hash + edgeMap.hashCode();
            hash = 31 * hash + domain.hashCode();
            hash = 31 * hash + codomain.hashCode();
        }
        return hash;
    }

    @Override
    @Pure
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof Morphism)) return false;
        Morphism m = (Morphism) o;
        // Graphs are compared by identity, so morphisms with equal maps between different but
        // equal-looking graphs are not equal.
        if (domain == m.domain && codomain == m.codomain) {
            if (nodeMap.equals(m.nodeMap) && edgeMap.equals(m.edgeMap)) return true;
        }
        return false;
    }


    /**
     * An empty hook for the case an implementing morphism wants to invalidate
     * any caches or take anything else similar action in order to guarantee
     * correctness.
     */
    protected void onModification() {

    }

    /**
     * Composes this homomorphism with <code>m</code>.
     *
     * @param m A morphism, with <code>this.getCodomain() == m.getDomain()</code>.
     * @return A new morphism <code>m'</code>, such that <code>m'.getDomain() == this.getDomain()</code> and
     * <code>m'.getCodomain() == m.getCodomain()</code>, and the translation is done "naturally", i.e. for
     * every element <code>e</code> in the domain of this homomorphism, <code>m'.get(e) == m.get(this.get(e))</code>.
     */
    @SideEffectFree
    public Morphism compose(Morphism m) {
        return createComposition(this, m);
    }

    /**
     * Gets an enumerator iterating all total morphisms <code>new</code> that complete this morphism with respect to
     * <code>large</code>. In concrete terms this means:
     * <ul>
     *  <li><code>this.getCodomain() == new.getDomain()</code></li>
     *  <li><code>large.getCodomain() == new.getCodomain()</code></li>
     *  <li><code>new.get(this.get(a)) == large.get(a)</code> wherever both sides are defined</li>
     * </ul>
     *
     * @param large A morphism with the same domain as this morphism.
     * @param injective Whether the result morphisms should be injective.
     * @return An enumerator, enumerating the described set of morphisms.
     */
    @SideEffectFree
    public Enumerator<Morphism> getCompletions(Morphism large, boolean injective) {
        if (large.getDomain() != domain) {
            throw new IllegalArgumentException(EXC_COMPOSITION_ERROR);
        }
        checkCoordinateDeletion();
        // base is the partial morphism forced on the completion: wherever both this and large map
        // an element, its image under this must go to its image under large.
        Morphism base = new Morphism(codomain, large.getCodomain());
        for (Node node : domain.getNodes()) {
            @Nullable
            Node lNode = large.get(node), thisNode = get(node);
            if (thisNode != null && lNode != null) {
                // If two domain nodes share an image under this but have different images under
                // large, no completion can exist.
                Node baseNode = base.get(thisNode);
                if (baseNode != null && baseNode != lNode) {
                    return Enumerators.<Morphism> emptyEnumerator();
                }
                base.put(thisNode, lNode);
            }
        }
        for (Edge edge : domain.getEdges()) {
            @Nullable
            Edge lEdge = large.get(edge), thisEdge = get(edge);
            if (thisEdge != null && lEdge != null) {
                Edge baseEdge = base.get(thisEdge);
                if (baseEdge != null && baseEdge != lEdge) {
                    return Enumerators.<Morphism> emptyEnumerator();
                }
                base.put(thisEdge, lEdge);
            }
        }
        // Any completion extends base, so if base already sends two elements to the same image, no
        // injective completion can exist.
        if (injective && !base.isInjective()) {
            return Enumerators.<Morphism> emptyEnumerator();
        } else {
            return getMatches(codomain, large.getCodomain(), injective, base);
        }
    }

    /**
     * Gets an enumerator iterating all total morphisms <code>new</code> that complete this morphism with respect to
     * <code>large</code>. In concrete terms this means:
     * <ul>
     *  <li><code>this.getCodomain() == new.getDomain()</code></li>
     *  <li><code>large.getCodomain() == new.getCodomain()</code></li>
     *  <li><code>new.get(this.get(a)) == large.get(a)</code> wherever both sides are defined</li>
     * </ul>
     *
     * This method is equivalent to <code>getCompletions(large, false)</code>
     *
     * @param large A morphism with the same domain as this morphism.
     * @return An enumerator, enumerating the described set of morphisms.
     */
    @SideEffectFree
    public Enumerator<Morphism> getCompletions(Morphism large) {
        return getCompletions(large, false);
    }

    /**
     * Gets an enumerator iterating all total morphisms <code>new</code> that complete this morphism with respect to
     * <code>large</code>. In concrete terms this means:
     * <ul>
     *  <li><code>this.getCodomain() == new.getDomain()</code></li>
     *  <li><code>large.getCodomain() == new.getCodomain()</code></li>
     *  <li><code>new.get(this.get(a)) == large.get(a)</code> wherever both sides are defined</li>
     *  <li><code>new.isInjective()</code></li>
     * </ul>
     *
     * This method is equivalent to <code>getCompletions(large, true)</code>
     *
     * @param large A morphism with the same domain as this morphism.
     * @return An enumerator, enumerating the described set of morphisms.
     */
    @SideEffectFree
    public Enumerator<Morphism> getInjectiveCompletions(Morphism large) {
        return getCompletions(large, true);
    }

    /**
     * Checks whether this morphism extends <code>m</code>, i.e. every node and edge mapped by <code>m</code>
     * is mapped to the same image by this morphism.
     *
     * @param m a morphism for which <code>this.getDomain() == m.getDomain()</code>, and
     * <code>this.getCodomain() == m.getCodomain()</code>
     * @return True iff <code>m</code> is a sub-morphism of this morphism.
     * @throws IllegalArgumentException iff <code>this.getDomain() != m.getDomain()</code> or
     * <code>this.getCodomain() != m.getCodomain()</code>.
     */
    @Pure
    public boolean isExtensionOf(Morphism m) {
        if (m.domain != domain || m.codomain != codomain) {
            throw new IllegalArgumentException(EXC_COMPOSITION_ERROR);
        }
        checkCoordinateDeletion();
        for (Entry<Node, Node> entry : m.nodeMap.entrySet()) {

            Node forM = entry.getValue();
            // Entries with a null value are skipped, so they place no condition on this morphism.
            if (forM != null && forM != get(entry.getKey())) {
                return false;
            }
        }
        for (Entry<Edge, Edge> entry : m.edgeMap.entrySet()) {
            Edge forM = entry.getValue();
            if (forM != null && forM != get(entry.getKey())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets a new morphism <code>new</code>, whose codomain is a copy of the range of the original:
     *  <ul>
     *   <li><code>new.getDomain() == original.getDomain()</code></li>
     *   <li><code>new.getCodomain()</code> contains one copy of every node and edge in the range of the original</li>
     *   <li><code>new.isSurjective() == true</code></li>
     *  </ul>
     * <p>Additionally, this method returns two morphisms <code>corr1</code> and <code>corr2</code>, adding complements
     * to <code>new</code>:
     * <ul><li><code>corr1</code> is the identity of <code>original.getDomain()</code></li>
     * <li><code>corr2: original.getCodomain() -> new.getCodomain()</code> maps each element of the range to its copy,
     *   s.t. <code>corr2.get(original.get(a)) == new.get(corr1.get(a))</code> for all
     *   mapped nodes/edges <code>a</code> of <code>original</code></li>
     * </ul>
     *
     * @return The result of this method is described above.
     */
    @SideEffectFree
    public MorphismResult getSurjectiveMorphism() {
        checkCoordinateDeletion();
        Map<Node, Node> newNodeMap = new HashMap<>();
        Map<Edge, Edge> newEdgeMap = new HashMap<>();
        Graph newCodomain = new Graph();

        Map<Node, Node> nodeCodCorr = new HashMap<>();
        Map<Edge, Edge> edgeCodCorr = new HashMap<>();


        // Each image is copied into newCodomain once, keeping its id, so nodes of the domain that
        // share an image still share its copy.
        for (Map.Entry<Node, Node> entry : this.nodeMap.entrySet()) {
            Node node = entry.getKey();
            Node img = entry.getValue();

            if (node == null || img == null) {
                continue;
            }

            Node newImg = nodeCodCorr.get(img);
            if (newImg == null) {
                newImg = newCodomain.addNode(img.getId());
                nodeCodCorr.put(img, newImg);
            }
            newNodeMap.put(node, newImg);
        }

        // The node loop must run first: the assertion below relies on every node of a mapped
        // edge's image already having a copy, which holds because mapping an edge also maps its
        // incident nodes.
        for (Map.Entry<Edge, Edge> entry : this.edgeMap.entrySet()) {
            Edge edge = entry.getKey();
            Edge img = entry.getValue();

            if (edge == null || img == null) {
                continue;
            }

            Edge newImg = edgeCodCorr.get(img);
            if (newImg == null) {
                List<Node> jnodes = new ArrayList<>(img.getNodes().size());
                for (Node n : img.getNodes()) {
                    Node an = nodeCodCorr.get(n);
                    assert an != null : "@AssumeAssertion(nullness)"; //Guaranteed by assignments above
                    jnodes.add(an);
                }
                newImg = newCodomain.addEdge(img.getLabel(), jnodes);
                edgeCodCorr.put(img, newImg);
            }
            newEdgeMap.put(edge, newImg);
        }

        Morphism result = new Morphism(this.domain, newCodomain, newNodeMap, newEdgeMap);
        // The domain is kept as is, so its correspondence is the identity.
        Morphism domCorr = Morphism.createIdentity(this.domain);
        Morphism codCorr = new Morphism(this.codomain, newCodomain, nodeCodCorr, edgeCodCorr);

        return new MorphismResult(result, domCorr, codCorr);
    }

    /**
     * Gets a new morphism <code>new</code>, which is total and surjective, whose domain is a copy of the mapped part
     * of the original domain and whose codomain is a copy of the range of the original:
     *  <ul>
     *   <li><code>new.getDomain()</code> contains one copy of every mapped node and edge of the original</li>
     *   <li><code>new.getCodomain()</code> contains one copy of every node and edge in the range of the original</li>
     *   <li><code>new.isTotal() == true</code> and <code>new.isSurjective() == true</code></li>
     *  </ul>
     * <p>Additionally, this method returns two morphisms <code>corr1</code> and <code>corr2</code>, adding complements
     * to <code>new</code>:
     * <ul><li><code>corr1: original.getDomain() -> new.getDomain()</code> maps each mapped element to its copy</li>
     * <li><code>corr2: original.getCodomain() -> new.getCodomain()</code> maps each element of the range to its copy,
     *   s.t. <code>corr2.get(original.get(a)) == new.get(corr1.get(a))</code> for all
     *   mapped nodes/edges <code>a</code> of <code>original</code></li>
     * </ul>
     *
     * @return The result of this method is described above.
     */
    @SideEffectFree
    public MorphismResult getTotalSurjectiveMorphism() {
        checkCoordinateDeletion();
        Map<Node, Node> newNodeMap = new HashMap<>();
        Map<Edge, Edge> newEdgeMap = new HashMap<>();

        Map<Node, Node> nodeDomCorr = new HashMap<>();
        Map<Edge, Edge> edgeDomCorr = new HashMap<>();
        Map<Node, Node> nodeCodCorr = new HashMap<>();
        Map<Edge, Edge> edgeCodCorr = new HashMap<>();

        Graph newDomain = new Graph();
        Graph newCodomain = new Graph();

        for (Map.Entry<Node, Node> entry : this.nodeMap.entrySet()) {
            Node node = entry.getKey();
            Node img = entry.getValue();

            if (node == null || img == null) {
                continue;
            }

            // Every mapped domain node gets its own copy, keeping its id, so the new morphism is
            // total on newDomain while images that are shared stay shared in newCodomain.
            Node newNode = newDomain.addNode(node.getId());
            nodeDomCorr.put(node, newNode);

            Node newImg = nodeCodCorr.get(img);
            if (newImg == null) {
                newImg = newCodomain.addNode(img.getId());
                nodeCodCorr.put(img, newImg);
            }
            newNodeMap.put(newNode, newImg);
        }

        for (Map.Entry<Edge, Edge> entry : this.edgeMap.entrySet()) {
            Edge edge = entry.getKey();
            Edge img = entry.getValue();

            if (edge == null || img == null) {
                continue;
            }

            // Edges are rebuilt in newDomain from the copies of their nodes, which the node loop
            // created because mapping an edge also maps its incident nodes.
            List<Node> inodes = new ArrayList<>(edge.getNodes().size());

            for (Node n : edge.getNodes()) {
                Node an = nodeDomCorr.get(n);
                assert an != null : "@AssumeAssertion(nullness)"; //Guaranteed by assignments above
                inodes.add(an);
            }

            Edge newEdge = newDomain.addEdge(edge.getLabel(), inodes);
            edgeDomCorr.put(edge, newEdge);

            Edge newImg = edgeCodCorr.get(img);
            if (newImg == null) {
                List<Node> jnodes = new ArrayList<>(img.getNodes().size());
                for (Node n : img.getNodes()) {
                    Node an = nodeCodCorr.get(n);
                    assert an != null : "@AssumeAssertion(nullness)"; //Guaranteed by assignments above
                    jnodes.add(an);
                }
                newImg = newCodomain.addEdge(img.getLabel(), jnodes);
                edgeCodCorr.put(img, newImg);
            }
            newEdgeMap.put(newEdge, newImg);
        }

        Morphism result = new Morphism(newDomain, newCodomain, newNodeMap, newEdgeMap);
        Morphism domCorr = new Morphism(this.domain, newDomain, nodeDomCorr, edgeDomCorr);
        Morphism codCorr = new Morphism(this.codomain, newCodomain, nodeCodCorr, edgeCodCorr);

        return new MorphismResult(result, domCorr, codCorr);
    }

    /**
     * Gets a new instance of morphism, with empty images. The domain and codomain may not be null.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @return An empty morphism.
     * @throws NullPointerException If domain is <code>null</code> or codomain is <code>null</code>.
     */
    @SideEffectFree
    public static Morphism create(Graph domain, Graph codomain) {
        return new Morphism(domain, codomain);
    }

    /**
     * Gets a new instance of morphism, and fills in the node map with <code>nodeMap</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @param nodeMap Initial node mapping.
     * @throws IllegalArgumentException If <code>nodeMap</code> violates the node mapping to the given domain or
     * codomain graphs.
     * @throws NullPointerException If domain is <code>null</code> or codomain is <code>null</code>.
     * @return A new morphism initialized with the specified node mapping.
     */
    @SideEffectFree
    public static Morphism create(Graph domain, Graph codomain, @Nullable Map<Node, Node> nodeMap) {
        if (domain == null || codomain == null) {
            throw new NullPointerException(EXC_DOMAIN_OR_CODOMAIN_NULL);
        }
        Map<Edge, Edge> newEdgeMap = new HashMap<>();
        Map<Node, Node> newNodeMap = new HashMap<>();

        // Only node membership is checked here; edges are not looked at, and entries are copied
        // into a new map so the caller's map is not kept.
        if (nodeMap != null) {
            Collection<Node> domNodes = domain.getNodes();
            Collection<Node> codNodes = codomain.getNodes();
            for (Map.Entry<Node, Node> entry : nodeMap.entrySet()) {
                Node domn = entry.getKey();
                Node codn = entry.getValue();
                if (!domNodes.contains(domn) || !codNodes.contains(codn)) {
                    throw new IllegalArgumentException(EXC_OUTSIDE_NODE);
                }
                newNodeMap.put(domn, codn);
            }
        }
        return new Morphism(domain, codomain, newNodeMap, newEdgeMap);
    }

    /**
     * Gets a new instance of morphism, and fills in the node and edge maps with <code>nodeMap</code> resp. <code>edgeMap</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @param nodeMap Initial node mapping.
     * @param edgeMap Initial edge mapping.
     * @throws IllegalArgumentException If node and edge maps violate the mapping to the given domain or
     * codomain graphs.
     * @throws NullPointerException If domain is <code>null</code> or codomain is <code>null</code>.
     * @return A new morphism initialized with the specified node and edge mappings.
     */
    @SideEffectFree
    public static Morphism create(Graph domain, Graph codomain, @Nullable Map<Node, Node> nodeMap,
            @Nullable Map<Edge, Edge> edgeMap) {
        if (domain == null || codomain == null) {
            throw new NullPointerException(EXC_DOMAIN_OR_CODOMAIN_NULL);
        }
        Collection<Node> domNodes = domain.getNodes();
        Collection<Node> codNodes = codomain.getNodes();
        Collection<Edge> domEdges = domain.getEdges();
        Collection<Edge> codEdges = codomain.getEdges();
        @MonotonicNonNull Map<Node, Node> newNodeMap = null;
        @MonotonicNonNull Map<Edge, Edge> newEdgeMap = null;
        if (nodeMap != null) {
            for (Map.Entry<Node, Node> entry : nodeMap.entrySet()) {
                Node domn = entry.getKey();
                Node codn = entry.getValue();
                if (!domNodes.contains(domn) || !codNodes.contains(codn)) {
                    throw new IllegalArgumentException(EXC_OUTSIDE_NODE);
                }
            }
            // The caller's map is copied before edge entries add their incident nodes, so the node
            // map passed in is not modified.
            newNodeMap = new HashMap<>(nodeMap);
        } else {
            newNodeMap = new HashMap<>();
        }
        if (edgeMap != null) {
            for (Map.Entry<Edge, Edge> entry : edgeMap.entrySet()) {
                Edge domEdge = entry.getKey();
                Edge codEdge = entry.getValue();
                if (!domEdges.contains(domEdge) || !codEdges.contains(codEdge)) {
                    throw new IllegalArgumentException(EXC_OUTSIDE_EDGE);
                }
                // An edge may only be mapped to an edge with an equal label and the same number of
                // nodes.
                if (!domEdge.getLabel().equals(codEdge.getLabel())) {
                    throw new IllegalArgumentException(EXC_INVARIANT_VIOLATION);
                }
                List<Node> domAns = domEdge.getNodes();
                List<Node> codAns = codEdge.getNodes();
                if (domAns.size() != codAns.size()) {
                    throw new IllegalArgumentException(EXC_INVARIANT_VIOLATION);
                }
                // Each edge fixes the images of its nodes by position. A node not mapped yet takes
                // the edge's node; a node already mapped, by nodeMap or by an earlier edge, must
                // agree, otherwise the call fails.
                for (int i = 0; i < domAns.size(); i++) {
                    Node domNode = domAns.get(i);
                    Node codNode1 = newNodeMap.get(domNode);
                    Node codNode2 = codAns.get(i);
                    if (codNode1 == null) {
                        newNodeMap.put(domNode, codNode2);
                    } else if (codNode1 != codNode2) {
                        throw new IllegalArgumentException(EXC_INVARIANT_VIOLATION);
                    }
                }
            }
            newEdgeMap = new HashMap<>(edgeMap);
        } else {
            newEdgeMap = new HashMap<>();
        }
        return new Morphism(domain, codomain, newNodeMap, newEdgeMap);
    }


    /**
     * Gets an identity morphism for a certain graph.
     *
     * @param graph Graph.
     * @throws NullPointerException if <code>graph</code> is null
     * @return The identity morphism of <code>graph</code>.
     */
    @SideEffectFree
    public static Morphism createIdentity(Graph graph) {
        if (graph == null) {
            throw new NullPointerException(EXC_GRAPH_NULL);
        }
        // The maps are filled directly, without the checks of put, because every element is mapped
        // to itself; the cached flags stay UNKNOWN and are computed on demand.
        Morphism id = new Morphism(graph, graph);
        for (Node n : graph.getNodes()) {
            id.nodeMap.put(n, n);
        }
        for (Edge e : graph.getEdges()) {
            id.edgeMap.put(e, e);
        }
        return id;
    }

    /**
     * Gets an isomorphism from a graph <code>graph</code> to a new, but structurally equivalent graph, which results from the trivial
     * copy of nodes and edges (all the labels are the same!).
     *
     * @param graph A graph.
     * @throws NullPointerException if <code>graph</code> is null
     * @return An isomorphism from <code>graph</code> to a structurally equivalent graph.
     */
    @SideEffectFree
    public static Morphism createIsomorphism(Graph graph) {
        if (graph == null) {
            throw new NullPointerException(EXC_GRAPH_NULL);
        }
        Map<Node, Node> nodeMap = new HashMap<>();
        Map<Edge, Edge> edgeMap = new HashMap<>();
        Graph newGraph = new Graph();

        for (Node node : graph.getNodes()) {
            // Nodes of the copy get fresh ids from newGraph, unlike getSurjectiveMorphism, which
            // keeps the original ids.
            Node newNode = newGraph.addNode();
            nodeMap.put(node, newNode);
        }

        for (Edge edge : graph.getEdges()) {
            List<Node> ans = new ArrayList<>();
            for (Node n : edge.getNodes()) {
                assert n.getGraph() == graph;
                Node an = nodeMap.get(n);
                assert an != null : "@AssumeAssertion(nullness)"; //Guaranteed by assignments above
                ans.add(an);
            }
            // Labels and node order are copied, so each copied edge keeps the label and the node
            // positions of its original.
            Edge newEdge = newGraph.addEdge(edge.getLabel(), ans);
            edgeMap.put(edge, newEdge);
        }
        return new Morphism(graph, newGraph, nodeMap, edgeMap);
    }


    /**
     * Composes n morphisms <code>f<sub>1</sub>&#160;&#8728;&#160;&middot;&middot;&middot;&#160;&#8728;&#160;f<sub>n</sub></code>,
     * where <code>n = fs.length</code>. In other words this method performs
     * <code>fs[0].compose(fs[1]).compose(fs[2])&dots;.compose(fs[fs.length - 1])</code>.
     *
     * @param fs Morphisms to compose.
     * @return f<sub>1</sub>&#160;&#8728;&#160;&middot;&middot;&middot;&#160;&#8728;&#160;f<sub>n</sub>, where <code>n = fs.length</code>.
     * @throws IllegalArgumentException If <code>fs[i].getCodomain()</code> does not equal
     * <code>fs[i+1].getDomain()</code> for at least one index <code>i</code>.
     */
    @SideEffectFree
    public static Morphism createComposition(Morphism... fs) {
        if (fs.length == 0) {
            throw new IllegalArgumentException("createComposition requires at least one argument.");
        }

        // A single argument yields a copy, so the result is never the same object as an argument.
        if (fs.length == 1) {
            return new Morphism(fs[0]);
        }


        //New morphism info
        fs[0].checkCoordinateDeletion();
        fs[0].checkDomainAddition();
        fs[0].checkCodomainAddition();
        ThreeBool newInjective = fs[0].injective;
        ThreeBool newSurjective = fs[0].surjective;

        // The working maps start as copies of the first factor's maps and are rewritten in place
        // by each later factor, so the arguments' own maps are left unchanged.
        Map<Node, Node> nodeMap = new HashMap<>(fs[0].nodeMap);
        Map<Edge, Edge> edgeMap = new HashMap<>(fs[0].edgeMap);

        for (int i = 1; i < fs.length; i++) {
            // Composability is checked by graph identity, pair by pair, before that factor's maps
            // are used.
            if (fs[i - 1].getCodomain() != fs[i].getDomain()) {
                throw new IllegalArgumentException(String.format("Arguments %d and %d are not composable.", i - 1, i));
            }
            fs[i].checkCoordinateDeletion();
            fs[i].checkDomainAddition();
            fs[i].checkCodomainAddition();

            if (fs[i].injective != ThreeBool.TRUE) {
                newInjective = ThreeBool.UNKNOWN;
            }

            if (fs[i].surjective != ThreeBool.TRUE) {
                newSurjective = ThreeBool.UNKNOWN;
            }

            /* Now adjust the mappings. After that the following invariant holds:
             * For each entry e in nodeMap (resp. edgeMap) e.value represents the
             * image of the original preimage of e.key after application of fs[i].
             * Furthermore each entry that has null as image will be removed.
             */

            Iterator<Entry<Node, Node>> it = nodeMap.entrySet().iterator();

            // An entry survives only while every factor so far maps its current value. For
            // example, with a to b under fs[0] and b unmapped in fs[1], a has no image in the
            // result.
            while (it.hasNext()) {
                Entry<Node, Node> entry = it.next();
                Node newTgt = fs[i].get(entry.getValue());
                if (newTgt == null) {
                    it.remove();
                } else {
                    entry.setValue(newTgt);
                }
            }

            Iterator<Entry<Edge, Edge>> it1 = edgeMap.entrySet().iterator();

            while (it1.hasNext()) {
                Entry<Edge, Edge> entry = it1.next();
                Edge newTgt = fs[i].get(entry.getValue());
                if (newTgt == null) {
                    it1.remove();
                } else {
                    entry.setValue(newTgt);
                }
            }
        }
        // Totality is left UNKNOWN, since dropped entries can make the composite partial even when
        // every factor is total.
        Morphism result = new Morphism(fs[0].getDomain(), fs[fs.length - 1].getCodomain(), nodeMap, edgeMap);
        result.injective = newInjective;
        result.surjective = newSurjective;
        return result;
    }

    /**
     * Gets an enumeration over all complete base-compatible morphisms <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain The domain of a matching morphism. The domain may not be totally embedded into source, but each node
     * in <code>domain</code> must be represented in <code>base</code>, i.e. <code>base.getDomain() == domain</code>.
     * @param codomain The target for a matching morphism.
     * @param base A base morphism, which the result morphisms will respect.
     * @return An enumeration of all matches defined above.
     */
    @SideEffectFree
    public static Enumerator<Morphism> getMatches(Graph domain, Graph codomain, @Nullable Morphism base) {
        MorphismFinder factory = new MorphismFinder();
        // Total but not necessarily injective matches; the other overloads differ only in these
        // two settings.
        factory.setTotal(true);
        factory.setInjective(false);
        // The finder itself is not shown; the result depends only on the settings made above and
        // on base.
        return factory.enumerate(domain, codomain, base);
    }

    /**
     * Gets an enumeration over all complete morphisms <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain The domain of a matching morphism.
     * @param codomain The target for a matching morphism.
     * @return An enumeration of all matches defined above.
     */
    @SideEffectFree
    public static Enumerator<Morphism> getMatches(Graph domain, Graph codomain) {
        return getMatches(domain, codomain, null);
    }

    /**
     * Tries to find a complete morphism <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @return A complete morphism or <code>null</code> iff such doesn't exist.
     */
    @SideEffectFree
    public static @Nullable Morphism getMatch(Graph domain, Graph codomain) {
        // Only the first morphism the enumerator yields is returned.
        return getMatches(domain, codomain, null).next();
    }

    /**
     * Tries to find a complete morphism <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code> that is
     * base-compatible, i.e. <code>m</code> is an extension of <code>base</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @param base A base morphism, which the result morphisms will respect.
     * @return A complete morphism or <code>null</code> iff such doesn't exist.
     */
    @SideEffectFree
    public static @Nullable Morphism getMatch(Graph domain, Graph codomain, @Nullable Morphism base) {
        return getMatches(domain, codomain, base).next();
    }


    /**
     * Gets an enumeration over all total isomorphisms <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @param base A base morphism, which the result morphisms will respect.
     * @return An enumeration of all isomorphisms defined above.
     */
    @SideEffectFree
    public static Enumerator<Morphism> getIsomorphisms(Graph domain, Graph codomain, @Nullable Morphism base) {
        MorphismFinder factory = new MorphismFinder();
        // Only the isomorphism setting is set here; totality and injectivity are left at the
        // finder's defaults.
        factory.setIsomorphic(true);
        return factory.enumerate(domain, codomain, base);
    }

    /**
     * Gets an enumeration over all total isomorphisms <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @return An enumeration of all isomorphisms defined above.
     */
    @SideEffectFree
    public static Enumerator<Morphism> getIsomorphisms(Graph domain, Graph codomain) {
        return getIsomorphisms(domain, codomain, null);
    }

    /**
     * Tries to find a total isomorphism <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>
     * that is base-compatible, i.e. <code>m</code> is an extension of <code>base</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @param base A base morphism, which the result morphisms will respect.
     * @return A total isomorphism or <code>null</code> iff such doesn't exist.
     */
    @SideEffectFree
    public static @Nullable Morphism getIsomorphism(Graph domain, Graph codomain, @Nullable Morphism base) {
        return getIsomorphisms(domain, codomain, base).next();
    }

    /**
     * Tries to find a total isomorphism <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @return A total isomorphism or <code>null</code> iff such doesn't exist.
     */
    @SideEffectFree
    public static @Nullable Morphism getIsomorphism(Graph domain, Graph codomain) {
        return getIsomorphisms(domain, codomain, null).next();
    }


    /**
     * Gets an enumeration over all complete morphisms <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @param injective Indicates whether a matching morphism should be injective.
     * @param base A base morphism, which the result morphisms will respect.
     * @return An enumeration of all matches defined above.
     */
    @SideEffectFree
    public static Enumerator<Morphism> getMatches(Graph domain, Graph codomain, boolean injective,
            @Nullable Morphism base) {
        MorphismFinder factory = new MorphismFinder();
        factory.setTotal(true);
        factory.setInjective(injective);
        return factory.enumerate(domain, codomain, base);
    }

    /**
     * Gets an enumeration over all total morphisms <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @param injective Indicates whether result morphisms should be injective.
     * @return An enumeration of all matches defined above.
     */
    @SideEffectFree
    public static Enumerator<Morphism> getMatches(Graph domain, Graph codomain, boolean injective) {
        return getMatches(domain, codomain, injective, null);
    }

    /**
     * Tries to find a complete morphism <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @param injective Indicates whether result morphisms should be injective.
     * @param base A base morphism, which the result morphisms will respect.
     * @return A complete morphism or <code>null</code> iff such doesn't exist.
     */
    @SideEffectFree
    public static @Nullable Morphism getMatch(Graph domain, Graph codomain, boolean injective, @Nullable Morphism base) {
        return getMatches(domain, codomain, injective, base).next();
    }

    /**
     * Tries to find a complete morphism <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>.
     *
     * @param domain Domain graph.
     * @param codomain Codomain graph.
     * @param injective Indicates whether result morphisms should be injective.
     * @return A complete morphism or <code>null</code> iff such doesn't exist.
     */
    @SideEffectFree
    public static @Nullable Morphism getMatch(Graph domain, Graph codomain, boolean injective) {
        return getMatches(domain, codomain, injective, null).next();
    }

    /**
     * Gets an enumeration over all morphisms <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>, not necessarily
     * total, that provide an extension (see {@link Morphism#isExtensionOf(Morphism)}) of <code>base</code>
     *
     * @param domain The domain of the resulting morphisms
     * @param codomain The codomain of the resulting morphisms
     * @param injective Indicates whether the result morphisms should be injective.
     * @param base A base morphism, which the result morphisms will respect.
     * @return An enumeration of all extensions defined above.
     */
    @SideEffectFree
    public static Enumerator<Morphism> getPartialMorphisms(Graph domain, Graph codomain, boolean injective,
            @Nullable Morphism base) {
        MorphismFinder factory = new MorphismFinder();
        // Totality is switched off, so results may leave domain elements unmapped, but they must
        // still extend base.
        factory.setTotal(false);
        factory.setInjective(injective);
        return factory.enumerate(domain, codomain, base);
    }

    /**
     * Gets an enumeration over all morphisms <code>m:&nbsp;domain&nbsp;&rarr;&nbsp;codomain</code>, not necessarily
     * total, that provide an extension (see {@link Morphism#isExtensionOf(Morphism)}) of <code>base</code>
     *
     * @param domain The domain of the resulting morphisms
     * @param codomain The codomain of the resulting morphisms
     * @param base A base morphism, which the result morphisms will respect.
     * @return An enumeration of all extensions defined above.
     */
    @SideEffectFree
    public static Enumerator<Morphism> getPartialMorphisms(Graph domain, Graph codomain, @Nullable Morphism base) {
        return getPartialMorphisms(domain, codomain, false, base);
    }

}
