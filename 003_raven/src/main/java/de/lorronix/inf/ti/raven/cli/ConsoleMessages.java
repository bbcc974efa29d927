/*
 * Collects the string keys that the command-line front end uses to look up its user-facing text.
 * The keys are grouped by the prefix of each value: exit statuses, command descriptions, exception
 * texts and general texts. Every key is a public compile-time constant, so callers refer to it by
 * name, and only the value string has to match an entry in the message source. The single shared
 * instance is created lazily by getMessages, which passes the fixed bundle base name to the
 * Messages superclass constructor. The constructor is private, so nothing else can build an
 * instance.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.messages.Messages;

/**
 * Declared final with a private constructor, so no subclass or outside code can create a second
 * instance; getMessages is the only way in, and because every key is static, keys can be used
 * without ever obtaining the instance.
 */
public final class ConsoleMessages extends Messages {
    // exit status keys
    public static final String[] EXIT_STATUS_KEY = { "raven.exit.unexpectedError", "raven.exit.saveDirCreationFailed",
            "raven.exit.scriptDirCreationFailed", "raven.exit.tempDirCreationFailed", "raven.exit.securityException",
            "raven.exit.fileNotFoundException", "raven.exit.iOException", "raven.exit.outOfMemory",
            "raven.exit.unknownOption" };

