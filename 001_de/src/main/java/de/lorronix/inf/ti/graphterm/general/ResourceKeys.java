package de.lorronix.inf.ti.graphterm.general;

/**
 * Provides the default resource keys used by the program module.
 * They will be used by getting an instance of a {@link ResourceManager}.
 */
public interface ResourceKeys {

	// Frame captions
	
		/** The main application frame's caption. */
		public static final String CAP_MAIN =  "cap.main";
		/** The main application frame's caption if no system is loaded. */
		public static final String CAP_MAIN_EMPTY =  "cap.main.empty";
		/** The proof tree frame's caption. */
		public static final String CAP_PROVING = "cap.proving";

	// Menus
		
		/** The system menu's caption. */
		public static final String MENU_SYSTEM = "menu.system";
		/** The options menu's caption. */
		public static final String MENU_OPTIONS = "menu.options";
		/** The help menu's caption. */
		public static final String MENU_HELP = "menu.help";

	//	Commands
		
		/** Caption of the system menu's about entry. */
		public static final String CMD_ABOUT = "cmd.about";

		/** Caption of the button adding a new vertex to the system signature. */
		public static final String CMD_ADD = "cmd.add";
		/** Caption of the button applying the rule edit changes. */
		public static final String CMD_APPLY = "cmd.apply";
		/** Caption of the button calling the file opener dialog. */
		public static final String CMD_BROWSE = "cmd.browse";
		/** Caption of the button canceling a dialog. */
		public static final String CMD_CANCEL = "cmd.cancel";
		/** Caption of the button removing all edited labels from the signature map. */
		public static final String CMD_CLEAR = "cmd.clear";
		/** Caption of the button closing a dialog. */
		public static final String CMD_CLOSE = "cmd.close";
		/** Caption of the button showing the {@link EditSigDialog}. */
		public static final String CMD_EDIT = "cmd.edit";
		/** Caption of the button showing the {@link ChooseAlgorithmsDialog}. */
		public static final String CMD_EDIT_ALGOS = "cmd.editAlgos";
		/** Caption of the system menu's close application entry. */
		public static final String CMD_EXIT = "cmd.exit";
		/** Caption of the options menu's external tools entry. */
		public static final String CMD_EXTERNAL_TOOLS = "cmd.tools";
		/** Caption of the options menu's external smt entry. */
		public static final String CMD_EXTERNAL_SMT = "cmd.solvers";
		/** Caption of the button showing the {@link RandomGtsDialog}. */
		public static final String CMD_GEN_RANDOM = "cmd.generateRandom";
		/** Caption of the button run the termination proving procedure. */
		public static final String CMD_GO = "cmd.go";
		/** Caption of the options menu's layouter entry. */
		public static final String CMD_GUI_OPTIONS = "cmd.guiOptions";
		/** Caption of the system menu's change number of threads entry. */
		public static final String CMD_CHANGE_NTHREADS = "cmd.threads";
		/** Caption of the button loading a demo scenario. */
		public static final String CMD_LOAD_SCENARIO = "cmd.loadScenario";
		/** Caption of the button closing a dialog successfully. */
		public static final String CMD_OK = "cmd.ok";
		/** Caption of the button opening a dialog to select a .srs file. */
		public static final String CMD_OPEN_SYSTEM = "cmd.openSystem";
		/** Caption of the button saving a system to a file. */
		public static final String CMD_SAVE = "cmd.save";
		/** Caption of the button saving a generated tracing proof as pdf-file. */
		public static final String CMD_SAVE_AS_PDF = "cmd.saveAsPDF";
		/** Caption of the help menu's open website entry. */
		public static final String CMD_WEBSITE = "cmd.website";
		/** Caption of the entry in menu system. */
		public static final String CMD_PROVE = "cmd.prove";
		/** Caption of the button comparing results of different termination proving algorithms. */
		public static final String CMD_COMPARE_ALGOS = "cmd.compare";
		/** Caption of the button calling the tracing algorithm. */
		public static final String CMD_TRACE = "cmd.trace";

	// Informational message texts
		
		/** Text of the information label above a system's graph views. */
		public static final String INFO_NUM_OF_RULES = "info.numOfRules";
		/** Text of the information label shown if no system is loaded. */
		public static final String INFO_NO_SYSTEM = "info.noSystem";
		/** Title of a dialog getting called if no system is loaded. */
		public static final String INFO_NO_SYSTEM_TITLE = "info.noSystemTitle";
		/** Title of a dialog showing the current system's signature. */
		public static final String INFO_SIGNATURE = "info.signature";

