/*
 * Turns parsed SGF syntax terms into graphs, interface graphs, morphisms, rules, traces and
 * transformation or transition systems, resolving identifiers as it goes. buildObject dispatches
 * on the term type, and the get* helpers accept either an inline definition or a reference looked
 * up in the symbols map. Every graph built or copied here records its node and edge name tables in
 * an identity map, which morphism construction uses to turn names into nodes and edges. Rule and
 * system builders bind "left", "right" or "initial" in the symbol map for the duration of their
 * build and restore the old binding afterwards. Each public entry point uses a fresh builder, but
 * the counters for anonymous names are static and shared.
 */
package de.lorronix.inf.ti.graph.io;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.ExplicitTransitionSystem;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.InterfaceGraph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.NacRule;
import de.lorronix.inf.ti.graph.NamedObject;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.Trace;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.TransitionSystem;
import de.lorronix.inf.ti.graph.io.SgfTerm.CopyTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.EdgeDefTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.GraphDefTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.GtsDefTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.IfGraphDefTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.LetTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.MapstoTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.MorphismDefTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.NodeDefTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.QuickRuleDefTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.RefTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.RuleDefTerm;
import de.lorronix.inf.ti.graph.io.SgfTerm.TraceDefTerm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wandelt Syntaxbäume in die eigentlichen Objekte um.
 * Hierzu gehört auch, die Bezeichner aufzulösen und Namensvergabe.
 */
class SgfBuilder {
    
    /**
     * Name tables of one built graph, plus the source position of its definition; createMorphism
     * has no term of its own to point at, so it reports errors at this position.
     */
    private static class GraphBuildInfo {
        public Map<String, Node> nodeNames;
        public Map<String, Edge> edgeNames;
        /**
         * Position of the graph definition, or of the copy term for a copied graph; used only as
         * the location of errors raised by createMorphism.
         */
        public int line, column; // Position in der Quelle
        public GraphBuildInfo(Map<String, Node> nodeNames, Map<String, Edge> edgeNames, int line, int column) {
            this.nodeNames = nodeNames;
            this.edgeNames = edgeNames;
            this.line = line;
            this.column = column;
        }
    }
    
    /** Erzeugte Symbole. */
    Map<String, Object> symbols;
    /** Bezeichner, die bisher in dieser Datei aufgetreten sind. */
    private IdentityHashMap<Graph, GraphBuildInfo> graphs;

    /**
     * Erzeugt einen neuen SgfBuilder.
     * Erstellt einen leeren Zustand.
     */
    private SgfBuilder() {
        // Graphs are keyed by identity, so two structurally equal graphs keep separate name
        // tables. Only graphs built by buildGraph or buildIfGraph or copied by buildCopy get an
        // entry here.
        graphs = new IdentityHashMap<Graph, GraphBuildInfo>();
        // Holds every let-bound and anonymous object, and temporarily "left", "right" and
        // "initial"; a HashMap accepts null values, which happens when a rule or system part is
        // absent and getGraph returned null.
        symbols = new HashMap<String, Object>();
    }
    
    //// BUILD PRIVATE

