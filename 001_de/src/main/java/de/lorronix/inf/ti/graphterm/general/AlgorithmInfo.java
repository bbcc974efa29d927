package de.lorronix.inf.ti.graphterm.general;

import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.Main;
import de.lorronix.inf.ti.graphterm.algo.Algorithm;
import de.lorronix.inf.ti.graphterm.algo.CycleAlgorithm;
import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;
import de.lorronix.inf.ti.graphterm.algo.ExternalTerminationTool;
import de.lorronix.inf.ti.graphterm.algo.ExternalToolAlgorithm;
import de.lorronix.inf.ti.graphterm.algo.GenericOrderAlgorithm;
import de.lorronix.inf.ti.graphterm.algo.LabelCountAlgorithm;
import de.lorronix.inf.ti.graphterm.algo.MatchBoundAlgorithm;
import de.lorronix.inf.ti.graphterm.algo.MatchBoundAlgorithm.GraphSimplification;
import de.lorronix.inf.ti.graphterm.algo.NodeCountOrder;
import de.lorronix.inf.ti.graphterm.algo.PatternCountingAlgorithm;
import de.lorronix.inf.ti.graphterm.algo.PetriNetAlgorithm;
import de.lorronix.inf.ti.graphterm.algo.SmtTypeGraphAlgorithm;
import de.lorronix.inf.ti.graphterm.algo.TypeGraphAlgorithm;
import de.lorronix.inf.ti.graphterm.algo.TypeGraphOrder.WeightType;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.UserInputException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * This class stores all arguments needed to invoke termination algorithms.
 *
 */
public class AlgorithmInfo {
    /** The algorithms used by default. */
    private static EnumSet<AlgorithmType> defaultAlgos = EnumSet.of(AlgorithmType.CYCLE_FINDER, AlgorithmType.LABEL_COUNTER,
            AlgorithmType.MATCH_BOUND_FINDER, AlgorithmType.NODE_COUNTER, AlgorithmType.TYPE_GRAPH_FINDER, AlgorithmType.PETRI_NET);

    /** The localized string for {@code true}. */
    private static String localizedTrueString = null;
    /** The localized string for {@code false}. */
    private static String localizedFalseString = null;


    /** The type of the algorithm described. */
    public AlgorithmType type;

    /** The number of reductions for cycle search and MatchBound. */
    public int reductionLimit = 10;

    /** The initial number of nodes in cycle search. */
    public int initialGraphSize = 4;

    /** The index of the algorithm. */
    public int index = 0;


    /** The number of nodes for type graph algorithm. */
    public int numOfNodes = 2;

    /** The maximum edge weight for type graph algorithm. */
    public int maxWeight = 2;

    /** The weight types for the type graph algorithm. */
    public EnumSet<WeightType> weightTypes = EnumSet.of(WeightType.TROPICAL, WeightType.ARCTIC);

    /** The tool or SMT solver used by the algorithm. */
    public String tool = null;

    /** Whether minimization should be done in MatchBound. */
    public boolean doMinimization = true;

    /** Whether out-factorization should be done in MatchBound. */
    public boolean doOutFactorization = false;

    /** Whether in-factorization should be done in MatchBound. */
    public boolean doInFactorization = false;

    /** Whether an SMT solver should be used in the type graph algorithm. */
    public boolean useSmt = false;

    /** Whether to check for non-relative termination. */
    public boolean useNonRelativeTermination = true;


    /**
     * Returns the algorithm type for a localized string or name.
     *
     * @param s the string
     * @return the algorithm type
     * @throws UserInputException if there is no such algorithm type
     */
    private static AlgorithmType typeForString(String s) throws UserInputException {
        s = s.trim();

        AlgorithmType type = LocalizedObjects.getObject(EnumSet.allOf(AlgorithmType.class), s);
        // A known type that is not in Main.getEnabledAlgos() is rejected the same way as an
        // unknown name.
        if (type == null || !Main.getEnabledAlgos().contains(type)) {
            String txt = GuiContext.getSimpleGuiString("error.noAlgorithm");
            String msg = CommandTextInfo.getCommandText(txt, s);
            throw new UserInputException(msg);
        }

        return type;
    }


