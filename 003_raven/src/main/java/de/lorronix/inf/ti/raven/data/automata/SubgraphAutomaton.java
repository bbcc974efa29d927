package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.SubgraphEncoding;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Class for subgraph automaton objects.
 */
public class SubgraphAutomaton extends Automaton {

    private static final long serialVersionUID = 8464565241210344185L;

    /**
     * The (polymorphic) encoding for the Subgraph automaton
     */
    private transient SubgraphEncoding encoding;

    /**
     * Indicates whether the consistency checks on the transitions and the
     * uniqueness check on the final states shall be omitted.
     */
    private boolean sloppyModeEnabled;

    /**
     * Graphical representation of the subgraph
     */
    private Graph subgraph;

    /**
     * Ordering of the nodes of the subgraph
     */
    private List<Node> nodeOrder;

    /**
     * Ordering of the edges of the subgraph
     */
    private List<Edge> edgeOrder;

    /**
     * number of nodes of the subgraph
     */
    private int nodeCount;

    /**
     * number of edges of the subgraph
     */
    private int edgeCount;

    /**
     * The Logger object for this class
     */
    private transient Logger logger; // the logger is neither copied nor serialized; therefore it is transient

    /**
     * Constructor.
     * @param encoding the polymorphic encoding for subgraph automaton
     * @param signature number of input and output variables
     * @param sloppyModeEnabled if this parameter is set to true, the consistency
     * checks are omitted when building the automaton
     */
    protected SubgraphAutomaton(SubgraphEncoding encoding, Signature signature, boolean sloppyModeEnabled) {
        super(Type.subgraph, encoding, signature);

        this.encoding = encoding;
        this.subgraph = encoding.getSubgraph();
        // The orders are copied into new lists. A node's index in nodeOrder is its node number for
        // getNodeBit and getMappingBit, and an edge's index in edgeOrder is its number for
        // getEdgeBit.
        this.nodeOrder = new ArrayList<Node>(encoding.getNodeOrder());
        this.edgeOrder = new ArrayList<Edge>(encoding.getEdgeOrder());
        // These counts are fixed here and bound every node and edge index loop, so both orders
        // need at least that many entries.
        this.nodeCount = subgraph.getNodeCount();
        this.edgeCount = subgraph.getEdgeCount();
        this.sloppyModeEnabled = sloppyModeEnabled;
        this.logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Custom serialization method.<br>
     * saves the subgraph, order of nodes and order of edges of the graph <br>
     * as well as nodeCount, edgeCount and the sloppy mode flag
     * @param out ObjectOutputStream
     * @throws IOException if an I/O error occurs
     */
    private synchronized void writeObject(ObjectOutputStream out) throws IOException {
        // The write order must match readObject exactly. The encoding and the logger are transient
        // and are not written. The counts and the flag are written as boxed Integer and Boolean
        // objects.
        out.writeObject(this.subgraph);
        out.writeObject(this.nodeOrder);
        out.writeObject(this.edgeOrder);
        out.writeObject(this.nodeCount);
        out.writeObject(this.edgeCount);
        out.writeObject(this.sloppyModeEnabled);
    }

    /**
     * Custom deserialization method.<br>
     * loads the subgraph, order of nodes and order of edges of the graph <br>
     * as well as nodeCount, edgeCount and the sloppy mode flag
     * @param in ObjectInputStream
     * @throws ClassNotFoundException if the class of a serialized object cannot be found
     * @throws IOException if an I/O error occurs
     */
    private synchronized void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        this.subgraph = (Graph) in.readObject();
        this.nodeOrder = (List<Node>) in.readObject();
        this.edgeOrder = (List<Edge>) in.readObject();
        // These casts undo the boxing done in writeObject.
        this.nodeCount = ((Integer) in.readObject()).intValue();
        this.edgeCount = ((Integer) in.readObject()).intValue();
        this.sloppyModeEnabled = ((Boolean) in.readObject()).booleanValue();
    }

    @Override
    public Automaton clone() throws CloneNotSupportedException {
        // The copy is built on the same encoding object. The state sets and every transition BDD
        // are taken over through clone() rather than by sharing references.
        Automaton copy = new SubgraphAutomaton(this.encoding, this.signature, this.sloppyModeEnabled);

        copy.initialStates = this.initialStates.clone();
        copy.finalStates = this.finalStates.clone();
        copy.nonFinalStates = this.nonFinalStates.clone();
        copy.states = this.states.clone();

        for(Operation o : this.stateTransBDDs.keySet()) {
            copy.stateTransBDDs.put(o, this.stateTransBDDs.get(o).clone());
        }

        return copy;
    }

    /**
     * Returns the subgraph
     * @return Graph
     */
    public Graph getSubgraph() {
        return this.subgraph;
    }

    /**
     * Returns the node order
     * @return List&lt;Node&gt;
     */
    public List<Node> getNodeOrder() {
        // The list is returned as is, not copied. Changing it changes the order that
        // initializeEncoding uses.
        return this.nodeOrder;
    }

    /**
     * Returns the edge order
     * @return List&lt;Edge&gt;
     */
    public List<Edge> getEdgeOrder() {
        // The list is returned as is, not copied. Changing it changes the order that
        // initializeEncoding uses.
        return this.edgeOrder;
    }

