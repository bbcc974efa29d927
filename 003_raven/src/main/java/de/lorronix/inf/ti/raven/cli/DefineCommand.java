package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.CreateRandomGraphAction;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * A command to switch in the definition mode in that several
 * things can be defined such as graphs.
 */
public final class DefineCommand extends Command {
    /** The documentation file of <code>this</code> <code>Command</code>. */
    private static final File DEFINE_DOCUMENTATION_FILE = new File(
            RavenMain.DOCUMENTATION_FOLDER + "DefineCommandDocumentation.txt");

    /** The token for value assignment. */
    private static final String IS_TOKEN = "\\s*=\\s*";

    /** The token for the command to define cospans. */
    private static final String COSPAN_TOKEN = "cospan";

    /** The token for the command to define decompositions. */
    private static final String DECOMPOSITION_TOKEN = "decomposition";

    /** The token for the command to define graphs. */
    private static final String GRAPH_TOKEN = "graph";

    /** The token for the command to define formulas. */
    private static final String FORMULA_TOKEN = "formula";

    /** The token for the command to generate random graphs. */
    private static final String RANDOMGRAPH_TOKEN = "randomGraph";

    /** The token for separation of parameters. */
    private static final String SEP_TOKEN = "\\s*,\\s*";

    /** The pattern for names. */
    private static final String NAME_PATTERN = "\\w+";

    /** The pattern for numbers. */
    private static final String NUMBER_PATTERN = "\\d+";

    /** The key of this command. */
    private static final String DEFINE_KEY = "define";

    /** Regular expression for a valid call to define a cospan with a given inner interface size. */
    private static final String DEFINE_COSPAN_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN + COSPAN_TOKEN + "\\("
            + "(" + NUMBER_PATTERN + ")" + "\\)";

    /** Regular expression for a valid call to define an empty {@link CospanDecomposition}. */
    private static final String DEFINE_DECOMP_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN + DECOMPOSITION_TOKEN;

    /**
     * Regular expression for a valid call to define a {@link CospanDecomposition} with a name argument.
     */
    private static final String DEFINE_DEFAULT_DECOMP_BY_GRAPH_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
            + DECOMPOSITION_TOKEN + "\\(" + "(" + NAME_PATTERN + ")" + "\\)";

    /** Regular expression for a valid call to define an empty formula. */
    private static final String DEFINE_FORMULA_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN + FORMULA_TOKEN;

    /** Regular expression for a valid call to define an empty {@link Graph}. */
    private static final String DEFINE_GRAPH_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN + GRAPH_TOKEN;

    /** Regular expression for a valid call to define a {@link Graph} from a given decomposition. */
    private static final String DEFINE_GRAPH_BY_DECOMP_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN + GRAPH_TOKEN + "\\("
            + "(" + NAME_PATTERN + ")" + "\\)";

    /** Regular expression for a valid call to define a random {@link Graph}. */
    private static final String DEFINE_RANDOM_GRAPH_DEFAULT_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
            + RANDOMGRAPH_TOKEN + "\\(" + "(" + NUMBER_PATTERN + ")" + SEP_TOKEN + "(" + NUMBER_PATTERN + ")" + "\\)";

    /** Regular expression for a valid call to define a random {@link Graph} from a single number. */
    private static final String DEFINE_RANDOM_GRAPH_LIB_TW_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
            + RANDOMGRAPH_TOKEN + "\\(" + "(" + NUMBER_PATTERN + ")" + "\\)";

    /**
     * matches() must cover the whole string. For example, "c = cospan(3)" captures "c" and "3".
     */
    private static boolean isCospanDefinition(String parameter) {
        return parameter.matches(DEFINE_COSPAN_PARAMETER);
    }

    /**
     * Accepts both the bare form "d = decomposition" and the form with an argument, "d =
     * decomposition(g)".
     */
    private static boolean isDecompositionDefinition(String parameter) {
        return (parameter.matches(DEFINE_DECOMP_PARAMETER) ||
                parameter.matches(DEFINE_DEFAULT_DECOMP_BY_GRAPH_PARAMETER));
    }

