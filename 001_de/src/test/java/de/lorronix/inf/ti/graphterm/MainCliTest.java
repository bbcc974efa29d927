package de.lorronix.inf.ti.graphterm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.io.SgfParser;
import de.lorronix.inf.ti.graphterm.algo.ProofEngine;
import de.lorronix.inf.ti.graphterm.algo.Solution;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo.AlgorithmType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line jobs of graphterm, run through {@link Main} on small string rewriting systems
 * written as SGF. The SMT solver ({@code /usr/bin/z3}) and the stand-in termination prover are
 * configured through the stored preferences, as a user would; the previous preferences are
 * restored afterwards.
 */
public class MainCliTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final String Z3 = "/usr/bin/z3";
    private static final Preferences PREFS = Preferences.userNodeForPackage(Main.class);
    private static Map<String, String> savedPrefs = new HashMap<>();

    /** aa -> a, ba -> b: every rule deletes a node. */
    private static File term;
    /** a -> b, b -> a: a cycle. */
    private static File nonterm;
    /** aa -> b: match-bounded. */
    private static File bounded;
    /** ab -> ba: terminating, but beyond the counting orders. */
    private static File sort;
    /** A unary edge is deleted; no label is binary. */
    private static File unary;
    /** A loop is added to a node: the left side has no edge. */
    private static File loop;

    private static String out;

    @BeforeClass
    public static void setUp() throws Exception {
        // main sets up the resources and the transformation defaults before it handles options
        run(false, "--version");
        assertTrue(out, out.startsWith("Grez 1.0"));

        for (String key : PREFS.keys()) {
            savedPrefs.put(key, PREFS.get(key, null));
        }
        PREFS.clear();
        PREFS.putInt("tools.solvers.size", 1);
        PREFS.put("tools.solvers.0.name", "z3");
        PREFS.put("tools.solvers.0.exec", Z3);
        PREFS.put("tools.solvers.0.args", "-smt2 $FILE");
        PREFS.putInt("tools.termination.size", 1);
        PREFS.put("tools.termination.0.name", "srs");
        PREFS.put("tools.termination.0.exec",
                new File("../stubs/termination-tool/srs-prover").getAbsolutePath());
        PREFS.put("tools.termination.0.input", "AS_STREAM");
        PREFS.put("tools.termination.0.regexout.term", "^YES");
        PREFS.put("tools.termination.0.regexout.nonterm", "^NO");
        PREFS.flush();

        term = sgf("term", "aa>a", "ba>b");
        nonterm = sgf("nonterm", "a>b", "b>a");
        bounded = sgf("bounded", "aa>b");
        sort = sgf("sort", "ab>ba");
        unary = ruleSgf("unary", "e0:a(v0);", "node v0;");
        loop = ruleSgf("loop", "node v0;", "e0:a(v0,v0);");
    }

    @AfterClass
    public static void restorePrefs() throws Exception {
        PREFS.clear();
        for (Map.Entry<String, String> e : savedPrefs.entrySet()) {
            PREFS.put(e.getKey(), e.getValue());
        }
        PREFS.flush();
    }

    /**
     * Writes a system of string rules "left>right" as SGF: each side is a path of binary edges
     * whose first and last nodes are kept.
     */
    private static File sgf(String name, String... rules) throws IOException {
        StringBuilder b = new StringBuilder();
        StringBuilder names = new StringBuilder();
        int edge = 0;
        for (int r = 0; r < rules.length; r++) {
            String[] sides = rules[r].split(">");
            for (int s = 0; s < 2; s++) {
                b.append(String.format("G%d_%d = graph {%n", r, s));
                for (int i = 0; i < sides[s].length(); i++) {
                    b.append(String.format("  e%d:%c(v%d,v%d);%n", edge++, sides[s].charAt(i), i, i + 1));
                }
                b.append("};\n");
            }
            b.append(String.format("M%d = morphism from G%d_0 to G%d_1 { v0 => v0; v%d => v%d; };%n",
                    r, r, r, sides[0].length(), sides[1].length()));
            b.append(String.format("r%d = rule { left = G%d_0; right = G%d_1; morphism = M%d; };%n",
                    r, r, r, r));
            names.append(r == 0 ? "" : ", ").append("r").append(r);
        }
        b.append(String.format("%s = gts { rules = [ %s ]; };%n", name, names));
        File file = tmp.newFile(name + ".sgf");
        Files.write(file.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Runs graphterm with the given arguments, keeps its standard output in {@link #out} and
     * returns the exit code: main's own for a command line run, or 3 and 4 for the errors main
     * maps to these codes.
     */
    private static int run(boolean cli, String... args) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            if (!cli) {
                Main.main(args);
                return 0;
            }
            CommandLine cl = new CommandLine();
            cl.parse(args);
            return Main.cliHandler(cl);
        } catch (CommandLineException e) {
            return 3;
        } catch (IOException e) {
            return 4;
        } finally {
            System.setOut(old);
            out = buf.toString();
        }
    }

    private static int cli(String... args) {
        return run(true, args);
    }

    @Test
    public void helpListsTheOptions() {
        run(false, "--help");
        assertTrue(out, out.startsWith("Grez 1.0"));
        assertTrue(out, out.contains("java -jar grez.jar --cli") && out.contains("-action=trace"));
        assertFalse(out, out.contains("%PROGRAMNAME"));
    }

    @Test
    public void proveGivesTheExitCodeOfTheAnswer() {
        assertEquals(out, 0, cli("-progress=silent", term.getPath()));
        assertTrue(out, out.contains("Answer: the system is terminating."));
        assertEquals(out, 2, cli("-progress=silent", nonterm.getPath()));
        assertTrue(out, out.contains("Answer: the system is not terminating."));
        assertEquals(out, 1, cli("-progress=silent", "-algos=CycleFinder,NodeCounter,EdgeCounter",
                sort.getPath()));
        assertTrue(out, out.contains("Answer: no answer was found."));
    }

    @Test
    public void commandLineAndInputErrors() throws Exception {
        File broken = tmp.newFile("broken.sgf");
        Files.write(broken.toPath(), "g = graph { e0:a(v0,".getBytes(StandardCharsets.UTF_8));
        String t = term.getPath();
        assertEquals(3, cli("-action=nothing", t));
        assertEquals(3, cli("-threads=many", t));
        assertEquals(3, cli("-conn=sometimes", "-random"));
        assertEquals(3, cli(t, t));
        assertEquals(3, cli("-system=nosuch", t));
        assertEquals(3, cli("-algos=NoSuchAlgorithm", t));
        // the naturals weight type is a beta feature
        assertFalse(Main.isBetaEnabled());
        assertEquals(3, cli("-algos=TypeGraph(wt=N)", t));
        assertEquals(3, cli("-action=trace", t));
        assertEquals(3, cli("-action=trace", "-algos=NodeCounter", t));
        assertEquals(3, cli("-action=compare", "-algos=External(tool=nosuch)", t));
        assertEquals(4, cli(new File(tmp.getRoot(), "missing.sgf").getPath()));
        assertEquals(4, cli(broken.getPath()));
        // an unknown tool is left out of a proof
        assertEquals(out, 0, cli("-progress=silent", "-algos=External(tool=nosuch),NodeCounter", t));
    }

    @Test
    public void eachAlgorithmAlone() throws Exception {
        String[][] jobs = {
            {"CycleFinder", nonterm.getPath(), "2"},
            {"NodeCounter", term.getPath(), "0"},
            {"EdgeCounter", term.getPath(), "0"},
            {"TypeGraph(wt=T)", term.getPath(), "0"},
            {"TypeGraph(wt=A)", term.getPath(), "0"},
            {"MatchBound", bounded.getPath(), "0"},
            // the one-node type graph needs no binary label
            {"TypeGraph", unary.getPath(), "0"},
            // a left side without edges gives no match bound, though the right side has an edge
            {"MatchBound", loop.getPath(), "1"},
            {"External(tool=srs)", sort.getPath(), "1"},
            {"External(tool=srs)", term.getPath(), "0"},
        };
        for (String[] job : jobs) {
            assertEquals(job[0] + "\n" + out, Integer.parseInt(job[2]),
                    cli("-progress=silent", "-algos=" + job[0], job[1]));
        }
        assertTrue(out, out.contains("(RULES"));

        // PatternCount is only enabled by -beta; the engine runs it as the GUI does
        TransformationSystem system = readSystem(term);
        AlgorithmInfo info = new AlgorithmInfo();
        info.type = AlgorithmType.PATTERN_COUNTER;
        ProofEngine engine = new ProofEngine(system, Collections.singletonList(info), 1);
        assertEquals(Solution.Type.TERMINATING, engine.call().getType());
    }

    @Test
    public void smtAlgorithmsWithZ3() {
        Assume.assumeTrue(new File(Z3).canExecute());
        String[][] jobs = {
            {"TypeGraph(smt,tool=z3)", term.getPath(), "0"},
            {"TypeGraph(smt,tool=z3,nonrel=false)", term.getPath(), "0"},
            {"PetriNet(tool=z3)", term.getPath(), "0"},
            {"PetriNet(tool=z3)", nonterm.getPath(), "1"},
        };
        for (String[] job : jobs) {
            assertEquals(job[0] + "\n" + out, Integer.parseInt(job[2]),
                    cli("-progress=silent", "-algos=" + job[0], job[1]));
        }
        assertTrue(out, out.contains("Answer: no answer was found."));
    }

    @Test
    public void traceAndCompare() {
        assertEquals(0, cli("-progress=silent", "-action=trace", "-algos=MatchBound", bounded.getPath()));
        assertTrue(out, out.contains("Step 1. Starting graph:") && out.contains("b#1(0, 0)"));
        assertEquals(0, cli("-progress=silent", "-action=trace", "-algos=MatchBound", loop.getPath()));
        assertTrue(out, out.contains("Answer: no answer was found."));
        assertEquals(0, cli("-progress=silent", "-action=trace", "-algos=TypeGraph", term.getPath()));
        assertTrue(out, out.contains("Try all weight combinations")
                && out.contains("Answer: the system is terminating."));
        // compare reads the stored tools as prove does
        assertEquals(0, cli("-progress=silent", "-action=compare",
                "-algos=NodeCounter,External(tool=srs),CycleFinder", term.getPath()));
        assertTrue(out, out.contains("Algorithm 2: ") && out.contains("External(tool=srs)")
                && out.contains("Algorithm 3: "));
    }

    @Test
    public void randomSystemWithReportFiles() throws Exception {
        File text = new File(tmp.getRoot(), "report.txt");
        assertEquals(0, cli("-random", "-rules=2", "-labels=a:2,b:1", "-left-size=Uniform(2,3)",
                "-right-size=1", "-if-size=1", "-dens=Normal(0.5,0.1)", "-conn=noiso",
                "-progress=standard", "-algos=NodeCounter", "-rtype=text", "-rfile=" + text));
        assertTrue(out, out.contains("\"NodeCounter\" started."));
        String report = new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("The system has 2 rules")
                && report.contains("Answer: the system is terminating."));

        Assume.assumeTrue(new File("/usr/bin/pdflatex").canExecute());
        File pdf = new File(tmp.getRoot(), "report.pdf");
        assertEquals(0, cli("-progress=nice", "-algos=NodeCounter", "-rtype=pdf", "-rfile=" + pdf,
                term.getPath()));
        assertTrue(pdf.length() > 1000);
    }

    /** Writes a system of one rule whose sides are the given graph bodies over node v0, which is kept. */
    private static File ruleSgf(String name, String left, String right) throws IOException {
        String text = String.format("L = graph { %s };%nR = graph { %s };%n"
                + "M = morphism from L to R { v0 => v0; };%n"
                + "r = rule { left = L; right = R; morphism = M; };%n%s = gts { rules = [ r ]; };%n",
                left, right, name);
        File file = tmp.newFile(name + ".sgf");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static TransformationSystem readSystem(File file) throws IOException {
        try (FileReader in = new FileReader(file)) {
            for (Object o : SgfParser.parseSgfFile(in).values()) {
                if (o instanceof TransformationSystem) {
                    return (TransformationSystem) o;
                }
            }
        }
        throw new IOException("no system");
    }
}