    /**
     * Returns true if and only if the node with the name nodeName is contained in the interface with the size size.
     * @param state the specific state
     * @param nodeName the name of the node
     * @param size the interface size
     * @return true or false, depending on the result
     * @throws NullPointerException if state or nodeName is null
     * @throws IllegalArgumentException if the state is a zero-BDD or one-BDD or the node does not exists
     */
    public boolean isNodeInInterface(RavenBDD state, String nodeName, int size) {
        if (state == null) {
            throw new NullPointerException("The BDD must not be null.");
        }
        if (state.isZero() || state.isOne()) {
            throw new IllegalArgumentException("The state must not be the Zero-BDD or One-BDD.");
        }
        if (nodeName == null) {
            throw new NullPointerException("The name must not be null.");
        }
        if (nodeName.isEmpty()) {
            throw new IllegalArgumentException("The name must not be empty.");
        }
        if (!this.subgraph.hasNode(nodeName)) {
            throw new IllegalArgumentException("Node not existing.");
        }
        // Only sizes 1 to maximumInterface are accepted, since size 0 has no position size - 1.
        if (size <= 0 || size > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        // The node number is the index in the encoding's node order, which the constructor copied
        // into nodeOrder.
        int nodeNumber = this.encoding.getNodeOrder().indexOf(this.subgraph.getNode(nodeName));

        RavenBDD temp = null;
        // This checks position size - 1, the last position of an interface of that size. Example:
        // size 3 asks about position 2. Restricting to that mapping bit and quantifying the
        // current-state variables leaves One when the state allows the bit. The node must also
        // pass hasRecognizedNode.
        temp = state.restrict(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, size - 1));
        temp = temp.exists(this.curStateDomain.getDomainBDD());

        if (temp.isOne() && hasRecognizedNode(state, nodeName)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if and only if the edge with the name edgeName is contained in the graph that can be constructed from the input strings that are given as one state (represented as a BDD) in the automaton.
     * @param state the specific state
     * @param edgeName the name of the edge
     * @return true or false, depending on the result
     * @throws NullPointerException if state or edgeName is null
     * @throws IllegalArgumentException if the state is a zero-BDD or one-BDD or the edge does not exists
     */
    public boolean hasRecognizedEdge(RavenBDD state, String edgeName) {
        if (state == null) {
            throw new NullPointerException("The BDD must not be null.");
        }
        if (state.isZero() || state.isOne()) {
            throw new IllegalArgumentException("The state must not be the Zero-BDD or One-BDD.");
        }
        if (edgeName == null) {
            throw new NullPointerException("The name must not be null.");
        }
        if (!this.subgraph.hasEdge(edgeName)) {
            throw new IllegalArgumentException("Edge not existing.");
        }

        int edgeNumber = this.encoding.getEdgeOrder().indexOf(this.subgraph.getEdge(edgeName));

        RavenBDD temp = null;
        // This restricts to the edge bit being set, then quantifies the current-state variables
        // away. One means the state allows the edge.
        temp = state.restrict(this.encoding.getEdgeBit(BDDEncoding.StateType.current, edgeNumber));
        temp = temp.exists(this.encoding.getCurrentStateDomain().getDomainBDD());

        return temp.isOne();
    }

    @Override
    public void initializeEncoding() {
        // This rebuilds the transient encoding from the fields that are serialized.
        this.encoding = SubgraphEncoding.getEncoding(this.maximumInterface, 0, 0, this.subgraph, this.nodeOrder, this.edgeOrder, this.encodingName);
        // super.encoding is a separate field; both must point at the new encoding before
        // super.initializeEncoding runs.
        super.encoding = this.encoding;
        this.logger = Logger.getLogger(this.getClass().getName());
        super.initializeEncoding();
    }

    /**
     * Creates all current states.
     */
    @Override
    protected void createStates() {
        this.logger.entering(this.getClass().getName(), "createStates");

        this.states = encoding.zero();

        // For each size i, the loop admits states of that size with no node mapped at positions i
        // and above. Example: with maximum 3 and i 1, positions 1 and 2 are cleared for every
        // node. When i equals the maximum, the inner loop adds no constraint.
        for (int i = 0; i <= maximumInterface; i++) {
            RavenBDD temp = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, i);

            for (int j = 0; j < this.nodeCount; j++) {
                for (int k = i; k < this.maximumInterface; k++) {
                    temp = temp.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, j, k).not());
                }
            }

            this.states = this.states.or(temp);
        }

