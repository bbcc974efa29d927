package de.lorronix.inf.ti.raven.main;

import de.lorronix.inf.ti.raven.cli.Console;
import de.lorronix.inf.ti.raven.cli.ConsoleMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.SplashScreenWithProgressBar;

import java.awt.SplashScreen;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Entry point of the Raven Tool Suite: fixed paths, file extensions, property keys and defaults,
 * and startup. Every path is built from "user.dir" when the class loads, so the working directory
 * at launch decides where save data, scripts and temporary files live.
 */
public class RavenMain {
    
    /**
     * Modes in which the tool can run.
     */
    private enum Mode {
        
        /**
         * the tool starts in console mode
         */
        CONSOLE_MODE,
        
        /**
         * the tool starts in GUI mode
         */
        GUI_MODE
        
    }
    
    private static final String RAVEN_NAME = "Raven Tool Suite";
    private static final String RAVEN_VENDOR = "Example Research Group,\nExample University.";
    private static final String RAVEN_PROJECT_URL = "http://www.tools.example/research/tools/raven";
    
    private static final String PROPERTIES_FILENAME = "raven.properties";
    
    /**
     * exit state indicating that Raven was terminated normally (<value>0</value>)
     */
    public static final int EXIT_CODE_NORMAL_TERMINATION = 0;

    /**
     * exit state indicating that Raven was terminated in case of an unexpected error (<value>1</value>)
     */
    public static final int EXIT_CODE_UNEXPECTED_ERROR = 1;
    
    /**
     * exit state indicating that Raven terminates because the savedata directory of Raven could not be created (<value>2</value>)
     */
    public static final int EXIT_CODE_SAVE_DIR_CREATION_FAILED = 2;

    /**
     * exit state indicating that Raven terminates because the script directory of Raven could not be created (<value>3</value>)
     */
    public static final int EXIT_CODE_SCRIPT_DIR_CREATION_FAILED = 3;

    /**
     * exit state indicating that Raven terminates because the temporary directory of Raven could not be created (<value>4</value>)
     */
    public static final int EXIT_CODE_TEMP_DIR_CREATION_FAILED = 4;
    
    /**
     * exit state indicating that Raven terminates because of a security exception caused by the JVM (e.g., due to insufficient access rights or the restriction of the SecurityManager) (<value>5</value>)
     */
    public static final int EXIT_CODE_SECURITY_EXCEPTION = 5;
    
    /**
     * exit state indicating that Raven terminates because the properties file of Raven could not be found (<value>6</value>)
     */
    public static final int EXIT_CODE_PROPERTIES_FILE_NOT_FOUND = 6;
    
    /**
     * exit state indicating that Raven terminates because an error occurred during handling the properties file of Raven (<value>7</value>)
     */
    public static final int EXIT_CODE_PROPERTIES_IO_EXCEPTION = 7;
    
    /**
     * exit state indicating that Raven was terminated because of insufficient memory (<value>8</value>)
     */
    public static final int EXIT_CODE_OUT_OF_MEMORY = 8;
    
    /**
     * Absolute path of the main directory of the Raven Tool Suite.
     */
    public static final String MAIN_DIR = System.getProperty("user.dir") + File.separator;
    
    /**
     * Name of the resources directory, in the main directory and in the jar.
     */
    private static final String RES_DIR_NAME = "resources";

    /**
     * Absolute path of the resources directory of the Raven Tool Suite.
     */
    public static final String RES_DIR = MAIN_DIR + RES_DIR_NAME + File.separator;
    
    /**
     * Absolute path of the "savedata" directory used for saving files.
     */
    public static final String SAVE_DIR = MAIN_DIR + "savedata" + File.separator;
    
    /**
     * Absolute path of the "automata" directory used for saving automata files.
     */
    public static final String AUTOMATON_SAVE_DIR = SAVE_DIR + "automata" + File.separator;
    
    /**
     * Absolute path of the "cospans" directory used for saving cospan files.
     */
    public static final String COSPAN_SAVE_DIR = SAVE_DIR + "cospans" + File.separator;
    
    /**
     * Absolute path of the "decompositions" directory used for saving decomposition files.
     */
    public static final String DECOMPOSITION_SAVE_DIR = SAVE_DIR + "decompositions" + File.separator;
    
    /**
	 * Path to the documentation folder of the command line interface.
	 */
	public static final String DOCUMENTATION_FOLDER = RES_DIR
			+ File.separator + "cli" + File.separator + "documentation"
			+ File.separator;
	
	/**
	 * Absolute path of the "dot" directory used for saving dot files.
	 */
	public static final String DOT_SAVE_DIR = SAVE_DIR + "dot" + File.separator;
    
    /**
     * Absolute path of the "graphs" directory used for saving graph files.
     */
    public static final String GRAPH_SAVE_DIR = SAVE_DIR + "graphs" + File.separator;
    