    /**
     * Erzeugt baut einen Graphen gemäß der Definition, die die Wurzel des Syntaxbaums sein muss.
     * @param gt Der Syntaxbaum.
     * @return Der Graph
     * @throws SgfBuildException
     */
    private Graph buildGraph(GraphDefTerm gt) throws SgfBuildException {
        // An interface graph is built in place, so the name tables hold its own nodes.
        Graph graph = (gt instanceof IfGraphDefTerm) ? new InterfaceGraph() : new Graph();
        // These tables are local to this graph, so the same name may denote different nodes in
        // different graphs; morphisms built from names rely on exactly that.
        Map<String, Node> nodeNames = new HashMap<String, Node>();
        Map<String, Edge> edgeNames = new HashMap<String, Edge>();
        // Knoten und Kanten erzeugen
        // Reihenfolge ist irrelevant, evtl. gebrauchte Knoten werden bei der
        // Definition erzeugt, d.h. bei expliziter Erzeugung müssen bereits
        // vorhandene (durch Kanten) wiederverwendet werden.
        for (SgfTerm elem : gt.getElements()) {
            // Any element that is not a node definition is cast to an edge definition; no other
            // element kind is expected here.
            if (elem instanceof NodeDefTerm) {
                NodeDefTerm ne = (NodeDefTerm)elem;
                String name = ne.getName();
                // A name already used for an edge is rejected, but a node name seen before is
                // silently reused, whether it came from an earlier node definition or from an edge
                // that mentioned it. Example: "f(a,b); a" yields two nodes, not three.
                if (edgeNames.containsKey(name)) {
                    throw new SgfBuildException(elem.getLine(), elem.getColumn(),
                            String.format("Name \"%s\" already used for an edge.", name));
                } else if (!nodeNames.containsKey(name)) {
                    nodeNames.put(name, graph.addNode());
                }
            } else { // EDGE
                EdgeDefTerm ee = (EdgeDefTerm)elem;
                String name = ee.getName();
                // Edge names are optional; a named edge may not reuse any node or edge name seen
                // so far, and a later node definition with that name is caught by the check above.
                if (name != null && (nodeNames.containsKey(name) || edgeNames.containsKey(name) ) ) {
                        throw new SgfBuildException( elem.getLine(), elem.getColumn(), "Duplicate name: " + name );
                }
                // Knoten sammeln
                List<Node> in = new ArrayList<Node>();
                // Endpoint names resolve in list order; unknown names create nodes on the fly and
                // repeated names give the same node, so f(a,a) attaches one node twice.
                for (String nodeName : ee.getNodes()) {
                    if (edgeNames.containsKey(nodeName)) {
                        throw new SgfBuildException(elem.getLine(), elem.getColumn(),
                                nodeName + " is not a node.");
                    }
                    Node node = nodeNames.get(nodeName);
                    if (node == null) { // Neuen Knoten erzeugen
                        node = graph.addNode();
                        nodeNames.put(nodeName, node);
                    }
                    in.add(node);
                }
                // Kante erzeugen
                Label label = new Label(ee.getLabel(), in.size());
                Edge edge = graph.addEdge(label, in);
                if (name != null) {
                    edgeNames.put(name, edge);
                }
            }
        }
        // Speichern
        graphs.put(graph, new GraphBuildInfo(nodeNames, edgeNames, gt.getLine(), gt.getColumn()));
        return graph;
    }
    