        this.logger.exiting(this.getClass().getName(), "createStates");
    }

    @Override
    protected void createInitialAndFinalStates() {
        this.logger.entering(this.getClass().getName(), "createInitialAndFinalStates");

        // Initial states have the inner interface size, satisfy the initial condition and have no
        // edge bit set. Final states have the outer interface size with every node bit and every
        // edge bit set, so only states holding all of the subgraph are final.
        this.initialStates = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, this.innerInterface);
        this.finalStates = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, this.outerInterface);
        this.initialStates = this.initialStates.and(createSubgraphInitialStatesConditionBDD(this.innerInterface));

        for (int i = 0; i < nodeCount; i++) {
            this.finalStates = this.finalStates.and(this.encoding.getNodeBit(BDDEncoding.StateType.current, i));
        }

        this.finalStates = this.finalStates.and(createSubgraphFinalStatesConditionBDD(this.outerInterface, this.sloppyModeEnabled));

        for (int i = 0; i < edgeCount; i++) {
            this.initialStates = this.initialStates.and(this.encoding.getEdgeBit(BDDEncoding.StateType.current, i).not());
            this.finalStates = this.finalStates.and(this.encoding.getEdgeBit(BDDEncoding.StateType.current, i));
        }

        // The non-final states are limited to the valid states, so createStates must have filled
        // this.states before this runs.
        this.nonFinalStates = this.states.clone().and(this.finalStates.clone().not());

        this.logger.exiting(this.getClass().getName(), "createInitialAndFinalStates");
    }

    /**
     * Creates all transitions.
     */
    @Override
    protected void createTransitions() {
        this.logger.entering(this.getClass().getName(), "createTransitions");

        for (Operation o : getAlphabet()) {
            // New transitions are or-ed onto the BDD already stored for the operation, and the
            // result is stored back at the end. Operations of any other type are put back
            // unchanged.
            RavenBDD transBDD = this.stateTransBDDs.get(o);

            if (o instanceof Operation.Connect) {
                int arity = ((Operation.Connect) o).getArity();
                String l = ((Operation.Connect) o).getLabel();

                // The loop starts at arity because addEdge attaches the edge to the last arity
                // interface positions, and a smaller interface has too few of them. The
                // consistency check is and-ed onto the whole accumulated relation after each size.
                // So the part built for size i is also constrained by the checks of every later
                // size, up to maximumInterface.
                for (int i = arity; i <= maximumInterface; i++) {
                    RavenBDD tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, i);
                    tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, i));
                    tempBDD = tempBDD.and(addEdge(i, l, arity));

                    // Nodes keep their node bits and their positions below i; mapping bits from i
                    // on are cleared in both states.
                    for (int k = 0; k < nodeCount; k++) {
                        tempBDD = tempBDD.and(nodeNotChanged(k, i));
                    }

                    transBDD = transBDD.or(tempBDD);

                    if (!sloppyModeEnabled) {
                        transBDD = transBDD.and(getConsistencyCheck(i));
                    }
                }

            } else if (o instanceof Operation.Fuse) {
                // Fuse needs two positions to merge, so it starts at size 2, and the successor
                // interface is one smaller.
                for (int i = 2; i <= maximumInterface; i++) {
                    RavenBDD tempBDD = this.encoding.zero();

                    for (int k = 0; k < nodeCount; k++) {
                        tempBDD = tempBDD.or(fuseNodes(k, i));
                    }

                    tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.current, i));
                    tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, i - 1));

                    for (int k = 0; k < edgeCount; k++) {
                        tempBDD = tempBDD.and(edgeNotChanged(k));
                    }

                    // getInterfaceUndefined gets the current size i. Position i - 1, which the
                    // successor drops, is already cleared by fuseNodes.
                    tempBDD = tempBDD.and(getInterfaceUndefined(i));

                    transBDD = transBDD.or(tempBDD);

                    if (!sloppyModeEnabled) {
                        transBDD = transBDD.and(getConsistencyCheck(i));
                    }
                }

            } else if (o instanceof Operation.Perm) {
                // permuteNodes rejects sizes below 3.
                for (int i = 3; i <= maximumInterface; i++) {
                    RavenBDD tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, i);
                    tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, i));

                    for (int k = 0; k < edgeCount; k++) {
                        tempBDD = tempBDD.and(edgeNotChanged(k));
                    }

                    for (int k = 0; k < nodeCount; k++) {
                        tempBDD = tempBDD.and(permuteNodes(k, i));
                    }

                    tempBDD = tempBDD.and(getInterfaceUndefined(i));

                    transBDD = transBDD.or(tempBDD);

                    // Unlike getConsistencyCheck, this omits the uniqueness check.
                    if (!sloppyModeEnabled) {
                        RavenBDD temp = constructBDDForInterfaceSizeCheck(i);
                        temp = temp.and(constructBDDForVertexExistenceCheck());
                        temp = temp.and(constructBDDForEdgeCheck());

                        transBDD = transBDD.and(temp);
                    }
                }

            } else if (o instanceof Operation.Res) {
                // Res drops the last position, so size 0 has nothing to remove.
                for (int i = 1; i <= maximumInterface; i++) {
                    RavenBDD tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, i);
                    tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, i - 1));

                    for (int k = 0; k < edgeCount; k++) {
                        tempBDD = tempBDD.and(edgeNotChanged(k));
                    }

                    for (int k = 0; k < nodeCount; k++) {
                        tempBDD = tempBDD.and(restrictNode(k, i));
                    }

                    tempBDD = tempBDD.and(getInterfaceUndefined(i));

                    transBDD = transBDD.or(tempBDD);

                    if (!sloppyModeEnabled) {
                        transBDD = transBDD.and(getConsistencyCheck(i));
                    }
                }

            } else if (o instanceof Operation.Trans) {
                // Swapping positions 0 and 1 needs at least two positions.
                for (int i = 2; i <= maximumInterface; i++) {
                    RavenBDD tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, i);
                    tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, i));

                    for (int k = 0; k < edgeCount; k++) {
                        tempBDD = tempBDD.and(edgeNotChanged(k));
                    }

                    for (int k = 0; k < nodeCount; k++) {
                        tempBDD = tempBDD.and(transposeNodes(k, i));
                    }

                    tempBDD = tempBDD.and(getInterfaceUndefined(i));

                    transBDD = transBDD.or(tempBDD);

                    if (!sloppyModeEnabled) {
                        RavenBDD temp = constructBDDForInterfaceSizeCheck(i);
                        temp = temp.and(constructBDDForVertexExistenceCheck());
                        temp = temp.and(constructBDDForEdgeCheck());

                        transBDD = transBDD.and(temp);
                    }
                }

            } else if (o instanceof Operation.Vertex) {
                RavenBDD tempBDD;

                // The size grows by one, so the last size handled is maximumInterface - 1.
                for (int i = 0; i < maximumInterface; i++) {
                    tempBDD = this.encoding.getInterfaceSize(BDDEncoding.StateType.current, i);
                    tempBDD = tempBDD.and(this.encoding.getInterfaceSize(BDDEncoding.StateType.successor, i + 1));
                    tempBDD = tempBDD.and(addNode(i));

                    for (int k = 0; k < edgeCount; k++) {
                        tempBDD = tempBDD.and(edgeNotChanged(k));
                    }

                    tempBDD = tempBDD.and(getInterfaceUndefined(i + 1));

                    transBDD = transBDD.or(tempBDD);

                    if (!sloppyModeEnabled) {
                        tempBDD = constructBDDForInterfaceSizeCheck(i + 1);
                        transBDD = transBDD.and(tempBDD);

                        tempBDD = constructBDDForVertexExistenceCheck();
                        transBDD = transBDD.and(tempBDD);

                        // The uniqueness check looks at position i - 1, which does not exist for
                        // size 0.
                        if (i > 0) {
                            tempBDD = constructBDDForInterfaceUniquenessCheck(i);
                            transBDD = transBDD.and(tempBDD);
                        }

                        tempBDD = constructBDDForEdgeCheck();
                        transBDD = transBDD.and(tempBDD);
                    }
                }
            }

            this.stateTransBDDs.put(o, transBDD);
        }

        this.logger.exiting(this.getClass().getName(), "createTransitions");
    }

    /**
     * Returns true if and only if the node with name nodeName is recognized by the automaton.
     * @param state the specific state
     * @param nodeName the name of the node
     * @return true or false, depending on the result
     * @throws NullPointerException if state or nodeName is null
     * @throws IllegalArgumentException if the state is a zero-BDD or one-BDD or the node does not exists
     */
    private boolean hasRecognizedNode(RavenBDD state, String nodeName) {
        if (state == null) {
            throw new NullPointerException("The BDD must not be null.");
        }
        if (state.isZero() || state.isOne()) {
            throw new IllegalArgumentException("The state must not be the Zero-BDD or One-BDD.");
        }
        if (nodeName == null) {
            throw new NullPointerException("The name must not be null.");
        }
        if (nodeName.isEmpty()) {
            throw new IllegalArgumentException("The name must not be empty.");
        }
        if (!this.subgraph.hasNode(nodeName)) {
            throw new IllegalArgumentException("Node not existing.");
        }

        int nodeNumber = this.encoding.getNodeOrder().indexOf(this.subgraph.getNode(nodeName));

        RavenBDD temp = null;
        temp = state.clone().restrict(encoding.getNodeBit(BDDEncoding.StateType.current, nodeNumber));
        // One means the state allows the node bit to be set.
        temp = temp.exists(this.curStateDomain.getDomainBDD());

        return temp.isOne();
    }

    /**
     * Returns the consistency check (constraint) for a state that has a certain interface size.
     * @param size the interface size
     * @return the BDD representing the consistency check
     * @throws IllegalArgumentException if the interface size is not in the appropriate range
     */
    private RavenBDD getConsistencyCheck(int size) {
        if (size < 0 || size > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD bdd = constructBDDForInterfaceSizeCheck(size);
        bdd = bdd.and(constructBDDForVertexExistenceCheck());

        // The uniqueness check uses position size - 1, so it is skipped for size 0.
        if (size > 0) {
            bdd = bdd.and(constructBDDForInterfaceUniquenessCheck(size));
        }

        return bdd.and(constructBDDForEdgeCheck());
    }

    /**
     * Returns a BDD representing the fact that the mapping bits beyond a certain interface size are unset in the current and the successor state.
     * @param size the interface size
     * @return the BDD representing the above condition
     */
    private RavenBDD getInterfaceUndefined(int size) {
        RavenBDD resultBDD = this.encoding.one();

        for (int i = 0; i < nodeCount; i++) {
            // This clears positions size and above in both states. Example: with maximum 4 and
            // size 2, positions 2 and 3 are cleared.
            for (int k = size; k < this.maximumInterface; k++) {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, k).not().and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, i, k).not()));
            }
        }

        return resultBDD;
    }

    /**
     * Handles the addition of a new edge.
     * @param iFace the interface size
     * @param label the label string of the edge
     * @param arity the arity (adjacent number of nodes) of the edge
     * @return the BDD representing the result
     * @throws IllegalArgumentException if the interface size is not in the appropriate range or the arity is invalid or the label is null
     */
    private RavenBDD addEdge(int iFace, String label, int arity) {
        if (iFace < 0 || iFace > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }
        if (label == null) {
            throw new IllegalArgumentException("The edge label must not be null.");
        }
        if (arity < 0 || iFace < arity) {
            throw new IllegalArgumentException("The arity must be in the range of 0 and the current interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.one();

        // The first disjunct leaves every edge bit as it is, for a connected edge that lies
        // outside the subgraph. Each subgraph edge with the same arity and label adds a further
        // disjunct. If none matches, only this first one remains.
        for (int i = 0; i < edgeCount; i++) {
            resultBDD = resultBDD.and(edgeNotChanged(i));
        }

        for (int i = 0; i < edgeCount; i++) {
            Edge e = this.edgeOrder.get(i);

            if (e.getArity() == arity && e.getLabel().equals(label)) {
                resultBDD = resultBDD.or(addNewEdge(i, iFace));
            }
        }

        return resultBDD;
    }

    /**
     * Returns a BDD representing the addition of a new edge.
     * @param edgeNumber number of the corresponding edge
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size is not in the appropriate range or the edge number is invalid
     */
    private RavenBDD addNewEdge(int edgeNumber, int iFace) {
        if (edgeNumber < 0 || edgeNumber >= edgeCount) {
            throw new IllegalArgumentException("The edge number must be in the range of 0 (inclusive) and the number of edges (exclusive).");
        }
        if (iFace < 0 || iFace > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.one();
        RavenBDD tempBDD;

        for (int i = 0; i < edgeCount; i++) {
            if (i != edgeNumber) {
                resultBDD = resultBDD.and(this.encoding.getEdgeBit(BDDEncoding.StateType.current, i).biimp(this.encoding.getEdgeBit(BDDEncoding.StateType.successor, i)));
            } else {
                // The chosen edge goes from absent to present, while all other edge bits are kept.
                resultBDD = resultBDD.and(this.encoding.getEdgeBit(BDDEncoding.StateType.current, edgeNumber).not().and(this.encoding.getEdgeBit(BDDEncoding.StateType.successor, edgeNumber)));
            }
        }

        Edge e = this.edgeOrder.get(edgeNumber);
        int arity = e.getArity();

        for (int i = 0; i < nodeCount; i++) {
            Node n = this.nodeOrder.get(i);
            tempBDD = null;

            if (e.getIncidentNodes().contains(n)) {
                // An incident node must be present both before and after the step, so a connect
                // can never bring a node into the state.
                tempBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, i).and(this.encoding.getNodeBit(BDDEncoding.StateType.successor, i));
            } else {
                tempBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, i).biimp(this.encoding.getNodeBit(BDDEncoding.StateType.successor, i));
            }

            // The edge attaches to the last arity positions: position k pairs with incident node k
            // - (iFace - arity). Example: with iFace 4 and arity 2, positions 2 and 3 must map to
            // incident nodes 0 and 1, while positions 0 and 1 only keep their bits.
            for (int k = 0; k < iFace; k++) {
                if (k < iFace - arity) {
                    tempBDD = tempBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, k).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, i, k)));
                } else if (k < iFace) {
                    if (e.getIncidentNodes().get(k - (iFace - arity)).equals(n)) {
                        tempBDD = tempBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, k).and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, i, k)));
                    } else {
                        tempBDD = tempBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, k).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, i, k)));
                    }
                }
            }

            resultBDD = resultBDD.and(tempBDD);
        }

        return resultBDD;
    }

    /**
     * Returns a BDD representing the fusion of two nodes.
     * @param nodeNumber number of the corresponding node
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size is not in the appropriate range or the node number is invalid
     */
    private RavenBDD fuseNodes(int nodeNumber, int iFace) {
        if (nodeNumber < 0 || nodeNumber >= nodeCount) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        if (iFace < 2 || iFace > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, nodeNumber).biimp(this.encoding.getNodeBit(BDDEncoding.StateType.successor, nodeNumber));

        for (int i = 0; i < iFace; i++) {
            if (i < iFace - 1) {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i)));
            } else if (i == iFace - 1) {
                // Node nodeNumber takes part only if it holds both of the last two positions or
                // neither of them. The successor keeps position iFace - 2 and drops iFace - 1.
                // Example: with iFace 3 and the node at positions 1 and 2, the node ends up at
                // position 1 only.
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i - 1).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i)));
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i).not());
            }
        }

        for (int i = 0; i < nodeCount; i++) {
            if (i != nodeNumber) {
                resultBDD = resultBDD.and(this.encoding.getNodeBit(BDDEncoding.StateType.current, i).biimp(this.encoding.getNodeBit(BDDEncoding.StateType.successor, i)));

                // Every other node must hold neither of the last two positions, in both states.
                // After the or over all k in createTransitions, no second node can own the fused
                // positions.
                for (int k = 0; k < iFace; k++) {
                    if (k < iFace - 2) {
                        resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, k).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, i, k)));
                    } else {
                        resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, k).not().and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, i, k).not()));
                    }
                }
            }
        }

        return resultBDD;
    }

    /**
     * Returns a BDD representing the permutation of source nodes.
     * @param nodeNumber number of the corresponding node
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size is not in the appropriate range or the node number is invalid
     */
    private RavenBDD permuteNodes(int nodeNumber, int iFace) {
        if (nodeNumber < 0 || nodeNumber >= nodeCount) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        if (iFace < 3 || iFace > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, nodeNumber).biimp(this.encoding.getNodeBit(BDDEncoding.StateType.successor, nodeNumber));

        for (int i = 0; i < iFace; i++) {
            // This is a rotation by one: current position p becomes successor position (p + 1) mod
            // iFace. Example: with iFace 3, positions 0, 1 and 2 become 1, 2 and 0.
            resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, (i + 1) % iFace)));
        }

        return resultBDD;
    }

    /**
     * Returns a BDD representing the restriction of the interface (remove the last interface node).
     * @param nodeNumber number of the corresponding node
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size is not in the appropriate range or the node number is invalid
     */
    private RavenBDD restrictNode(int nodeNumber, int iFace) {
        if (nodeNumber < 0 || nodeNumber >= nodeCount) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        if (iFace < 1 || iFace > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, nodeNumber).biimp(this.encoding.getNodeBit(BDDEncoding.StateType.successor, nodeNumber));

        // The first disjunct covers a node that holds only the last position: it leaves the
        // interface, but its node bit is kept, so it stays in the state. The second disjunct
        // covers a node without the last position, which keeps all others. A node holding the last
        // position together with another one matches neither disjunct, so such a state has no Res
        // transition.
        for (int i = 0; i < iFace; i++) {
            if (i < iFace - 1) {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).not().and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i).not()));
            } else {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i).not()));
            }
        }

        RavenBDD tempBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, nodeNumber).biimp(this.encoding.getNodeBit(BDDEncoding.StateType.successor, nodeNumber));

        for (int i = 0; i < iFace; i++) {
            if (i < iFace - 1) {
                tempBDD = tempBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i)));
            } else {
                tempBDD = tempBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).not().and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i).not()));
            }
        }

        return resultBDD.or(tempBDD);
    }

    /**
     * Returns a BDD representing the transposition of source nodes.
     * @param nodeNumber number of the corresponding node
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size is not in the appropriate range or the node number is invalid
     */
    private RavenBDD transposeNodes(int nodeNumber, int iFace) {
        if (nodeNumber < 0 || nodeNumber >= nodeCount) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        if (iFace < 2 || iFace > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, nodeNumber).biimp(this.encoding.getNodeBit(BDDEncoding.StateType.successor, nodeNumber));

        for (int i = 0; i < iFace; i++) {
            if (i == 0 || i == 1) {
                // Positions 0 and 1 swap and the rest keep their place. Example: a node at
                // position 0 moves to position 1.
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, (i + 1) % 2)));
            } else {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i)));
            }
        }

        return resultBDD;
    }

    /**
     * Returns a BDD representing the fact that an edge is not changed when performing transitions.
     * @param edgeNumber number of the corresponding edge
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the edge number is invalid
     */
    private RavenBDD edgeNotChanged(int edgeNumber) {
        if (edgeNumber < 0 || edgeNumber >= edgeCount) {
            throw new IllegalArgumentException("The edge number must be in the range of 0 (inclusive) and the number of edges (exclusive).");
        }

        return this.encoding.getEdgeBit(BDDEncoding.StateType.current, edgeNumber).biimp(this.encoding.getEdgeBit(BDDEncoding.StateType.successor, edgeNumber));
    }

    /**
     * Returns a BDD representing the add of an isolated node.
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size is not in the appropriate range
     */
    private RavenBDD addNode(int iFace) {
        if (iFace < 0 || iFace >= this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        // The result has three disjuncts. In the first, no subgraph node takes the new position
        // iFace. In the second, a node absent from the state is added at position iFace only. In
        // the third, for iFace > 0, a node already in the interface is also mapped to position
        // iFace.
        RavenBDD resultBDD = this.encoding.one();

        for (int i = 0; i < nodeCount; i++) {
            resultBDD = resultBDD.and(nodeNotChanged(i, iFace));
        }

        RavenBDD tempBDD = this.encoding.zero();

        for (int i = 0; i < nodeCount; i++) {
            tempBDD = tempBDD.or(addNewNode(i, iFace));
        }

        resultBDD = resultBDD.or(tempBDD);
        tempBDD = this.encoding.zero();

        // An empty interface has no node to reuse, and addExistingNode rejects iFace 0.
        if (iFace > 0) {
            for (int i = 0; i < nodeCount; i++) {
                tempBDD = tempBDD.or(addExistingNode(i, iFace));
            }

            resultBDD = resultBDD.or(tempBDD);
        }

        return resultBDD;
    }

    /**
     * Returns a BDD representing the fact that a node is not changed when performing transitions.
     * @param nodeNumber number of the corresponding node
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size or the node number is invalid
     */
    private RavenBDD nodeNotChanged(int nodeNumber, int iFace) {
        if (nodeNumber < 0 || nodeNumber >= nodeCount) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        if (iFace < 0 || iFace > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, nodeNumber).biimp(this.encoding.getNodeBit(BDDEncoding.StateType.successor, nodeNumber));

        // Positions below iFace keep their bits. Positions iFace and above are clear in both
        // states, so the node cannot take a new position.
        for (int i = 0; i < this.maximumInterface; i++) {
            if (i < iFace) {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i)));
            } else {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).not().and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i).not()));
            }
        }

        return resultBDD;
    }

    /**
     * Returns a BDD representing the insertion of a new node at the next interface position.
     * @param nodeNumber number of the corresponding node
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size or the node number is invalid
     */
    private RavenBDD addNewNode(int nodeNumber, int iFace) {
        if (nodeNumber < 0 || nodeNumber >= nodeCount) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        if (iFace < 0 || iFace >= this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, nodeNumber).not().and(this.encoding.getNodeBit(BDDEncoding.StateType.successor, nodeNumber));

        // The node starts outside the interface and ends at exactly position iFace. Example: iFace
        // 2 sets only successor position 2.
        for (int i = 0; i <= iFace; i++) {
            if (i < iFace) {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).not().and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i).not()));
            } else {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).not().and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i)));
            }
        }

        // nodeNotChanged with iFace clears position iFace for every other node in both states, so
        // the new position belongs to this node alone.
        for (int i = 0; i < nodeCount; i++) {
            if (i != nodeNumber) {
                resultBDD = resultBDD.and(nodeNotChanged(i, iFace));
            }
        }

        return resultBDD;
    }

    /**
     * Returns a BDD representing an already existing interface node that is additionally mapped to the next interface position.
     * @param nodeNumber number of the corresponding node
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size or the node number is invalid
     */
    private RavenBDD addExistingNode(int nodeNumber, int iFace) {
        if (nodeNumber < 0 || nodeNumber >= nodeCount) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        if (iFace < 1 || iFace >= this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.getNodeBit(BDDEncoding.StateType.current, nodeNumber).and(this.encoding.getNodeBit(BDDEncoding.StateType.successor, nodeNumber));
        RavenBDD tempBDD;

        for (int i = 0; i < iFace; i++) {
            resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, i)));
        }

        tempBDD = this.encoding.zero();

        // At least one current position below iFace must be set. This means the node is already in
        // the interface, not only in the node set.
        for (int i = 0; i < iFace; i++) {
            tempBDD = tempBDD.or(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, i));
        }

        resultBDD = resultBDD.and(tempBDD);
        resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, iFace).not().and(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, iFace)));

        tempBDD = this.encoding.one();

        for (int i = 0; i < nodeCount; i++) {
            if (i != nodeNumber) {
                tempBDD = tempBDD.and(nodeNotChanged(i, iFace));
            }
        }

        resultBDD = resultBDD.and(tempBDD);

        return resultBDD;
    }

    /**
     * Constructs a BDD that ensures that all bits that belong to positions greater than or equal to the current interface size are zero.
     * @param iFace current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if the interface size is invalid
     */
    private RavenBDD constructBDDForInterfaceSizeCheck(int iFace) {
        if (iFace < 0 || iFace > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.one();

        for (int i = 0; i < nodeCount; i++) {
            for (int k = iFace; k < this.maximumInterface; k++) {
                // Only current-state bits are constrained here; successor bits are left to the
                // transition parts.
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, k).not());
            }
        }

        return resultBDD;
    }

    /**
     * Constructs a BDD that ensures that all interface nodes are actually contained in the set of nodes.
     * @return the BDD representing the above condition
     */
    private RavenBDD constructBDDForVertexExistenceCheck() {
        RavenBDD resultBDD = this.encoding.one();

        for (int i = 0; i < nodeCount; i++) {
            RavenBDD tempBDD = this.encoding.zero();

            for (int k = 0; k < maximumInterface; k++) {
                tempBDD = tempBDD.or(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, k));
            }

            // A node mapped to any position must have its node bit set; an unmapped node is
            // unconstrained.
            resultBDD = resultBDD.and(tempBDD.imp(this.encoding.getNodeBit(BDDEncoding.StateType.current, i)));
        }

        return resultBDD;
    }

    /**
     * Returns a BDD that is true if and only if the mapping for node with nodeNumber in the position size - 1 is unique.
     * @param nodeNumber node number of the corresponding node
     * @param size the current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if there is an invalid interface size or node number
     */
    private RavenBDD constructBDDForInterfaceUniquenessCheck(int nodeNumber, int size) {
        if (nodeNumber < 0 || nodeNumber >= this.nodeCount) {
            throw new IllegalArgumentException("Illegal interface node.");
        }
        if (size < 0 || size > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        try {
            RavenBDD resultBDD = this.encoding.one();

            for (int i = 0; i < this.nodeCount; i++) {
                if (i != nodeNumber) {
                    resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, size - 1).biimp(this.encoding.getMappingBit(BDDEncoding.StateType.successor, i, size - 1)));
                }
            }

            // If this node's bit at position size - 1 changes between current and successor, every
            // other node's bit there must stay the same. Taken over all nodes, at most one node
            // changes that position per step.
            RavenBDD tempBDD = this.encoding.getMappingBit(BDDEncoding.StateType.current, nodeNumber, size - 1).xor(this.encoding.getMappingBit(BDDEncoding.StateType.successor, nodeNumber, size - 1));

            resultBDD = tempBDD.imp(resultBDD);

            return resultBDD;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Constructs a BDD that ensures that all interface mappings are unique.
     * @param size the current interface size
     * @return the BDD representing the above condition
     * @throws IllegalArgumentException if there is an invalid interface size
     */
    private RavenBDD constructBDDForInterfaceUniquenessCheck(int size) {
        if (size < 0 || size > this.maximumInterface) {
            throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
        }

        RavenBDD resultBDD = this.encoding.one();

        for (int i = 0; i < this.nodeCount; i++) {
            resultBDD = resultBDD.and(constructBDDForInterfaceUniquenessCheck(i, size));
        }

        return resultBDD;
    }

    /**
     * Constructs a BDD that ensures that all edges refer only to nodes that are actually contained in the set of nodes.
     * @return the BDD representing the above condition
     */
    private RavenBDD constructBDDForEdgeCheck() {
        RavenBDD resultBDD = this.encoding.one();

        for (int i = 0; i < edgeCount; i++) {
            Edge e = this.edgeOrder.get(i);
            List<Node> adjacentNodes = e.getIncidentNodes();

            RavenBDD tempBDD = this.encoding.one();

            for (Node n : adjacentNodes) {
                // Every incident node must appear in nodeOrder, whose index gives its node number.
                tempBDD = tempBDD.and(this.encoding.getNodeBit(BDDEncoding.StateType.current, this.nodeOrder.indexOf(n)));
            }

            // A set edge bit requires all incident node bits to be set.
            resultBDD = resultBDD.and(this.encoding.getEdgeBit(BDDEncoding.StateType.current, i).imp(tempBDD));
        }

        return resultBDD;
    }

    /**
     * Constructs a BDD that ensures that the initial states have exactly the defined interface size with all interface nodes being different.
     * @param iFace the inner interface size
     * @return the BDD representing the above condition
     */
    private RavenBDD createSubgraphInitialStatesConditionBDD(int iFace) {
        RavenBDD resultBDD = this.encoding.one();

        // START the part for undefined indices
        for (int i = 0; i < this.nodeCount; i++) {
            for (int j = iFace; j < this.maximumInterface; j++) {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, j).not());
            }
        }
        // END the part for undefined indices

        // START the part where the node is part of the interface iff there is an mapping index, where 
        // we map to that index
        for (int i = 0; i < this.nodeCount; i++){
            RavenBDD temp = this.encoding.zero();
            
            for (int j = 0; j < iFace; j++){
                temp = temp.or(this.encoding.getMappingBit(BDDEncoding.StateType.current, i, j));
            }
            
            // A node is in the initial state exactly when it holds some position below iFace, so
            // nodes outside the interface start absent.
            temp = this.encoding.getNodeBit(BDDEncoding.StateType.current, i).biimp(temp);
            
            resultBDD = resultBDD.and(temp.clone());
        }
        // END the part where the node is part of the interface iff there is an mapping index, where 
        // we map to that index

        // START for each interface index it is set to exactly one interface node
        for (int i = 0; i < iFace; i++){
            RavenBDD outerResult = this.encoding.zero();
            
            // For each position there is one disjunct per node: that node's bit set and all other
            // nodes' bits clear. Example: with three nodes, the bits at one position must read
            // 100, 010 or 001. With no nodes and iFace > 0, the or stays zero and no initial state
            // exists. One node may still hold several positions; only each position is pinned to a
            // single node.
            for (int interfaceNode = 0; interfaceNode < this.nodeCount; interfaceNode++){
                RavenBDD innerResult = this.encoding.one();
                
                for (int node = 0; node < this.nodeCount; node++){
                    if (node == interfaceNode){
                        innerResult = innerResult.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, node, i));
                    } else {
                        innerResult = innerResult.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, node, i).not());
                    }
                }
                
                outerResult = outerResult.or(innerResult.clone());
            }
            
            resultBDD = resultBDD.and(outerResult.clone());
        }
        // END for each interface index it is set to exactly one interface node

        return resultBDD;
    }

    /**
     * Constructs a BDD that ensures that the final states have the defined interface size and, unless sloppy, that each interface index is mapped to exactly one node.
     * @param outerFace the outer interface size
     * @param isSloppy whether the check for exactly one node per interface index is omitted
     * @return the BDD representing the above condition
     */
    private RavenBDD createSubgraphFinalStatesConditionBDD(int outerFace, boolean isSloppy) {
        RavenBDD resultBDD = this.encoding.one();

        // START no mapping index at or beyond the interface size is set
        for (int node = 0; node < this.nodeCount; node++) {
            for (int j = outerFace; j < this.maximumInterface; j++) {
                resultBDD = resultBDD.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, node, j).not());
            }
        }
        // END

        // START for each interface index it is set to exactly one interface node
        if (!isSloppy) {
            // Same exactly-one rule as in the initial condition. It is skipped in sloppy mode,
            // leaving only the size constraint above. With no nodes and outerFace > 0 there are no
            // final states unless the mode is sloppy.
            for (int i = 0; i < outerFace; i++) {
                RavenBDD outerResult = this.encoding.zero();

                for (int interfaceNode = 0; interfaceNode < this.nodeCount; interfaceNode++) {
                    RavenBDD innerResult = this.encoding.one();

                    for (int node = 0; node < this.nodeCount; node++) {
                        if (node == interfaceNode) {
                            innerResult = innerResult.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, node, i));
                        } else {
                            innerResult = innerResult.and(this.encoding.getMappingBit(BDDEncoding.StateType.current, node, i).not());
                        }
                    }

                    outerResult = outerResult.or(innerResult);
                }

                resultBDD = resultBDD.and(outerResult);
            }
        }
        // END for each interface index it is set to exactly one interface node

        return resultBDD;
    }

}