    /**
     * Returns the algorithm parameter for a localized string or name.
     *
     * @param s the string
     * @return the parameter
     * @throws UserInputException if there is no such parameter
     */
    private static ParameterName paramForString(String s) throws UserInputException {
        s = s.trim();

        // EnumSet iterates in declaration order, so a name shared by two constants resolves to the
        // one declared first.
        ParameterName param = LocalizedObjects.getObject(EnumSet.allOf(ParameterName.class), s);
        if (param == null) {
            String txt = GuiContext.getSimpleGuiString("error.noParam");
            String msg = CommandTextInfo.getCommandText(txt, s);
            throw new UserInputException(msg);
        }

        return param;
    }


    /**
     * Converts a string into a boolean.
     *
     * @param str the string
     * @return the boolean
     * @throws UserInputException if the string does not represent a boolean
     */
    private static boolean booleanForString(String str) throws UserInputException {
        str = str.trim();

        // Both localized words are looked up once and cached together. The English words "true"
        // and "false" are accepted in any case, whatever the locale.
        if (localizedTrueString == null) {
            localizedTrueString = GuiContext.getSimpleGuiString("stx.common.val.bool.true");
            localizedFalseString = GuiContext.getSimpleGuiString("stx.common.val.bool.false");
        }

        assert localizedTrueString != null;
        assert localizedFalseString != null;

        if ("true".equalsIgnoreCase(str) || localizedTrueString.equalsIgnoreCase(str))
            return true;
        else if ("false".equalsIgnoreCase(str) || localizedFalseString.equalsIgnoreCase(str))
            return false;

        String txt = GuiContext.getSimpleGuiString("error.noBoolean");
        String msg = CommandTextInfo.getCommandText(txt, str);
        throw new UserInputException(msg);
    }


    /**
     * Converts a string into a set of weight types.
     *
     * @param s the string
     * @return the set
     */
    private static EnumSet<WeightType> weightTypeSetForString(String s) {
        s = s.toLowerCase();
        // The whole words are checked before the letter scan because "tropical" and "arctic" each
        // contain both 't' and 'a', so scanning them would select both weight types.
        if ("both".equals(s))
            return EnumSet.of(WeightType.TROPICAL, WeightType.ARCTIC);
        else if ("tropical".equals(s))
            return EnumSet.of(WeightType.TROPICAL);
        else if ("arctic".equals(s)) {
            return EnumSet.of(WeightType.ARCTIC);
        }

        EnumSet<WeightType> wts = EnumSet.noneOf(WeightType.class);
        s = s.toLowerCase();
        // Otherwise each letter selects one type, so the abbreviations written by
        // stringForWeightTypeSet parse back; for example, "TA" becomes {TROPICAL, ARCTIC}. Other
        // characters are ignored, so the result can be empty. The letter 'n' counts only while
        // beta features are enabled.
        if (s.indexOf('t') >= 0)
            wts.add(WeightType.TROPICAL);
        if (s.indexOf('a') >= 0)
            wts.add(WeightType.ARCTIC);
        if (Main.isBetaEnabled() && s.indexOf('n') >= 0)
            wts.add(WeightType.NATURALS);

        return wts;
    }


    /**
     * Returns a string representation of a weight type set.
     *
     * @param set the weight type set
     * @return the string
     */
    private static String stringForWeightTypeSet(EnumSet<WeightType> set) {
        // Letters are written in the fixed order T, A, N, and an empty set gives an empty string.
        StringBuilder buf = new StringBuilder();
        if (set.contains(WeightType.TROPICAL))
            buf.append('T');
        if (set.contains(WeightType.ARCTIC))
            buf.append('A');
        if (set.contains(WeightType.NATURALS))
            buf.append('N');
        return buf.toString();
    }