    // command keys
    public static final String ADD_DESCRIPTION_KEY = "raven.command.add";
    /**
     * Command description keys share the "raven.command." prefix; the constant name usually
     * mirrors the suffix, but only the string value is looked up, so renaming a constant changes
     * nothing at runtime while editing a value changes which entry is read.
     */
    public static final String ALIAS_DESCRIPTION_KEY = "raven.command.alias";
    public static final String AUTOMATON_DESCRIPTION_KEY = "raven.command.automaton";
    /**
     * Keys ending in "ModeCommands" or "ModeStarted" describe the definition modes as a whole
     * rather than one command, which is why they sit among the command descriptions without the
     * _DESCRIPTION suffix.
     */
    public static final String COSPAN_DEFINITION_MODE_COMMANDS_KEY = "raven.command.cospanDefinitionModeCommands";
    public static final String COSPAN_DEFINITION_MODE_STARTED_KEY = "raven.command.cospanDefinitionModeStarted";
    /**
     * The value is a single string literal wrapped onto the next line; as a static final constant
     * it is inlined into callers at compile time, so changing any value here requires recompiling
     * every class that uses it.
     */
    public static final String DECOMPOSITION_DEFINITION_MODE_COMMANDS_KEY =
                                  "raven.command.decompositionDefinitionModeCommands";
    public static final String DEFINE_DESCRIPTION_KEY = "raven.command.define";
    public static final String DELETE_DESCRIPTION_KEY = "raven.command.delete";
    public static final String EDGE_DESCRIPTION_KEY = "raven.command.edge";
    public static final String EMPTINESS_DESCRIPTION_KEY = "raven.command.emptiness";
    public static final String END_DESCRIPTION_KEY = "raven.command.end";
    public static final String EXIT_DESCRIPTION_KEY = "raven.command.exit";
    public static final String GRAPH_DEFINITION_MODE_COMMANDS_KEY = "raven.command.graphDefinitionModeCommands";
    public static final String HELP_DESCRIPTION_KEY = "raven.command.help";
    public static final String INFO_DESCRIPTION_KEY = "raven.command.info";
    public static final String INNER_INTERFACE_DESCRIPTION_KEY = "raven.command.innerInterface";
    public static final String INVARIANT_DESCRIPTION_KEY = "raven.command.invariant";
    public static final String LANGUAGE_INCLUSION_DESCRIPTION_KEY = "raven.command.languageInclusion";
    public static final String LOAD_DESCRIPTION_KEY = "raven.command.load";
    public static final String MEMBERSHIP_DESCRIPTION_KEY = "raven.command.membership";
    public static final String NODE_DESCRIPTION_KEY = "raven.command.node";
    public static final String PRINT_DESCRIPTION_KEY = "raven.command.print";
    public static final String PRINTDOT_DESCRIPTION_KEY = "raven.command.printDot";
    public static final String OUTER_INTERFACE_DESCRIPTION_KEY = "raven.command.outerInterface";
    public static final String QUIT_DESCRIPTION_KEY = "raven.command.quit";
    public static final String RANDOMGRAPH_DESCRIPTION_KEY = "raven.command.randomgraph";
    public static final String REACHABILITY_DESCRIPTION_KEY = "raven.command.reachability";
    public static final String REMOVE_DESCRIPTION_KEY = "raven.command.remove";
    public static final String RENAME_DESCRIPTION_KEY = "raven.command.rename";
    public static final String REPOSITORY_DESCRIPTION_KEY = "raven.command.repository";
    public static final String RUN_DESCRIPTION_KEY = "raven.command.run";
    public static final String SAVE_DESCRIPTION_KEY = "raven.command.save";
    public static final String SET_DESCRIPTION_KEY = "raven.command.set";
    public static final String SHOW_DESCRIPTION_KEY = "raven.command.show";
    public static final String SIGNATURE_DESCRIPTION_KEY = "raven.command.signature";
    public static final String SIMULATION_DESCRIPTION_KEY = "raven.command.simulation";
    public static final String TEST_DESCRIPTION_KEY = "raven.command.test";
    public static final String UNIVERSALITY_DESCRIPTION_KEY = "raven.command.universality";
    public static final String UPDATE_DESCRIPTION_KEY = "raven.command.update";
    /**
     * From here the command group holds generic prompts and error replies (leaving a definition
     * mode, help hints, missing or wrong arguments, unknown command or variable) rather than the
     * description of one named command.
     */
    public static final String EXIT_DEFINITION_MODE_DESCRIPTION_KEY = "raven.command.exitDefinitionMode";
    public static final String GET_ADDITIONAL_HELP_DESCRIPTION_KEY = "raven.command.getAdditionalHelp";
    public static final String GET_HELP_DESCRIPTION_KEY = "raven.command.getHelp";
    public static final String MISSING_ILLEGAL_ARGUMENT_DESCRIPTION_KEY = "raven.command.missingIllegalArgument";
    public static final String NO_PRINT_ACTION_AVAILABLE_DESCRIPTION_KEY = "raven.command.noPrintActionAvailable";
    public static final String UNKNOWN_COMMAND_DESCRIPTION_KEY = "raven.command.unknownCommand";
    public static final String UNKNOWN_VARIABLE_DESCRIPTION_KEY = "raven.command.unknownVariable";
    public static final String WRONG_PARAMETER_DESCRIPTION_KEY = "raven.command.wrongParameter";