	// File types
		
		/** A description of a *.tgts file. */
		public static final String TYPE_SCENARIO_FILE = "ftype.scenario";
		/** A description of a *.sgf file. */
		public static final String TYPE_SGF_FILE = "ftype.sgf";
		/** A description of a pdf file. */
		public static final String TYPE_PDF_FILE = "ftype.pdf";
		/** A description of a txt file. */
		public static final String TYPE_TEXT_FILE = "ftype.text";
		/** A description of a tex file. */
		public static final String TYPE_LATEX_FILE = "ftype.latex";

	// Captions
		
		/** The caption of the choose algorithms dialog. */
		public static final String LABEL_ALGOS = "label.algos";
		/** The caption of a select algorithm box. */
		public static final String LABEL_ALGO = "label.algo";
		/** The label of the demo scenario combobox. */
		public static final String LABEL_SCENARIO = "label.scenario";
		/** The caption of the radio buttons saying to select a rule from a combo box. */
		public static final String LABEL_SELECT_RULE = "label.selectRule";
		/** The label of the systems box. */
		public static final String LABEL_SYSTEMS = "label.systems";

	// Other
		
		/** The caption of the random gts dialog. */
		public static final String TIT_RANDOM_GTS = "dlg.randomGts.title";
		/** The label of the number of rules spinner. */
		public static final String LABEL_NUM_OF_RULES = "dlg.randomGts.numOfRules";
		/** The label of the nodes-in-LHS spinner. */
		public static final String LABEL_LHS = "dlg.randomGts.lhs";
		/** The label of the nodes-in-RHS spinner. */
		public static final String LABEL_RHS = "dlg.randomGts.rhs";
		/** The label of the interface radiobuttons. */
		public static final String LABEL_INTERFACE = "dlg.randomGts.interface";
		/** The label of the nodes-per-direction spinner. */
		public static final String LABEL_NUM_OF_NODES = "dlg.randomGts.numOfNodes";
		/** The label of the density sliders. */
		public static final String LABEL_DENSITY = "dlg.randomGts.density";
		/** The label of the signature selector. */
		public static final String LABEL_SIGNATURE = "dlg.randomGts.signature";
		/** The label of the discreteness box. */
		public static final String LABEL_DISCRETE = "dlg.randomGts.discrete";
		/** The label of the connectedness radio buttons. */
		public static final String LABEL_CONNECTEDNESS = "dlg.randomGts.conn";
		/** The label of the connectedness radio buttons allowing arbitrary right hand sides. */
		public static final String LABEL_CON_ARBITRARY = "dlg.randomGts.conn.arbitrary";
		/** The label of the connectedness radio buttons allowing isolated nodes. */
		public static final String LABEL_CON_NON_ISO = "dlg.randomGts.conn.nonIsolated";
		/** The label of the connectedness radio buttons permitting only weakly connected right hand sides. */
		public static final String LABEL_CON_CONNECTED = "dlg.randomGts.conn.connected";

		/** The caption of the distribution dialog. */
		public static final String TIT_DISTRIBUTION = "dlg.dist.title";
		/** The label of the distribution dialog's combo box. */
		public static final String LABEL_DISTRIBUTION = "dlg.dist.distribution";
		/** The name of the non-random distribution. */
		public static final String LABEL_NON_RANDOM_DIST = "dlg.dist.nonRandom";
		/** The name of the uniform distribution. */
		public static final String LABEL_UNIFORM_DIST = "dlg.dist.uniform";
		/** The name of the normal distribution. */
		public static final String LABEL_NORMAL_DIST = "dlg.dist.normal";
		/** The label of a uniform distribution's maximum. */
		public static final String LABEL_UNI_MAX = "dlg.dist.max";
		/** The label of a uniform distribution's minimum. */
		public static final String LABEL_UNI_MIN = "dlg.dist.min";
		/** The label of a normal distribution's average. */
		public static final String LABEL_NORMAL_AVG = "dlg.dist.average";
		/** The label of a normal distribution's standard deviation. */
		public static final String LABEL_NORMAL_DEV = "dlg.dist.deviation";
		/** The label of a non-random distribution's number to return. */
		public static final String LABEL_NONRAND_NUMBER = "dlg.dist.number";
		
