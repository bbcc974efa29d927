package de.lorronix.inf.ti.graphterm.persistent;

import de.lorronix.inf.ti.graphterm.Main;
import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;
import de.lorronix.inf.ti.graphterm.algo.ExternalTerminationTool;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo;
import de.lorronix.inf.ti.graphterm.gui.GuiOptions;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * This class provides access to all application properties that are saved across multiple invocations of the program, e.g. last open directory.
 * 
 */
public class PersistentData {

    // @formatter:off
    static final String
        KEY_RECT_X_SUFFIX = ".x",
        KEY_RECT_Y_SUFFIX = ".y",
        KEY_RECT_WIDTH_SUFFIX = ".width",
        KEY_RECT_HEIGHT_SUFFIX = ".height",
        KEY_LIST_SIZE_SUFFIX = ".size",
        KEY_TOOL_NAME_SUFFIX = ".name",
        KEY_TOOL_EXEC_SUFFIX = ".exec",
        KEY_TOOL_ARGS_SUFFIX = ".args",
        KEY_TOOL_METHOD_SUFFIX = ".input",
        KEY_TOOL_FORMAT_SUFFIX = ".format",
        KEY_TOOL_TERM_SUFFIX = ".regexout.term",
        KEY_TOOL_NONTERM_SUFFIX = ".regexout.nonterm",
        KEY_TOOL_FULL_SUFFIX = ".regexout.full",
        KEY_TERMINATION_TOOLS = "tools.termination",
        KEY_SMT_SOLVERS = "tools.solvers",
        KEY_LAST_COMPARE_ALGOS = "algos.compare",
        KEY_LAST_OPEN_DIR = "dirs.gts",
        KEY_LAST_REPORT_DIR = "dirs.report",
        KEY_LAST_PROOF_ALGOS = "algos.proof",
        KEY_LAST_TOOL_DIR = "dirs.tools",
        KEY_LAST_TRACE_ALGO = "algos.trace",
        KEY_LAYOUTER = "gui.layouter", 
        KEY_RULESTYLE = "gui.ruleStyle",
        KEY_LOG_CLOSE_BEHAVIOUR="gui.logclose",
        KEY_WINDOW_BOUNDS = "window.bounds",
        KEY_THREADS = "nthreads";
    // @formatter:on

    /** Index of the main application frame in {@link #windowBounds}. */
    public static final int MAIN_WINDOW = 0;
    /** Index of the report dialog frame in {@link #windowBounds}. */
    public static final int REPORT_WINDOW = 1;
    /** Index of the log frame in {@link #windowBounds}. */
    public static final int LOG_WINDOW = 2;

    /** Positions and sizes of the persistent windows of this application in screen space. */
    public static List<Rectangle> windowBounds = null;
    /** Last directory from which a transition system was loaded. */
    public static File lastOpenDir = null;
    /** Last directory from which an external program was loaded. */
    public static File lastToolDir = null;
    /** Last directory to which a report was saved. */
    public static File lastReportDir = null;
    /** Last algorithms run by the user for a proof. */
    public static List<AlgorithmInfo> lastProofAlgos = null;
    /** Last algorithms run by the user for a comparison. */
    public static List<AlgorithmInfo> lastCompareAlgos = null;
    /** Last algorithm used for tracing. */
    public static AlgorithmInfo lastTraceAlgo = null;
    /** Termination tools defined by the user. */
    public static List<ExternalTerminationTool> terminationTools = null;
    /** SMT solvers defined by the user. */
    public static List<ExternalSmtSolver> smtSolvers = null;
    /** GUI options. */
    public static GuiOptions guiOptions = null;
    /** Number of threads. */
    public static int threads;

