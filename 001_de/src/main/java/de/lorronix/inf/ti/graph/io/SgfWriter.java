package de.lorronix.inf.ti.graph.io;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.ExplicitTransitionSystem;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.InterfaceGraph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.NacRule;
import de.lorronix.inf.ti.graph.NamedObject;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.Trace;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.Transition;
import de.lorronix.inf.ti.graph.util.NamedCollection;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Writes graph-related objects in SGF format.
 * After constructing an SgfWriter, objects of various kinds can be written to the
 * {@link PrintStream} according to their type. 
 * Objects that an object depends on (e.g. the graphs of a morphism or the
 * graphs and morphisms of a rule) are written first if they have not been
 * written yet.
 * Duplicate objects will be written only once (as determined with {@code ==}),
 * so it is possible to write exactly the objects of one transformation system.
 */
public class SgfWriter {

    /** Marker for the types of objects processed by a SgfWriter. */
    private enum ObjectType { GRAPH, MORPHISM, RULE, GTS, TRACE, TR_SYS }
    
    /** Maps each object type to its SGF name. */
    private static final EnumMap<ObjectType, String> typeStrings =
            new EnumMap<ObjectType, String>(ObjectType.class);
    static {
        typeStrings.put(ObjectType.GRAPH, "Graph");
        typeStrings.put(ObjectType.MORPHISM, "Morphism");
        typeStrings.put(ObjectType.RULE, "Rule");
        typeStrings.put(ObjectType.GTS, "Gts");
        typeStrings.put(ObjectType.TRACE, "Trace");
        typeStrings.put(ObjectType.TR_SYS, "TrSys");
    }
    
    /** Names of the objects written so far. */
    private NamedCollection<Boolean> names;
    
    /** The character stream to write SGF to. */
    private PrintStream out;
    
    /** The next edge ID to use. Needed to write morphisms. */
    private int lastEdgeId = 0;
    
    /** Maps previously written objects to SGF names. */
    private IdentityHashMap<Object, String> objectNames;
    
    /** Maps previously written edges to their Ids. */
    private IdentityHashMap<Edge, Integer> edgeIds;
    
    
    /** Constructs a writer that writes to the given {@code PrintStream}. */
    public SgfWriter(PrintStream out) {
        if (out == null) throw new NullPointerException();
        
        this.out = out;
        this.names = new NamedCollection<Boolean>();
        this.objectNames = new IdentityHashMap<Object, String>();
        this.edgeIds = new IdentityHashMap<Edge, Integer>();
    }
    
    /** Writes a graph object to the {@code PrintStream}.
     * Does nothing if the graph was already written.
     * Assigns fresh IDs to all edges of the graph.
     * @param graph The graph to write.
     * @return The name of the graph written.
     */
    public String writeGraph(Graph graph) {
        if (graph == null) {
            throw new NullPointerException("graph cannot be null");
        }
    
        String name = objectNames.get(graph);
        if (name == null) { // object not written yet
            name = getName(ObjectType.GRAPH, graph);
            out.printf("%s = graph {%n", name);
            
            // Works on a copy so that removing nodes from it leaves the graph's own node
            // collection untouched; after the edge loop only nodes on no edge remain.
            Set<Node> nodes = new HashSet<Node>(graph.getNodes());
            
            //
            // output edges and remove adjacent nodes
            //
            
            for (Edge edge : graph.getEdges()) {
                StringBuilder buf = new StringBuilder();
                boolean comma = false;
                
                for (Node node : edge.getNodes()) {
                    if (comma) {
                        buf.append(',');
                    } else {
                        comma = true;
                    }
                    buf.append(String.format("v%d", node.getId()));
                    
                    // remove node from the unconnected nodes set
                    nodes.remove(node);
                }
                
                // output the edge and assign it an id
                int edgeId = lastEdgeId++;
                // writeMorphism looks edges up here, so an edge gets an ID only once its graph has
                // been written.
                edgeIds.put(edge, edgeId);
                // Arguments follow the order of edge.getNodes(). A node on an edge is defined by
                // the edge itself and is not listed again as a node.
                out.printf("  e%d:%s(%s);%n", edgeId, edge.getLabel().getName(),
                        buf.toString());
            }
            
            //
            // output remaining (unconnected) nodes
            //
            
            for (Node node : nodes) {
                // Only nodes on no edge are listed explicitly; without this they would vanish from
                // the output.
                out.printf("  node v%d%n", node.getId());
            }
            
            out.printf("};%n");
        }
        
        return name;
    }
    