    private static boolean isFormulaDefinition(String parameter) {
        return parameter.matches(DEFINE_FORMULA_PARAMETER);
    }

    /**
     * Accepts both an empty graph, "g = graph", and a graph taken from a decomposition, "g =
     * graph(d)".
     */
    private static boolean isGraphDefinition(String parameter) {
        return (parameter.matches(DEFINE_GRAPH_PARAMETER) ||
                parameter.matches(DEFINE_GRAPH_BY_DECOMP_PARAMETER));
    }

    /**
     * Created on the first call to getCommand and reused after that.
     */
    private static DefineCommand command = null;

    /**
     * Gets the singleton of the define command.
     *
     * @return The singleton of the define command.
     */
    protected static DefineCommand getCommand() {
        if (command == null) {
            command = new DefineCommand();
        }
        return command;
    }

    private DefineCommand() {
        super(DEFINE_KEY, "raven.command.define", DEFINE_DOCUMENTATION_FILE);
    }

    @Override
    public boolean matchesParameter(String parameter) {
        // The random graph forms are tested here directly, since no helper exists for them.
        return (isCospanDefinition(parameter) ||
                isDecompositionDefinition(parameter) ||
                isFormulaDefinition(parameter) ||
                isGraphDefinition(parameter) ||
                parameter.matches(DEFINE_RANDOM_GRAPH_DEFAULT_PARAMETER) ||
                parameter.matches(DEFINE_RANDOM_GRAPH_LIB_TW_PARAMETER)
                );
    }

