/*
 * Renders automata, graphs, signatures, BDDs, cospans and decompositions as readable text on
 * standard output, sent through Jansi's AnsiConsole wrapper. A single lazily created instance
 * holds that stream and the localized message bundle, and every label is looked up by key in
 * ConsoleMessages. Automata, signatures and decomposition sizes are laid out with TextTable and
 * printed through its toString; the other objects are written line by line. Display names come
 * from the Repository, with "---" shown for unnamed graphs, cospans and automata. The generic
 * print and println helpers flush after each write, while most type-specific printers write to the
 * stream directly.
 */
package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.cli.ConsoleMessages;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.PathDecomposition;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.TreeDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

import java.io.PrintStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.fusesource.jansi.AnsiConsole;

public class ConsolePrinter implements RavenPrinter, BDDPrinter {

    /** The unique instance of this class. */
    private static ConsolePrinter printer;

    /** The print stream used for the output. */
    private final PrintStream out;

    /** The messages object supporting internationalization. */
    private final ConsoleMessages messages;



    /**
     * Returns the unique instance of this class.
     *
     * @return the unique instance of this class
     */
    public static ConsolePrinter getPrinter() {
        // The instance is created on the first call, and every later call returns that same
        // object, so all callers share one stream and one message bundle.
        if (printer == null) {
            printer = new ConsolePrinter();
        }

        return printer;
    }



    /**
     * Creates a printer using the system console.
     */
    private ConsolePrinter() {
        // Wrapping System.out with AnsiConsole lets ANSI escape sequences in printed text be
        // handled by Jansi before they reach the console.
        out = new PrintStream(AnsiConsole.wrapOutputStream(System.out));
        messages = ConsoleMessages.getMessages();
    }



    @Override
    public void print(String string) {
        // Flushing right away makes text without a line break, such as the tab before a
        // decomposition's operations, appear at once.
        out.print(string);
        out.flush();
    }



    @Override
    public void print(Object object) {
        out.print(object);
        out.flush();
    }



    @Override
    public void println(String string) {
        out.println(string);
        out.flush();
    }



    @Override
    public void println(Object object) {
        out.println(object);
        out.flush();
    }