    /** Writes an interface graph object to the {@code PrintStream}.
     * Does nothing if the graph was already written.
     * Assigns fresh IDs to all edges of the graph.
     * @param graph The graph to write.
     * @return The name of the graph written.
     */
    public String writeInterfaceGraph(InterfaceGraph graph) {
        if (graph == null) {
            throw new NullPointerException("graph cannot be null");
        }
    
        String name = objectNames.get(graph);
        if (name == null) { // object not written yet
            // Interface graphs share the GRAPH type, so their default name basis is the same as
            // that of plain graphs.
            name = getName(ObjectType.GRAPH, graph);
            out.printf("%s = ifgraph {%n", name);

            out.print("  [");
            boolean fst = true;
            for (Node node: graph.getLeftInterface()) {
                if (!fst) out.print(',');
                fst = false;
                out.printf("v%d", node.getId());
            }
            out.println("] =>");

            out.println("  {");

            Set<Node> nodes = new HashSet<Node>(graph.getNodes());

            //
            // output edges and remove adjacent nodes
            //

            for (Edge edge : graph.getEdges()) {
                StringBuilder buf = new StringBuilder();
                boolean comma = false;

                for (Node node : edge.getNodes()) {
                    if (comma) {
                        buf.append(',');
                    } else {
                        comma = true;
                    }
                    buf.append(String.format("v%d", node.getId()));

                    // remove node from the unconnected nodes set
                    nodes.remove(node);
                }

                // output the edge and assign it an id
                int edgeId = lastEdgeId++;
                edgeIds.put(edge, edgeId);
                out.printf("    e%d:%s(%s);%n", edgeId, edge.getLabel().getName(),
                        buf.toString());
            }

            for (Node node : nodes) {
                out.printf("    node v%d%n", node.getId());
            }

            out.println("  }");

            out.print("  <= [");
            fst = true;
            for (Node node: graph.getRightInterface()) {
                if (!fst) out.print(',');
                fst = false;
                out.printf("v%d", node.getId());
            }
            out.println("  ]");
            
            out.println("};");
        }

        return name;
    }
    
    /** Writes a morphism object to the {@code PrintStream}.
     * Does nothing (i.e., does not overwrite) if the morphism was already written.
     * All edges from domain and codomain must have IDs assigned.
     * The domain and codomain graphs of morphism will be written first if they
     * have not been written yet. Any error that happens when writing the two
     * graphs may lead to an exception.
     * @param morphism The morphism to write.
     * @return The name of the morphism written.
     */
    public String writeMorphism(Morphism morphism) {
        if (morphism == null) {
            throw new NullPointerException("morphism cannot be null");
        }

        String name = objectNames.get(morphism);
        if (name == null) { // object not written yet
            // The morphism's name is reserved before its graphs are written. That name lookups and
            // names.add calls happen in this order.
            name = getName(ObjectType.MORPHISM, morphism);

            // Both graphs must be written before the edge loop below, because that loop reads IDs
            // that writeGraph assigns. A graph written earlier keeps its existing name and edge
            // IDs.
            String domName = writeGraph(morphism.getDomain());
            String codName = writeGraph(morphism.getCodomain());

            out.printf("%s = morphism from %s to %s {%n", name, domName, codName);

            //
            // output node mappings
            //

            for (Map.Entry<Node, Node> ne : morphism.getNodeMap().entrySet()) {
                out.printf("  v%d => v%d;%n", ne.getKey().getId(), ne.getValue()
                        .getId());
            }

            //
            // output edge mappings
            //

            for (Map.Entry<Edge, Edge> ne : morphism.getEdgeMap().entrySet()) {
                // Unboxing throws NullPointerException if an edge has no ID, for example when it
                // belongs to neither written graph.
                int domId = edgeIds.get(ne.getKey());
                int codId = edgeIds.get(ne.getValue());
                out.printf("  e%d => e%d;%n", domId, codId);
            }

            out.println("};");
        }

        return name;
    }
    
