/*
 * Parses a decompose command such as "d = graph(g, tree, lexbfs)" or "d = cospan(c)", computes the
 * decomposition and stores it in the console repository under the left-hand name. The execute
 * method first matches the text against five regex forms, which fill in the source name, the
 * decomposition type and the algorithm, with defaults for the parts left out. A cospan goes
 * through CospanDecomposeAction. A graph goes through one of four tree-decomposition actions, and
 * the resulting tree decomposition is then kept, turned into a path decomposition, or turned into
 * a cospan decomposition. The command exists once, created lazily through getCommand.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.AddToRepositoryAction;
import de.lorronix.inf.ti.raven.actions.ComputationAction;
import de.lorronix.inf.ti.raven.actions.CospanDecomposeAction;
import de.lorronix.inf.ti.raven.actions.LibTWAllStartLexBFSAction;
import de.lorronix.inf.ti.raven.actions.LibTWGreedyDegreeAction;
import de.lorronix.inf.ti.raven.actions.LibTWGreedyFillInAction;
import de.lorronix.inf.ti.raven.actions.LibTWLexBFSAction;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Decomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.PathDecomposition;
import de.lorronix.inf.ti.raven.data.TreeDecomposition;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * The decomposition command for the command line interface. The command computes
 * decompositions of cospans and graphs.
 */
public final class DecomposeCommand extends Command {

    /** The documentation file of <code>this</code> <code>Command</code>. */
    private static final File DECOMPOSE_DOCUMENTATION_FILE = new File(
            RavenMain.DOCUMENTATION_FOLDER + "DecomposeCommandDocumentation.txt");

    /** The token for cospans command. */
    private static final String COSPAN_TOKEN = "cospan";

    /** The token for graphs command. */
    private static final String GRAPH_TOKEN = "graph";

    /** The token for value assignment. */
    private static final String IS_TOKEN = "\\s*=\\s*";

    /** The pattern for names. */
    private static final String NAME_PATTERN = "\\w+";

    /** The token for the <code>Algorithm</code> <code>allstart</code>. */
    private static final String ALL_START_LEX_BFS_TOKEN = "allstart";

    /** The token for the <code>Algorithm</code> <code>greedydegree</code>. */
    private static final String GREEDY_DEGREE_TOKEN = "greedydegree";

    /** The token for the <code>Algorithm</code> <code>greedyfillin</code>. */
    private static final String GREEDY_FILL_IN_TOKEN = "greedyfillin";

    /** The token for the <code>Algorithm</code> <code>lexbfs</code>. */
    private static final String LEX_BFS_TOKEN = "lexbfs";

    /** The token for separation of parameters. */
    private static final String SEP_TOKEN = "\\s*,\\s*";

    /** The token for cospan decompositions. */
    private static final String COSPAN_DECOMPOSITION_TOKEN = Console.COSPAN_DECOMPOSITION_TOKEN;

    /** The token for path decompositions. */
    private static final String PATH_DECOMPOSITION_TOKEN = "path";

    /** The token for tree decompositions. */
    private static final String TREE_DECOMPOSITION_TOKEN = "tree";

    /** The pattern for {@link Decomposition}s. */
    private static final String DECOMPOSITION_PATTERN = COSPAN_DECOMPOSITION_TOKEN + "|" + PATH_DECOMPOSITION_TOKEN
            + "|" + TREE_DECOMPOSITION_TOKEN;

    /** The pattern for algorithms. */
    private static final String ALGORITHM_PATTERN = ALL_START_LEX_BFS_TOKEN + "|" + GREEDY_FILL_IN_TOKEN + "|"
            + GREEDY_DEGREE_TOKEN + "|" + LEX_BFS_TOKEN;

    /** The default {@link Decomposition}. */
    private static final String DEFAULT_DECOMPOSITION = COSPAN_DECOMPOSITION_TOKEN;

    /** The default algorithm. */
    private static final String DEFAULT_ALGORITHM = GREEDY_FILL_IN_TOKEN;