    /**
     * Absolute path of the "script" directory used for batch files.
     */
    public static final String SCRIPT_DIR = MAIN_DIR + "script" + File.separator;
    
    
    /**
     * The signatures save directory.
     */
    public static final String SIGNATURE_SAVE_DIR = SAVE_DIR + "signatures" + File.separator;

    /**
     * Absolute path of the "tmp" directory used for temporary files.
     */
    public static final String TEMP_DIR = MAIN_DIR + "tmp" + File.separator;
    
    /**
     * Absolute path of the "icons" directory of the Raven Tool Suite.
     */
    public static final String ICON_DIR = RES_DIR + "icons" + File.separator;

    /**
     * The path to the java launcher executable.
     */
    public static final String JAVA_LAUNCHER_COMMAND = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

    /**
     * Path to dot executable for drawing BDDs.
     */
    public static final String DOT_BDD_LAYOUTER = "dot";
    /**
     * Path to dot executable for drawing graphs.
     */
    public static final String DOT_GRAPH_LAYOUTER = "neato";
    /**
     * Path to dot executable for drawing runs.
     */
    public static final String DOT_RUN_LAYOUTER = "dot";
    /**
     * The URI to the GXL DTD.
     */
    public static final String GXL_DTD_URI = "http://www.gupro.de/GXL/gxl-1.0.dtd";
    /**
     * GUI only: Filename to the Raven manual.
     */
    public static final String RAVEN_MANUAL_FILE_NAME = RES_DIR + "documentation.pdf";

    /**
     * File extension of automaton files.
     */
    public static final String AUTOMATON_FILE_EXTENSION = "aut";

    /**
     * File extension of BDD files.
     */
    public static final String BDD_FILE_EXTENSION = "bdd";

    /**
     * File extension of GXL files containing only cospans.
     */
    public static final String COSPAN_GXL_FILE_EXTENSION = "cos";
    
    /**
     * File extension of decomposition files.
     */
    public static final String DECOMPOSITION_FILE_EXTENSION = "dec";

    /**
     * File extension of dot files.
     */
    public static final String DOT_FILE_EXTENSION = "dot";

    /**
     * File extension of GXL files containing only graphs.
     */
    public static final String GRAPH_GXL_FILE_EXTENSION = "gxl";
    
    /**
     * File extension of jar files.
     */
    public static final String JAR_FILE_EXTENSION = "jar";
    

    /**
     * File extension of script files.
     */
    public static final String RAVEN_SCRIPT_FILE_EXTENSION = "txt";

    /**
     * File extension of serialized Java objects.
     */
    public static final String SERIALIZATION_FILE_EXTENSION = "obj";
    
    /**
     * File extension of signature (*.sig) files.
     */
    public static final String SIGNATURE_FILE_EXTENSION = "sig";

    /**
     * File extension of svg files.
     */
    public static final String SVG_FILE_EXTENSION = "svg";

    /**
     * GUI only: Filename to the error icon of a dialog.
     */
    public static final String DIALOG_ERROR_ICON_FILENAME = ICON_DIR + "dialog-error.png";

    /**
     * GUI only: Filename to the information icon of a dialog.
     */
    public static final String DIALOG_INFORMATION_ICON_FILENAME = ICON_DIR + "dialog-information.png";

    /**
     * GUI only: Filename to the question icon of a dialog.
     */
    public static final String DIALOG_QUESTION_ICON_FILENAME = ICON_DIR + "dialog-question.png";

    /**
     * GUI only: Filename to the warning icon of a dialog.
     */
    public static final String DIALOG_WARNING_ICON_FILENAME = ICON_DIR + "dialog-warning.png";

    /**
     * GUI only: Filename of the icon for edit buttons.
     */
    public static final String EDIT_ICON_FILENAME = ICON_DIR + "list-edit-alternative.png";

    /**
     * GUI only: Filename of the icon for help buttons.
     */
    public static final String HELP_ICON_FILENAME = ICON_DIR + "icon-help-small.png";

    /**
     * GUI only: Filename of the icon for open windows buttons.
     */
    public static final String MAXIMIZE_VIEW_ICON_FILENAME = ICON_DIR + "view-fullscreen.png";

    /**
     * GUI only: Filename of the icon for minus buttons.
     */
    public static final String MINUS_ICON_FILENAME  = ICON_DIR + "list-remove-alternative.png";

    /**
     * GUI only: Filename of the icon for open file buttons.
     */
    public static final String OPEN_ICON_FILENAME = ICON_DIR + "document-open.png";

    /**
     * GUI only: Filename of the icon for plus buttons.
     */
    public static final String PLUS_ICON_FILENAME = ICON_DIR + "list-add-alternative.png";