		/** The caption of the edit signature dialog. */
		public static final String TIT_SIGNATURE = "dlg.editSig.title";

		/** The caption of the edit labels dialog. */
		public static final String TIT_EDIT_LABEL = "dlg.editLabel.title";
		/** The label of the caption text box. */
		public static final String LABEL_LABEL_STRING = "dlg.editLabel.string";
		/** The label of the arity selection combo box. */
		public static final String LABEL_ARITY = "dlg.editLabel.arity";
		
		/** The title of the choose algorithms dialog. */
		public static final String TIT_ALGO_LIST = "dlg.algoList.title";
		/** The caption for the button that activates the default algorithm setup. */
		public static final String CMD_ALGO_DEFAULT = "dlg.algoList.default";
		/** The caption for the button that activates all but additionally trace and checking. */
		public static final String CMD_ALGO_REST = "dlg.algoList.complete";

		/** The caption of the SMT configuration dialog. */
		public static final String TIT_SMTCONF = "dlg.smt.title";
		/** The button text for editing an SMT tool configuration. */
		public static final String LABEL_SMTCONF_EDIT = "dlg.smt.edit";
		/** The label of the default SMT solver combo box. */
		public static final String LABEL_SMTCONF_SOLVER = "dlg.smt.solver";
		
		/** The title of the algorithms configuration dialog. */
		public static final String TIT_ALGORITHM = "dlg.algo.title";
		/** A message saying that the current algorithm has no configurable parameter. */
		public static final String LABEL_NO_PARAMS = "dlg.algo.noParams";
		/** The label of the non-relative termination check. */
		public static final String LABEL_ALGO_NON_RELATIVE = "dlg.algo.nonRelative";
		/** The caption of the button editing the smt solver's configuration. */
		public static final String LABEL_ALGO_SMT_CONFIGURE = "dlg.algo.smt.configure";
		/** A text informing the user that an algorithm uses a smt solver. */
		public static final String LABEL_ALGO_SMT_USE = "dlg.algo.smt.use";
		/** The label showing an external algorithm's name. */
		public static final String LABEL_ALGO_TOOL_NAME = "dlg.algo.tool.name";
		/** The label showing an external algorithm's command. */
		public static final String LABEL_ALGO_TOOL_TOOL = "dlg.algo.tool.tool";
		/** The caption of the button editing an extermal algorithm's setup. */
		public static final String LABEL_ALGO_TOOL_EDIT = "dlg.algo.tool.edit";

		/** The label of a combo box allowing multiple algorithms. */
		public static final String LABEL_ALGORITHM = "dlg.algo.algorithm";
		/** The title of the cycle termination algorithm configuration panel. */
		public static final String LABEL_CYCLE_NAME = "dlg.algo.cycle.name";
		/** The label of a box indicating the initial size of a cycle ansatz. */
		public static final String LABEL_CYCLE_INITIAL = "dlg.algo.cycle.initial";
		/** The label of a box indicating the length of a cycle ansatz. */
		public static final String LABEL_CYCLE_LENGTH = "dlg.algo.cycle.length";
		/** The title of the match bound and typegraph algorithm configuration panel. */
		public static final String LABEL_MATCHBOUND_NAME = "dlg.algo.matchBound.name";
		/** The label of a box indicating the length of a match bound ansatz. */
		public static final String LABEL_MATCHBOUND_LENGTH = "dlg.algo.matchBound.length";
		/** The label of a check box indicating whether the match bound minimization should be used. */
		public static final String LABEL_MATCHBOUND_MINI = "dlg.algo.matchBound.mini";
		/** The label of a box indicating the growth rate of a match bound algorithm's inner weights. */
		public static final String LABEL_MATCHBOUND_IN = "dlg.algo.matchBound.in";
		/** The label of a box indicating the growth rate of a match bound algorithm's outer weights. */
		public static final String LABEL_MATCHBOUND_OUT = "dlg.algo.matchBound.out";
		/** The title of the label count algorithm. */
		public static final String LABEL_LABELCOUNT_NAME = "dlg.algo.edgeCount.name";
		/** The title of the node count algorithm. */
		public static final String LABEL_NODECOUNT_NAME = "dlg.algo.nodeCount.name";
		/** The title of the typegraph algorithm configuration panel. */
		public static final String LABEL_TG_NAME = "dlg.algo.typeGraph.name";
		/** The label of a box indicating the number of types in a type graph. */
		public static final String LABEL_TG_NUM_OF_NODES = "dlg.algo.typeGraph.numOfNodes";
		/** The label of a box indicating how many types a rule can consume and produce each. */
		public static final String LABEL_TG_MAX_WEIGHT = "dlg.algo.typeGraph.maxWeight";
		/** The label of a semiring combo box. */
		public static final String LABEL_TG_WEIGHT_TYPE = "dlg.algo.typeGraph.weightType";
		/** The label of a semiring. */
		public static final String LABEL_TG_SEMIRING = "dlg.algo.typeGraph.semiring";
		/** The name of the naturals semiring. */
		public static final String LABEL_TG_NATURALS = "dlg.algo.typeGraph.naturals";
		/** The name of the tropical semiring. */
		public static final String LABEL_TG_TROPICAL = "dlg.algo.typeGraph.tropical";
		/** The name of the arctic semiring. */
		public static final String LABEL_TG_ARCTIC = "dlg.algo.typeGraph.arctic";
		/** The name of the pattern count algorithm. */
		public static final String LABEL_PC_NAME = "dlg.algo.patternCount.name";
		/** The name of the petri net algorithm. */
		public static final String LABEL_PN_NAME = "dlg.algo.petriNet.name";
		/** The text of the use_smt checkbox of the configuration dialog. */
		public static final String LABEL_ALGO_USE_SMT = "dlg.algo.smt.useMsg";
		