    // exception keys
    public static final String COSPAN_ALREADY_EXISTS_EXCEPTION_KEY = "raven.exception.cospanAlreadyExists";
    /**
     * Exception keys use the "raven.exception." prefix; a few constants in this group, such as the
     * formula and graph ones below, drop the usual _KEY suffix but are used the same way as the
     * others.
     */
    public static final String COSPAN_DECOMPOSITION_ALREADY_EXISTS_EXCEPTION_KEY =
                                   "raven.exception.cospanDecompositionAlreadyExists";
    /**
     * Name and value diverge here: the constant mentions a cospan decomposition while the value
     * ends in "decompositionFailed", so searching the message source must be done by the value.
     */
    public static final String COSPAN_DECOMPOSITION_FAILED_EXCEPTION_KEY = "raven.exception.decompositionFailed";
    public static final String DIVISOR_LESS_THAN_ONE_KEY = "raven.exception.divisorLessOne";
    /**
     * Distinct from DATA_NOT_FOUND_KEY in the text group, which maps to
     * "raven.text.dataNotExisting"; the two names are close but point to separate entries.
     */
    public static final String DATA_NOT_FOUND_EXCEPTION_KEY = "raven.exception.dataNotFound";
    public static final String DATA_RENAMING_FAILED_KEY = "raven.exception.dataRenamingFailed";
    public static final String DIRECTORY_NOT_CREATED_KEY = "raven.exception.directoryNotCreated";
    public static final String EMPTY_STRING_KEY = "raven.exception.emptyString";
    public static final String EXCEPTION_DURING_UPDATE_KEY = "raven.exception.exceptionDuringUpdate";
    public static final String EXCEPTION_OCCURED_KEY = "raven.exception.exceptionOccured";
    public static final String FILE_NOT_FOUND_KEY = "raven.exception.fileNotFound";
    public static final String FORMULA_ALREADY_EXISTS_EXCEPTION =
                                   "raven.exception.formulaAlreadyExists";
    public static final String GRAPH_ALREADY_EXISTS_EXCEPTION =
                                   "raven.exception.graphAlreadyExists";
    public static final String ILLEGAL_OPERATION_KEY = "raven.exception.illegalOperation";
    /**
     * The bound-check keys here come in lower/upper pairs, for example a maximum below zero versus
     * a maximum above the maximum interface, and likewise for minimum and remainder, with the
     * divisor key covering values below one.
     */
    public static final String MAXIMUM_GREATER_THAN_MAXIMUM_INTERFACE_KEY =
                                   "raven.exception.maximumGreaterThanMaximumInterface";
    public static final String MAXIMUM_LESS_THAN_ZERO_KEY = "raven.exception.maximumLessZero";
    public static final String MINIMUM_GREATER_THAN_MAXIMUM_INTERFACE_KEY =
                                   "raven.exception.minimumGreaterThanMaximumInterface";
    public static final String MINIMUM_LESS_THAN_ZERO_KEY = "raven.exception.minimumLessZero";
    public static final String NULL_POINTER_KEY = "raven.exception.nullPointer";
    public static final String OUT_OF_MEMORY_KEY = "raven.exception.outOfMemory";
    public static final String REMAINDER_GREATER_OR_EQUAL_THAN_DIVISOR_KEY =
                                   "raven.exception.remainderGreaterOrEqualDivisor";
    public static final String REMAINDER_LESS_THAN_ZERO_KEY = "raven.exception.remainderLessZero";
    /**
     * Another name/value mismatch: SAVING_ERROR_OCCURED resolves to "raven.exception.savingFile".
     */
    public static final String SAVING_ERROR_OCCURED = "raven.exception.savingFile";