    /** The key of this command. */
    private static final String DECOMPOSE_KEY = "decompose";

    /** The <code>Pattern</code> for decomposing cospans. */
    private static final String DEFAULT_DECOMPOSE_COSPAN_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN + COSPAN_TOKEN
            + "\\(" + "(" + NAME_PATTERN + ")" + "\\)";

    /** The <code>Pattern</code> for decomposing graphs. */
    private static final String DEFAULT_DECOMPOSE_GRAPH_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN + GRAPH_TOKEN
            + "\\(" + "(" + NAME_PATTERN + ")" + "\\)";

    /** The <code>Pattern</code> for decomposing graphs using a given algorithm. */
    private static final String DEFAULT_DECOMPOSITION_DECOMPOSE_GRAPH_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
            + GRAPH_TOKEN + "\\(" + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + ALGORITHM_PATTERN + ")" + "\\)";

    /** The <code>Pattern</code> for decomposing graphs into a given decomposition. */
    private static final String DEFAULT_ALGORITHM_DECOMPOSE_GRAPH_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
            + GRAPH_TOKEN + "\\(" + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + DECOMPOSITION_PATTERN + ")" + "\\)";

    /** The <code>Pattern</code> for decomposing graphs into a given <code>Decomposition</code> with a given <code>Algorithm</code>. */
    private static final String DECOMPOSE_GRAPH_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN + GRAPH_TOKEN + "\\(" + "("
            + NAME_PATTERN + ")" + SEP_TOKEN + "(" + DECOMPOSITION_PATTERN + ")" + SEP_TOKEN + "(" + ALGORITHM_PATTERN
            + ")" + "\\)";

    /** The input for the command. This implicitly defines the type of decomposition. */
    private static enum InputType {
        /** Indicates that a cospan will be decomposed. */
        cospanInput,
        /** Indicates that a graph will be decomposed. */
        graphInput
    };

    /**
     * Holds the one shared instance; it stays null until the first call to getCommand creates it.
     */
    private static DecomposeCommand command = null;

    /**
     * Gets the singleton of the decompose command.
     *
     * @return The singleton of the decompose command.
     */
    protected static DecomposeCommand getCommand() {
        if (command == null) {
            command = new DecomposeCommand();
        }
        return command;
    }

    /**
     * The constructor is private, so getCommand is the only way to obtain the command.
     */
    private DecomposeCommand() {
        // Registers the command under the key "decompose", together with a message resource key
        // and the documentation file.
        super(DECOMPOSE_KEY, "raven.command.decompose", DECOMPOSE_DOCUMENTATION_FILE);
    }

    /**
     * Maps a decomposition token of the command line to its decomposition type.
     */
    private static Decomposition.Type getDecompositionType(String token) {
        // The three checks cover every token that DECOMPOSITION_PATTERN lets through, so parsed
        // input never reaches the fallback below.
        if (token.equals(COSPAN_DECOMPOSITION_TOKEN)) {
            return Decomposition.Type.cospanDecomposition;
        }
        if (token.equals(PATH_DECOMPOSITION_TOKEN)) {
            return Decomposition.Type.pathDecomposition;
        }
        if (token.equals(TREE_DECOMPOSITION_TOKEN)) {
            return Decomposition.Type.treeDecomposition;
        }
        // Accepts an enum constant name such as "treeDecomposition"; any other string makes
        // Enum.valueOf throw IllegalArgumentException.
        return Decomposition.Type.valueOf(token);
    }

    @Override
    public boolean matchesParameter(String parameter) {
        // String.matches requires the whole parameter to match, so trailing text rejects it. For
        // example "d = graph(g, path)" matches only the form with a given decomposition, and "d =
        // graph(g, foo)" matches none.
        if (!parameter.matches(DEFAULT_DECOMPOSE_COSPAN_PARAMETER) && !parameter.matches(DEFAULT_DECOMPOSE_GRAPH_PARAMETER)
                && !parameter.matches(DEFAULT_ALGORITHM_DECOMPOSE_GRAPH_PARAMETER)
                && !parameter.matches(DEFAULT_DECOMPOSITION_DECOMPOSE_GRAPH_PARAMETER)
                && !parameter.matches(DECOMPOSE_GRAPH_PARAMETER)
                ) {
            // the parameter does not match any accepting pattern
            return false;
        }
        return true;
    }