		/** The title of the external termination tools configuration dialog. */
		public static final String TIT_TOOLS = "dlg.tools.termination.title";
		/** The title of the external smt tools configuration dialog. */
		public static final String TIT_SMTS = "dlg.tools.smt.title";
		
		/** The title of the single external tool configuration dialog when editing an existing tool. */
		public static final String TIT_TOOL = "dlg.tool.termination.title";
		/** The title of the single smt tool configuration dialog. */
		public static final String TIT_SMT = "dlg.tool.smt.title";
		/** The label of a box indicating an external tool's name. */
		public static final String LABEL_TOOL_NAME = "dlg.tool.name";
		/** The label of a box indicating an external tool's executable. */
		public static final String LABEL_TOOL_EXEC = "dlg.tool.executable";
		/** The label of a box indicating the arguments of an external tool's call. */
		public static final String LABEL_TOOL_ARGS = "dlg.tool.args";
		/** The label of a combo box indicating an external tool's input format. */
		public static final String LABEL_TOOL_FORMAT = "dlg.tool.inputFormat";
		/** The value for an SRS input format. */
		public static final String LABEL_TOOL_FORMAT_SRS = "dlg.tool.inputFormat.srs";
		/** The value for an SGF input format. */
		public static final String LABEL_TOOL_FORMAT_SGF = "dlg.tool.inputFormat.sgf";
		/** The label of a combo box indicating how a tool's input system is given. */
		public static final String LABEL_TOOL_METHOD = "dlg.tool.inputMethod";
		/** The details for input using a temporary file. */
		public static final String LABEL_TOOL_METHOD_FILE = "dlg.tool.inputMethod.file";
		/** The details for input using a stream. */
		public static final String LABEL_TOOL_METHOD_STREAM = "dlg.tool.inputMethod.stream";
		/** The label of a combo box allowing to set a regex via value lists. */
		public static final String LABEL_TOOL_REGEX = "dlg.tool.regex";
		/** The label indicating a regex terminating string. */
		public static final String LABEL_TOOL_REGEX_TERM = "dlg.tool.regex.term";
		/** The label indicating a regex non-terminating string. */
		public static final String LABEL_TOOL_REGEX_NONTERM = "dlg.tool.regex.nonTerm";
		/** A combo box entry indicating that the full regex is given. */
		public static final String LABEL_TOOL_REGEX_FULL = "dlg.tool.regex.full";
		