    @Override
    public void execute(String parameter) {
        // Checking first guarantees that one of the branches below applies.
        if (!matchesParameter(parameter)) {
            throw new IllegalArgumentException(Console.messages.getString("raven.command.missingIllegalArgument", DEFINE_KEY));
        }
        if (isCospanDefinition(parameter)) {
            // a cospan with a given inner interface shall be defined
            List<String> list = getProperties(parameter, DEFINE_COSPAN_PARAMETER);
            // NUMBER_PATTERN allows only digits, so no sign is parsed. A value above
            // Integer.MAX_VALUE makes parseInt throw a NumberFormatException.
            int innerInterfaceSize = Integer.parseInt(list.get(1));
            // set the type of the Environment and create new cospan
            Console.Environment.setType(Console.Environment.Type.COSPAN);
            Console.Environment.cospan = new Cospan(innerInterfaceSize);
            Console.Environment.name = list.get(0);
            // The announcement names the first and last inner interface node, so it is only
            // printed when there is at least one node. For cospan(3) it names the first and third of three nodes.
            List<Node> innerInterface = Console.Environment.cospan.getInnerInterface();
            // announce the start of the cospan definition mode
            if (!innerInterface.isEmpty()) {
                Console.out.println(Console.messages.getString("raven.command.cospanDefinitionModeStarted", String.valueOf(innerInterfaceSize),
                        innerInterface.get(0).getName(), innerInterface.get(innerInterface.size() - 1).getName(), EndCommand
                                .getCommand().getKey()));
            }
            Console.out.println(Console.messages.getString("raven.command.exitDefinitionMode", EndCommand.getCommand().getKey()));
        }
        else if (isDecompositionDefinition(parameter)) {
            // a decomposition shall be defined
            List<String> list = getProperties(parameter, DEFINE_DECOMP_PARAMETER);
            // set the type of the Environment and create new CospanDecomposition
            Console.Environment.setType(Console.Environment.Type.DECOMPOSITION);
            Console.Environment.decomposition = new CospanDecomposition();
            Console.Environment.name = list.get(0);
            // announce the entering of the definition mode
            Console.out.println(Console.messages.getString("raven.command.exitDefinitionMode", EndCommand.getCommand().getKey()));
        }
        else if (isFormulaDefinition(parameter)) {
            // a formula shall be defined
            List<String> list = getProperties(parameter, DEFINE_FORMULA_PARAMETER);
            // set the type of the Environment; the Formula must not be generated
            Console.Environment.setType(Console.Environment.Type.FORMULA);
            // Only the name is stored; no formula object is created in this mode.
            Console.Environment.name = list.get(0);
            // announce the entering of the definition mode
            Console.out.println(Console.messages.getString("raven.command.exitDefinitionMode", EndCommand.getCommand().getKey()));
        }
        else if (isGraphDefinition(parameter)) {
            if (parameter.matches(DEFINE_GRAPH_PARAMETER)) {
                // a graph shall be defined
                List<String> list = getProperties(parameter, DEFINE_GRAPH_PARAMETER);
                Console.Environment.setType(Console.Environment.Type.GRAPH);
                // The graph carries the same name under which the environment stores it.
                Console.Environment.graph = new Graph(list.get(0));
                Console.Environment.name = list.get(0);
                Console.out.println(Console.messages.getString("raven.command.exitDefinitionMode", EndCommand.getCommand().getKey()));
            }
            else if (parameter.matches(DEFINE_GRAPH_BY_DECOMP_PARAMETER)) {
                // a graph shall be defined from a given decomposition
                List<String> list = getProperties(parameter, DEFINE_GRAPH_BY_DECOMP_PARAMETER);
                String graphName = list.get(0);
                String decompositionName = list.get(1);
                Repository repo = Console.repo;
                // Unlike the other missing-input cases, an unknown decomposition throws instead of
                // printing a message.
                if (!repo.isDecomposition(decompositionName)) {
                    throw new IllegalArgumentException(Console.messages.getString("raven.text.decompositionNotFound", decompositionName));
                }
                CospanDecomposition decomposition = (CospanDecomposition)repo.get(decompositionName);
                // A false result from put is reported as the name already being in use.
                boolean result = repo.put(graphName, decomposition.getGraph());
                if (result) {
                    Console.out.println(Console.messages.getString("raven.text.graphAdded", graphName));
                }
                else {
                    Console.out.println(Console.messages.getString("raven.exception.graphAlreadyExists", graphName));
                }
            }
        }
        else if (parameter.matches(DEFINE_RANDOM_GRAPH_DEFAULT_PARAMETER)) {
            // a random graph shall be defined with a given number of vertices and density
            List<String> list = getProperties(parameter, DEFINE_RANDOM_GRAPH_DEFAULT_PARAMETER);
            String graphName = list.get(0);
            int numberOfNodes = Integer.parseInt(list.get(1));
            // Density is a percentage and must lie in the range 0 to 100.
            int density = Integer.parseInt(list.get(2));
            Repository repo = Console.repo;
            if (density < 0) {
                Console.out.println(Console.messages.getString("raven.text.densityMustNotBeLessThanZero"));
                return;
            }
            // Values above 100 are rejected before any graph is generated.
            if (density > 100) {
                Console.out.println(Console.messages.getString("raven.text.densityMustNotBeGreaterThanHundred"));
                return;
            }
            // generate the graph
            CreateRandomGraphAction action = new CreateRandomGraphAction(graphName, numberOfNodes, ((float)density) / 100);
            action.execute();
            // The graph is generated before the name is checked, so it is also built when put then
            // fails.
            boolean result = repo.put(graphName, action.getResult());
            if (result) {
                Console.out.println(Console.messages.getString("raven.text.graphAdded", graphName));
            }
            else {
                Console.out.println(Console.messages.getString("raven.exception.graphAlreadyExists", graphName));
            }
        }
        else if (parameter.matches(DEFINE_RANDOM_GRAPH_LIB_TW_PARAMETER)) {
            // a random graph shall be defined from a single number
            List<String> list = getProperties(parameter, DEFINE_RANDOM_GRAPH_LIB_TW_PARAMETER);
            String graphName = list.get(0);
            int edgeCount = Integer.parseInt(list.get(1));
            Repository repo = Console.repo;
            // generate the graph
            CreateRandomGraphAction action = new CreateRandomGraphAction(graphName, edgeCount);
            action.execute();
            // As above, a false result from put is reported as the name already being in use.
            boolean result = repo.put(graphName, action.getResult());
            if (result) {
                Console.out.println(Console.messages.getString("raven.text.graphAdded", graphName));
            }
            else {
                Console.out.println(Console.messages.getString("raven.exception.graphAlreadyExists", graphName));
            }
        }
    }
}
