/*
 * Command-line entry point that either prints title and help text, opens the graphical editor, or
 * runs a batch action on a graph transformation system and turns its result into a process exit
 * code. main sets the default transformation parameters, parses the arguments and picks a branch;
 * the batch branch loads the system from a file, from standard input or from random generation,
 * then builds a progress logger and a report writer from the options. It then hands all of these
 * to a proof, trace or compare engine. The static algorithm set and beta flag are fixed during
 * argument handling and read back through the two public getters.
 */
package de.lorronix.inf.ti.graphterm;

import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.TransformationParams;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.io.PngExporter;
import de.lorronix.inf.ti.graph.io.SgfParser;
import de.lorronix.inf.ti.graph.random.RandomGraphGenerator;
import de.lorronix.inf.ti.graphterm.algo.Algorithm;
import de.lorronix.inf.ti.graphterm.algo.CompareEngine;
import de.lorronix.inf.ti.graphterm.algo.ProofEngine;
import de.lorronix.inf.ti.graphterm.algo.Solution;
import de.lorronix.inf.ti.graphterm.algo.TraceEngine;
import de.lorronix.inf.ti.graphterm.algo.TracingAlgorithm;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo;
import de.lorronix.inf.ti.graphterm.general.ObjectStrings;
import de.lorronix.inf.ti.graphterm.general.RandomGtsData;
import de.lorronix.inf.ti.graphterm.gui.GtsFrame;
import de.lorronix.inf.ti.graphterm.io.LatexReportWriter;
import de.lorronix.inf.ti.graphterm.io.NiceStreamLogger;
import de.lorronix.inf.ti.graphterm.io.NullLogger;
import de.lorronix.inf.ti.graphterm.io.NullReportWriter;
import de.lorronix.inf.ti.graphterm.io.ProgressLogger;
import de.lorronix.inf.ti.graphterm.io.ReportWriter;
import de.lorronix.inf.ti.graphterm.io.StreamLogger;
import de.lorronix.inf.ti.graphterm.io.TextReportWriter;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.random.Distribution;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.PlatformAdapter;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * The main class from which the application is started.
 *
 */
public class Main {

  public static final String VERSION_ID = "1.0";
  public static final String[] COPYRIGHT
      = { "(c) 2013-2014 Example University", "(c) 2013-2015 Jane Example", };

  private static final String DEFAULT_FILE_FMT = "grez-output.%s";

  private static final String SCRIPT_PROPERTY = "grez.script";

  /**
   * EXIT_OK and EXIT_TERMINATING share the value 0, so a caller cannot tell a finished trace or
   * compare run from a proof of termination by exit code alone.
   */
  private static final int EXIT_OK = 0;
  private static final int EXIT_TERMINATING = 0;
  private static final int EXIT_INCONCLUSIVE = 1;
  private static final int EXIT_NONTERMINATING = 2;
  private static final int EXIT_COMMANDLINEERROR = 3;
  private static final int EXIT_IOERROR = 4;


  private static final String CL_VERSION = "version";
  private static final String CL_HELP = "help";
  private static final String CL_CLI = "cli";
  private static final String CL_THREADS = "threads";

  private static final String CL_SYSTEM = "system";

  private static final String CL_RANDOM = "random";
  private static final String CL_ACTION = "action";
  private static final String CL_ALGOS = "algos";

  private static final String CL_PROGRESS = "progress";
  private static final String CL_REPORTTYPE = "rtype";
  private static final String CL_REPORTFILE = "rfile";

  private static final String CL_SILENT = "silent";

  private static final String CL_LEFTSIZE = "left-size";
  private static final String CL_RIGHTSIZE = "right-size";
  private static final String CL_IFSIZE = "if-size";

  private static final String CL_LEFTDENS = "left-dens";
  private static final String CL_RIGHTDENS = "right-dens";
  private static final String CL_DENSITY = "dens";

  private static final String CL_LEFTCONN = "left-conn";
  private static final String CL_RIGHTCONN = "right-conn";
  private static final String CL_CONNECTEDNESS = "conn";
  private static final String CL_DISCRETE = "discrete";


  private static final String CL_RULES = "rules";
  private static final String CL_LABELS = "labels";

  private static final String CL_BETA = "beta";