		/** The title of GUI options menu dialog. */
		public static final String TIT_GUI_OPTIONS = "dlg.gui.title";
		/** The label for combo box indicating the layout algorithm. */
		public static final String LABEL_GUI_LAYOUTER = "dlg.gui.layouter";
		/** The name of the leveled layouter. */
		public static final String LABEL_GUI_LEVELED_LAYOUT = "dlg.gui.layouter.leveled";
		/** The name of spring embedded layouter. */
		public static final String LABEL_GUI_SPRING_LAYOUT = "dlg.gui.layouter.spring";
		/** The label for combo box indicting when the proof tree frame should be closed.  */
		public static final String LABEL_GUI_LOGCLOSE = "dlg.gui.logClose";
		/** The name when log should always get closed. */
		public static final String LABEL_GUI_CLOSE_ALWAYS = "dlg.gui.logClose.always";
		/** The name when log should always be held open. */
		public static final String LABEL_GUI_CLOSE_NEVER = "dlg.gui.logClose.never";
		/** The name when the proof tree frame should be closed on success. */
		public static final String LABEL_GUI_CLOSE_SUCCESS = "dlg.gui.logClose.onSuccess";
		/** The label for combo box indicating the rule style. */
		public static final String LABEL_GUI_RULE_STYLE = "dlg.gui.rules";
		/** The name for rules being displayed opposed. */
		public static final String LABEL_GUI_SEPARATED = "dlg.gui.rules.sep";
		/** The name for rules being displayed unified. */
		public static final String LABEL_GUI_UNIFIED = "dlg.gui.rules.uni";

		/** The title of the number of threads dialog. */
		public static final String TIT_THREADS = "dlg.threads.title";
		/** The text tell the number of threads to set. */
		public static final String LABEL_THREADS_PROMPT = "dlg.threads.prompt";
		
		/** The title of the about dialog. */
		public static final String TIT_ABOUT = "dlg.about.title";
		
		/** The caption of a license button inside the about dialog. */
		public static final String MISC_LICENCE = "dlg.about.cmd.license";
		/** The title of the license dialog. */
		public static final String MISC_LICENCE_TITLE = "dlg.about.license";

		/** The label of the version in the about dialog. */
		public static final String LABEL_VERSION = "dlg.about.version";
		
		/** A suffix of rule names if the rule has no name. */
		public static final String NAME_UNNAMED_RULE = "name.unnamedRule";
		/** The name for a randomly generated system. */
		public static final String NAME_RANDOM_SYSTEM = "name.randomSystem";
		
		// common values
		/** A true value chosen for being true. */
		public static final String STX_TRUE = "stx.common.val.bool.true";
		/** A false value chosen for being false. */
		public static final String STX_FALSE = "stx.common.val.bool.false";
		/** The argument to set an index. */
		public static final String STX_ARG_INDEX = "stx.common.arg.index"; 
		/** The argument to set a tool. */
		public static final String STX_ARG_TOOL = "stx.common.arg.tool"; 
		// common distributions
		/** A name for non-random distributions. */
		public static final String STX_DIST_NONRANDOM = "stx.dist.nonRandom";
		/** A name for uniform distributions. */
		public static final String STX_DIST_UNIFORM = "stx.dist.uniform";
		/** A name for normal distributions. */
		public static final String STX_DIST_NORMAL = "stx.dist.normal";
		// common arguments
		/** The argument to set the smt option. */
		public static final String STX_ARG_SMT = "stx.algo.arg.smt";
		/** The argument to set the non-relative termination option. */
		public static final String STX_ARG_NON_REL_TERMINATION = "stx.algo.arg.nonRelativeTermination";
		// termination algorithms
		/** The name to call the typegraph algorithm with. */
		public static final String STX_ALGO_TYPEGRAPH = "stx.algo.typeGraph";
		/** The argument to set the number of nodes in a typegraph. */
		public static final String STX_ALGO_NUM_OF_NODES = "stx.algo.arg.numOfNodes";
		/** The argument to set the maximum weight in a typegraph. */
		public static final String STX_ALGO_MAX_WEIGHT = "stx.algo.arg.maxWeight";
		/** The argument to set the weight type. */
		public static final String STX_ALGO_WEIGHT_TYPES = "stx.algo.arg.weightTypes";
		/** The name to call the matchbound algorithm with. */
		public static final String STX_ALGO_MATCHBOUND = "stx.algo.matchBound";
		/** The argument to set the use of the minimization option. */
		public static final String STX_ALGO_MINIMIZATION = "stx.algo.arg.mini";
		/** The argument to set the growth factor of matchbound weights. */
		public static final String STX_ALGO_OUT_FACTOR = "stx.algo.arg.outFct";
		/** The argument to set the growth factor of matchbound dark edges. */
		public static final String STX_ALGO_IN_FACTOR = "stx.algo.arg.inFct";
		/** The name to call the cycle algorithm with. */
		public static final String STX_ALGO_CYCLE = "stx.algo.cycle";
		/** The argument to set the initial size of a cycle ansatz. */
		public static final String STX_ALGO_INITIAL_SIZE = "stx.algo.arg.initialSize";
		/** The argument to set the size of a cycle ansatz. */
		public static final String STX_ALGO_REDUCTION_LIMIT = "stx.algo.arg.limit";
		/** The name to call the label count algorithm with. */
		public static final String STX_ALGO_LABELCOUNT = "stx.algo.labelCount";
		/** The name to call the node count algorithm with. */
		public static final String STX_ALGO_NODECOUNT = "stx.algo.nodeCount";
		/** The name to call the external algorithms setup with. */
		public static final String STX_ALGO_EXTERNAL = "stx.algo.external";
		/** The name to call the petri net algorithm with. */
		public static final String STX_ALGO_PETRINET = "stx.algo.petrinet";
		/** The name to call the pattern count algorithm with. */
		public static final String STX_ALGO_PATTERNCOUNT = "stx.algo.patternCount";
		