    /**
     * GUI only: Filename to the Raven icon.
     */
    public static final String RAVEN_ICON_FILENAME = ICON_DIR + "raven_icon.png";

    /**
     * GUI only: Filename to a big Raven icon.
     */
    public static final String BIG_RAVEN_ICON_FILENAME = ICON_DIR + "raven_icon_big.png";

    /**
     * GUI only: Filename of the raven logo.
     */
    public static final String RAVEN_LOGO_FILENAME = ICON_DIR + "raven_logo.png";

    /**
     * GUI only: Filename of the icon for run/effect buttons.
     */
    public static final String RUN_ICON_FILENAME = ICON_DIR + "media-playback-start-alternative.png";

    /**
     * GUI only: Filename of the icon for save buttons.
     */
    public static final String SAVE_ICON_FILENAME = ICON_DIR + "document-save.png";

    /**
     * GUI only: Filename of the icon for stop buttons.
     */
    public static final String STOP_ICON_FILENAME = ICON_DIR + "media-playback-stop-alternative.png";
    
    /**
     * Name of the xml file containing the update information of the Raven toolchain.
     */
    public static final String RAVEN_UPDATE_FILE = "raven-update.xml";
    
    /**
     * Update URLs of the Raven Tool Suite.
     */
    public static final String[] RAVEN_UPDATE_URLS = {
        "http://www.tools.example/uploads/media/",
    };
    
    /**
     * Filename of the schema files from which validating xml files connected with Raven.
     */
    public static final String RAVEN_UPDATE_SCHEMA_FILENAME = RES_DIR + "raven-update.xsd";
    
    /**
     * The encoding filename used for generating conditional clauses for the dominating set problem.
     */
    public static final String DEFAULT_DOMINATING_SET_ENCODING = "DominatingSet.encoding";
    
    /**
     * The encoding filename used for generating conditional clauses for the vertex cover problem.
     */
    public static final String DEFAULT_VERTEX_COVER_ENCODING = "VertexCover.encoding";
    
    /**
     * The encoding filename used for generating conditional clauses for the colorability problem.
     */
    public static final String DEFAULT_COLORABILITY_ENCODING = "Colorability.encoding";
    
    /**
     * A string that is printed before comments in a file.
     */
    public static final String FILE_COMMENT_SIGN = "#";
    
    /**
     * Default prefix of potential properties of Raven. Prevents collisions.
     */
    private static final String RAVEN_PROPERTY_PREFIX = "_";

    /**
     * Property key specifying the default logger output level.
     */
    public static final String PROPERTY_DEFAULT_LEVEL = ".level";
    
    /**
     * Property key specifying the path to the Graphviz executables. 
     */
    public static final String PROPERTY_DOT_PATH = "dot";
    
    /**
     * Property key specifying whether downloading a beta version of the the Raven Tool Suite should be allowed.
     */
    public static final String PROPERTY_DOWNLOAD_BETA_VERSION = RAVEN_PROPERTY_PREFIX + "beta";
    
    /**
     * Property key specifying a file handler's {@link Formatter} class to use in the log file.
     */
    public static final String PROPERTY_FILE_HANDLER_FORMATTER = "java.util.logging.FileHandler.formatter";
    
    /**
     * Property key specifying a file handler's (approximate) {@link FileHandler#limit}.
     */
    public static final String PROPERTY_FILE_HANDLER_LIMIT = "java.util.logging.FileHandler.limit";
    
    /**
     * Property key specifying a file handler's {@link FileHandler#pattern}.
     */
    public static final String PROPERTY_FILE_HANDLER_PATTERN = "java.util.logging.FileHandler.pattern";
    
    /**
     * Property key specifying the file handler's lowest logger {@link Level} to log into the log file.
     */
    public static final String PROPERTY_FILE_HANDLER_LEVEL = "java.util.logging.FileHandler.level";
    
    /**
     * Property key specifying whether a file handler is set.
     */
    public static final String PROPERTY_HANDLERS = "handlers";
    
    /**
     * Property key specifying the RavenLoggingHandler's lowest {@link Level} for filtering the output.
     */
    public static final String PROPERTY_RAVEN_LOGGING_HANDLER_LEVEL = "de.lorronix.inf.ti.raven.main.RavenLoggingHandler.level";
    
    /**
     * Property key specifying the address of the directory holding the update file of Raven.
     */
    public static final String PROPERTY_UPDATE_URL = RAVEN_PROPERTY_PREFIX + "updateURL";
    
    /**
     * Property key used by Raven specifying whether more relaxed parsers should be used.
     */
    public static final String PROPERTY_SLOPPY_MODE = RAVEN_PROPERTY_PREFIX + "sloppy";
    
    /**
     * Property key specifying whether time measurement should be enabled.
     */
    public static final String PROPERTY_TIME = "_time";
    