  /**
   * Mutable shared set: main removes the beta algorithms from it unless the beta option is given,
   * and getEnabledAlgos exposes it read-only afterwards.
   */
  private static EnumSet<AlgorithmInfo.AlgorithmType> usedAlgos =
      EnumSet.allOf(AlgorithmInfo.AlgorithmType.class);
  private static final EnumSet<AlgorithmInfo.AlgorithmType> betaAlgos =
      EnumSet.of(AlgorithmInfo.AlgorithmType.PATTERN_COUNTER);
  /**
   * Set only in main when the beta option is present; stays false otherwise.
   */
  private static boolean betaEnabled = false;

  /**
   * Program entry point.
   *
   * @param args the command line
   */
  public static void main(String[] args) {
    // Resources and transformation defaults are set up before the arguments are parsed, so every
    // later step, including readGts and random generation, sees injective matching, the dangling
    // edge condition and conflict freedom switched on.
    GuiContext.initialize("de.lorronix.inf.ti.graphterm.resources", "en");
    TransformationParams defParams = TransformationParams.getDefaults();
    defParams.setInjectiveMatches(true);
    defParams.setRequireDanglingEdgeCondition(true);
    defParams.setRequireConflictFree(true);

    try {
      CommandLine cl = new CommandLine();
      cl.addAlias("algo", CL_ALGOS);
      cl.addAlias("c", CL_CLI);
      cl.addAlias("v", CL_VERSION);
      cl.addAlias("h", CL_HELP);
      cl.parse(args);

      // The beta check runs before any branch, so the GUI and batch paths both see the reduced
      // algorithm set.
      if (cl.getBoolean(CL_BETA)) {
        betaEnabled = true;
      } else {
        usedAlgos.removeAll(betaAlgos);
      }

      boolean version = cl.getBoolean(CL_VERSION);
      boolean help = cl.getBoolean(CL_HELP);
      boolean cli = cl.getBoolean(CL_CLI);

      // Version and help win over the cli flag: with both given, only the title is printed and
      // nothing is run.
      if (version || help) {
        displayTitle(help);
        cl.warnForUnusedOptions();
      } else if (cli) {
        // Only the batch path ends the JVM here; the GUI path returns normally after scheduling
        // the window.
        int exitCode = cliHandler(cl);
        System.exit(exitCode);
      } else {
        guiHandler(cl);
      }
    } catch (CommandLineException e) {
      System.err.format("Error: %s%n", e.getMessage());
      System.exit(EXIT_COMMANDLINEERROR);
    } catch (IOException e) {
      // Prints the message of the exception and then of each cause in turn, falling back to
      // toString when a message is null, so a wrapped parser error shows the whole chain, one line
      // per level.
      System.err.print("Error: ");
      Throwable current = e;
      do {
        String msg = current.getMessage();
        System.err.println(msg == null ? current.toString() : msg);
        current = current.getCause();
      } while (current != null);
      System.exit(EXIT_IOERROR);
    }
  }

  /**
   * Looks up a localized text by key, fills in the parameters and wraps it in an exception for
   * main to report with exit code 3.
   */
  private static CommandLineException createClException(String key, String... params) {
    String txt = GuiContext.getSimpleGuiString(key);
    String msg = CommandTextInfo.getCommandText(txt, params);
    return new CommandLineException(msg);
  }

  /**
   * Same text lookup as createClException, but only printed to standard error; processing
   * continues.
   */
  private static void warning(String key, String... params) {
    String txt = GuiContext.getSimpleGuiString(key);
    String msg = CommandTextInfo.getCommandText(txt, params);
    System.err.println(msg);
  }

