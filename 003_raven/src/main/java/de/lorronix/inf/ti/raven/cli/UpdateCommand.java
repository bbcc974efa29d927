/*
 * Asks RavenUpdater whether an update exists and, on an interactive console only, asks the user
 * whether to download it. A successful download prints a success message and then calls
 * RavenMain.restart(). Each updater status is turned into a message from Console.messages, with
 * generic fallbacks for unknown codes. The command takes no parameter.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.main.RavenMain;
import de.lorronix.inf.ti.raven.main.RavenUpdater;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class UpdateCommand extends Command {

  private static final File UPDATE_DOCUMENTATION_FILE = new File(
      RavenMain.DOCUMENTATION_FOLDER + "UpdateCommandDocumentation.txt");

  private static final String UPDATE_KEY = "update";

  private static final String YES_TOKEN = "y";

  private static final String NO_TOKEN = "n";

  private static UpdateCommand command;

  /**
   * A per-instance logger, used only to record an I/O failure while reading the user's answer.
   */
  private Logger logger = Logger.getLogger(getClass().getName());

  protected static UpdateCommand getCommand() {
    if (command == null) {
      command = new UpdateCommand();
    }
    return command;
  }

  private UpdateCommand() {
    super(UPDATE_KEY, "raven.command.update", UPDATE_DOCUMENTATION_FILE);
  }

  @Override
  public boolean matchesParameter( String line ) {
    // A null or empty parameter is accepted; any text is rejected.
    if (line != null && !line.isEmpty()) return false;
    return true;
  }

  @Override
  public void execute( String parameter ) {
    // Non-interactive consoles return before the updater is called, so nothing is printed.
    if (!Console.isInteractive) return;

    // status codes as returned by RavenUpdater
    int updateStatus = RavenUpdater.updateAvailable();
    // Only an available update leads to the prompt. Every other status only prints a message.
    if (updateStatus == RavenUpdater.STATUS_CODE_UPDATE_AVAILABLE) {
      Console.out.println(Console.messages.getString("raven.text.updateAvailable", YES_TOKEN, NO_TOKEN));
      boolean performUpdate = false;
      try {
        // An answer must equal "y" or "n" exactly, so "Y" or " y" brings the prompt back. End of
        // input (null) leaves the loop as a refusal.
        while (true) {
          String line = Console.in.readLine();
          if (line == null) break;
          if (line.equals(YES_TOKEN)) {
            performUpdate = true;
            break;
          } else if (line.equals(NO_TOKEN)) {
            break;
          } else {
            Console.out.println(Console.messages.getString("raven.text.yesOrNoOption", YES_TOKEN, NO_TOKEN));
          }
        }
      } catch (IOException e) {
        // A read failure aborts before any download: it is logged, the generic update error is
        // printed and the method returns.
        logger.throwing(getClass().getName(), "execute", e);
        Console.out.println(Console.messages.getString("raven.exception.exceptionDuringUpdate"));
        return;
      }
      // The download starts only after an explicit "y".
      if (performUpdate) {
        int status = RavenUpdater.downloadUpdate();
        // Success is the only download status that restarts. Other statuses only print a message,
        // and unknown ones fall back to the generic failure text.
        if (status == RavenUpdater.STATUS_CODE_SUCCESS) {
          Console.out.println(Console.messages.getString("raven.text.updateSuccessful"));
          // The success message is printed before the restart, so it appears before the program
          // restarts.
          RavenMain.restart();
        } else {
          String message;
          switch (status) {
          case RavenUpdater.STATUS_CODE_IOERROR_OCCURRED:
            message = "raven.text.updateIOErrorOccurred";
            break;
          case RavenUpdater.STATUS_CODE_DOWNLOAD_CORRUPTED:
            message = "raven.text.updateDownloadCorrupted";
            break;
          case RavenUpdater.STATUS_CODE_UPDATE_FILES_NOT_FOUND:
            message = "raven.text.updateFilesNotFound";
            break;
          default:
            message = "raven.text.updateFailed";
          }
          Console.out.println(Console.messages.getString(message));
        }
      }
    } else {
      String message;
      // An I/O error shares its message with the download status above. Unknown statuses fall back to
      // the generic exception message.
      switch (updateStatus) {
      case RavenUpdater.STATUS_CODE_NO_UPDATE_AVAILABLE:
        message = Console.messages.getString("raven.text.noUpdateAvailable");
        break;
      case RavenUpdater.STATUS_CODE_UPDATE_SCHEMA_FILE_NOT_FOUND:
        message = Console.messages.getString("raven.text.updateSchemaNotFound", RavenMain.RAVEN_UPDATE_SCHEMA_FILENAME);
        break;
      case RavenUpdater.STATUS_CODE_UPDATE_SCHEMA_FILE_CORRUPTED:
        message = Console.messages.getString("raven.text.updateSchemaCorrupted", RavenMain.RAVEN_UPDATE_SCHEMA_FILENAME);
        break;
      case RavenUpdater.STATUS_CODE_BUILDING_PARSER_FAILED:
        message = Console.messages.getString("raven.text.updateBuildParserFailed");
        break;
      case RavenUpdater.STATUS_CODE_UPDATE_LOCATION_INVALID:
        message = Console.messages.getString("raven.text.updateLocationInvalid");
        break;
      case RavenUpdater.STATUS_CODE_IOERROR_OCCURRED:
        message = Console.messages.getString("raven.text.updateIOErrorOccurred");
        break;
      default:
        message = Console.messages.getString("raven.exception.exceptionDuringUpdate");
      }
      Console.out.println(message);
    }
  }
}