    /** Writes a rule object to the {@code PrintStream}.
     * Does nothing (i.e., does not overwrite) if the rule was already written.
     * The rule's left-hand side, right-hand side, and correspondence morphism
     * will be written first. If the rule is a NacRule, its NAC morphisms will
     * also be written.
     * @param rule The rule to write.
     * @return The name of the rule written.
     */
    public String writeRule(Rule rule) {
        if (rule == null) {
            throw new NullPointerException("rule cannot be null");
        }
        String ruleName = objectNames.get(rule);
        
        if (ruleName == null) { // object not written yet
            ruleName = getName(ObjectType.RULE, rule);
            // Left, right and correspondence are written before the rule body so that each name is
            // defined before the rule refers to it.
            String leftName = writeGraph(rule.getLeft());
            String rightName = writeGraph(rule.getRight());
            String morphName = writeMorphism(rule.getCorrespondence());
            
            List<String> nacNames = null;
            
            if (rule instanceof NacRule) {
                List<Morphism> nacs = ((NacRule)rule).getNacs();
                nacNames = new ArrayList<String>(nacs.size());
                for (Morphism nac: nacs) {
                    // NAC morphisms also pull in their own domain and codomain graphs, which are
                    // written at most once each.
                    nacNames.add(writeMorphism(nac));
                }
            }
            
            out.printf("%s = rule {%n", ruleName);
            out.printf("  left = %s;%n", leftName);
            out.printf("  right = %s;%n", rightName);
            out.printf("  morphism = %s;%n", morphName);
            
            if (nacNames != null) {
                out.print("  nacs = [");
                // An empty list prints "nacs = [];". Otherwise each name goes on its own line,
                // e.g. two NACs give "[", "    N1,", "    N2", "  ];".
                for (int i = 0; i < nacNames.size(); ++i) {
                    if (i > 0) {
                        out.println(",");
                    } else {
                        out.println();
                    }
                    out.printf("    %s", nacNames.get(i));
                }
                if (!nacNames.isEmpty()) {
                    out.printf("%n  ");
                }
                out.printf("];%n");
            }
            
            out.printf("};%n");
        }
        
        return ruleName;
    }

    /** Writes a transformation system object to the {@code PrintStream}.
     * Does nothing (i.e., does not overwrite) if the system was already written.
     * The initial graph (if it exists) and all rules in the system will be
     * written first.
     * @param system The system to write.
     * @return The name of the system written.
     */
    public String writeTransformationSystem(TransformationSystem system) {
        if (system == null) {
            throw new NullPointerException("system cannot be null");
        }
        String name = objectNames.get(system);
        
        if (name == null) { // object not written yet
            name = getName(ObjectType.GTS, system);
            Graph initial = system.getInitialGraph();
            // The initial graph is optional; without one no initial line is printed.
            String initialName = (initial == null) ? null
                    : writeGraph(initial);
            
            Set<Rule> rules = system.getRules();
            List<String> ruleNames = new ArrayList<String>(rules.size());
            
            // All rules are written before the gts header, so their definitions come first in the
            // stream.
            for (Rule rule: rules) {
                ruleNames.add(writeRule(rule));
            }
            
            out.printf("%s = gts {%n", name);
            if (initialName != null) {
                out.printf("  initial = %s;%n", initialName);
            }
            out.print("  rules = [");
            
            boolean fst = true;
            for (String ruleName: ruleNames) {
                if (!fst) out.print(",");
                fst = false;
                out.printf("%n    %s", ruleName);
            }

            // fst still being true means the list was empty, which gives "rules = [ ];".
            if (fst) { // no rule was output
                out.printf(" ];%n");
            } else {
                out.printf("%n  ];%n");
            }            
            
            out.println("};");
        }
        
        return name;
    }