    /**
     * Property key specifying whether verbose output is enabled.
     */
    public static final String PROPERTY_VERBOSE = RAVEN_PROPERTY_PREFIX + "verbose";
    
    /**
     * A default {@link RavenLoggingHandler} level.
     */
    private static final String HANDLER_LEVEL_INFO = "INFO";
    
    /**
     * A default file {@link FileHandler} level.
     */
    private static final String HANDLER_LEVEL_CONFIG = "CONFIG";
    
    /**
     * The default logger {@link Level}.
     */
    private static final String HANDLER_LEVEL_FINE = "FINE";
    
    /**
     * The default {@link FileHandler} name.
     */
    private static final String FILE_HANDLER = "java.util.logging.FileHandler";
    
    /**
     * A default {@link FileHandler} {@link Formatter}.
     */
    private static final String FILE_HANDLER_DEFAULT_FORMATTER = "java.util.logging.SimpleFormatter";
    
    /**
     * A default file {@link FileHandler} limit.
     */
    private static final String FILE_HANDLER_DEFAULT_LIMIT = "10000000";
    
    /**
     * The {@link FileHandler}'s default log file.
     */
    private static final String FILE_HANDLER_DEFAULT_PATTERN = "./raven_log%u.log";
    
    /**
     * The default {@link RavenLoggingHandler}.
     */
    private static final String RAVEN_LOGGING_HANDLER = "de.lorronix.inf.ti.raven.main.RavenLoggingHandler";
    
    /**
     * The token that showing that the concerning string is an option.
     */
    private static final String OPTION_TOKEN = "-";
    
    /**
     * The token that connects the option and its value.
     */
    private static final String IS_TOKEN = "=";
    
    /**
     * A string representing true.
     */
    private static final String TRUE_TOKEN = "true";
    
    /**
     * The token for the option console mode.
     */
    private static final String CONSOLE_TOKEN = "console";
    
    /**
     * The short cut token for the option console mode.
     */
    private static final String CONSOLE_SHORTCUT_TOKEN = "c";
    
    /**
     * The detailed and short cut option of console mode.
     */
    private static final String CONSOLE_OPTION = CONSOLE_TOKEN + "|" + CONSOLE_SHORTCUT_TOKEN;

    /**
     * List of all possible options.
     */
    private static final List<String> OPTION_LIST = new LinkedList<>();
    
    /**
     * The default {@link java.util.logging.Logger}.
     */
    private static final Logger logger = Logger.getLogger(RavenMain.class.getName());
    
    /**
     * The mode in which the tool shall run.
     */
    private static Mode mode;
    
    /**
     * Properties of Raven.
     */
    private static Properties properties = defaultProperties();
    
    /**
     * Returns the default properties of Raven; they hold until main reads the properties file, so
     * that code run without main (e.g. the actions in tests) reads the defaults.
     * 
     * @return the default properties.
     */
    private static Properties defaultProperties() {
        Properties properties = new Properties();
        properties.setProperty(PROPERTY_DEFAULT_LEVEL, HANDLER_LEVEL_FINE);
        properties.setProperty(PROPERTY_DOT_PATH, findDot());
        properties.setProperty(PROPERTY_UPDATE_URL, RAVEN_UPDATE_URLS[0]);
        // Defaults when no properties file exists: root logger level FINE, the console handler
        // at INFO and the file handler at CONFIG, each file up to about 10,000,000 bytes. "%u"
        // in the pattern is the logging framework's unique number, which keeps two running
        // instances out of each other's log file.
        properties.setProperty(PROPERTY_DOWNLOAD_BETA_VERSION, String.valueOf(false));
        properties.setProperty(PROPERTY_FILE_HANDLER_LEVEL, HANDLER_LEVEL_CONFIG);
        properties.setProperty(PROPERTY_FILE_HANDLER_PATTERN, FILE_HANDLER_DEFAULT_PATTERN);
        properties.setProperty(PROPERTY_FILE_HANDLER_LIMIT, FILE_HANDLER_DEFAULT_LIMIT);
        properties.setProperty(PROPERTY_FILE_HANDLER_FORMATTER, FILE_HANDLER_DEFAULT_FORMATTER);
        // A comma-separated list of handler class names, which LogManager instantiates by
        // name.
        properties.setProperty(PROPERTY_HANDLERS, RAVEN_LOGGING_HANDLER + ", " + FILE_HANDLER);
        properties.setProperty(PROPERTY_RAVEN_LOGGING_HANDLER_LEVEL, HANDLER_LEVEL_INFO);
        properties.setProperty(PROPERTY_SLOPPY_MODE, String.valueOf(true));
        properties.setProperty(PROPERTY_TIME, String.valueOf(false));
        properties.setProperty(PROPERTY_VERBOSE, String.valueOf(false));
        return properties;
    }
    
