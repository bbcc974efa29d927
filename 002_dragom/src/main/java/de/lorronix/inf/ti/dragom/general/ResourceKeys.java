package de.lorronix.inf.ti.dragom.general;

/**
 * Resource keys for localization purposes.
 */
public interface ResourceKeys {

	/**
	 * Each value must match a key in the localization resource file; changing a value breaks that
	 * lookup, renaming the constant does not.
	 */
	public static final String MENU_SYSTEM = "menu.system";

	public static final String MENU_ALGORITHM = "menu.algorithm";

	public static final String MENU_HELP = "menu.help";

	public static final String CMD_ABOUT = "cmd.about";

	/**
	 * Label of the button in AddMultiplicityDialog that assigns the spinner bounds to the selected
	 * element.
	 */
	public static final String CMD_ADD_MULTIPLICITY = "cmd.addmultiplicity";

	public static final String CMD_ADD_RULE = "cmd.addrule";

	/**
	 * Accept-button label of AddMultiplicityDialog.
	 */
	public static final String CMD_APPLY = "cmd.apply";

	/**
	 * Cancel-button label of AddMultiplicityDialog.
	 */
	public static final String CMD_CANCEL = "cmd.cancel";

	public static final String CMD_CHECK_INCLUSION = "cmd.checkinclusion";

	/**
	 * AboutDialog uses this as the label of its only button, the accept button.
	 */
	public static final String CMD_CLOSE = "cmd.close";

	public static final String CMD_COMPUTE = "cmd.compute";

	public static final String CMD_EXIT = "cmd.exit";

	/**
	 * Command string for creating a sample GTS-File with GUI dialog.
	 */
	public static final String CMD_GTS = "cmd.creategts";

	/**
	 * Command string for creating a sample rule for GTSs with GUI dialog.
	 */
	public static final String CMD_GTS_RULE = "cmd.creategtsrule";

	/**
	 * Command key in resource file for invariant check
	 */
	public static final String CMD_INVARIANT_CHECK = "cmd.invariantcheck";

	/**
	 * Command key in resource file for load (with filedialog)
	 */
	public static final String CMD_LOAD = "cmd.load";

	/**
	 * Command key in resource file for compute materialization
	 */
	public static final String CMD_MATERIALIZATION = "cmd.materialization";

	/**
	 * Command key in resource file for maximize multiplicity and labels
	 */
	public static final String CMD_MAXIMIZE = "cmd.maximize";

	public static final String CMD_NEW = "cmd.new";

	public static final String CMD_NO = "cmd.no";

	public static final String CMD_OKAY = "cmd.okay";

	/**
	 * Command key in resource file for compute postconditions
	 */
	public static final String CMD_POSTCONDITION = "cmd.postcondition";

	public static final String CMD_PRINT_LANGUAGE = "cmd.printlanguage";

	public static final String CMD_REMOVE_MULTIPLICITY = "cmd.removemultiplicity";

	/**
	 * Command key in resource file for remove any rule
	 */
	public static final String CMD_REMOVE_RULE = "cmd.removerule";

	/**
	 * Command key in resource file for creating any new rules
	 */
	public static final String CMD_RULE = "cmd.createrule";

	/**
	 * Command key in resource file for save and save-as
	 */
	public static final String CMD_SAVE = "cmd.save";

	/**
	 * Command key in resource file for switch multiplicity
	 */
	public static final String CMD_SWITCH_MULTIPLICITY = "cmd.switchmultiplicity";

	/**
	 * Command key in resource file for switch rules
	 */
	public static final String CMD_SWITCH_RULE = "cmd.switchrule";

	public static final String CMD_TOGGLE_SIMPLIFY = "cmd.togglesimplify";

	/**
	 * Command key in resource file for create any new type graph
	 */
	public static final String CMD_TYPE_GRAPH = "cmd.createtypegraph";

	public static final String CMD_USE_THESE_PROPERTIES = "cmd.usetheseproperties";

	public static final String CMD_WEBSITE = "cmd.website";

	public static final String CMD_YES = "cmd.yes";

	public static final String LAB_ANNOTATED_TYPE_GRAPH = "label.annotatedTypeGraph";

	public static final String LAB_CURRENT_RULE = "label.currentRule";

	/**
	 * Key string in language file for the interface graph label
	 */
	public static final String LAB_INTERFACE_GRAPH = "label.interfaceGraph";

	public static final String LAB_LEFT_GRAPH = "label.leftGraph";

	/**
	 * Key string in language file for the materialization graph label
	 */
	public static final String LAB_MATERIALIZATION_GRAPH = "label.materializationGraph";

	public static final String LAB_POSTCONDITION_GRAPH = "label.postconditionGraph";

	public static final String LAB_POSTCONDITION_MORPHISM = "label.postconditionMorphism";

	public static final String LAB_RIGHT_GRAPH = "label.rightGraph";

	/**
	 * Switch-Dialog, Multiplicity/Label choice
	 */
	public static final String LAB_SELECT_ANNOTATION = "label.selectAnnotation";

	public static final String LAB_SELECT_MATCH = "label.selectMatch";

	public static final String LAB_SELECT_MORPHISM = "label.selectMorphism";

	public static final String LAB_SELECT_RULE = "label.selectRule";

	public static final String LAB_SYSTEMS = "label.systems";

	public static final String TIT_ERROR = "error.title";

	public static final String TIT_IOERROR = "error.title.io";

	public static final String TIT_PARSE_ERROR = "error.title.parse";

	/**
	 * File-type description keys, one for GXL files and one for SGF files.
	 */
	public static final String TYPE_GXL_FILE = "ftype.gxl";

	public static final String TYPE_SGF_FILE = "ftype.sgf";

	// About dialog

	/**
	 * Title.
	 */
	public static final String TIT_ABOUT = "dlg.about.title";

	/**
	 * Labels the licence button in AboutDialog; MISC_LICENCE_TITLE below titles the dialog that
	 * button opens.
	 */
	public static final String MISC_LICENCE = "dlg.about.cmd.license";

	public static final String MISC_LICENCE_TITLE = "dlg.about.license";

	/**
	 * AboutDialog hands the text looked up for this key, together with the version string, to
	 * CommandTextInfo.getCommandText.
	 */
	public static final String LABEL_VERSION = "dlg.about.version";

	// Dialog titles

	public static final String TIT_CREATE_RULE = "dlg.createrule.title";

	/**
	 * AddMultiplicityDialog also uses this title.
	 */
	public static final String TIT_CREATE_TYPE_GRAPH = "dlg.createtypegraph.title";

	public static final String TIT_CHOOSE_BASE_MORPHISM = "dlg.choosebasemorphism.title";

	public static final String TIT_INVARIANT_RESULT = "dlg.invariantresult.title";

	public static final String TIT_MAXIMIZE = "dlg.maximize.title";

	public static final String TIT_SWITCH_ANNOTATION = "dlg.switchannotation.title";

	public static final String TIT_SWITCH_RULE = "dlg.switchrule.title";
}