    /**
     * Reads all persistent data from a defined location and updates the data contained in this class.
     * This would typically be performed once on application startup.
     * If some data could not be found or loaded correctly, it is replaced by a default value.
     */
    public static void readAll() {

        // The node is chosen by the package of Main, so readAll and writeAll see the same stored
        // values only while both use this same call.
        Preferences prefs = Preferences.userNodeForPackage(Main.class);

        // When the key is missing, threads becomes -1. What -1 means is left to the code that
        // reads the field.
        DataReader<Integer> intReader = DataReader.newIntegerReader(prefs);

        // num threads
        threads = intReader.get(KEY_THREADS, -1);

        DataReader<File> fileReader = DataReader.newFileReader(prefs);

        // last used files/directories
        File unknown_file = null;
        // The directories default to null when they are absent or cannot be read, so callers must
        // accept null.
        lastOpenDir = fileReader.get(KEY_LAST_OPEN_DIR, unknown_file);
        lastToolDir = fileReader.get(KEY_LAST_TOOL_DIR, unknown_file);
        lastReportDir = fileReader.get(KEY_LAST_REPORT_DIR, unknown_file);

        // windowBounds may still be null after reading. getWindowBounds and setWindowBounds both
        // handle that case.
        DataReader<Rectangle> rectReader = DataReader.newRectangleReader(prefs);
        DataReader<List<Rectangle>> rectListReader = DataReader.newListReader(rectReader, prefs);

        // window bounds
        windowBounds = rectListReader.get(KEY_WINDOW_BOUNDS, null);

        // last algorithms
        DataReader<AlgorithmInfo> algoReader = DataReader.newAlgorithmInfoReader(prefs);
        // The trace algorithm and both algorithm lists stay null when nothing is stored, unlike
        // the tool and solver lists below.
        lastTraceAlgo = algoReader.get(KEY_LAST_TRACE_ALGO, null);
        DataReader<List<AlgorithmInfo>> algoListReader = DataReader.newListReader(algoReader, prefs);
        lastProofAlgos = algoListReader.get(KEY_LAST_PROOF_ALGOS, null);
        lastCompareAlgos = algoListReader.get(KEY_LAST_COMPARE_ALGOS, null);

        // external termination tools
        DataReader<ExternalTerminationTool> toolReader = DataReader.newToolReader(prefs);
        DataReader<List<ExternalTerminationTool>> toolListReader = DataReader.newListReader(toolReader, prefs);
        terminationTools = toolListReader.get(KEY_TERMINATION_TOOLS, null);
        // An empty list is substituted so that getTerminationTool can iterate without a null check
        // after readAll has run.
        if (terminationTools == null) {
            terminationTools = new ArrayList<ExternalTerminationTool>();
        }

        // external smt solvers
        DataReader<ExternalSmtSolver> smtSolverReader = DataReader.newSmtSolverReader(prefs);
        DataReader<List<ExternalSmtSolver>> smtSolverListReader = DataReader.newListReader(smtSolverReader, prefs);
        smtSolvers = smtSolverListReader.get(KEY_SMT_SOLVERS, null);
        // An empty list is substituted for the same reason, for getSmtSolver.
        if (smtSolvers == null) {
            smtSolvers = new ArrayList<ExternalSmtSolver>();
        }

        // GUI options
        DataReader<GuiOptions.LogCloseBehaviour> behavReader = DataReader.newEnumReader(GuiOptions.LogCloseBehaviour.class, prefs);
        DataReader<GuiOptions.Layouter> layouterReader = DataReader.newEnumReader(GuiOptions.Layouter.class, prefs);
        DataReader<GuiOptions.RuleStyle> ruleStyleReader = DataReader.newEnumReader(GuiOptions.RuleStyle.class, prefs);
        // A new GuiOptions is built on every read. Each enum field falls back to a fixed default
        // when its key is missing or unreadable.
        guiOptions = new GuiOptions();
        guiOptions.logCloseBehaviour =
                behavReader.get(KEY_LOG_CLOSE_BEHAVIOUR, GuiOptions.LogCloseBehaviour.CLOSE_WHEN_SUCCESSFUL);
        guiOptions.layouter = layouterReader.get(KEY_LAYOUTER, GuiOptions.Layouter.LEVELED);
        guiOptions.ruleStyle = ruleStyleReader.get(KEY_RULESTYLE, GuiOptions.RuleStyle.SEPARATED);

    }

    /**
     * Writes all persistent data to a defined location.
     * This would typically be performed once on application exit.
     */
    public static void writeAll() {

        // This must be the same node that readAll uses, or stored values are not found on the next
        // start.
        Preferences prefs = Preferences.userNodeForPackage(Main.class);

        DataWriter<Integer> intWriter = DataWriter.newIntegerWriter(prefs);

        // num threads
        intWriter.put(KEY_THREADS, threads);

        // last used files/directories
        DataWriter<File> fileWriter = DataWriter.newFileWriter(prefs);
        fileWriter.put(KEY_LAST_OPEN_DIR, lastOpenDir);
        fileWriter.put(KEY_LAST_TOOL_DIR, lastToolDir);
        fileWriter.put(KEY_LAST_REPORT_DIR, lastReportDir);

        DataWriter<Rectangle> rectWriter = DataWriter.newRectangleWriter(prefs);
        DataWriter<List<Rectangle>> rectListWriter = DataWriter.newListWriter(rectWriter, prefs);

        // window bounds
        rectListWriter.put(KEY_WINDOW_BOUNDS, windowBounds);

        // last algorithms
        DataWriter<AlgorithmInfo> algoWriter = DataWriter.newObjectStringWriter(prefs);
        // The algorithm is written with a generic object-to-string writer but read back by
        // newAlgorithmInfoReader, so the two formats must stay compatible.
        algoWriter.put(KEY_LAST_TRACE_ALGO, lastTraceAlgo);
        DataWriter<List<AlgorithmInfo>> algoListWriter = DataWriter.newListWriter(algoWriter, prefs);
        algoListWriter.put(KEY_LAST_PROOF_ALGOS, lastProofAlgos);
        algoListWriter.put(KEY_LAST_COMPARE_ALGOS, lastCompareAlgos);

        // external termination tools
        DataWriter<ExternalTerminationTool> toolWriter = DataWriter.newToolWriter(prefs);
        DataWriter<List<ExternalTerminationTool>> toolListWriter = DataWriter.newListWriter(toolWriter, prefs);
        toolListWriter.put(KEY_TERMINATION_TOOLS, terminationTools);

        // external smt solvers
        DataWriter<ExternalSmtSolver> smtSolverWriter = DataWriter.newSmtSolverWriter(prefs);
        DataWriter<List<ExternalSmtSolver>> smtSolverListWriter = DataWriter.newListWriter(smtSolverWriter, prefs);
        smtSolverListWriter.put(KEY_SMT_SOLVERS, smtSolvers);

        // GUI options
        DataWriter<GuiOptions.LogCloseBehaviour> behavWriter = DataWriter.newEnumWriter(GuiOptions.LogCloseBehaviour.class, prefs);
        DataWriter<GuiOptions.Layouter> layouterWriter = DataWriter.newEnumWriter(GuiOptions.Layouter.class, prefs);
        DataWriter<GuiOptions.RuleStyle> ruleStyleWriter = DataWriter.newEnumWriter(GuiOptions.RuleStyle.class, prefs);
        // guiOptions is dereferenced here, so writeAll throws NullPointerException unless readAll
        // (or other code) has set it first.
        behavWriter.put(KEY_LOG_CLOSE_BEHAVIOUR, guiOptions.logCloseBehaviour);
        layouterWriter.put(KEY_LAYOUTER, guiOptions.layouter);
        ruleStyleWriter.put(KEY_RULESTYLE, guiOptions.ruleStyle);

        // flush pushes pending changes to the backing store. A failure is only printed to stderr
        // and does not stop the caller.
        try {
            prefs.flush(); // not sure if this is necessary in all implementations, but certainly doesn't hurt
        } catch (BackingStoreException ex) {
            System.err.println(ex.getMessage());
        }

    }