    /**
     * Meint ein graph und wandelt ihn um.
     * Es muss sich entweder um eine Definition oder um eine Referenz auf
     * einen Graphen handeln.
     * Kann auch null sein (und null zurückgeben), wenn kein Term gegeben
     * wird.
     * @param term
     * @return
     * @throws SgfBuildException
     */
    private Graph getGraph(SgfTerm term) throws SgfBuildException {
        // Null stands for an optional part that was not given, and callers decide whether that is
        // allowed.
        if (term == null) {
            return null;
        }
        if (term instanceof RefTerm) {
            RefTerm ref = (RefTerm)term;
            String name = ref.getName();
            // References look only in the global symbol table, which during a rule or system build
            // also holds the temporary "left", "right" and "initial" bindings.
            Object ob = symbols.get(name);
            if (ob == null) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                        "No graph with name \"" + name + "\" found.");
            }
            if (!(ob instanceof Graph)) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                            "Object \"" + name + "\" is not a graph."
                        );
            }
            return (Graph)ob;
        }
        else if (term instanceof GraphDefTerm) {
            // An inline definition is built anew on every call, so it always yields a new graph
            // object that differs from any default passed to buildMorphism.
            return buildGraph((GraphDefTerm)term);
        }
        else {
            throw new SgfBuildException(term.getLine(), term.getColumn(),
                    "Expected: graph definition or reference."
                );
        }
    }
    
    /**
     * buildGraph creates an InterfaceGraph here because igt is an IfGraphDefTerm; the listed names
     * are then resolved in that graph's node table only, so edge names and unknown names are
     * rejected.
     */
    private Graph buildIfGraph(IfGraphDefTerm igt) throws SgfBuildException {
        Graph graph = buildGraph(igt);
        GraphBuildInfo info = graphs.get(graph);
        // buildGraph registers every graph it builds, so the name tables of this graph are
        // present.
        assert info != null;
        InterfaceGraph ifGraph = (InterfaceGraph)graph;
        // Schnittstelle auslesen
        List<RefTerm> leftNames = igt.getLeftInterface();
        // The left list fills the inner interface.
        for (RefTerm name : leftNames) {
            Node node = info.nodeNames.get(name.getName());
            if (node == null) {
                throw new SgfBuildException(name.getLine(), name.getColumn(),
                        "Unknown node:" + name.getName());
            }
            ifGraph.getInnerInterface().add(node);
        }
        // The right list fills the outer interface, resolved the same way as the left one.
        List<RefTerm> rightNames = igt.getRightInterface();
        for (RefTerm name : rightNames) {
            Node node = info.nodeNames.get(name.getName());
            if (node == null) {
                throw new SgfBuildException(name.getLine(), name.getColumn(),
                        "Unknown node:" + name.getName());
            }
            ifGraph.getOuterInterface().add(node);
        }
        // Lokale Symboltabelle übernehmen
        graphs.put(ifGraph, new GraphBuildInfo(info.nodeNames, info.edgeNames,
                    igt.getLine(), igt.getColumn()));
        return ifGraph;
    }
    
    /**
     * Like getGraph, but a reference must name an InterfaceGraph and an inline definition must be
     * an interface graph definition; a plain graph definition falls to the final error.
     */
    private Graph getIfGraph(SgfTerm term) throws SgfBuildException {
        if (term == null) {
            return null;
        }
        if (term instanceof RefTerm) {
            RefTerm ref = (RefTerm)term;
            String name = ref.getName();
            Object ob = symbols.get(name);
            if (ob == null) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                        "No graph with name \"" + name + "\" found.");
            }
            // A non-graph and a plain graph give the same message, since both fail to be interface
            // graphs.
            if (!(ob instanceof Graph)) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                            "Object \"" + name + "\" is not an interface graph."
                        );
            }
            Graph graph = (Graph)ob;
            if (!(graph instanceof InterfaceGraph)) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                            "Object \"" + name + "\" is not an interface graph."
                        );
            }
            return graph;
        }
        else if (term instanceof IfGraphDefTerm) {
            return buildIfGraph((IfGraphDefTerm)term);
        }
        else {
            throw new SgfBuildException(term.getLine(), term.getColumn(),
                    "Expected: interface graph definition or reference."
                );
        }
    }
    
    /**
     * Erzeugt einen Morphismus aus der Definition in term.
     * @param term Syntaxbaum
     * @param defFrom Wert, der für die Quelle benutzt wird, wenn in term keine
     * Quelle angegeben ist.
     * @param defTo Wert, der für das Ziel benutzt wird, wenn in term kein
     * Ziel angegeben ist.
     * @return Der erzeugte Morphismus.
     * @throws SgfBuildException
     */
    private Morphism buildMorphism(MorphismDefTerm term, Graph defFrom, Graph defTo) throws SgfBuildException {
        // Graphen lesen
        Graph from = getGraph(term.getFrom());
        // A missing source falls back to defFrom; a given source must be the very object defFrom
        // (compared by reference), so inside a rule the source may be written as "left" or left
        // out, while an inline graph definition is always rejected there.
        if (from == null) {
            if (defFrom == null) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                        "Source graph not specified.");
            }
            from = defFrom;
        } else if (defFrom != null && defFrom != from) {
            throw new SgfBuildException(term.getLine(), term.getColumn(),
                    "Illegal source graph.");
        }
        // The target follows the same rule with defTo; with no default either graph must be given
        // explicitly.
        Graph to = getGraph(term.getTo());
        if (to == null) {
            if (defTo == null) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                        "Target graph not specified.");
            }
            to = defTo;
        } else if (defTo != null && defTo != to) {
            throw new SgfBuildException(term.getLine(), term.getColumn(),
                    "Illegal target graph.");
        }
        Morphism morph = new Morphism(from, to );
        // Names in the mapping are resolved through the tables recorded when these graphs were
        // built or copied.
        GraphBuildInfo fromInfo = graphs.get(from);
        GraphBuildInfo toInfo = graphs.get(to);
        // Übersetzung erzeugen
        for (MapstoTerm elem : term.getMaps()) {
            String srcName = elem.getLeft();
            String tgtName = elem.getRight();       
            // The left name is tried as an edge first and then as a node; buildGraph keeps node
            // and edge names disjoint, so at most one of them matches, and the target must be of
            // the same kind.
            Edge srcEdge = fromInfo.edgeNames.get(srcName);
            if (srcEdge != null) {
                // Kante
                Edge tgtEdge = toInfo.edgeNames.get(tgtName);
                if (tgtEdge == null) {
                    throw new SgfBuildException(elem.getLine(), elem.getColumn(),
                            tgtName + " is not an edge of the target graph.");
                }
                // A pair that checkAndPut refuses is reported at the position of this mapping
                // entry.
                if (!morph.checkAndPut(srcEdge, tgtEdge)) {
                    throw new SgfBuildException(elem.getLine(), elem.getColumn(),
                        "Illegal morphism: " + srcName + " cannot be mapped to " +
                        tgtName + ".");
                }
            } else {
                // Knoten
                Node srcNode = fromInfo.nodeNames.get(srcName);
                if (srcNode == null) {
                    throw new SgfBuildException(elem.getLine(), elem.getColumn(),
                            srcName + " is not a node or edge of the source graph.");
                }
                Node tgtNode = toInfo.nodeNames.get(tgtName);
                if (tgtNode == null) {
                    throw new SgfBuildException(elem.getLine(), elem.getColumn(),
                            tgtName + " is not a node of the target graph.");
                }
                if (!morph.checkAndPut(srcNode, tgtNode)) {
                    throw new SgfBuildException(elem.getLine(), elem.getColumn(),
                        "Illegal morphism: " + srcName + " cannot be mapped to " +
                        tgtName + ".");
                }
            }
        }
        // Only the listed pairs are mapped; elements left out stay unmapped and nothing here
        // checks that the morphism is total.
        return morph;
    }
    
    /**
     * Meint ein Morphismus.
     * Es muss sich entweder um eine Definion handeln, oder um eine Referenz
     * auf einen Morphismus. In beiden Fällen kann auch null übergeben werden,
     * in welchem Fall auch null zurückgegeben wird.
     * @param term Syntaxbaum.
     * @param defFrom Quelle, wenn  sie im Syntaxbaum nicht definiert ist.
     * @param defTo Ziel, wenn es im Syntaxbaum nicht definiert ist.
     * @return Der gelesene Morphismus.
     * @throws SgfBuildException
     */
    private Morphism getMorphism(SgfTerm term, Graph defFrom, Graph defTo) throws SgfBuildException {
        if (term == null) {
            return null;
        }
        if (term instanceof RefTerm) {
            RefTerm ref = (RefTerm)term;
            String name = ref.getName();
            Object ob = symbols.get(name);
            if (ob == null) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                        String.format("No morphism with name \"%s\" found.", name));
            }
            if (!(ob instanceof Morphism)) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                            String.format("\"%s\" is not a morphism.", name)
                        );
            }
            return (Morphism)ob;
        }
        else if (term instanceof MorphismDefTerm) {
            return buildMorphism((MorphismDefTerm)term, defFrom, defTo);
        }
        else {
            throw new SgfBuildException(term.getLine(), term.getColumn(),
                    "Expected: morphism definition or reference."
                );
        }
    }
    
    /**
     * The first item decides the form: a list of graphs or a list of morphisms. An empty list
     * gives an empty trace.
     */
    private Trace buildTrace(TraceDefTerm t) throws SgfBuildException {
        Trace trace = new Trace();
        List<SgfTerm> items = t.getMorphisms();
        if (items.isEmpty()) {
            return trace;
        }
        // Schauen ob es sich um ein Trace mit Graphen oder mit Morphismen
        // handelt
        SgfTerm first = items.get(0);
        // Only a graph reference or an inline graph definition selects the graph form; anything
        // else is read as a morphism, so a reference to a rule fails in getMorphism.
        boolean sh = false;
        if (first instanceof RefTerm) {
            String name = ((RefTerm)first).getName();
            Object ob = symbols.get(name);
            if (ob == null) {
                throw new SgfBuildException(first.getLine(), first.getColumn(),
                        "Unknown object: " + name);
            }
            if (ob instanceof Graph) {
                sh = true;
            }
        } else if (first instanceof GraphDefTerm) {
            sh = true;
        }
        // Graphen?
        if (sh) {
            // Consecutive graphs are linked by name-matching, non-total morphisms. Example: graphs
            // G1, G2, G3 give the two transitions G1→G2 and G2→G3.
            Iterator<SgfTerm> it = items.iterator();
            Graph end = getGraph(it.next());
            while (it.hasNext()) {
                Graph newEnd = getGraph(it.next());
                Morphism m = createMorphism(end, newEnd, false);
                trace.addTransition(m);
                end = newEnd;
            }
            return trace;
        } else {
            // Morphismen
            Graph end = null;
            for (SgfTerm mt : items) {
                Morphism m = getMorphism(mt, end, null);
                end = m.getCodomain();
                trace.addTransition(m);
            }
            return trace;
        }
    }
    
    /**
     * Erzeugt eine Regel t.
     * @param t Syntaxbaum.
     * @return Die Regel.
     * @throws SgfBuildException
     */
    private Rule buildRule(RuleDefTerm t) throws SgfBuildException {
        // Both sides are resolved before the morphism, so inline definitions are built first and
        // can then be referred to as "left" and "right".
        Graph left = getGraph(t.getLeft());
        Graph right = getGraph(t.getRight());
        // Links und Rechts im Symbolraum ablegen, falls sie für den Morphismus
        // gebraucht werden
        Object oldLeft = symbols.put("left", left);
        Object oldRight = symbols.put("right", right);
        // Morphismus einlesen
        Morphism morph = getMorphism(t.getMorphism(), left, right);
        Rule rule = new Rule(morph);
        // NACs start at the left graph, which they may name as "left"
        if (t.getNacs() != null) {
            // The NacRule wraps the same morphism as the plain rule; each NAC must start at the
            // left graph and has no default target.
            NacRule nacRule = new NacRule(morph);
            for (SgfTerm nac : t.getNacs()) {
                nacRule.addNac(getMorphism(nac, left, null));
            }
            rule = nacRule;
        }
        // Wiederherstellen
        if (oldLeft != null) {
            symbols.put("left", oldLeft);
        } else {
            symbols.remove("left");
        }
        if (oldRight != null) {
            symbols.put("right", oldRight);
        } else {
            symbols.remove("right");
        }
        return rule;
    }
    
    /**
     * Builds dom→cod by matching names: each node name of dom that also names a node of cod is
     * mapped there, and likewise for edges. Names found only in dom stay unmapped unless makeTotal
     * is set, and errors point at cod's definition.
     */
    private Morphism createMorphism(Graph dom, Graph cod, boolean makeTotal) throws SgfBuildException {
        GraphBuildInfo domInfo = graphs.get(dom);
        GraphBuildInfo codInfo = graphs.get(cod);
        Morphism morph = new Morphism(dom, cod);
        // Knoten finden
        for (Map.Entry<String, Node> entry: domInfo.nodeNames.entrySet()) {
            String name = entry.getKey();
            Node srcNode = entry.getValue();
            Node tgtNode = codInfo.nodeNames.get(name);
            if (tgtNode != null) {
                if (!morph.checkAndPut(srcNode, tgtNode)) {
                    throw new SgfBuildException(codInfo.line, codInfo.column,
                        "Illegal morphism: " + name + " cannot be mapped to " +
                        name + ".");
                }
            } else {
                // A node name that names an edge of cod is an error; a node name absent from cod
                // leaves the node unmapped.
                if (codInfo.edgeNames.containsKey(name)) {
                    throw new SgfBuildException(codInfo.line, codInfo.column,
                            String.format("Node %s is mapped to an edge.", name));
                }
            }
        }
        // Kanten finden
        for (Map.Entry<String, Edge> entry: domInfo.edgeNames.entrySet()) {
            String name = entry.getKey();
            Edge srcEdge = entry.getValue();
            Edge tgtEdge = codInfo.edgeNames.get(name);
            if (tgtEdge != null) {
                if (!morph.checkAndPut(srcEdge, tgtEdge)) {
                    throw new SgfBuildException(codInfo.line, codInfo.column,
                            "Illegal morphism: " + name + " cannot be mapped to " +
                            name + ".");
                }
            }
        }
        // Das ganze total machen?
        if (makeTotal) {
            for (Node domNode : dom.getNodes()) {
                Node codNode = morph.get(domNode);
                if (codNode == null) {
                    codNode = cod.addNode();
                    morph.put(domNode, codNode);
                }
            }
            for (Edge domEdge : dom.getEdges()) {
                Edge codEdge = morph.get(domEdge);
                if (codEdge == null) {
                    List<Node> rans = new ArrayList<Node>(domEdge.getNodes().size());
                    // Each endpoint's image is looked up, and a fresh node is added for an
                    // endpoint that has none.
                    for (Node lan : domEdge.getNodes()) {
                        Node ran = morph.get(lan);
                        if (ran == null) {
                            ran = cod.addNode();
                            morph.put(lan, ran);
                        }
                        rans.add(ran);
                    }
                    // Reusing the dom edge's label keeps the arity equal to the number of
                    // collected endpoints.
                    codEdge = cod.addEdge(domEdge.getLabel(), rans);
                    morph.put(domEdge, codEdge);
                }
            }
        }
        return morph;
    }
    
    /**
     * The rule's morphism is inferred by name between left and right and may stay partial.
     */
    private Rule buildRule(QuickRuleDefTerm t) throws SgfBuildException {
        Graph left = getGraph(t.getLeft());
        Graph right = getGraph(t.getRight());
        // Morphismus erzeugen
        Morphism morph = createMorphism(left, right, false);
        if (t.getNacs() != null) {
            NacRule result = new NacRule(morph);
            for (SgfTerm t2 : t.getNacs()) {
                // Each NAC graph is reached from the left graph by a total, name-matching
                // morphism, so left-graph elements the NAC does not mention are added to the NAC
                // graph.
                Graph nac = getGraph(t2);
                // Reusing morph is harmless here because the rule's own morphism was already
                // handed to the NacRule constructor.
                morph = createMorphism(left, nac, true);
                result.addNac(morph);
            }
            return result;
        } else {
           return new Rule(morph); 
        }
    }
    
    /**
     * Wandelt einen Ausdruck in eine Regel um.
     * Es muss sich entweder um eine Regeldefinition oder um eine Referenz
     * auf eine Regel handeln. Es kann auch null sein (und null liegt auch
     * zurück), wenn kein Ausdruck gegeben wurde.
     * @param term
     * @return
     * @throws SgfBuildException
     */
    private Rule getRule(SgfTerm term) throws SgfBuildException {
        // Accepts a reference to a Rule, a full rule definition or a quick rule definition.
        if (term == null) {
            return null;
        }
        if (term instanceof RefTerm) {
            RefTerm ref = (RefTerm)term;
            String name = ref.getName();
            Object ob = symbols.get(name);
            if (ob == null) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                        String.format("No rule with name \"%s\" found.", name));
            }
            if (!(ob instanceof Rule)) {
                throw new SgfBuildException(term.getLine(), term.getColumn(),
                            String.format("\"%s\" is not a rule.", name)
                        );
            }
            return (Rule)ob;
        }
        else if (term instanceof RuleDefTerm) {
            return buildRule((RuleDefTerm)term);
        }
        else if (term instanceof QuickRuleDefTerm) {
            return buildRule((QuickRuleDefTerm)term);
        }
        else {
            throw new SgfBuildException(term.getLine(), term.getColumn(),
                    "Expected: morphism definition or reference."
                );
        }
    }
    
    /**
     * Erzeugt ein GTS aus der Definition in t.
     * Ersetzt das Symbol &quot;initial&quot; während Erzeugung der Regeln.
     * @param t Syntaxbaum.
     * @return Das erzeugte GTS.
     * @throws SgfBuildException
     */
    private TransformationSystem buildGts(GtsDefTerm t) throws SgfBuildException {
        // "initial" is bound while the rules are built, so a rule may use the initial graph as one
        // of its graphs; the rules keep their listed order.
        Graph initial = getGraph(t.getInitial());
        // Initial im Symbolraum ablegen, falls er von den Regeln benötigt wird.
        Object oldInitial = symbols.put("initial", initial);
        List<Rule> rules = new LinkedList<Rule>();
        // Regeln einlesen
        for (SgfTerm elem : t.getRules()) {
            Rule rule = getRule(elem);
            rules.add(rule);
        }
        // Ersetzen
        if (oldInitial != null) {
            symbols.put("initial", oldInitial);
        } else {
            symbols.remove("initial");
        }
        // If no initial graph is given, null is passed on here.
        return TransformationSystem.create(initial, rules);
    }

    /**
     * Shares the term type with buildGts, but every element is read as a morphism with no default
     * source or target, so each must name both graphs, for instance "initial".
     */
    private ExplicitTransitionSystem buildSystem(GtsDefTerm t) throws SgfBuildException {
        Graph initial = getGraph(t.getInitial());
        // Initial im Symbolraum ablegen, falls er von den Regeln benötigt wird.
        Object oldInitial = symbols.put("initial", initial);
        Set<Morphism> morphisms = new HashSet<Morphism>();
        // Morphismen einlesen
        for (SgfTerm elem : t.getRules()) {
            // Morphisms go into a HashSet, so elements that are equal under Morphism.equals are
            // kept once.
            Morphism m = getMorphism(elem, null, null);
            morphisms.add(m);
        }
        // Ersetzen
        if (oldInitial != null) {
            symbols.put("initial", oldInitial);
        } else {
            symbols.remove("initial");
        }
        return ExplicitTransitionSystem.createWithMorphisms(initial, morphisms);
    }
    
    /**
     * Legt für die Kopie copy von orig Namenstabellen an, die auf die Knoten und Kanten der Kopie
     * zeigen.
     */
    private Graph registerCopy(Graph orig, Graph copy, CopyTerm t) {
        // The original must already be registered, i.e. built or copied by this builder.
        GraphBuildInfo info = graphs.get(orig);
        // The copy constructors add the nodes in the original's order, so the nodes pair by
        // position; the isomorphism extending that pairing gives the edge images.
        Morphism base = new Morphism(orig, copy);
        // Pairs the nodes by iteration order.
        Iterator<Node> copyNodes = copy.getNodes().iterator();
        for (Node node : orig.getNodes()) {
            base.put(node, copyNodes.next());
        }
        Morphism iso = Morphism.getIsomorphism(orig, copy, base);
        // The copy gets its own name tables pointing at its own nodes and edges, so later
        // morphisms can address the copy by the original's names.
        Map<String, Node> nodeNames = new HashMap<String, Node>();
        for (Map.Entry<String, Node> entry : info.nodeNames.entrySet()) {
            nodeNames.put(entry.getKey(), iso.get(entry.getValue()));
        }
        Map<String, Edge> edgeNames = new HashMap<String, Edge>();
        for (Map.Entry<String, Edge> entry : info.edgeNames.entrySet()) {
            edgeNames.put(entry.getKey(), iso.get(entry.getValue()));
        }
        graphs.put(copy, new GraphBuildInfo(nodeNames, edgeNames, t.getLine(), t.getColumn()));
        return copy;
    }

    /**
     * Copies the object bound to the name; morphisms, transformation systems and other kinds fall
     * to the final error.
     */
    private Object buildCopy(CopyTerm t) throws SgfBuildException {
        String name = t.getName();
        Object ob = symbols.get(name);
        if (ob == null) {
            throw new SgfBuildException(t.getLine(), t.getColumn(),
                    "Unknown object: " + name);
        } else if (ob instanceof InterfaceGraph) {
            return registerCopy((Graph)ob, new InterfaceGraph((InterfaceGraph)ob), t);
        } else if (ob instanceof Graph) {
            return registerCopy((Graph)ob, new Graph((Graph)ob), t);
        } else if (ob instanceof Rule) {
            return ((Rule)ob).clone();
        } else if (ob instanceof Trace) {
            return new Trace((Trace)ob);
        } else if (ob instanceof ExplicitTransitionSystem) {
            return new ExplicitTransitionSystem((ExplicitTransitionSystem)ob);
        } else {
            throw new SgfBuildException(t.getLine(), t.getColumn(),
                String.format("Object \"%s\" cannot be copied.", name));
        }
    }
    
    /**
     * Erzeugt das aus input entstehende Objekt.
     * @param input
     * @return
     * @throws SgfBuildException
     */
    private Object buildObject(SgfTerm input) throws SgfBuildException {
        // IfGraphDefTerm is tested before GraphDefTerm because it is a GraphDefTerm; in the other
        // order its interface lists would never be read.
        if (input instanceof IfGraphDefTerm) {
            return buildIfGraph((IfGraphDefTerm)input);
        }
        if (input instanceof GraphDefTerm) {
            return buildGraph((GraphDefTerm)input);
        }
        if (input instanceof RuleDefTerm) {
            return buildRule((RuleDefTerm)input);
        }
        if (input instanceof QuickRuleDefTerm) {
            return buildRule((QuickRuleDefTerm)input);
        }
        if (input instanceof MorphismDefTerm) {
            // A top-level morphism has no defaults, so it must name both its source and its
            // target.
            return buildMorphism((MorphismDefTerm)input, null, null);
        }
        if (input instanceof TraceDefTerm) {
            return buildTrace((TraceDefTerm)input);
        }
        if (input instanceof GtsDefTerm) {
            GtsDefTerm gtsInput = (GtsDefTerm)input;
            // One term type serves both kinds of system, and this flag chooses between them.
            if (gtsInput.isExplicitTransitionSystem()) {
                return buildSystem((GtsDefTerm)input);
            }
            return buildGts((GtsDefTerm)input);
        }
        if (input instanceof CopyTerm) {
            return buildCopy((CopyTerm)input);
        }
        throw new SgfBuildException(input.getLine(), input.getColumn(),
                "Illegal definition.");
    }
    
    /**
     * Erstellt Objekte.
     * Es handelt sich um einen globalen Symbolraum, in welchem die Bezeichner
     * der Graphen, Regeln usw. aufgelöst werden.
     * Enthält der Symbolraum bereits Bezeichnungen, kann es zu Fehlern kommen.
     * @param terms
     * @throws SgfBuildException
     */
    private Map<String, Object> buildObjects(List<SgfTerm> terms) throws SgfBuildException {
        // Terms are handled in order, so a reference resolves only to something defined earlier.
        // Let names must be new, while anonymous objects get generated names.
        for (SgfTerm term : terms) {
            // Bezeichnungen auflösen
            if (term instanceof LetTerm) {
                LetTerm lt = (LetTerm)term;
                String name = lt.getName();
                if (symbols.containsKey(name)) {
                    throw new SgfBuildException( term.getLine(), term.getColumn(),
                        "Duplicate name: " + name );
                }
                Object ob = buildObject(lt.getValue());
                symbols.put(name, ob);
            } else {
                Object ob = buildObject(term);
                // Generated names come from the static counters, so they keep counting across
                // builders.
                String name = getAnonymousObjectName(ob);
                symbols.put(name, ob);
            }
        }
        return symbols;
    }
    
    //// PUBLIC
    
    public static Graph termToGraph(SgfTerm term) throws SgfBuildException {
        // Builds with a fresh builder. An interface graph definition, being a GraphDefTerm, yields
        // an InterfaceGraph whose interface lists are not read.
        if (term == null) {
            throw new NullPointerException();
        }
        if (term instanceof GraphDefTerm) {
            SgfBuilder builder = new SgfBuilder();
            return builder.buildGraph((GraphDefTerm)term);
        } else {
            throw new SgfBuildException(term.getLine(), term.getColumn(),
                    "Not a graph definition.");
        }
    }

    /**
     * After building, every NamedObject takes its symbol-table key as its name, including
     * generated anonymous names; the map returned is the builder's own symbol table.
     */
    public static Map<String, Object> termsToObjects(List<SgfTerm> terms) throws SgfBuildException {
        SgfBuilder builder = new SgfBuilder();
        builder.buildObjects(terms);
        for (Map.Entry<String, Object> entry : builder.symbols.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof NamedObject) {
                ((NamedObject) value).setName(key);
            }
        }
        return builder.symbols;
    }
    
    /**
     * These counters are static, so numbering continues across builders and calls: the first
     * anonymous graph of a second file is graph-0 only if the first file had none.
     */
    private static int graphNum = 0;
    private static int ruleNum = 0;
    private static int systemNum = 0;
    private static int morphismNum = 0;
    private static int defaultNum = 0;
    
    /**
     * The checks run in order and the first match wins; anything that is not a graph, rule,
     * transition system or morphism is named object-N. Example: three anonymous graphs become
     * graph-0, graph-1 and graph-2.
     */
    private static String getAnonymousObjectName(Object o) {
        if (o instanceof Graph) {
            return String.format("graph-%d", graphNum ++);
        }
        if (o instanceof Rule) {
            return String.format("rule-%d", ruleNum ++);
        }
        if (o instanceof TransitionSystem) {
            return String.format("system-%d", systemNum ++);
        }
        if (o instanceof Morphism) {
            return String.format("morphism-%d", morphismNum ++);
        }
        return String.format("object-%d", defaultNum ++);
    }
}