    /**
     * Parses a parameter.
     *
     * @param s the parameter
     * @throws UserInputException if the parameter is not valid
     */
    private void parseParam(String s) throws UserInputException {
        int eqPos = s.indexOf('=');
        if (eqPos >= 0) {
            try {
                // The name is everything before the first '=', so the value may itself contain
                // '='.
                ParameterName param = paramForString(s.substring(0, eqPos));
                String value = s.substring(eqPos + 1).trim();

                switch (param) {
                case DO_MINIMIZATION:
                    doMinimization = booleanForString(value);
                    break;
                case DO_IN_FACTORIZATION:
                    doInFactorization = booleanForString(value);
                    break;
                case DO_OUT_FACTORIZATION:
                    doOutFactorization = booleanForString(value);
                    break;
                case SMT:
                    useSmt = booleanForString(value);
                    // falls through: the value also applies to non-relative termination
                case NON_RELATIVE_TERMINATION:
                    useNonRelativeTermination = booleanForString(value);
                    break;
                case INITIAL_GRAPH_SIZE:
                    initialGraphSize = Integer.parseInt(value);
                    break;
                case REDUCTION_LIMIT:
                    reductionLimit = Integer.parseInt(value);
                    break;
                case TOOL:
                    tool = ObjectStrings.parseArgumentString(value);
                    break;
                case INDEX:
                    index = Integer.parseInt(value);
                    break;
                case NUM_OF_NODES:
                    numOfNodes = Integer.parseInt(value);
                    break;
                case MAX_WEIGHT:
                    maxWeight = Integer.parseInt(value);
                    break;
                case WEIGHT_TYPES:
                    weightTypes = weightTypeSetForString(value);
                    // No letter of an enabled weight type was given.
                    if (weightTypes.isEmpty()) {
                        String txt = GuiContext.getSimpleGuiString("error.noWeightType");
                        throw new UserInputException(CommandTextInfo.getCommandText(txt, value));
                    }
                    break;
                }
            } catch (NumberFormatException e) {
                String txt = GuiContext.getSimpleGuiString("error.noInteger");
                String msg = CommandTextInfo.getCommandText(txt, s);
                throw new UserInputException(msg, e);
            }
        } else {
            // Without '=', only the four boolean parameters are allowed, and naming one switches
            // it on. A bare smt sets useSmt but, unlike smt=true, leaves useNonRelativeTermination
            // unchanged.
            ParameterName param = paramForString(s);

            switch (param) {
            case DO_MINIMIZATION:
                doMinimization = true;
                break;
            case DO_IN_FACTORIZATION:
                doInFactorization = true;
                break;
            case DO_OUT_FACTORIZATION:
                doOutFactorization = true;
                break;
            case SMT:
                useSmt = true;
                break;
            default:
                String txt = GuiContext.getSimpleGuiString("error.noDefault");
                String msg = CommandTextInfo.getCommandText(txt, s);
                throw new UserInputException(msg);
            }
        }
    }