    @Override
    public void execute(String parameter) {
        if (!matchesParameter(parameter)) {
            // Unmatched input is thrown back to the caller rather than printed, unlike the
            // missing-name cases below, which print and return.
            throw new IllegalArgumentException(Console.messages.getString("raven.command.missingIllegalArgument", DECOMPOSE_KEY));
        }

        // Each form fills only some of these locals; the cospan form leaves graphName,
        // decompositionType and algorithmName null, and they are not read on that path.
        InputType type = null;
        String decompositionName = null;
        String cospanName = null;
        String graphName = null;
        Decomposition.Type decompositionType = null;
        String algorithmName = null;

        // The forms are tried in the same order as in matchesParameter, and the decomposition and
        // algorithm tokens are distinct strings, so at most one graph form applies.
        if (parameter.matches(DEFAULT_DECOMPOSE_COSPAN_PARAMETER)) {
            type = InputType.cospanInput;
            List<String> list = getProperties(parameter, DEFAULT_DECOMPOSE_COSPAN_PARAMETER);
            // Index 0 is taken as the target name and index 1 as the cospan name, matching the
            // order of the two groups in the pattern.
            decompositionName = list.get(0);
            cospanName = list.get(1);
        }
        else if (parameter.matches(DEFAULT_DECOMPOSE_GRAPH_PARAMETER)) {
            type = InputType.graphInput;
            List<String> list = getProperties(parameter, DEFAULT_DECOMPOSE_GRAPH_PARAMETER);
            decompositionName = list.get(0);
            graphName = list.get(1);
            // "d = graph(g)" gets both defaults: a cospan decomposition computed with greedy
            // fill-in.
            decompositionType = getDecompositionType(DEFAULT_DECOMPOSITION);
            algorithmName = DEFAULT_ALGORITHM;
        }
        else if (parameter.matches(DEFAULT_ALGORITHM_DECOMPOSE_GRAPH_PARAMETER)) {
            type = InputType.graphInput;
            List<String> list = getProperties(parameter, DEFAULT_ALGORITHM_DECOMPOSE_GRAPH_PARAMETER);
            decompositionName = list.get(0);
            graphName = list.get(1);
            // The third group holds a decomposition token here, for example "tree" in "d =
            // graph(g, tree)", while the algorithm falls back to greedy fill-in.
            decompositionType = getDecompositionType(list.get(2));
            algorithmName = DEFAULT_ALGORITHM;
        }
        else if (parameter.matches(DEFAULT_DECOMPOSITION_DECOMPOSE_GRAPH_PARAMETER)) {
            type = InputType.graphInput;
            List<String> list = getProperties(parameter, DEFAULT_DECOMPOSITION_DECOMPOSE_GRAPH_PARAMETER);
            decompositionName = list.get(0);
            graphName = list.get(1);
            decompositionType = getDecompositionType(DEFAULT_DECOMPOSITION);
            // Here the third group holds an algorithm token, for example "lexbfs" in "d = graph(g,
            // lexbfs)", while the decomposition falls back to the cospan type.
            algorithmName = list.get(2);
        }
        else if (parameter.matches(DECOMPOSE_GRAPH_PARAMETER)) {
            type = InputType.graphInput;
            List<String> list = getProperties(parameter, DECOMPOSE_GRAPH_PARAMETER);
            decompositionName = list.get(0);
            graphName = list.get(1);
            decompositionType = getDecompositionType(list.get(2));
            // The full form carries both tokens, for example "d = graph(g, path, greedydegree)",
            // giving a path decomposition computed by greedy degree.
            algorithmName = list.get(3);
        }

        if (type == InputType.cospanInput) {
            // A name that is missing, or that names something other than a cospan, prints a
            // message and returns without adding anything.
            if (!Console.repo.isCospan(cospanName)) {
                Console.out.println(Console.messages.getString("raven.text.cospanNotFound", cospanName));
                return;
            }
            // The cast relies on the isCospan check above.
            Cospan cospan = (Cospan)Console.repo.get(cospanName);
            // compute the cospan decomposition
            ComputationAction<CospanDecomposition> action = new CospanDecomposeAction(cospan);
            // The listener is attached before execute so that progress is reported while the
            // computation runs; with no progress thread, the computation runs silently.
            if (Console.progressThread != null) {
                action.addComputationListener(Console.progressThread);
            }
            Console.out.println(Console.messages.getString("raven.text.computeCospanDecomposition", cospanName));
            action.execute();

            // getResult is read only after execute has finished.
            CospanDecomposition decomposition = action.getResult();

            // add the decomposition to the repository
            new AddToRepositoryAction(decompositionName, decomposition).execute();

            Console.out.println(Console.messages.getString("raven.text.decompositionAdded", decompositionName));
            // Reports the elapsed time of the decomposition action, not the time taken to store
            // the result.
            printRuntime(action.getElapsedTime());
        }
        else if (type == InputType.graphInput) {
            if (!Console.repo.isGraph(graphName)) {
                Console.out.println(Console.messages.getString("raven.text.graphNotFound", graphName));
                return;
            }
            // The cast relies on the isGraph check above.
            Graph graph = (Graph)Console.repo.get(graphName);
            // determine the algorithm
            ComputationAction<TreeDecomposition> action = null;
            // This check stands apart from the chain below, but "allstart" equals none of the
            // other three tokens, so the action chosen here is left unchanged.
            if (algorithmName.equals(ALL_START_LEX_BFS_TOKEN)) {
                action = new LibTWAllStartLexBFSAction(graph);
            }

            if (algorithmName.equals(GREEDY_DEGREE_TOKEN)) {
                action = new LibTWGreedyDegreeAction(graph);
            }
            else if (algorithmName.equals(GREEDY_FILL_IN_TOKEN)) {
                action = new LibTWGreedyFillInAction(graph);
            }
            else if (algorithmName.equals(LEX_BFS_TOKEN)) {
                action = new LibTWLexBFSAction(graph);
            }

            // The algorithm pattern allows only the four handled tokens, so action is always set
            // by this point.
            if (Console.progressThread != null) {
                action.addComputationListener(Console.progressThread);
            }
            // compute the decomposition
            Console.out.println(Console.messages.getString("raven.text.computeGraphDecomposition", graphName));
            action.execute();
            
            // Every graph algorithm yields a TreeDecomposition, which the switch keeps or converts
            // according to the requested type.
            Decomposition<?> decomposition = null;
            String resultString = null;
            
            switch (decompositionType) {
                case cospanDecomposition:
                    // A cospan decomposition is built in two steps: tree to path decomposition,
                    // then path to cospan decomposition.
                    decomposition = CospanDecomposition.getCospanDecomposition(PathDecomposition.getPathDecomposition(action
                            .getResult()));
                    // The cospan case uses the same message key as the cospan-input path, while
                    // the path and tree cases have their own keys.
                    resultString = Console.messages.getString("raven.text.decompositionAdded", decompositionName);
                    break;
                case pathDecomposition:
                    decomposition = PathDecomposition.getPathDecomposition(action.getResult());
                    resultString = Console.messages.getString("raven.text.pathDecompositionAdded", decompositionName);
                    break;
                case treeDecomposition:
                    decomposition = action.getResult();
                    resultString = Console.messages.getString("raven.text.treeDecompositionAdded", decompositionName);
                    break;
                // Parsed tokens map only onto the three cases above, so this branch is not reached
                // from matched input.
                default:
                    break;
            }

            // add the decomposition to the repository
            new AddToRepositoryAction(decompositionName, decomposition).execute();

            // The message printed is the one chosen in the switch for the decomposition type.
            Console.out.println(resultString);
            printRuntime(action.getElapsedTime());
        }
    }
}