	// Log messages
		
		/** Logged if SMT solver returned a result we cannot parse. */
		public static final String LOG_SMT_RESULT_ERROR = "log.smt.resultError";
		/** Logged if a smt problem is being generated. */
		public static final String LOG_GENERATING_SMT = "log.smt.generatingSmt";
		/** Logged if SMT solver returned SAT. */
		public static final String LOG_SMT_SAT = "log.smt.returnedSat";
		/** Logged if SMT solver returned SAT without a model. */
		public static final String LOG_SMT_SAT_NOMODEL = "log.smt.returnedSat.noModel";
		/** Logged if SMT solver returned UNSAT. */
		public static final String LOG_SMT_UNSAT = "log.smt.returnedUnsat";
		/** Logged if SMT solver returned UNKNOWN. */
		public static final String LOG_SMT_UNKNOWN = "log.smt.returnedUnknown";
		/** Logged if SMT solver returned an error. */
		public static final String LOG_SMT_ERROR = "log.smt.returnedError";
		/** Logged before a smt solver is called. */
		public static final String LOG_CALLING_SMT = "log.smt.calling";
		/** Logged before SMT solver is called for a relative termination proof. */
		public static final String LOG_CALLING_SMT_TG_REL = "log.smt.tg.callingRel";
		/** Logged before SMT solver is called for a non-relative termination proof. */
		public static final String LOG_CALLING_SMT_TG_NONREL = "log.smt.tg.callingNonRel";
		/** Logged before informing the user that a type graph is generated. */
		public static final String LOG_GENERATING_TG_FROM_SMT = "log.smt.tg.generating";
		/** Information that a rule is being counted */
		public static final String LOG_LC_COUNTING = "log.labels.counting";
		
	// Errors

		/** The standard title of an ordinary error message. */
		public static final String TIT_ERROR = "error.title";
		/** The standard title of error caused by some I/O operation. */
		public static final String TIT_IOERROR = "error.title.io";
		/** The standard title of error caused by a parse operation. */
		public static final String TIT_PARSE_ERROR = "error.title.parse";
		
		/** The text of error if a tool cannot be run or if it produces an error. */
		public static final String ERR_TOOL_EXEC = "error.tool.exec";		
		/** A message indicating an unexpected and severe internal error. */
		public static final String ERR_INTERNAL = "error.internal";
		