    // text keys
    public static final String ACTIVATED_KEY = "raven.text.activated";
    public static final String AUTOMATON_KEY = "raven.text.automaton";
    public static final String AUTOMATON_ADDED_KEY = "raven.text.automatonAdded";
    /**
     * A null automaton name and an empty one have separate keys, so callers can report the two
     * cases with different text.
     */
    public static final String AUTOMATON_NAME_IS_EMPTY_KEY = "raven.text.automatonNameIsEmpty";
    public static final String AUTOMATON_NAME_IS_NULL_KEY = "raven.text.automatonNameIsNull";
    public static final String AUTOMATON_NOT_FOUND_KEY = "raven.text.automatonNotFound";
    public static final String AUTOMATON_SAVED_KEY = "raven.text.automatonSaved";
    public static final String BDD_SIZE_KEY = "raven.text.bddSize";
    /**
     * These three check-invariant constants lack the _KEY suffix but are ordinary text keys like
     * their neighbours.
     */
    public static final String CHECK_INVARIANT_ANTICHAIN = "raven.text.checkInvariantAntichain";
    public static final String CHECK_INVARIANT_BISIMULATION_UP_TO =
                                   "raven.text.checkInvariantBisimulationUpTo";
    public static final String CHECK_INVARIANT_SIMULATION_ANTICHAIN =
                                   "raven.text.checkInvariantSimulationAntichain";
    public static final String COMPUTATION_INTERRUPTED_KEY =
                                   "raven.text.computationInterrupted";
    /**
     * The constant names say COMPUTING while the values use "compute...", so lookups depend on the
     * "compute" spelling.
     */
    public static final String COMPUTING_COSPAN_DECOMPOSITION_KEY =
                                   "raven.text.computeCospanDecomposition";
    public static final String COMPUTING_GRAPH_DECOMPOSITION_KEY =
                                   "raven.text.computeGraphDecomposition";
    public static final String COMPUTING_LANGUAGE_INCLUSION_KEY =
                                   "raven.text.computeLanguageInclusion";
    public static final String COSPAN_KEY = "raven.text.cospan";
    public static final String COSPAN_ADDED_KEY = "raven.text.cospanAdded";
    public static final String COSPAN_NOT_FOUND_KEY = "raven.text.cospanNotFound";
    public static final String COSPAN_SAVED_KEY = "raven.text.cospanSaved";
    public static final String COUNTER_EXAMPLE_FOUND_KEY = "raven.text.counterExampleFound";
    public static final String COSPAN_OR_DECOMPOSITION_NOT_FOUND_KEY =
                                   "raven.text.cospanOrDecompositionNotFound";
    public static final String DATA_CAN_NOT_BE_SAVED_KEY = "raven.text.dataCanNotBeSaved";
    public static final String DATA_NOT_FOUND_KEY = "raven.text.dataNotExisting";
    public static final String DATA_REMOVED_KEY = "raven.text.dataRemoved";
    public static final String DATA_RENAMED_SUCCESSFULLY_KEY = "raven.text.dataRenamedSuccessfully";
    public static final String DEACTIVATED_KEY = "raven.text.deactivated";
    public static final String DECOMPOSITION_KEY = "raven.text.decomposition";
    public static final String DECOMPOSITION_ADDED_KEY = "raven.text.decompositionAdded";
    public static final String DECOMPOSITION_NOT_FOUND_KEY = "raven.text.decompositionNotFound";
    public static final String DECOMPOSITION_PRINTED_KEY = "raven.text.decompositionPrinted";
    public static final String DECOMPOSITION_SAVED_KEY = "raven.text.decompositionSaved";
    /**
     * Density limits use two separate keys, one for values below zero and one for values above one
     * hundred.
     */
    public static final String DENSITY_MUST_NOT_BE_LESS_THAN_ZERO_KEY =
                                   "raven.text.densityMustNotBeLessThanZero";
    public static final String DENSITY_MUST_NOT_BE_GREATER_THAN_HUNDRED_KEY =
                                   "raven.text.densityMustNotBeGreaterThanHundred";
    public static final String DIFFERENT_INNER_INTERFACES_KEY =
                                   "raven.text.differentInnerInterfaces";
    public static final String DIFFERENT_MAXIMUM_INTERFACES_KEY =
                                   "raven.text.differentMaximumInterfaces";
    public static final String DIFFERENT_SIGNATURES_KEY = "raven.text.differentSignatures";
    public static final String EDGE_KEY = "raven.text.edge";
    public static final String ELAPSED_TIME_KEY = "raven.text.elapsedTime";
    /**
     * Result keys come as holds / does-not-hold pairs (emptiness, invariant, language inclusion,
     * universality); a check that reports its outcome picks one of the two, so both entries need
     * text.
     */
    public static final String EMPTINESS_DOES_HOLD_KEY = "raven.text.emptinessDoesHold";
    public static final String EMPTINESS_DOES_NOT_HOLD_KEY = "raven.text.emptinessDoesNotHold";
    public static final String ENCODING_KEY = "raven.text.encoding";
    public static final String FILE_ALREADY_EXISTING_KEY = "raven.text.fileAlreadyExisting";
    public static final String FORMULA_ADDED_KEY =
            "raven.text.formulaAdded";
    public static final String GOODBYE_KEY = "raven.text.goodbye";
    public static final String GRAPH_ADDED_KEY = "raven.text.graphAdded";
    public static final String GRAPH_DECOMPOSITION_KEY = "raven.text.graphDecomposition";
    public static final String GRAPH_NOT_FOUND_KEY = "raven.text.graphNotFound";
    public static final String GRAPH_PRINTED_KEY = "raven.text.graphPrinted";
    public static final String GRAPH_SAVED_KEY = "raven.text.graphSaved";
    public static final String INNER_INTERFACE_KEY = "raven.text.innerInterface";
    public static final String INFORMATION_KEY = "raven.text.information";
    public static final String INTERFACE_SIZES_KEY = "raven.text.interfaceSizes";
    public static final String IS_AN_INVARIANT_KEY = "raven.text.isAnInvariant";
    public static final String IS_NOT_AN_INVARIANT_KEY = "raven.text.isNotAnInvariant";
    /**
     * Empty labels and empty names have their own keys, separate from the generic EMPTY_STRING_KEY
     * in the exception group.
     */
    public static final String LABEL_MUST_NOT_BE_EMPTY_KEY = "raven.text.labelMustNotBeEmpty";
    public static final String LANGUAGE_INCLUSION_DOES_HOLD = "raven.text.languageInclusionDoesHold";
    public static final String LANGUAGE_INCLUSION_DOES_NOT_HOLD =
            "raven.text.languageInclusionDoesNotHold";
    public static final String LEFT_HAND_SIDE_KEY = "raven.text.leftHandSide";
    public static final String LENGTH_KEY = "raven.text.length";
    public static final String MAXIMUM_INTERFACE_KEY = "raven.text.maximumInterface";
    public static final String MIDDLE_GRAPH_KEY = "raven.text.middleGraph";
    public static final String NAME_KEY = "raven.text.name";
    public static final String NAME_MUST_NOT_BE_EMPTY_KEY = "raven.text.nameMustNotBeEmpty";
    public static final String NO_DOCUMENTATION_KEY = "raven.text.noDocumentation";
    public static final String NO_UPDATE_AVAILABLE_KEY = "raven.text.noUpdateAvailable";
    public static final String NODE_KEY = "raven.text.node";
    public static final String NODE_ALREADY_EXISTING_KEY = "raven.text.nodeAlreadyExisting";
    public static final String NODE_ALREADY_IN_OUTER_INTERFACE_KEY =
                                   "raven.text.nodeAlreadyInOuterInterface";
    public static final String NODE_NOT_EXISTING_KEY = "raven.text.nodeNotExisting";
    public static final String OPERATION_KEY = "raven.text.operation";
    public static final String OUTER_INTERFACE_KEY = "raven.text.outerInterface";
    public static final String OVERWRITE_FILE_KEY = "raven.text.overwriteFile";
    public static final String PATH_DECOMPOSITION_KEY = "raven.text.pathDecomposition";
    public static final String PATH_DECOMPOSITION_ADDED_KEY = "raven.text.pathDecompositionAdded";
    public static final String RIGHT_HAND_SIDE_KEY = "raven.text.rightHandSide";
    public static final String RUNNING_SCRIPTS_IN_SCRIPT_MODE_KEY =
                                   "raven.text.runningScriptsInScriptMode";
    public static final String SIGNATURE_KEY = "raven.text.signature";
    public static final String SIGNATURE_ADDED_KEY = "raven.text.signatureAdded";
    public static final String SIGNATURE_NOT_FOUND_KEY = "raven.text.signatureNotFound";
    public static final String SIGNATURE_SAVED_KEY = "raven.text.signatureSaved";
    /**
     * The three mode-switch keys (sloppy, time, verbose) are named ..._SET_KEY, but their values
     * end in "Changed".
     */
    public static final String SLOPPY_MODE_SET_KEY = "raven.text.sloppyModeChanged";
    public static final String STATES_KEY = "raven.text.states";
    public static final String STATES_PRINTED_KEY = "raven.text.statesPrinted";
    public static final String TABLE_HEADER_NAME_KEY = "raven.text.tableHeaderName";
    public static final String TABLE_HEADER_TYPE_KEY = "raven.text.tableHeaderType";
    public static final String TIME_MODE_SET_KEY = "raven.text.timeModeChanged";
    public static final String TOTAL_KEY = "raven.text.total";
    public static final String TRANSITION_GRAPH_PRINTED_KEY = "raven.text.transitionGraphPrinted";
    public static final String TREE_DECOMPOSITION_KEY = "raven.text.treeDecomposition";
    public static final String TREE_DECOMPOSITION_ADDED_KEY = "raven.text.treeDecompositionAdded";
    public static final String TYPE_KEY = "raven.text.type";
    public static final String UNIVERSALITY_DOES_HOLD = "raven.text.universalityDoesHold";
    public static final String UNIVERSALITY_DOES_NOT_HOLD = "raven.text.universalityDoesNotHold";
    public static final String UNKNOWN_NODE_KEY = "raven.text.unknownNode";
    /**
     * The update keys name outcomes ranging from availability, download, schema and parser checks
     * to success or failure; UPDATE_AVAILABLE and UPDATE_SUCCESSFUL lack the _KEY suffix.
     */
    public static final String UPDATE_AVAILABLE = "raven.text.updateAvailable";
    public static final String UPDATE_BUILD_PARSER_FAILED_KEY = "raven.text.updateBuildParserFailed";
    public static final String UPDATE_DOWNLOAD_WAS_CORRUPTED_KEY =
                                   "raven.text.updateDownloadCorrupted";
    public static final String UPDATE_FAILED_KEY = "raven.text.updateFailed";
    public static final String UPDATE_FILES_NOT_FOUND_KEY = "raven.text.updateFilesNotFound";
    public static final String UPDATE_IOERROR_OCCURRED_KEY = "raven.text.updateIOErrorOccurred";
    public static final String UPDATE_LOCATION_INVALID_KEY = "raven.text.updateLocationInvalid";
    public static final String UPDATE_SCHEMA_FILE_CORRUPTED_KEY = "raven.text.updateSchemaCorrupted";
    public static final String UPDATE_SCHEMA_FILE_NOT_FOUND_KEY =
                                   "raven.text.updateSchemaNotFound";
    public static final String UPDATE_SUCCESSFUL = "raven.text.updateSuccessful";
    public static final String VERBOSE_MODE_SET_KEY = "raven.text.verboseModeChanged";
    public static final String WIDTH_GREATER_THAN_MAXIMUM_INTERFACE_KEY =
                                   "raven.text.widthGreaterThanMaximumInterface";
    public static final String YES_OR_NO_OPTION = "raven.text.yesOrNoOption";

    /**
     * Dotted base name passed unchanged to the Messages constructor; because it is private, other
     * code reaches the text behind these keys only through the instance returned by getMessages.
     */
    private static final String BUNDLE_NAME = "de.lorronix.inf.ti.raven.messages.raven-cli-messages";

    /**
     * Holds the one shared instance; it stays null until the first getMessages call, and since no
     * code clears it, it is not reset afterwards.
     */
    private static ConsoleMessages consoleMessages;

    /**
     * Returns the instance of this class.
     */
    public static ConsoleMessages getMessages() {
        // The first call finds the field null and builds the instance; later calls skip this
        // branch and return the same object, so the Messages constructor work runs only on that
        // first call.
        if (consoleMessages == null) {
            consoleMessages = new ConsoleMessages();
        }
        return consoleMessages;
    }

    // private constructor
    private ConsoleMessages() {
        // Passing the base name is the constructor's only work; super must be the first statement,
        // so any extra setup would have to follow this call.
        super(BUNDLE_NAME);
    }
}
