/*
 * Writes Graphviz DOT text for Raven's data structures into one file. Cospan decompositions become
 * a chain of operations, hypergraphs become node–edge incidence graphs and graph decompositions
 * become bag graphs; BDDs use their own DOT output, and automaton runs become trees of states.
 * Every print method wraps the shared ostream and closes it when done, which also closes the file,
 * so one instance serves one print call. The run printer first builds Tree objects level by level,
 * then walks them breadth-first to emit the edges. I/O failures are logged, not thrown.
 */
package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class DotPrinter implements BDDPrinter, DecompositionPrinter, GraphPrinter, RunPrinter {
    /**
     * Shared by all print methods; closed together with the writer at the end of the first one.
     */
    private BufferedOutputStream ostream;
    private final Logger logger;

    /**
     * Creates or truncates the file at once; throws FileNotFoundException if it cannot be opened
     * for writing.
     */
    public DotPrinter(String filename) throws FileNotFoundException {
        super();
        ostream = new BufferedOutputStream(new FileOutputStream(filename));
        logger = Logger.getLogger(getClass().getName());
    }

    @Override
    public void print(CospanDecomposition cd) {
        logger.entering(getClass().getName(), "print", cd);

        // One node per operation in the decomposition's order, each joined to the next.
        try (OutputStreamWriter writer = new OutputStreamWriter(ostream)) {
            writer.write("digraph decomp {\n");
            // Gives each operation its DOT id: three operations yield op0, op1, op2 with edges op0
            // -> op1 and op1 -> op2.
            int i = 0;
            for (Operation o : cd) {
                writer.write("\top" + i + " [label=\"" + o + "\"];\n");
                if (i > 0) {
                    writer.write("\top" + (i - 1) + " -> op" + i + ";\n");
                }
                i++;
            }
            writer.write("}");
        } catch (IOException e1) {
            logger.warning(e1.getMessage());
            logger.throwing(getClass().getName(), "print", e1);
        }

        logger.exiting(getClass().getName(), "print");
    }

    /**
     * Draws the hypergraph as a bipartite graph: nodes are ellipses, hyperedges are boxes named by
     * edge name, and each incidence is a line between them.
     */
    @Override
    public void print(Graph graph) {
        logger.entering(getClass().getName(), "print", graph);

        try (OutputStreamWriter writer = new OutputStreamWriter(ostream)) {
            writer.write("graph hypergraph {\n");
            for (Node n : graph.getNodes()) {
                writer.write("\t" + n.getName() + " [label=\"" + n.getName() + "\", " + "shape=\"ellipse\"];\n");
            }
            for (Edge e : graph.getEdges()) {
                writer.write(
                        "\t" + e.getName() + " [label=\"" + e.getLabel() + "\", " + "shape=\"box\"];\n");
                // Position in the edge's node list. An edge e over [a, b] gives a -- e labelled 0
                // and b -- e labelled 1, so the order stays visible.
                int i = 0;
                for (Node n : e.getIncidentNodes()) {
                    writer.write("\t" + n.getName() + " -- " + e.getName() + " " + "[label=\"" + i + "\"];\n");
                    i++;
                }
            }
            writer.write("}");
        } catch (IOException e1) {
            logger.warning(e1.getMessage());
            logger.throwing(getClass().getName(), "print", e1);
        }

        logger.exiting(getClass().getName(), "print");
    }

    @Override
    public void print(GraphDecomposition graph) {
        logger.entering(getClass().getName(), "print", graph);

        try (OutputStreamWriter writer = new OutputStreamWriter(ostream)) {
            // strict makes Graphviz merge duplicate lines, so a neighbour pair listed from both
            // bags, b -- c and c -- b, is drawn once.
            writer.write("strict graph decomp {\n");
            for (GraphDecomposition.Bag b : graph) {
                writer.write("\t" + b.getIdentifier() + " [label=\"" + b + "\"];\n");
                for (GraphDecomposition.Bag c : b.getNeighbors()) {
                    writer.write("\t" + b.getIdentifier() + " -- " + c.getIdentifier() + ";\n");
                }
            }
            writer.write("}");
        } catch (IOException e1) {
            logger.warning(e1.getMessage());
            logger.throwing(getClass().getName(), "print", e1);
        }

        logger.exiting(getClass().getName(), "print");
    }

    @Override
    public void print(RavenBDD bdd) {
        logger.entering(getClass().getName(), "print", bdd);

        // PrintStream does not throw IOException, so no catch is needed here; closing it also
        // closes ostream.
        try (PrintStream output = new PrintStream(ostream)) {
            bdd.printDot(output);
        }

        logger.exiting(getClass().getName(), "print");
    }

    /**
     * Unrolls the automaton's runs on the operation sequence into one tree per initial state. A
     * state reached along different paths gets a separate node each time.
     */
    @Override
    public void print(Automaton automaton, CospanDecomposition run) {
        logger.entering(getClass().getName(), "print", run);

        try (OutputStreamWriter writer = new OutputStreamWriter(ostream)) {
            writer.write("digraph run {\n");
            writer.write("\trankdir = LR;\n");

            RavenBDDDomain dom = automaton.getEncoding().getCurrentStateDomain();
            List<Tree> trees = new LinkedList<>();
            // Splits the initial-state set into single-state assignments over the current-state
            // domain; each becomes the root of one tree.
            List<RavenBDD> roots = automaton.getInitialStates().getSatAssignments(dom.getDomainBDD());
            for (RavenBDD initial : roots) {
                Tree t = new Tree(initial);
                trees.add(t);
                writer.write("\t" + t.toString() + " [label=\"" + t.getNodeName() + "\" ," + "type=\"" + "initial"
                        + "\"];\n");
            }
            // Frontier being expanded; it is replaced by the new children after each operation, so
            // after k operations it holds the depth-k nodes.
            List<Tree> currents = new LinkedList<>(trees);
            for (Operation o : run) {
                List<Tree> currentList = new LinkedList<>();
                for (Tree parent : currents) {
                    RavenBDD succBDD = automaton.getSuccessorStates(parent.content, o);
                    List<RavenBDD> succStates = succBDD.getSatAssignments(dom.getDomainBDD());
                    for (RavenBDD succ : succStates) {
                        Tree s = new Tree(succ);
                        parent.addChild(s);
                        currentList.add(s);
                        // Only successors in an accepting state get the final type attribute.
                        String add = automaton.isAcceptingStateSet(succ) ? ", type=\"final\"" : "";
                        writer.write("\t" + s.toString() + " [label=\"" + s.getNodeName() + "\"" + add + "];\n");
                    }
                }
                currents = currentList;
            }
            // breadth-first walk over the run trees, labelling each edge with the letter at the parent's depth
            while (!trees.isEmpty()) {
                // The roots list serves as the queue and is emptied by this walk.
                Tree next = trees.remove(0);
                for (Tree c : next.children) {
                    trees.add(c);
                    // Roots stay at height 0 and each child is one deeper, so the edge out of a
                    // node at height h shows operation h; edges from roots show run.get(0).
                    writer.write("\t" + next.toString() + " -> " + c.toString() + " [label=\"" + run.get(next.height) + "\"];\n");
                }
            }

            writer.write("}");
        } catch (IOException e1) {
            logger.warning(e1.getMessage());
            logger.throwing(getClass().getName(), "print", e1);
        }

        logger.exiting(getClass().getName(), "print");
    }

    /**
     * Node of the unrolled run tree, holding one state assignment, its children for the next
     * operation and its depth.
     */
    private static class Tree {
        /**
         * Shared by all instances and never reset, so DOT ids stay unique across every print in
         * the JVM.
         */
        private static int counter = 0;

        private final int uid;
        private final RavenBDD content;
        private final List<Tree> children;
        /**
         * Stays 0 for roots; addChild sets it when a node is attached.
         */
        private int height;

        public Tree(RavenBDD content) {
            this.content = content;
            children = new LinkedList<>();
            uid = counter++;
        }

        public void addChild(Tree t) {
            children.add(t);
            t.height = height + 1;
        }

        /**
         * DOT identifier, e.g. node7 for the eighth Tree created.
         */
        @Override
        public String toString() {
            return new StringBuilder("node").append(uid).toString();
        }

        /**
         * Label text: the integer RavenBDDDomain.getInteger gives for the stored assignment.
         */
        public String getNodeName() {
            return String.valueOf(RavenBDDDomain.getInteger(content));
        }
    }
}