    /**
     * Returns the location and size of a window in screen space.
     * 
     * <p>
     * The parameter {@code window} has to be one of the constants {@link PersistentData#MAIN_WINDOW},
     * {@link PersistentData#REPORT_WINDOW}, {@link PersistentData#LOG_WINDOW} or a number of a graph window.
     * </p>
     * 
     * @param window the identifier of the window.
     * @return the location and size of a window in screen space;
     *         {@code null} if the window was not found.
     */
    public static Rectangle getWindowBounds(int window) {
        if (windowBounds == null) {
            return null;
        }
        // Negative indices and indices past the end both give null. So do slots padded with null
        // by setWindowBounds.
        if (window < 0 || window >= windowBounds.size()) {
            return null;
        }
        return windowBounds.get(window);
    }

    /**
     * Updates the location and size of a window in screen space.
     * 
     * <p>
     * The parameter {@code window} has to be one of the constants {@link PersistentData#MAIN_WINDOW},
     * {@link PersistentData#REPORT_WINDOW}, {@link PersistentData#LOG_WINDOW} or a number of a graph window.
     * </p>
     * 
     * @param window the identifier of the window.
     */
    public static void setWindowBounds(int window, Rectangle bounds) {
        if (windowBounds == null) {
            // A negative window is not accepted. Either the constructor or the set call below
            // throws.
            windowBounds = new ArrayList<>(window + 1);
        }
        // The list is padded with null up to the index so that set succeeds. For example, an empty
        // list with window 3 gets four nulls, and index 3 is then replaced, leaving 0 to 2 null.
        while (windowBounds.size() <= window) {
            windowBounds.add(null);
        }
        windowBounds.set(window, bounds);
    }

    /**
     * Returns the external termination tool stored in this class with a given name.
     * 
     * @param name the name of the tool
     * @return the external termination tool stored in this class with a given name;
     *         {@code null} if no such tool was found
     */
    public static ExternalTerminationTool getTerminationTool(String name) {
        // A null name is rejected even when the list is empty, where the loop would never reach
        // it.
        if (name == null) {
            throw new NullPointerException();
        }
        // The list must be non-null, which readAll guarantees. The first tool whose name matches
        // exactly (case-sensitive) wins.
        for (ExternalTerminationTool tool : terminationTools) {
            if (tool.getName().equals(name)) {
                return tool;
            }
        }
        return null;
    }

    /**
     * Returns the external SMT solver stored in this class with a given name.
     * 
     * @param name the name of the solver
     * @return the external SMT solver stored in this class with a given name;
     *         {@code null} if no such solver was found
     */
    public static ExternalSmtSolver getSmtSolver(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        // The list must be non-null, which readAll guarantees. The first solver whose name matches
        // exactly wins.
        for (ExternalSmtSolver solver : smtSolvers) {
            if (solver.getName().equals(name)) {
                return solver;
            }
        }
        return null;
    }

    /**
     * Returns the default SMT solver defined by the user, i.e. the first solver stored in this class.
     * 
     * @return the default SMT solver defined by the user;
     *         {@code null} if the user has not defined any solvers yet
     */
    public static ExternalSmtSolver getDefaultSmtSolver() {
        // The null check lets this be called before readAll without throwing.
        if (smtSolvers == null || smtSolvers.isEmpty()) {
            return null;
        }
        return smtSolvers.get(0);
    }

}