    /**
     * Parses an algorithm description.
     *
     * @param description the description
     * @return the corresponding {@link AlgorithmInfo}
     * @throws UserInputException if the description cannot be parsed
     */
    public static AlgorithmInfo parseAlgorithmInfo(String description) throws UserInputException {
        AlgorithmInfo info = new AlgorithmInfo();
        // Commas become semicolons so that the comma-separated form written by toString parses
        // back. Parameters are then split on ';' only.
        description = description.trim().replaceAll(",", ";");
        int openPos = description.indexOf('('), closePos;
        if (openPos >= 0) {
            // The last ')' closes the list. If there is none, closePos is -1 and the check below
            // rejects the description.
            closePos = description.lastIndexOf(')');

            if (closePos < openPos) {
                String msg = GuiContext.getSimpleGuiString("error.syntaxError");
                throw new UserInputException(msg);
            }

            // When a parameter list is present, all four flags start off and only those named in
            // the list get set. This matches toString, which writes the MatchBound flags only when
            // they are true. Without this reset, minimization would stay on even when it is absent
            // from the written form.
            info.doInFactorization = false;
            info.doOutFactorization = false;
            info.doMinimization = false;
            info.useSmt = false;

            String typeStr = description.substring(0, openPos).trim();
            info.type = typeForString(typeStr);

            String[] paramStr = description.substring(openPos + 1, closePos).split(";");
            // Parameters are applied in order, so a parameter given twice keeps its last value.
            for (String param : paramStr)
                info.parseParam(param);
        } else {
            try {
                info.type = typeForString(description);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        return info;
    }


    /**
     * Parses a list of algorithm descriptions.
     *
     * @param list the list
     * @return a list of {@link AlgorithmInfo}s
     * @throws UserInputException if the list cannot be parsed
     */
    public static List<AlgorithmInfo> parseAlgorithmInfoList(String list) throws UserInputException {
        List<AlgorithmInfo> algos = new ArrayList<>();
        // A failure in any entry aborts the whole list. The message quotes the complete list text,
        // with the entry's own error as the cause.
        String[] params = Utils.splitList(list);

        for (String p : params) {
            try {
                AlgorithmInfo info = parseAlgorithmInfo(p);
                algos.add(info);
            } catch (UserInputException ex) {
                String txt = GuiContext.getSimpleGuiString("error.parseError");
                String msg = CommandTextInfo.getCommandText(txt, list);
                throw new UserInputException(msg, ex);
            }
        }

        return algos;
    }


    /**
     * The result also serves as the algorithm name in createAlgorithm. Types with parameters are
     * written in a form parseAlgorithmInfo reads back. For example, a MatchBound with default
     * fields becomes its localized name followed by (mini,limit=10), with each parameter name
     * localized.
     */
    @Override
    public String toString() {
        switch (type) {
        case CYCLE_FINDER:
            return String.format("%s(%s=%d,%s=%d)", type.getLocalizedName(),
                    ParameterName.INITIAL_GRAPH_SIZE.getLocalizedName(), initialGraphSize,
                    ParameterName.REDUCTION_LIMIT.getLocalizedName(), reductionLimit);
        case TYPE_GRAPH_FINDER:
            if (useSmt) {
                // When parsed back, the leading bare smt sets useSmt. The boolean is written as
                // true or false, which booleanForString accepts.
                return String.format("%s(smt,%s=%s,%s=%d,%s=%s,%s=%s)", type.getLocalizedName(),
                        ParameterName.TOOL.getLocalizedName(), ObjectStrings.argumentString(tool),
                        ParameterName.NUM_OF_NODES.getLocalizedName(), numOfNodes,
                        ParameterName.WEIGHT_TYPES.getLocalizedName(), stringForWeightTypeSet(weightTypes),
                        ParameterName.NON_RELATIVE_TERMINATION.getLocalizedName(), useNonRelativeTermination);
            } else {
                return String.format("%s(%s=%d,%s=%d,%s=%s)", type.getLocalizedName(),
                        ParameterName.NUM_OF_NODES.getLocalizedName(), numOfNodes,
                        ParameterName.MAX_WEIGHT.getLocalizedName(), maxWeight,
                        ParameterName.WEIGHT_TYPES.getLocalizedName(), stringForWeightTypeSet(weightTypes));
            }
        case MATCH_BOUND_FINDER:
            StringBuilder buf = new StringBuilder();
            buf.append(type.getLocalizedName());
            buf.append('(');

            // Each enabled flag is followed by a comma, and the limit is always written last, so
            // the list never ends in a stray comma.
            if (doMinimization) {
                buf.append(ParameterName.DO_MINIMIZATION.getLocalizedName());
                buf.append(',');
            }
            if (doOutFactorization) {
                buf.append(ParameterName.DO_OUT_FACTORIZATION.getLocalizedName());
                buf.append(',');
            }
            if (doInFactorization) {
                buf.append(ParameterName.DO_IN_FACTORIZATION.getLocalizedName());
                buf.append(',');
            }

            buf.append(ParameterName.REDUCTION_LIMIT.getLocalizedName());
            buf.append('=');
            buf.append(reductionLimit);
            buf.append(')');

            return buf.toString();
        case PETRI_NET:
            return String.format("%s(%s=%s)", type.getLocalizedName(), ParameterName.TOOL.getLocalizedName(), ObjectStrings.argumentString(tool));
        case EXTERNAL_TOOL:
            return String.format("%s(%s=%s)", type.getLocalizedName(), ParameterName.TOOL.getLocalizedName(), ObjectStrings.argumentString(tool));
        // Types without parameters are written as the bare name, so parsing them back keeps all
        // field defaults.
        default:
            return type.getLocalizedName();
        }
    }


    /**
     * Creates an algorithm for a given system.
     *
     * @param system the system
     * @return the algorithm
     */
    public Algorithm createAlgorithm(TransformationSystem system) {
        return createAlgorithm(system, false);
    }


    /**
     * Creates an algorithm for a given system.
     *
     * @param system the system
     * @param forTracing whether the algorithm is created for tracing purposes
     * @return the algorithm
     */
    public Algorithm createAlgorithm(TransformationSystem system, boolean forTracing) {
        String algoName = toString();
        switch (type) {
        case CYCLE_FINDER:
            return new CycleAlgorithm(system, initialGraphSize, reductionLimit, algoName);
        case NODE_COUNTER:
            return new GenericOrderAlgorithm(system, NodeCountOrder.get(), algoName);
        case LABEL_COUNTER:
            return new LabelCountAlgorithm(system, algoName);
        case TYPE_GRAPH_FINDER:
            // This returns null when no SMT solver is known under the tool name (or none is
            // given). EXTERNAL_TOOL does the same for an unknown tool, so callers must handle a
            // null algorithm.
            if (useSmt) {
                ExternalSmtSolver solver = (tool == null) ? null : PersistentData.getSmtSolver(tool);
                if (solver == null)
                    return null;

                SmtTypeGraphAlgorithm smtAlgo = new SmtTypeGraphAlgorithm(system, solver, numOfNodes, weightTypes, algoName);
                smtAlgo.setNonRelativeTermination(useNonRelativeTermination);
                return smtAlgo;
            } else {
                return new TypeGraphAlgorithm(system, numOfNodes, maxWeight, weightTypes, algoName, forTracing);
            }
        case MATCH_BOUND_FINDER:
            // The list order is out-factorization, in-factorization, parallel edges (always
            // added), then minimization. The signature is fetched at most once and shared by both
            // factorizations.
            List<GraphSimplification> simps = new ArrayList<>();
            Set<Label> sig = null;
            if (doOutFactorization) {
                sig = system.getSignature();
                simps.add(MatchBoundAlgorithm.createLabelFactoringSimplification(sig, 0, 1));
            }
            if (doInFactorization) {
                if (sig == null)
                    sig = system.getSignature();
                simps.add(MatchBoundAlgorithm.createLabelFactoringSimplification(sig, 1, 0));
            }
            simps.add(MatchBoundAlgorithm.createParallelEdgesSimplification());
            if (doMinimization)
                simps.add(MatchBoundAlgorithm.createMinimizationSimplication());

            return new MatchBoundAlgorithm(system, reductionLimit, simps, algoName, forTracing);
        case PETRI_NET:
            // Without a known solver the algorithm gives no answer.
            ExternalSmtSolver solver = (tool == null) ? null : PersistentData.getSmtSolver(tool);
            return new PetriNetAlgorithm(system, solver, algoName);
        case PATTERN_COUNTER:
            return new PatternCountingAlgorithm(system, algoName);
        case EXTERNAL_TOOL:
            ExternalTerminationTool tt = (tool == null) ? null : PersistentData.getTerminationTool(tool);
            if (tt == null)
                return null;

            return new ExternalToolAlgorithm(system, tt, algoName);
        default:
            // Every type is handled above, so this is reached only if a constant is added to
            // AlgorithmType without a case here.
            assert false;
            return null;
        }
    }


    /**
     * Returns the default algorithm list.
     *
     * @return the default algorithm list
     */
    public static List<AlgorithmInfo> getDefaultAlgorithmList() {
        List<AlgorithmInfo> algos = new ArrayList<>();
        ExternalSmtSolver defaultSmtSolver = PersistentData.getDefaultSmtSolver();

        // EnumSet iterates in declaration order, so the list follows the enum declaration, not the
        // order written in defaultAlgos.
        for (AlgorithmType type : defaultAlgos) {
            AlgorithmInfo algo = new AlgorithmInfo();
            algo.type = type;

            // The Petri net algorithm needs a solver and is left out entirely when there is no
            // default solver. The type graph algorithm instead falls back to its non-SMT variant.
            if (type == AlgorithmType.PETRI_NET) {
                if (defaultSmtSolver == null)
                    continue;

                algo.tool = defaultSmtSolver.getName();
                algo.useSmt = true;
            } else if (type == AlgorithmType.TYPE_GRAPH_FINDER) {
                if (defaultSmtSolver != null) {
                    algo.tool = defaultSmtSolver.getName();
                    algo.useSmt = true;
                }
            }

            algos.add(algo);
        }

        return algos;
    }


    /**
     * Describes the possible algorithm types.
     *
     */
    public enum AlgorithmType implements LocalizedObject {
        /** The cycle search algorithm. */
        CYCLE_FINDER("stx.algo.cycle", "CycleFinder"),

        /** The order-based algorithm with the number of nodes as order. */
        NODE_COUNTER("stx.algo.nodeCount", "NodeCounter"),

        /** The order-based algorithm with the number of edges per label as order. */
        LABEL_COUNTER("stx.algo.labelCount", "EdgeCounter"),

        /** The type graph algorithm. */
        TYPE_GRAPH_FINDER("stx.algo.typeGraph", "TypeGraph"),

        /** The bounded matches algorithm. */
        MATCH_BOUND_FINDER("stx.algo.matchBound", "MatchBound"),

        /** The Petri net algorithm. */
        PETRI_NET("stx.algo.petrinet", "PetriNet"),

        /** The pattern counting algorithm. */
        PATTERN_COUNTER("stx.algo.patternCount", "PatternCount"),

        /** An external termination algorithm. */
        EXTERNAL_TOOL("stx.algo.external", "External");


        /** The localized name. */
        private String locName = null;
        /** The key for the localized name. */
        private String locNameKey;
        /** The name. */
        private String name;


        /**
         * Creates a new algorithm type.
         *
         * @param locNameKey the key for the localized name
         * @param name the name
         */
        AlgorithmType(String locNameKey, String name) {
            // The plain name is accepted by the parsers as well as the localized one.
            this.locNameKey = locNameKey;
            this.name = name;
        }


        @Override
        public String getLocalizedName() {
            // The localized name is looked up on first use and cached from then on.
            if (locName == null)
                locName = GuiContext.getSimpleGuiString(locNameKey);
            return locName;
        }


        @Override
        public String getName() {
            return name;
        }
    }


    /**
     * Describes the possible parameters.
     *
     */
    private enum ParameterName implements LocalizedObject {
        /** Whether minimization should be done. */
        DO_MINIMIZATION("stx.algo.arg.mini", "mini"),

        /** Whether in-factorization should be done. */
        DO_IN_FACTORIZATION("stx.algo.arg.inFct", "in"),

        /** Whether out-factorization should be done. */
        DO_OUT_FACTORIZATION("stx.algo.arg.outFct", "out"),

        /** The initial graph size for cycle search. */
        INITIAL_GRAPH_SIZE("stx.algo.arg.initialSize", "size"),

        /** The reduction limit for cycle search and MatchBound. */
        REDUCTION_LIMIT("stx.algo.arg.limit", "limit"),

        /** The tool or SMT solver. */
        TOOL("stx.common.arg.tool", "tool"),

        /** The index of the algorithm. */
        INDEX("stx.common.arg.index", "index"),

        /** The number of nodes for the type graph algorithm. */
        NUM_OF_NODES("stx.algo.arg.numOfNodes", "nodes"),

        /** The maximum weight for the type graph algorithm. */
        MAX_WEIGHT("stx.algo.arg.maxWeight", "max"),

        /** The weight types for the type graph algorithm. */
        WEIGHT_TYPES("stx.algo.arg.weightTypes", "wt"),

        /** Whether an SMT solver should be used for the type graph algorithm. */
        SMT("stx.algo.arg.smt", "smt"),

        /** Whether to check for non-relative termination. */
        NON_RELATIVE_TERMINATION("stx.algo.arg.nonRelativeTermination", "nonRel");


        /** The key for the localized name. */
        private String key;

        /** The name. */
        private String name;


        /**
         * Creates a new parameter.
         *
         * @param key the key of the localized name
         * @param name the name
         */
        ParameterName(String key, String name) {
            this.key = key;
            this.name = name;
        }


        @Override
        public String getLocalizedName() {
            // Unlike AlgorithmType, the localized name is looked up anew on every call.
            return GuiContext.getSimpleGuiString(key);
        }


        @Override
        public String getName() {
            return name;
        }
    }
}