    @Override
    public void println() {
        out.println();
        out.flush();
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public void printAutomaton(final Automaton automaton) {
        // A null automaton fails here with a clear message, before any table is built.
        if (automaton == null) {
            throw new NullPointerException("The automaton must not be null.");
        }

        // Any exception while gathering data or building the table is caught and its stack trace
        // printed, so nothing from the table is shown and the method still returns normally.
        try {
            final String automatonName = Repository.getRepository().getName(automaton);
            final TextTable table = new TextTable();

            // Build name / encoding table here.
            table.addHeader(0, messages.getString("raven.text.automaton") + " " + messages.getString("raven.text.information")
                + ":");

            table.addContent(0, messages.getString("raven.text.encoding") + ":", automaton.getEncoding().toString());
            table.addContent(0, "");
            table.addContent(0, "");

            // General information
            table.addContent(0, "");
            table.addContent(1, messages.getString("raven.text.name") + ":", (automatonName == null ? "---" : automatonName));
            table.addContent(1, messages.getString("raven.text.type") + ":", automaton.getType());
            table.addContent(1, messages.getString("raven.text.maximumInterface") + ":", automaton.getMaximumInterface());
            table.addContent(1, messages.getString("raven.text.encoding") + " " + messages.getString("raven.text.length")
                + ":", automaton.getEncoding().getLength());

            // Content
            // Print statistics about sums
            int total = 0;
            table.addContent(2, 0, messages.getString("raven.text.operation"));
            table.addContent(2, 1, messages.getString("raven.text.bddSize"));
            // For each operation of the alphabet, one row holds its name and the node count of its
            // transition BDD, and the count is added to the total. For example, BDDs of 5 and 7
            // nodes give a total row of 12.
            for (final Operation operation : automaton.getAlphabet()) {
                final RavenBDD temp = automaton.getTransitionRelation(operation);
                table.addContent(3, 0, operation.toString());
                table.addContent(3, 1, temp.nodeCount());

                total += temp.nodeCount();
            }

            table.addContent(3, 0, messages.getString("raven.text.total"));
            table.addContent(3, 1, total);

            // Print number of states
            table.addContent(4, 0, "# " + messages.getString("raven.text.states"));
            table.addContent(4, 1, automaton.getNumberOfStates());

            table.setHeaderSpan(0, 3);
            table.setColumnSpan(0, 0, 3);

            out.println(table.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void print(final Graph graph) {
        if (graph == null) {
            throw new NullPointerException("The graph must not be null.");
        }

        // The graph's display name comes from the Repository, and "---" is used when it has none.
        final String graphName = Repository.getRepository().getName(graph);
        out.println("Graph '" + (graphName == null ? "---" : graphName) + "'");

        // Nodes
        List<Node> nodeList = new LinkedList<Node>(graph.getNodes());
        // Nodes are sorted on a copy, so the graph itself is left as it is and the output order
        // stays the same from run to run. This relies on Node being Comparable.
        Collections.sort(nodeList);

        for (final Node node : nodeList) {
            out.println("\t" + messages.getString("raven.text.node") + ": " + node.getName());
        }

        out.println();

        List<Edge> edgeList = new LinkedList<Edge>(graph.getEdges());
        Collections.sort(edgeList);

        // Edges
        int i = 0;
        for (Edge edge : edgeList) {
            final int arity = edge.getArity();

            out.print("\t" + messages.getString("raven.text.edge") + ": " + edge.getName() + "=" + edge.getLabel() + "(");
            // The counter restarts for each edge and counts the commas printed so far, so an edge
            // of arity 3 with nodes a, b, c is printed as a,b,c with no comma at the end.
            i = 0;

            for (final Node node : edge.getIncidentNodes()) {
                out.print(node.getName());
                if (i < arity - 1) {
                    out.print(",");
                    ++i;
                }

            }
            out.println(")");
        }

        out.println();
    }



    @Override
    public void print(final Signature signature) {
        if (signature == null) {
            throw new NullPointerException("The signature must not be null.");
        }

        final TextTable table = new TextTable();

        // Build signature table here.
        table.addHeader(0, messages.getString("raven.text.signature") + " " + messages.getString("raven.text.information")
            + ":");

        // Each operation of the signature is added to the table under the single header, in the
        // order the signature iterates them.
        for (final Operation op : signature) {
            table.addContent(0, 0, op.toString());
        }

        out.println(table.toString());
    }



    @Override
    public void print(final RavenBDD bdd) {
        if (bdd == null) {
            throw new NullPointerException("The BDD must not be null.");
        }

        // The BDD is printed as a graph description in DOT format through its own printDot method,
        // using this printer's stream.
        bdd.printDot(out);
    }



    @Override
    public void print(final Cospan cospan) {
        if (cospan == null) {
            throw new NullPointerException("The cospan must not be null.");
        }

        final String cospanName = Repository.getRepository().getName(cospan);
        out.println(messages.getString("raven.text.cospan") + " '" + (cospanName == null ? "---" : cospanName) + "'");
        out.println("- " + messages.getString("raven.text.innerInterface") + ":");

        // Each node is numbered by its position in the interface, starting at 0, and the numbering
        // starts again for the outer interface.
        int i = 0;
        for (final Node node : cospan.getInnerInterface()) {
            out.println("\t*" + " " + (i++) + ": " + node.getName());
        }

        out.println("- " + messages.getString("raven.text.outerInterface") + ":");
        i = 0;
        for (final Node node : cospan.getOuterInterface()) {
            out.println("\t*" + " " + (i++) + ": " + node.getName());
        }

        out.println("- " + messages.getString("raven.text.middleGraph") + ":");

        for (final Node node : cospan.getNodes()) {
            out.println("\t* " + messages.getString("raven.text.node") + ": " + node.getName());
        }

        out.println();

        // With no edges the method ends here, so only the blank line after the node list follows
        // the middle graph.
        if (cospan.getEdges().isEmpty()) {
            return;
        }

        // Unlike print(Graph), edges are printed in the order the cospan returns them, without
        // sorting, and use the same comma counting per arity.
        for (final Edge edge : cospan.getEdges()) {
            final int arity = edge.getArity();

            out.print("\t* " + messages.getString("raven.text.edge") + ": " + edge.getName() + "=" + edge.getLabel() + "(");
            i = 0;

            for (final Node node : edge.getIncidentNodes()) {
                out.print(node.getName());
                if (i < arity - 1) {
                    out.print(",");
                    ++i;
                }
            }
            out.println(")");
        }
    }



    @Override
    public void print(final CospanDecomposition decomposition) {
        // The flag puts a "; " separator only between operations, so operations a, b and c print
        // as a; b; c after a leading tab.
        boolean first = true;

        // Print title line
        println(messages.getString("raven.text.treeDecomposition") + " '"
            + Repository.getRepository().getName(decomposition) + "': ");

        // Print table size characteristics
        final TextTable table = new TextTable();
        table.addHeader(0, messages.getString("raven.text.interfaceSizes") + ":");

        table.addContent(0, messages.getString("raven.text.innerInterface") + ":",
            messages.getString("raven.text.outerInterface") + ":",
            messages.getString("raven.text.maximumInterface") + ":",
            messages.getString("raven.text.length") + ":");

        // The values line up with the four labels added just before, one value under each label.
        table.addContent(0, decomposition.getInnerInterfaceSize(), decomposition.getOuterInterfaceSize(),
            decomposition.getWidth(), decomposition.getLength());

        table.setHeaderSpan(0, 1);

        println(table.toString());

        print("\t");

        // Print the current decomposition
        for (final Operation op : decomposition) {
            if (first) {
                first = false;
            } else {
                print("; ");
            }
            print(op.toString());
        }

        println();
    }



    @Override
    public void print(final GraphDecomposition decomposition) {

        // Classes are compared exactly, so a subclass of TreeDecomposition or PathDecomposition
        // gets the generic graph decomposition heading.
        if (decomposition.getClass().equals(TreeDecomposition.class)) {
            println(messages.getString("raven.text.treeDecomposition") + ":");
        } else if (decomposition.getClass().equals(PathDecomposition.class)) {
            println(messages.getString("raven.text.pathDecomposition") + ":");
        } else {
            println(messages.getString("raven.text.graphDecomposition") + ":");
        }

        // Node lists are collected here and printed only after all adjacency lines, so the output
        // shows every bag's neighbors first and then each bag's nodes.
        final StringBuilder content = new StringBuilder();

        for (final GraphDecomposition.Bag bag : decomposition) {
            // Each bag gets one line listing its neighbors, separated by commas. For example, bag
            // 1 with neighbors 2 and 3 prints as 1: 2, 3.
            print(bag.getIdentifier() + ": ");
            boolean first = true;
            for (final GraphDecomposition.Bag neighbor : bag.getNeighbors()) {
                if (!first) {
                    print(", ");
                }
                print(neighbor.getIdentifier());
                first = false;
            }

            println();

            content.append(bag.getIdentifier() + " = " + bag.getNodes() + System.lineSeparator());
        }

        println();

        println(content.toString());
    }
}
