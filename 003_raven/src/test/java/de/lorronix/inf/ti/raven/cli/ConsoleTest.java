package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs Raven's console as the program does, in a JVM of its own started with "-c" in an empty
 * working directory, once per command group, and checks the output of its batch script (or of
 * the lines typed at the prompt).
 */
public class ConsoleTest {

	/**
	 * The commands most groups start with: a signature and a triangle graph.
	 */
	private static final String SIGNATURE_AND_TRIANGLE = "signature S {connect(A:2), fuse, perm, res, trans, vertex}\n"
			+ "define G = graph\nnode u\nnode v\nnode w\nedge a = A(u, v)\nedge b = A(v, w)\nedge c = A(w, u)\nend\n";

	private Path directory;

	@Before
	public void createDirectory() throws IOException {
		directory = Files.createTempDirectory("raven-console");
	}

	@After
	public void deleteDirectory() throws IOException {
		try (Stream<Path> paths = Files.walk(directory)) {
			paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	/**
	 * Starts Raven with "-c" and the given arguments in the working directory, feeds it the
	 * input and returns everything it printed.
	 */
	private String raven(String input, String... arguments) throws IOException, InterruptedException {
		String[] command = new String[5 + arguments.length];
		command[0] = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = RavenMain.class.getName();
		command[4] = "-c";
		System.arraycopy(arguments, 0, command, 5, arguments.length);
		Process process = new ProcessBuilder(command).directory(directory.toFile()).redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream stream = process.getInputStream()) {
			stream.transferTo(out);
		}
		Assert.assertEquals(0, process.waitFor());
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Writes the script into the script directory and runs it as a batch file.
	 */
	private String runScript(String script) throws IOException, InterruptedException {
		Files.createDirectories(directory.resolve("script"));
		Files.write(directory.resolve("script").resolve("test.txt"), script.getBytes(StandardCharsets.UTF_8));
		return raven("", "test.txt");
	}

	private static void assertContains(String output, String... expected) {
		for (String text : expected) {
			Assert.assertTrue("missing \"" + text + "\" in:\n" + output, output.contains(text));
		}
	}

	/**
	 * Definitions in the modes, save and load again, print, printdot, rename, remove.
	 */
	@Test
	public void dataAndRepository() throws Exception {
		String output = runScript(SIGNATURE_AND_TRIANGLE
				+ "define C = cospan(2)\nnode x\nedge e = A(n0, x)\nouter n0\nend\n"
				+ "define D = decomposition\nadd vertex\nadd vertex\nadd connect(A:2)\nend\n"
				+ "define R = randomGraph(5, 50)\n"
				+ "save G = graph(graphs/G)\nsave C = cospan(cospans/C)\nsave D = decomposition(D)\n"
				+ "save S = signature(S)\nsave G = cospan(x)\nsave G = graph(graphs/G)\nn\n"
				+ "load G2 = graph(graphs/G)\nload C2 = cospan(cospans/C)\nload D2 = decomposition(D)\n"
				+ "load S2 = signature(S)\nprint G2\nprintdot decomposition(D2)\n"
				+ "rename G2 = G3\nremove R\nrepository\n");
		assertContains(output, "Cospan 'C' added.", "Decomposition 'D' added.", "Graph 'R' added.",
				"Graph 'G' saved to savedata/graphs/G.gxl.", "Signature 'S' saved to savedata/S.sig.",
				"There is no cospan named 'G'.", "The file " + directory.toRealPath().resolve("savedata/graphs/G.gxl")
						+ " already exists.",
				"Graph 'G2' added.", "Cospan 'C2' added.", "Decomposition 'D2' added.", "Signature 'S2' added.",
				"Edge: c=A(w,u)", "'G2' renamed to 'G3'.", "'R' removed.", "| G3 ");
		assertContains(new String(Files.readAllBytes(directory.resolve("savedata/dot/D2.dot"))), "\"vertex\"",
				"\"connect(A:2)\"", "op1 -> op2");
		Assert.assertFalse(output.contains("| R "));
	}

	/**
	 * Composed automata: a union and a product saved and loaded in a new session give
	 * the same membership answers.
	 */
	@Test
	public void composedAutomataSavedAndLoaded() throws Exception {
		String check = "define H = graph\nnode a\nnode b\nnode c\nedge e = A(a, b)\nend\n"
				+ "membership (U, H)\nmembership (P, H)\n";
		String before = runScript(SIGNATURE_AND_TRIANGLE + "automaton Col2 = colorability(2, 0, 0, S, 2)\n"
				+ "automaton NoIso = noIsolatedNodes(2, 0, 0, S)\nautomaton U = union(Col2, NoIso)\n"
				+ "automaton P = product(Col2, NoIso)\n" + check + "save U = automaton(U)\nsave P = automaton(P)\n");
		String after = runScript("load U = automaton(U)\nload P = automaton(P)\n" + check);
		assertContains(before, "The graph 'H' has been accepted.", "The graph 'H' has been rejected.");
		Assert.assertEquals(answers(before), answers(after));
	}

	/**
	 * The membership answers in the order they were printed.
	 */
	private static List<String> answers(String output) {
		return output.lines().filter(line -> line.contains("has been")).collect(Collectors.toList());
	}

	/**
	 * Automata of several kinds and the checks on them.
	 */
	@Test
	public void automataAndChecks() throws Exception {
		String output = runScript(SIGNATURE_AND_TRIANGLE
				+ "automaton Col2 = colorability(3, 2, 0, S, 2)\nautomaton Col3 = colorability(3, 0, 0, S, 3)\n"
				+ "automaton Odd = edgeCounting(3, S, 2, 1, {A:2})\nautomaton Three = vertexCounting(3, 0, 0, S, 3, 0)\n"
				+ "automaton P = product(Col3, Three)\n"
				+ "decompose D = graph(G, path, lexbfs)\ndecompose DG = graph(G)\n"
				+ "membership (Col3, G)\nmembership (Odd, G)\nmembership (P, DG)\n"
				+ "emptiness (forward, Col3)\nuniversality (Col3)\nlangincl antichain(forward, Col3, P, true)\n"
				+ "define L = cospan(2)\nouter n0\nouter n1\nend\n"
				+ "define R = cospan(2)\nedge e = A(n0, n1)\nouter n0\nouter n1\nend\n"
				+ "invariant (Col2, R, L)\ninvariant antichain(backward, Col2, L, R, false)\n"
				+ "reachability B = (Col3, DG)\nrepository\n");
		assertContains(output, "Automaton 'Odd' with maximum interface size 3 added.",
				"Automaton 'P' with maximum interface size 3 added.", "Path decomposition 'D' added.",
				"The graph 'G' has been accepted.", "The decomposition 'DG' has been accepted.",
				"The language of the automaton 'Col3' is not empty.", "The automaton 'Col3' is not universal.",
				"The language of 'Col3' is not included in the language of 'P'.",
				"The counterexample consists of the following operations:",
				"The language of the automaton 'Col2' is an invariant.",
				"The language of the automaton 'Col2' is not an invariant.", "| B     | Raven BDD ");
	}

	/**
	 * Help, info, set and show with a variable, an unknown command, a formula definition,
	 * and exit ending the script.
	 */
	@Test
	public void sessionCommands() throws Exception {
		String output = runScript("help\nhelp save\ninfo\nset _time on\nset n = 3\nshow\n"
				+ "signature S {connect(A:2), vertex}\nautomaton Col = colorability(%n, 0, 0, S, %n)\n"
				+ "print %m\nmistyped\ndefine F = formula\nend\nrepository\nexit\nprint S\n");
		assertContains(output, "Type 'help <command>' for the documentation of a command.",
				"emptiness (forward or backward, <automaton>): checks whether the language of an automaton is empty",
				"decompose <name> = cospan(<cospan>)", "save <name> = graph(<file>)",
				"Raven Tool Suite, Ver. 1.0", "Time statistics activated.", "| n  ", "Elapsed time: 0 s",
				"Automaton 'Col' with maximum interface size 3 added.", "Unknown variable 'm'.",
				"Unknown command 'mistyped'.", "| S    | Signature", "Goodbye.");
		Assert.assertFalse(output.contains("Signature information"));
		assertContains(new String(Files.readAllBytes(directory.resolve("raven.properties")), StandardCharsets.UTF_8),
				"_time=true", "n=3");
	}

	/**
	 * From the command line: the console option given twice before the name of a script.
	 */
	@Test
	public void repeatedConsoleOption() throws Exception {
		Files.createDirectories(directory.resolve("script"));
		Files.write(directory.resolve("script").resolve("test.txt"), "info\n".getBytes(StandardCharsets.UTF_8));
		assertContains(raven("", "-c", "test.txt"), "Raven Tool Suite, Ver. 1.0");
	}

	/**
	 * At the prompt: a wrong parameter and the update from the stand-in update site,
	 * served on this machine with the address of its archive set to the server's port.
	 */
	@Test
	public void promptAndUpdate() throws Exception {
		Path site = Paths.get("..", "stubs", "raven-update-site");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		byte[] update = new String(Files.readAllBytes(site.resolve("raven-update.xml")), StandardCharsets.UTF_8)
				.replace("http://127.0.0.1:8000/", address).getBytes(StandardCharsets.UTF_8);
		byte[] archive = Files.readAllBytes(site.resolve("raven-1.1.zip"));
		// Under /broken/ the version element lacks an attribute that the schema requires.
		byte[] broken = new String(update, StandardCharsets.UTF_8).replace(" minorVersion=\"1\"", "")
				.getBytes(StandardCharsets.UTF_8);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.endsWith(".zip") ? archive : path.startsWith("/broken/") ? broken : update;
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String output = raven("print a b\nset _updateURL = " + address + "broken/\nupdate\nset _updateURL = " + address
					+ "\nupdate\nn\nupdate\nx\ny\n");
			assertContains(output, "Missing or illegal argument for 'print'.", "No update available; Raven is up to date.",
					"A new version of Raven is available. Download and install it? (y/n)", "Please answer y or n.",
					"The update was installed. Raven restarts.");
			Assert.assertTrue(Files.exists(directory.resolve("raven-1.1-update.txt")));
		} finally {
			server.stop(0);
		}
	}
}