		/** A message indicating a non integer. */
		public static final String ERR_NO_INT = "error.noInteger";
		/** A message indicating a non float. */
		public static final String ERR_NO_FLOAT = "error.noFloat";
		/** A message indicating a non boolean. */
		public static final String ERR_NO_BOOLEAN = "error.noBoolean";
		/** A message indicating a invalid weight type. */
		public static final String ERR_NO_WEIGHTTYPE = "error.noWeightType";
		/** A message indicating a neither an integer nor a distribution with an integer. */
		public static final String ERR_NO_INT_OR_DIST = "error.noIntegerOrDist";
		/** A message indicating a neither a float nor a distribution with a float. */
		public static final String ERR_NO_FLOAT_OR_DIST = "error.noFloatOrDist";
		/** A message indicating a non distribution expression. */
		public static final String ERR_NO_DISTRIBUTION = "error.noDist";
		/** An error caused by an input which should be but is not empty. */
		public static final String ERR_EMPTY = "error.empty";
		/** An error indicating that a label arity is not between 0 and 2. */
		public static final String ERR_ILLEGAL_ARITY = "error.illegalArity";
		/** An error if no system is loaded. */
		public static final String ERR_NO_SYSTEM = "error.noSystem";
		/** An error if a parameter is required but not specified. */
		public static final String ERR_NO_PARAM = "error.noParam";
		/** An error if no algorithm is given. */
		public static final String ERR_NO_ALGORITHM = "error.noAlgorithm";
		/** An error if no default algorithms are given. */
		public static final String ERR_NO_DEFAULT = "error.noDefault";
		/** An error parsing failed. */
		public static final String ERR_PARSER_ERROR = "error.parseError";
		/** A message indicating a syntax error. */
		public static final String ERR_SYNTAX_ERROR = "error.syntaxError";
		/** A message functioning as {@link #ERR_SYNTAX_ERROR} but with location. */
		public static final String ERR_SYNTAX_ERROR_IN = "error.syntaxErrorIn";
		
		/** A message indicating an unknown command line action. */
		public static final String ERR_UNKNOWN_ACTION = "error.cl.unknownAction";
		/** A message indicating an unknown command line value. */
		public static final String ERR_UNKNOWN_VALUE = "error.cl.unknownValue";
		/** A message indicating a duplicated use of a file specified option. */
		public static final String ERR_TO_MANY_FILES = "error.cl.toManyFiles";
		/** A message indicating that no GTS was found. */
		public static final String ERR_NO_GTS = "error.cl.noGts";
		/** A message indicating that a file contains no GTS. */
		public static final String ERR_NO_GTS_IN_FILE = "error.cl.noGtsInFile";
		/** A message indicating an unknown object. */
		public static final String ERR_UNKNOWN_OBJECT = "error.cl.unknownObject";
		/** A message indicating that an object contains no GTS. */
		public static final String ERR_OBJECT_NO_GTS = "error.cl.objectNoGts";
		/** A message indicating duplicated GTSs. */
		public static final String ERR_DUPLICATE_GTS = "error.cl.duplicateGts";
		/** A message indicating too many GTSs in a file. */
		public static final String ERR_MULTIPLE_GTS_IN_FILE = "error.cl.multipleGtsInFile";
		/** A message indicating a illegal scenario file. */
		public static final String ERR_ILLEGAL_SCENARIO_FILE = "error.cl.illegalScenarioFile";
		/** A message indicating an unknown connectivity. */
		public static final String ERR_UNKNOWN_CONN = "error.cl.unknownConn";
		/** A message indicating an expected integer. */
		public static final String ERR_REQ_INTEGER = "error.cl.req.int";
		/** A message indicating an expected boolean. */
		public static final String ERR_REQ_BOOLEAN = "error.cl.req.bool";
		/** A message indicating that a command line option was not used. */
		public static final String ERR_OPTION_NOT_USED = "error.cl.optionNotUsed";
		/** A message indicating that tracing requires at least one algorithm. */
		public static final String ERR_ALGORITHMS_EXPECTED = "error.cl.algosExpected";
		/** A message indicating that tracing requires exactly one algorithm. */
		public static final String ERR_ALGORITHM_EXPECTED = "error.cl.algoExpected";
		/** An error indicating that the only given algorithm has no counting option. */
		public static final String ERR_NO_TRACING_ALGO = "error.cl.noTracingAlgo";
		/** An error indicating that only algorithms with counting option are given. */
		public static final String ERR_TO_MANY_ALGOS = "error.cl.toManyAlgos";

		/** An error indicating that an SMT solver could not output.  */
		public static final String ERR_TOOL_SMT = "error.tool.smt";
		/** An error indicating that an SMT solver was not found.  */
		public static final String ERR_TOOL_SMT_MISSING = "error.tool.smtmissing";
		/** An error indicating that an termination prover could not output.  */
		public static final String ERR_TOOL_TERMINATION = "error.tool.termination";

		/** An error occurs if the output of an SMT tool cannot be parsed. */
		public static final String ERR_SMT_PARSE = "error.algo.smtParse";
		/** An error occurs if no SMT tool is given to call. */
		public static final String ERR_SMT_CALL = "error.algo.smtCall";
}