    /**
     * Main method of the Raven Tool Suite, starting either the graphical user interface or the console.
     * 
     * @param args filenames of script files, console related options
     */
    public static void main(String[] args) {
        
        // check that all relevant directories of the Raven tool suite exists
        checkAndCreateDirectory(SAVE_DIR, EXIT_CODE_SAVE_DIR_CREATION_FAILED);
        // SAVE_DIR must be created before its subdirectories, because checkAndCreateDirectory
        // creates only one level. The first directory that cannot be created ends the JVM with the
        // given code, so later directories are not tried.
        checkAndCreateDirectory(AUTOMATON_SAVE_DIR, EXIT_CODE_SAVE_DIR_CREATION_FAILED);
        checkAndCreateDirectory(COSPAN_SAVE_DIR, EXIT_CODE_SAVE_DIR_CREATION_FAILED);
        checkAndCreateDirectory(DECOMPOSITION_SAVE_DIR, EXIT_CODE_SAVE_DIR_CREATION_FAILED);
        checkAndCreateDirectory(GRAPH_SAVE_DIR, EXIT_CODE_SAVE_DIR_CREATION_FAILED);
        checkAndCreateDirectory(SIGNATURE_SAVE_DIR, EXIT_CODE_SAVE_DIR_CREATION_FAILED);
        checkAndCreateDirectory(DOT_SAVE_DIR, EXIT_CODE_SAVE_DIR_CREATION_FAILED);
        checkAndCreateDirectory(SCRIPT_DIR, EXIT_CODE_SCRIPT_DIR_CREATION_FAILED);
        checkAndCreateDirectory(TEMP_DIR, EXIT_CODE_TEMP_DIR_CREATION_FAILED);
        unpackResources();
        
        // clean up the temporary directory
        for (File file : new File(TEMP_DIR).listFiles()) {
                // Delete results are ignored. A subdirectory that is not empty stays, because
                // File.delete removes only files and empty directories.
                file.delete();
        }
        
        // possible options for the terminal
        OPTION_LIST.add(CONSOLE_OPTION);
        
        // The same file feeds both these properties and the LogManager below, so it must exist on
        // disk before readConfiguration runs. An existing file is used as it is; keys missing from
        // it are not filled with defaults.
        properties = new Properties();
        try {
            try (FileReader reader = new FileReader(PROPERTIES_FILENAME)) {
                properties.load(reader);
            }
        } catch (FileNotFoundException ex) {
            
            // create properties file
            properties = defaultProperties();
            // Writes the defaults so that readConfiguration below finds a file. A write failure
            // exits with EXIT_CODE_PROPERTIES_IO_EXCEPTION.
            saveProperties();
            
        } catch (IOException ex) {
            // Any read error other than a missing file ends the program with exit code 7.
            logger.throwing(RavenMain.class.getName(), "main", ex);
            exit(EXIT_CODE_PROPERTIES_IO_EXCEPTION);
        }
        
        try {
            // Logging keys such as ".level" and "handlers" in the file take effect here. Keys with
            // the "_" prefix are Raven's own settings; LogManager stores them but does not act on
            // them.
            try (FileInputStream configuration = new FileInputStream(PROPERTIES_FILENAME)) {
                LogManager.getLogManager().readConfiguration(configuration);
            }
            
        } catch (SecurityException ex) {
            logger.throwing(RavenMain.class.getName(), "main", ex);
            exit(EXIT_CODE_SECURITY_EXCEPTION);
        } catch (IOException ex) {
            logger.throwing(RavenMain.class.getName(), "main", ex);
            exit(EXIT_CODE_PROPERTIES_IO_EXCEPTION);
        }
        
        // the entries of the map are the given options and their values
        Map<String, String> options = parseOptions(args);

        // the elements of the list are the parameters given behind the option list 
        int optionCount = 0;
        while (optionCount < args.length && args[optionCount].startsWith(OPTION_TOKEN)) {
            optionCount++;
        }
        List<String> parameter = parseParameter(Arrays.copyOfRange(args, optionCount, args.length));
        
        // check the number of parameter
        switch (parameter.size()) {
            // No file parameter: start the interactive console with -c, otherwise the GUI.
            case 0: {
                // if there is no parameter
                
                // run Raven in console mode
                if (options.containsKey(CONSOLE_OPTION)) {
                    mode = Mode.CONSOLE_MODE;
                    Console console = Console.getConsole();
                    // The console runs on its own thread and main returns. The JVM keeps running
                    // while that thread is alive.
                    new Thread(console).start();

                // run Raven in gui mode
                } else {
                    mode = Mode.GUI_MODE;
                    // SplashScreen.getSplashScreen returns null when the JVM was started without a
                    // splash image, so the progress bar is shown only if one exists.
                    SplashScreen splash = SplashScreen.getSplashScreen();

                    if (splash != null) {
                        SplashScreenWithProgressBar splashScreenWithProgressBar = new SplashScreenWithProgressBar(splash);
                        splashScreenWithProgressBar.start();
                    }

                    // Started on its own thread, so main returns right after this.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MainWindow.getWindow();
                        }
                    });
                    thread.start();
                }
                
