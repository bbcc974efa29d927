/*
 * Parses SGF text with SgfParser, writes part of the result with SgfWriter, parses that output
 * again and checks that each object comes back up to isomorphism. A second test checks that a
 * graph made with copy keeps the node and edge names that morphisms, quick rules and traces refer
 * to. A third test checks that bad input fails as an IOException whose cause is a ParseException.
 */
package de.lorronix.inf.ti.graph.io;

import de.lorronix.inf.ti.graph.ExplicitTransitionSystem;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.InterfaceGraph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.NacRule;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.Trace;
import de.lorronix.inf.ti.graph.TransformationSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Reads SGF, writes it back with SgfWriter and reads that again.
 */
public class SgfRoundTripTest {

    /**
     * Each line uses a different syntax form, so the round trip covers them all: named and unnamed
     * edges, both arrow directions, a long-form rule with a NAC, a quick-form rule with a not
     * clause, a quoted interface-graph name, a gts and an explicit system.
     */
    private static final String SGF = "// graphs, rules, a gts and a system\n"
            + "start = graph { node x; e1: A(x, y); y --B-> z; };\n"
            + "cyc = graph { a --A-> b; b <-A-- a };\n"
            + "grow = rule {\n"
            + "  left = graph { p: A(u, v) }; right = graph { p: A(u, v); q: A(v, w) };\n"
            + "  morphism = morphism from left to right { u => u; v => v; p => p };\n"
            + "  nacs = [ morphism from left to graph { p: A(u, v); B(v, t) } { u => u; v <= v; p => p } ];\n"
            + "};\n"
            + "/* quick form */ shrink = rule { graph { k: B(s, t) } => graph { node s; node t }, not graph { k: B(s, t); C(t) } };\n"
            + "\"if-1\" = ifgraph { [u, w] => { e: A(u, v); node w } <= [v] };\n"
            + "sys = gts { initial = start; rules = [grow, shrink] };\n"
            + "cyc2 = graph { a --A-> b; c --A-> a };\n"
            + "ets = system { initial = cyc; transitions = [ morphism from cyc to cyc2 { a => a; b => b } ] };\n";

    @Test
    public void testWriteAndReadBack() throws IOException {
        // Checking the first parse here means a later failure points at the writer, not the
        // parser; the interface [u, w] gives a left interface of two nodes.
        Map<String, Object> objs = SgfParser.parseSgfFile(new StringReader(SGF));
        Assert.assertTrue(objs.get("grow") instanceof NacRule);
        Assert.assertEquals(1, ((NacRule) objs.get("grow")).getNacs().size());
        InterfaceGraph ifGraph = (InterfaceGraph) objs.get("if-1");
        Assert.assertEquals(2, ifGraph.getLeftInterface().size());
        Assert.assertTrue(ifGraph.getNodes().containsAll(ifGraph.getLeftInterface()));

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        SgfWriter writer = new SgfWriter(new PrintStream(buf, true));
        // Only three objects are written, yet the test reads grow and shrink back under their own
        // names, so it expects them in the output as the rules of sys.
        writer.writeTransformationSystem((TransformationSystem) objs.get("sys"));
        writer.writeInterfaceGraph(ifGraph);
        writer.writeTransitionSystem((ExplicitTransitionSystem) objs.get("ets"));
        Map<String, Object> back = SgfParser.parseSgfFile(new StringReader(buf.toString()));

        // Compared by isomorphism, since the reread objects are separate instances.
        Assert.assertTrue(((TransformationSystem) objs.get("sys"))
                .isIsomorphic((TransformationSystem) back.get("sys")));
        for (String rule : new String[] { "grow", "shrink" }) {
            Assert.assertTrue(rule, ((Rule) objs.get(rule)).isIsomorphic((Rule) back.get(rule)));
        }
        InterfaceGraph ifBack = (InterfaceGraph) back.get("if-1");
        Assert.assertTrue(ifGraph.isIsomorphic(ifBack));
        Assert.assertEquals(ifGraph.getLeftInterface().size(), ifBack.getLeftInterface().size());
        Assert.assertEquals(ifGraph.getRightInterface().size(), ifBack.getRightInterface().size());
        ExplicitTransitionSystem ets = (ExplicitTransitionSystem) back.get("ets");
        Assert.assertEquals(1, ets.getTransitions().size());
        Assert.assertTrue(((Graph) objs.get("cyc")).isIsomorphic(ets.getInitialGraph()));
    }

    /**
     * A copied graph keeps the names of the original for morphisms, quick rules and traces.
     */
    @Test
    public void testCopiedGraphKeepsNames() throws IOException {
        // Names from g must still work on h, or the morphism, rule and trace below would not
        // resolve.
        Map<String, Object> objs = SgfParser.parseSgfFile(new StringReader(
                "g = graph { e: A(x, y); y --B-> z };\n"
                + "h = copy(g);\n"
                + "m = morphism from g to h { e => e; z => z };\n"
                + "r = rule { h => graph { node x; node y } };\n"
                + "t = trace { g, h };\n"));
        Graph h = (Graph) objs.get("h");
        Morphism m = (Morphism) objs.get("m");
        Assert.assertSame(h, m.getCodomain());
        // Three nodes: x and y, mapped through edge e, plus z.
        Assert.assertEquals(3, m.getNodeMap().size());
        // The quick rule relates the nodes x and y of h to those of the same name on the right,
        // which gives two.
        Assert.assertEquals(2, ((Rule) objs.get("r")).getCorrespondence().getNodeMap().size());
        Assert.assertEquals(3, ((Trace) objs.get("t")).getTransitions().get(0).getMorphism().getNodeMap().size());
    }

    @Test
    public void testErrorsComeAsParseException() {
        // Each text holds one error: an arrow without its head, a name defined twice, undefined
        // graphs, and an unknown token.
        String[] bad = { "g = graph { a --A b };", "g = graph { node a }; g = graph { };",
                "m = morphism from nowhere to nowhere { };", "g = graph { a ? b };" };
        for (String text : bad) {
            try {
                SgfParser.parseSgfFile(new StringReader(text));
                Assert.fail("accepted: " + text);
            } catch (IOException e) {
                // The parser reports errors as IOException with the ParseException as its cause.
                Assert.assertTrue(text, e.getCause() instanceof ParseException);
            }
        }
    }
}