  /**
   * Read a GTS from a file.
   *
   * @param file the file to read from, or {@code null} for the standard input
   * @param sysName the name of the GTS in the file; if {@code null} is given, the first GTS in the
   *        file is returned
   * @return the GTS
   * @throws IOException if the file could not be read or interpreted
   * @throws CommandLineException if the file contains no GTS, the specified GTS was not found or
   *         the object is no GTS.
   */
  private static TransformationSystem readGts(File file, String sysName) throws IOException,
      CommandLineException {

    // Kept outside the try so the finally block can close whichever reader was opened, whether
    // parsing succeeds or throws.
    Reader in = null;
    TransformationSystem result = null;

    try {
      in = (file == null) ? new InputStreamReader(System.in) : new FileReader(file);

      Map<String, Object> objs = SgfParser.parseSgfFile(in);

      // Without a name, every transformation system in the file is counted; the first one met
      // while iterating the parsed map is returned, and a second one only raises a warning, not an
      // error.
      if (sysName == null) {
        int count = 0;
        for (Object o : objs.values()) {
          if (o instanceof TransformationSystem) {
            count += 1;
            if (result == null) {
              result = (TransformationSystem) o;
            }
          }
        }

        if (count == 0) {
          throw createClException("error.cl.noGtsInFile");
        }

        if (count >= 2) {
          warning("error.cl.multipleGtsInFile");
        }

      } else {

        Object o = objs.get(sysName);
        if (o == null) {
          // Standard input is reported as "-" in the message, matching the argument the batch path
          // accepts for it.
          throw createClException("error.cl.unknownObject",
              (file == null) ? "-" : file.toString(), sysName);
        }

        // A named object that exists but is some other kind of parsed object is rejected
        // separately from a missing name.
        if (!(o instanceof TransformationSystem)) {
          throw createClException("error.cl.objectNoGts", sysName);
        }

        result = (TransformationSystem) o;
      }

    } finally {
      if (in != null) {
        in.close();
      }
    }

    return result;
  }

  private static void displayTitle(boolean help) {
    String title = String.format("Grez %s - The Graph Termination Tool", VERSION_ID);
    System.out.println(title);
    if (help) {
      String scriptName = "java -jar grez.jar";
      // The launcher may set this system property to show its own command name in the help text;
      // if reading it is forbidden, the default command string stays.
      try {
        String property = System.getProperty(SCRIPT_PROPERTY);
        if (property != null) {
          scriptName = property;
        }
      } catch (SecurityException e) {
        // nothing, just continue
      }
      try {
        System.out.println("================================================================"
            + "================");
        InputStream in = Main.class.getResourceAsStream("/de/lorronix/inf/ti/graphterm/resources/"
            + "clihelp.txt");
        InputStreamReader is = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(is);
        String read = br.readLine();
        while (read != null) {
          // Each help line has the %PROGRAMNAME placeholder replaced, so the usage examples show
          // the command actually used to start the program.
          read = read.replace("%PROGRAMNAME", scriptName);
          System.out.println(read);
          read = br.readLine();
        }
      } catch (IOException e) {
        System.out.println("Could not read command line help.");
      }
    }
  }