                break;
            }
            // With exactly one parameter, it is run as a batch file from SCRIPT_DIR, but only
            // together with -c. Without -c nothing is started and main just returns.
            case 1:
                // if the name of a batch file is given
                if (options.containsKey(CONSOLE_OPTION)) {
                    try {
                        mode = Mode.CONSOLE_MODE;
                        Console.runBatchFile(SCRIPT_DIR + File.separator + parameter.get(parameter.size() - 1));
                    } catch (FileNotFoundException ex) {
                        // A missing batch file prints a message and main returns; no exit code is
                        // set here.
                        System.err.println("Invalid filename");
                    }
                }

                break;
            // Two or more parameters are rejected with a message only.
            default:
                System.err.println("Wrong parameter");
                break;
        }
    }

    /**
     * Returns the info text of the Raven tool suite, including name, version, vendor and website.
     *
     * @return info text of the Raven tool suite
     */
    public static String getInfo() {
        // The result is three lines: name and version, vendor, homepage, each ending in "\n". The
        // vendor string itself holds a line break as well.
        return
            "Raven Tool Suite, Ver. " + Version.getVersion() + "\n" +
            RAVEN_VENDOR + "\n" +
            "Homepage: " + RAVEN_PROJECT_URL + "\n"
        ;
    }
        
    /**
     * Returns an ASCII art logo of a raven.
     */
	public static String getASCIIArt() {
		return "                                            :#W#\n"
				+ "                                          :#WWWWW@##\n"
				+ "                                         :#WWWWWWWW@##*-\n"
				+ "                                        :WWWWWWWWWWWWWWW@-\n"
				+ "                                       +WWWWWWWW=\n"
				+ "                                    -@WWWWWWWW#\n"
				+ "                                 -*@WWWWWWWWW#\n"
				+ "                             -=@WWWWWWWWWWWWW*\n"
				+ "                         :#WWWWWWWWWWWWWWWWWW+\n"
				+ "                      :#WWWWWWWWWWWWWWWWWWWW@-\n"
				+ "                    -=WWWWWWWWWWWWWWWWWWWWW@-\n"
				+ "                 -@WWWWWWWWWWWWWWWWWWWWWWW@-\n"
				+ "               -#WWWWWWWWWWWWWWWWWWWWWWWW@-\n"
				+ "             *WWWWWWWWWWWWWWWWWWWWWWWWWW*\n"
				+ "           -:=@WWWWWWWWWWWWWWWWWWWWWWW#-\n"
				+ "       :#WWWWWWWWWWWWWWWWWWWWWWWWWWWW=-\n"
				+ "    -#W@@WWW@#*:-         -:*=@WW#WW@\n"
				+ " :#+=WWWWW@+-               *WW@+WW-\n"
				+ "+@WWW@=-                     -WW*.#@\n"
				+ "                               *WW  #@#\n"
				+ "                                 #=## WW#+-\n";
	}

    /**
     * Returns all keys of the application properties.
     * 
     * @return the key values.
     */
    public static Set<String> getPropertyNames() {
        // Only keys with String values are returned.
        return properties.stringPropertyNames();
    }

    /**
     * Returns the value of the property due to the given key.
     * 
     * @param key the default logger property.
     * @return the value of the given key.
     */
    public static String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * Sets the value of the property.
     * 
     * @param key the key of the property.
     * @param value the new value of the property.
     */
    public static void setProperty(String key, String value) {
        // The change stays in memory until saveProperties writes the file. Properties rejects a
        // null key or value with a NullPointerException.
        properties.put(key, value);
    }

    /**
     * Removes the key.
     * 
     * @param key a key of a property.
     */
    public static void removeProperty(String key) {
        // Keys listed in isSystemProperty are never removed; such a call is silently ignored.
        if (!isSystemProperty(key)) {
            properties.remove(key);
        }
    }

    /**
     * Checks whether the property is a system property.
     * 
     * @param key a key of a property.
     * @return true, if the key specifies a system property; otherwise, false.
     */
    public static boolean isSystemProperty(String key) {
        // Keep this list in step with the property key constants. It also decides what
        // removeProperty refuses to delete. A null key throws a NullPointerException.
        if (key.equals(PROPERTY_DEFAULT_LEVEL)
                || key.equals(PROPERTY_DOT_PATH)
                || key.equals(PROPERTY_DOWNLOAD_BETA_VERSION)
                || key.equals(PROPERTY_FILE_HANDLER_FORMATTER)
                || key.equals(PROPERTY_FILE_HANDLER_LEVEL)
                || key.equals(PROPERTY_FILE_HANDLER_LIMIT)
                || key.equals(PROPERTY_FILE_HANDLER_PATTERN)
                || key.equals(PROPERTY_HANDLERS)
                || key.equals(PROPERTY_RAVEN_LOGGING_HANDLER_LEVEL)
                || key.equals(PROPERTY_SLOPPY_MODE)
                || key.equals(PROPERTY_TIME)
                || key.equals(PROPERTY_UPDATE_URL)
                || key.equals(PROPERTY_VERBOSE)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Saves the properties into the properties file.
     */
    public static void saveProperties() {
        try {
            // Rewrites the whole file from memory, so hand-written comments and formatting in it
            // are lost. A null comment means only the timestamp line is written as a header.
            try (FileOutputStream out = new FileOutputStream(PROPERTIES_FILENAME)) {
                properties.store(out, null);
            }
        } catch (IOException ex) {
            // A failure here ends the JVM with exit code 7, even when saving from a running
            // session.
            logger.throwing(RavenMain.class.getName(), "main", ex);
            exit(EXIT_CODE_PROPERTIES_IO_EXCEPTION);
        }
    }
    
    /**
     * Closes Raven.
     * 
     * @param exitCode the exit code
     * @see RavenMain#EXIT_CODE_NORMAL_TERMINATION
     * @see RavenMain#EXIT_CODE_UNEXPECTED_ERROR
     * @see RavenMain#EXIT_CODE_SAVE_DIR_CREATION_FAILED
     * @see RavenMain#EXIT_CODE_SCRIPT_DIR_CREATION_FAILED
     * @see RavenMain#EXIT_CODE_TEMP_DIR_CREATION_FAILED
     * @see RavenMain#EXIT_CODE_SECURITY_EXCEPTION
     * @see RavenMain#EXIT_CODE_PROPERTIES_FILE_NOT_FOUND
     * @see RavenMain#EXIT_CODE_PROPERTIES_IO_EXCEPTION
     * @see RavenMain#EXIT_CODE_OUT_OF_MEMORY
     */
    public static void exit(int exitCode) {
        // Public entry to _exit, which prints the status message and terminates the JVM.
        _exit(exitCode);
    }
    
    /**
     * Restarts the current application, i.e., launches another JVM, and then terminates the current JVM.
     */
    public static void restart() {
        try {
            // This is the location the class was loaded from. When running from a classes
            // directory instead of a jar, the check below fails.
            File currentJar = new File(RavenMain.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            
            // is the code running from a .jar file?
            if (!currentJar.getName().endsWith("." + JAR_FILE_EXTENSION)) {
                System.err.println("The Raven JAR file could not be found. Please restart Raven manually.");
                return;
            }

            // build command: java -jar /path/to/current/jar
            ArrayList<String> command = new ArrayList<>();
            command.add(JAVA_LAUNCHER_COMMAND);
            command.add("-jar");
            command.add(currentJar.getPath());
            
            if (mode == Mode.CONSOLE_MODE) {
                // Passes the console option on, so the new JVM chooses the same mode. Without it
                // the GUI starts.
                command.add("-c");
            }

            ProcessBuilder builder = new ProcessBuilder(command);
            // The new process is started but not waited for.
            builder.start();

        } catch (URISyntaxException ex) {
            logger.throwing(RavenMain.class.getName(), "restart", ex);
            System.err.println("The Raven JAR file could not be found. Please restart Raven manually.");
            ex.printStackTrace();
            return;
        } catch (IOException ex) {
            logger.throwing(RavenMain.class.getName(), "restart", ex);
            System.err.println("An error occurred. Please restart Raven manually.");
            ex.printStackTrace();
            return;
        } finally {
            // The finally block runs on every path, including the early returns. The current JVM
            // therefore always ends here, even when no new process was started.
            System.exit(EXIT_CODE_NORMAL_TERMINATION);
        }
    }
    
    /**
     * Returns the options of the Raven Tool Suite saved in the given array.
     * 
     * @param args
     *            raw options of the Raven Tool Suite
     * @return a map from the found valid Raven options to their values
     */
    private static Map<String, String> parseOptions(String[] args) {

        // Keys are the option patterns from OPTION_LIST, not the text typed. For example, both
        // "-c" and "-console" are stored under "console|c".
        Map<String, String> options = new HashMap<>();

        options:
        for (String argument : args) {
            boolean isValid = false;

            // not an option?
            if (!argument.startsWith(OPTION_TOKEN)) {
                // Options are read only up to the first argument without a leading "-". Everything
                // after it is treated as a parameter, even if it starts with "-".
                break options;
            }

            for (String option : OPTION_LIST) {
                String[] array;

                // A limit of 2 splits only at the first "=", so "-c=a=b" gives the name "c" and
                // the value "a=b".
                array = argument.substring(OPTION_TOKEN.length()).split(IS_TOKEN, 2);

                // String.matches needs the whole name to match the pattern, so "-co" is not
                // accepted as "console".
                if (array[0].matches(option)) {
                    String value;
                    
                    if (array.length == 1) {
                        // An option given without "=" counts as "true".
                        value = TRUE_TOKEN;
                    } else {
                        value = array[1];
                    }
                    
                    // A repeated option keeps its last value and counts only once in the map size.
                    options.put(option, value);
                    isValid = true;
                    break;

                }

            }

            if (!isValid) {
                // An unknown option ends the JVM with status 9, and the argument goes into the
                // status message.
                _exit(9, argument);
            }
        }

        return options;
    }
    
    /**
     * Returns the all parameter as a list.
     * 
     * @param args
     *            raw parameters of Raven Tool Suite
     * @return a list containing the names of found Raven parameters
     */
    private static List<String> parseParameter(String[] args) {
        
        List<String> parameter = new LinkedList<>();
        
        // get the parameter (filenames) from the given array
        for (String argument : args) {
            // No filtering happens here; every remaining argument becomes a parameter, in order.
            parameter.add(argument);
        }
        
        return parameter;
    }
    
    /**
     * Checks the existence of the {@code directory} and if it does not exist, creates it.
     * 
     * @param directory
     *            path to the directory which should be checked
     * @param exitCode
     *            flag for printing the corresponding error message if the directory does not exist or if creation fails
     */
    private static void checkAndCreateDirectory(String directory, int exitCode) {
        // Exit code 0 would report normal termination, and _exit looks up its message at index
        // exitCode - 1. A code below 1 is therefore treated as an unexpected error.
        if ((directory == null) || (exitCode < 1)) {
            _exit(EXIT_CODE_UNEXPECTED_ERROR);
        }

        File directoryFile = new File(directory);

        if (!directoryFile.exists()) {
            // mkdir creates no parent directories, so a parent must already exist; this is the
            // reason for the order in main.
            if (!directoryFile.mkdir()) {
                _exit(exitCode, directory);
            }
        }
    }
    
    /**
     * Returns the path of the Graphviz executable "dot" in the first directory of the PATH that
     * holds it, or "/usr/bin/dot", where Debian installs it.
     * 
     * @return the path of the dot executable
     */
    private static String findDot() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String directory : path.split(File.pathSeparator)) {
                File dot = new File(directory, DOT_BDD_LAYOUTER);
                if (dot.isFile() && dot.canExecute()) {
                    return dot.getAbsolutePath();
                }
            }
        }
        return "/usr/bin/dot";
    }
    
    /**
     * Copies the files that the jar (or the classes directory) holds under "resources/" into
     * RES_DIR, where Raven reads them, unless a file of the same name is there already. So a jar
     * started in an empty directory finds its documentation, icons and schema.
     */
    private static void unpackResources() {
        try {
            File source = new File(RavenMain.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<String> names = new LinkedList<>();
            if (source.isDirectory()) {
                Path base = source.toPath();
                if (Files.isDirectory(base.resolve(RES_DIR_NAME))) {
                    try (Stream<Path> paths = Files.walk(base.resolve(RES_DIR_NAME))) {
                        paths.filter(Files::isRegularFile).forEach(
                                file -> names.add(base.relativize(file).toString().replace(File.separatorChar, '/')));
                    }
                }
            } else {
                try (ZipFile jar = new ZipFile(source)) {
                    for (ZipEntry entry : Collections.list(jar.entries())) {
                        if (!entry.isDirectory() && entry.getName().startsWith(RES_DIR_NAME + "/")) {
                            names.add(entry.getName());
                        }
                    }
                }
            }
            for (String name : names) {
                File file = new File(MAIN_DIR, name);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = RavenMain.class.getResourceAsStream("/" + name)) {
                        Files.copy(in, file.toPath());
                    }
                }
            }
        } catch (URISyntaxException | IOException ex) {
            logger.throwing(RavenMain.class.getName(), "unpackResources", ex);
        }
    }
    
    /**
     * Prints the message corresponding to the exit status if the {@code state} is not zero, then terminates the JVM.
     * MUST NOT be invoked directly.
     * 
     * @param state
     *            the exit status
     * @param variables
     *            variables needed for printing the exit status
     */
    private static void _exit(int state, String ... variables) {
        // Status 0 prints nothing. Any other status n prints the message at index n - 1; for
        // example, 2 (save directory) uses index 1 and 9 (unknown option) uses index 8. The
        // message goes to standard output.
        if (state != 0) {
            System.out
            .println(ConsoleMessages
                    .getMessages()
                    .getString(ConsoleMessages.EXIT_STATUS_KEY[state - 1], variables));
        }
        
        System.exit(state);
    }

}