    /** Writes a trace object to the {@code PrintStream}.
     * Does nothing (i.e., does not overwrite) if the trace was already written.
     * The morphisms of all transitions in the trace will be written first.
     * @param trace The trace to write.
     * @return The name of the trace written.
     */
    public String writeTrace(Trace trace) {
        if (trace == null) {
            throw new NullPointerException("trace cannot be null");
        }
        String name = objectNames.get(trace);
        
        if (name == null) { // object not written yet
            name = getName(ObjectType.TRACE, trace);
            
            List<Transition> transitions = trace.getTransitions();
            List<String> transNames = new ArrayList<String>(transitions.size());
            
            // Each transition's morphism is written first; the trace itself only lists morphism
            // names.
            for (Transition tr: transitions) {
                Morphism m = tr.getMorphism();
                String mName = writeMorphism(m);
                transNames.add(mName);
            }
            
            out.printf("%s = trace {%n", name);
            
            boolean comma = false;
            for (String tr: transNames) {
                // The first entry gets two spaces where later ones get ", ", so the names line up.
                out.printf("  %s%s%n",(comma?", ":"  "),tr);
                comma = true;
            }
            
            out.printf("};%n");
        }
        
        return name;
    }
    
    /** Writes a {@link ExplicitTransitionSystem} to the {@code PrintStream}.
     * Does nothing (i.e., does not overwrite) if the transition system was
     * already written.
     * All transitions in the system will be written to the stream.
     * If the transition system has an initial graph, it will be written to the
     * stream.
     * @param system The transition system to write.
     * @return The name of the transition system written.
     */
    public String writeTransitionSystem(ExplicitTransitionSystem system) {
        if (system == null) throw new NullPointerException();
        
        String name = objectNames.get(system);
        if (name == null) { // object not written yet
            name = getName(ObjectType.TR_SYS, system);
            
            // get all morphism names
            Graph initialGraph = system.getInitialGraph();
            String initial = (initialGraph == null) ? null
                    : writeGraph(initialGraph);
            List<String> transitions = new LinkedList<String>();
            // Transition morphisms are written in the order returned by getTransitions().
            for (Transition tr: system.getTransitions()) {
                Morphism m = tr.getMorphism();
                String morphName = writeMorphism(m);
                transitions.add(morphName);
            }
            
            out.printf("%s = system {%n", name);
            if (initial != null) {
                out.printf("  initial = %s;%n", initial);
            }
            out.printf("  transitions = [%n");
            
            boolean comma = false;
            for (String tr: transitions) {
                out.printf("    %s%s%n",(comma?", ":"  "),tr);
                comma = true;
            }
            
            out.printf("  ];%n");
            out.printf("};%n");
        }
        
        return name;
    }
    
    /** Returns a fresh name for the given object.
     * {@code type} must be the actual type of the object.
     * If {@code ob} is a NamedObject, its name will be used as the basis for
     * its SGF name. Otherwise, the SGF name of {@code type} followed by
     * {@code 0} will be used.
     */
    private String getName(ObjectType type, Object ob) {
        assert type != null;
        assert ob != null;
        
        String name = null;

        // A named NamedObject's own name is only the basis. Other objects all request "<Type>0",
        // such as "Graph0".
        if (ob instanceof NamedObject && ((NamedObject)ob).hasName()) {
            name = ((NamedObject)ob).getName();
        } else {
            name = typeStrings.get(type) + "0";
        }
        
        // The object is mapped to the name returned by names.add, not the requested one. A later
        // write of the same object (by ==) then reuses it instead of emitting a second definition.
        name = names.add(name, true);
        objectNames.put(ob, name);
        return name;
    }
}