  static void guiHandler(final CommandLine cl) throws IOException, CommandLineException {
    PlatformAdapter pa = PlatformAdapter.getInstance();
    pa.setApplicationName("Grez");
    pa.initialize();

    // The GUI accepts zero or one input file; with none, the frame is opened with a null system.
    if (cl.getFiles().size() > 1) {
      throw createClException("error.cl.toManyFiles");
    }

    TransformationSystem gts = null;
    if (cl.getFiles().size() == 1) {
      String fileName = cl.getFiles().get(0);
      String systemName = cl.getString(CL_SYSTEM, null);
      File inputFile = new File(fileName);
      gts = readGts(inputFile, systemName);
    }

    // Called after every option this path reads has been queried.
    cl.warnForUnusedOptions();

    // The frame object is built on the calling thread, but creating and showing its components is
    // posted to the Swing event thread; failures there are only printed, because nothing is left
    // on the calling side to catch them.
    final GtsFrame frame = new GtsFrame(gts, false);
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        try {
          frame.createAndShowGui();
        } catch (Exception e) {
          System.err.println(e.getMessage());
          e.printStackTrace(System.err);
        }
      }
    });
  }

  /**
   * Returns null when no report file option is given, which getReporter treats as "choose a
   * default".
   */
  private static File getOutputFile(CommandLine cl) {
    String outputFileName = cl.getString(CL_REPORTFILE, null);
    return (outputFileName == null) ? null : new File(outputFileName);
  }

  /**
   * Maps the progress option to a logger, with "nice" as the default; an unknown value such as
   * "fancy" prints a warning and falls back to the plain StreamLogger, not to the nice one.
   */
  private static ProgressLogger getProgressLogger(CommandLine cl) {
    String progress = cl.getString(CL_PROGRESS, "nice");
    switch (progress) {
    case "nice":
      return new NiceStreamLogger();
    case "nice-unicode":
      return new NiceStreamLogger(System.out, true);
    case "standard":
      return new StreamLogger();
    case "silent":
      return new NullLogger();
    default:
      break;
    }

    warning("error.cl.unknownValue", CL_PROGRESS, progress);
    return new StreamLogger();
  }

  private static ReportWriter getReporter(CommandLine cl, File inputFile)
      throws IOException {

    File outputFile = getOutputFile(cl);
    String rwString = cl.getString(CL_REPORTTYPE, "text");

    ReportWriter writer;
    // For "pdf" a file is always needed: an explicit report file wins, otherwise the input file
    // name with a pdf extension, otherwise, for standard input or random systems, the name built
    // from DEFAULT_FILE_FMT with "pdf".
    switch (rwString) {
    case "pdf":
      if (outputFile == null) {
        if (inputFile == null) {
          outputFile = new File(String.format(DEFAULT_FILE_FMT, "pdf"));
        } else {
          outputFile = Utilities.changeExtension(inputFile, "pdf");
          // If changing the extension gives back the input file itself, the default name is used
          // instead so the report never replaces the input.
          if (inputFile.equals(outputFile)) // avoid overwriting my input file
          {
            outputFile = new File(String.format(DEFAULT_FILE_FMT, "pdf"));
          }
        }
      }
      LatexReportWriter w = LatexReportWriter.createPdfWriter(outputFile);
      w.setExporter(new PngExporter());
      writer = w;
      break;
    // Text reports go to standard output unless a report file was given, in which case a
    // PrintStream on that file is used.
    case "text":
      if (outputFile == null) {
        writer = new TextReportWriter(System.out);
      } else {
        writer = new TextReportWriter(new PrintStream(outputFile));
      }
      break;
    case "silent":
      writer = new NullReportWriter();
      break;
    // An unknown report type warns and writes text to standard output, ignoring any report file
    // option.
    default:
      warning("error.cl.unknownValue", CL_REPORTTYPE, rwString);
      writer = new TextReportWriter(System.out);
      break;
    }

    return writer;
  }

  /**
   * An explicit algorithm list is parsed and its input errors are rethrown as command-line errors;
   * without the option the default list is used.
   */
  private static List<AlgorithmInfo> getAlgorithms(CommandLine cl)
      throws CommandLineException, IOException {
    String algosString = cl.getString(CL_ALGOS, null);

    if (algosString != null) {
      try {
        return AlgorithmInfo.parseAlgorithmInfoList(algosString);
      } catch (UserInputException e) {
        throw new CommandLineException(e.getMessage(), e);
      }
    } else {
      return AlgorithmInfo.getDefaultAlgorithmList();
    }
  }

  /**
   * The CLI handler, returns the appropriately exit code.
   *
   * @param cl the command line
   * @return the exit code that should be returned when the program quits
   * @throws IOException if an I/O error occurred
   * @throws CommandLineException if the command line is erroneous
   */
  static int cliHandler(final CommandLine cl) throws IOException, CommandLineException {
    // The thread count defaults to the number of available processors and is passed to the prove
    // and compare engines.
    int threads = cl.getInt(CL_THREADS, Runtime.getRuntime().availableProcessors());

    TransformationSystem gts = null;
    File inputFile = null;
    // A random system and a file are mutually exclusive; without random generation exactly one
    // file argument is required, with separate errors for none and for several.
    if (cl.getBoolean(CL_RANDOM)) {
      if (!cl.getFiles().isEmpty()) {
        throw createClException("error.cl.duplicateGts");
      }
      gts = createRandomGts(cl);
    } else {
      if (cl.getFiles().size() != 1) {
        if (cl.getFiles().size() > 1) {
          throw createClException("error.cl.duplicateGts");
        } else {
          throw createClException("error.cl.noGts");
        }
      }
      String fileName = cl.getFiles().get(0);
      String systemName = cl.getString(CL_SYSTEM, null);
      // "-" selects standard input; inputFile then stays null, which getReporter also uses when
      // naming a pdf report.
      inputFile = "-".equals(fileName) ? null : new File(fileName);
      gts = readGts(inputFile, systemName);
    }

    assert gts != null;

    ProgressLogger logger = null;
    ReportWriter reporter = null;

    // The silent flag overrides the progress and report options entirely; they are not read in
    // that case.
    if (cl.getBoolean(CL_SILENT)) {
      logger = new NullLogger();
      reporter = new NullReportWriter();
    } else {
      logger = getProgressLogger(cl);
      reporter = getReporter(cl, inputFile);
    }

    assert logger != null;
    assert reporter != null;

    String action = cl.getString(CL_ACTION, null);
    if (action == null) {
      action = "prove";
    }

    // The stored tools and SMT solvers are needed by every action.
    PersistentData.readAll();

    switch (action) {
    case "prove":
      List<AlgorithmInfo> algos = getAlgorithms(cl);
      cl.warnForUnusedOptions();

      // Failure still yields a solution here, so the type check below always has a result to map:
      // terminating to 0, nonterminating to 2, anything else to 1.
      ProofEngine engine = new ProofEngine(gts, algos, threads);
      engine.setReturnsSolutionOnFailure(true);
      engine.setProgressLogger(logger);
      engine.setReportWriter(reporter);
      Solution sol = engine.call();
      assert sol != null;

      if (sol.getType() == Solution.Type.TERMINATING) {
        return EXIT_TERMINATING;
      } else if (sol.getType() == Solution.Type.NONTERMINATING) {
        return EXIT_NONTERMINATING;
      } else {
        return EXIT_INCONCLUSIVE;
      }

    case "trace":
      try {
        // Tracing needs an explicit algorithm option; only the first entry of the list is used,
        // and extra entries only cause a warning.
        String algosString = cl.getString(CL_ALGOS, null);
        if (algosString == null) {
          throw createClException("error.cl.algoExpected");
        }

        List<AlgorithmInfo> infosList = AlgorithmInfo.parseAlgorithmInfoList(algosString);
        if (infosList.size() > 1) {
          warning("error.cl.toManyAlgos");
        }
        Algorithm algo = infosList.get(0).createAlgorithm(gts, true);

        // A created algorithm that does not implement tracing is rejected with the option text in
        // the message.
        if (!(algo instanceof TracingAlgorithm)) {
          throw createClException("error.cl.noTracingAlgo", algosString);
        }

        TraceEngine tracer = new TraceEngine((TracingAlgorithm) algo);
        tracer.setProgressLogger(logger);
        tracer.setReportWriter(reporter);
        tracer.call();
        return EXIT_OK;
      } catch (UserInputException e) {
        throw new CommandLineException(e.getMessage(), e);
      }

    case "compare":
      try {
        // Comparing also needs an explicit algorithm list; every entry is turned into an algorithm
        // first, so a single entry that cannot be created aborts the run before any comparison
        // starts.
        String algosString = cl.getString(CL_ALGOS, null);
        if (algosString == null) {
          throw createClException("error.cl.algosExpected");
        }

        List<AlgorithmInfo> infosList = AlgorithmInfo.parseAlgorithmInfoList(algosString);
        List<Algorithm> algosList = new ArrayList<Algorithm>(infosList.size());
        for (AlgorithmInfo info : infosList) {
          Algorithm algo = info.createAlgorithm(gts);
          // No algorithm is created for an unknown tool or solver.
          if (algo == null) {
            throw createClException("error.noAlgorithm", info.toString());
          }
          algosList.add(algo);
        }

        CompareEngine comparer = new CompareEngine(algosList, threads);
        comparer.setProgressLogger(logger);
        comparer.setReportWriter(reporter);
        comparer.call();
        return EXIT_OK;
      } catch (UserInputException e) {
        throw new CommandLineException(e.getMessage(), e);
      }

    // Any action other than prove, trace or compare is a command-line error, reported with the
    // given name.
    default:
      throw createClException("error.cl.unknownAction", action);
    }
  }

  /**
   * Case-insensitive mapping of the connectedness option: "all", "noiso" and "connected"; e.g.
   * "NoIso" yields NON_ISOLATED, and any other text raises a command-line error.
   */
  private static RandomGraphGenerator.Connectedness getConnectedness(String s)
      throws CommandLineException {
    if ("all".equalsIgnoreCase(s)) {
      return RandomGraphGenerator.Connectedness.ARBITRARY;
    } else if ("noiso".equalsIgnoreCase(s)) {
      return RandomGraphGenerator.Connectedness.NON_ISOLATED;
    } else if ("connected".equalsIgnoreCase(s)) {
      return RandomGraphGenerator.Connectedness.CONNECTED;
    } else {
      throw createClException("error.cl.unknownConn", s);
    }
  }

  /**
   * Starts from a default RandomGtsData and only overrides the parts whose options are given;
   * parse errors in distribution strings become command-line errors.
   */
  private static RandomGtsData createRandomGtsData(CommandLine cl) throws CommandLineException {
    RandomGtsData data = new RandomGtsData();

    try {
      String distStr = cl.getString(CL_LEFTSIZE, null);
      if (distStr != null) {
        Distribution<Integer> dist = ObjectStrings.parseIntegerDistribution(distStr);
        data.getRuleGenerator().getLeftGenerator().setNodeCountDistribution(dist);
      }

      distStr = cl.getString(CL_RIGHTSIZE, null);
      if (distStr != null) {
        Distribution<Integer> dist = ObjectStrings.parseIntegerDistribution(distStr);
        data.getRuleGenerator().getRightGenerator().setNodeCountDistribution(dist);
      }

      distStr = cl.getString(CL_IFSIZE, null);
      if (distStr != null) {
        Distribution<Integer> dist = ObjectStrings.parseIntegerDistribution(distStr);
        data.getRuleGenerator().setInterfaceSizeDistribution(dist);
      }

      // The combined density option sets both sides and, when present, causes the separate left
      // and right density options to be ignored.
      distStr = cl.getString(CL_DENSITY, null);
      if (distStr != null) {
        Distribution<Double> dist = ObjectStrings.parseDoubleDistribution(distStr);
        data.getRuleGenerator().getLeftGenerator().setDensityDistribution(dist);
        data.getRuleGenerator().getRightGenerator().setDensityDistribution(dist);
      } else {
        distStr = cl.getString(CL_LEFTDENS, null);
        if (distStr != null) {
          Distribution<Double> dist = ObjectStrings.parseDoubleDistribution(distStr);
          data.getRuleGenerator().getLeftGenerator().setDensityDistribution(dist);
        }

        distStr = cl.getString(CL_RIGHTDENS, null);
        if (distStr != null) {
          Distribution<Double> dist = ObjectStrings.parseDoubleDistribution(distStr);
          data.getRuleGenerator().getRightGenerator().setDensityDistribution(dist);
        }
      }
    } catch (UserInputException e) {
      throw new CommandLineException(e.getMessage(), e);
    }

    // Connectedness follows the same rule as density: the combined option sets both sides and
    // suppresses the left and right variants.
    String str = cl.getString(CL_CONNECTEDNESS, null);
    if (str != null) {
      RandomGraphGenerator.Connectedness conn = getConnectedness(str);
      data.getRuleGenerator().getLeftGenerator().setConnectedness(conn);
      data.getRuleGenerator().getRightGenerator().setConnectedness(conn);
    } else {
      str = cl.getString(CL_LEFTCONN, null);
      if (str != null) {
        RandomGraphGenerator.Connectedness conn = getConnectedness(str);
        data.getRuleGenerator().getLeftGenerator().setConnectedness(conn);
      }

      str = cl.getString(CL_RIGHTCONN, null);
      if (str != null) {
        RandomGraphGenerator.Connectedness conn = getConnectedness(str);
        data.getRuleGenerator().getRightGenerator().setConnectedness(conn);
      }
    }

    // Discrete generation is on unless the option is given as false.
    data.getRuleGenerator().setDiscrete(cl.getBoolean(CL_DISCRETE, true));

    // A label option gives left and right sides the same signature.
    str = cl.getString(CL_LABELS, null);
    if (str != null) {
      Set<Label> sig = ObjectStrings.parseSignature(str);
      data.getRuleGenerator().getLeftGenerator().setSignature(sig);
      data.getRuleGenerator().getRightGenerator().setSignature(sig);
    }

    // One rule is generated unless a rule count is given.
    data.setNumOfRules(cl.getInt(CL_RULES, 1));
    return data;
  }

  /**
   * Builds the generator settings from the options, creates the system and names it "system",
   * since it has no file or name of its own.
   */
  private static TransformationSystem createRandomGts(CommandLine cl) throws CommandLineException {
    RandomGtsData data = createRandomGtsData(cl);
    TransformationSystem system = data.createSystem();
    system.setName("system");
    return system;
  }

  /**
   * Read-only view of the shared set; it reflects the beta removal done in main.
   */
  public static Set<AlgorithmInfo.AlgorithmType> getEnabledAlgos() {
    return Collections.unmodifiableSet(usedAlgos);
  }

  public static boolean isBetaEnabled() {
    return betaEnabled;
  }

}
