package de.lorronix.inf.ti.graphterm.algo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Basisklasse für alle Implementationen, die ein externes Tool
 * auf Befehlszeilenebene verwenden sollen.
 */
public class ExternalTool {
	/** Enum, wie die Eingabe für ein Tool übergeben wird. */
	public static enum InputType {
		/** Als Datei. */
		AS_FILE,
		/** Als Stream über die Standardeingabe. */
		AS_STREAM
	}
	
	/** Platzhalter für Dateinamen auf Windows-Befehlszeilen. */
	public static final String FILE_PLACEHOLDER_WIN = "%FILE%";
	
	/** Platzhalter für Dateinamen auf Unixoide-Befehlszeilen. */
	public static final String FILE_PLACEHOLDER_UNIX = "$FILE";
	
	/** Name des Tools. */
	private String name;
	
	/** Art, wie die Eingabe an das Programm übergeben wird. */
	private InputType inputType;
	
	/** Programm das ausgeführt werden soll, als Datei. */
	private File executable;
	
	/** Argumente für die Befehlszeile ({@code null}, wenn keine Argumente nötig sind). */
	private String[] args = null;
	
	/**
	 * Erzeugt ein neues Tool-Objekt.
	 * 
	 * @param name Name des Tools.
	 * @param executable Datei mit ausführbarem Programm.
	 */
	public ExternalTool(String name, File executable) {
		if (name == null || executable == null) {
			throw new NullPointerException();
		}
		this.name = name;
		this.executable = executable;
	}
	
	/** @return Der Name des Tools. */
	public String getName() {
		return name;
	}
	
	/** @return Der InputType des Tools. */
	public InputType getInputType() {
		return inputType;
	}
	
	/**
	 * Setzt den InputType des Tools.
	 * 
	 * @param inputType neuer InputType.
	 */
	public void setInputType(InputType inputType) {
		if (inputType == null) {
			throw new NullPointerException();
		}
		this.inputType = inputType;
	}
	
	/** @return Das ausführbare Programm. */
	public File getExecutable() {
		return executable;
	}

	/**
	 * Setzt das ausführbare Programm.
	 * 
	 * @param executable neues ausführbares Programm.
	 */
	public void setExecutable(File executable) {
		if (executable == null) {
			throw new NullPointerException();
		}
		this.executable = executable;
	}
	
	/** @return Die Argumente. */
	public String[] getArgs() {
		return args;
	}

	/**
	 * Setzt neue Argumente.
	 * 
	 * @param args neue Argumente oder {@code null}, wenn keine Argumente nötig sind.
	 */
	public void setArgs(String[] args) {
		this.args = args;
	}

	/**
	 * Erzeugt die Befehlszeile für einen Lauf.
	 * 
	 * @param inputFile Eingabedatei für den Lauf (ggf. {@code null}).
	 * @return Befehlszeile, an der die externe Engine ausgeführt wird.
	 */
	private List<String> createCommandLine(File inputFile) {
		// The capacity covers the executable, the arguments and one file path, e.g. 3 arguments
		// give 5.
		List<String> cmdLine = new ArrayList<String>(args == null ? 2 : args.length + 2);
		cmdLine.add(executable.getAbsolutePath());
		
		boolean filenameAdded = false;
		if (args != null) {
			for (String arg : args) {
				// Either placeholder is matched case-insensitively, on any OS. Each occurrence
				// becomes the input file's absolute path, or is dropped when there is no file.
				if (arg.equalsIgnoreCase(FILE_PLACEHOLDER_WIN)
					|| arg.equalsIgnoreCase(FILE_PLACEHOLDER_UNIX)) {
					filenameAdded = true;
					if (inputFile != null){
						cmdLine.add(inputFile.getAbsolutePath());
					}
				} else {
					cmdLine.add(arg);
				}
			}
		}
		// Without a placeholder, the file path is appended as the last argument.
		if (!filenameAdded && inputFile != null) {
			cmdLine.add(inputFile.getAbsolutePath());
		}
		
		return cmdLine;
	}
	
	/**
	 * Führt das externe Engine mit den angegebenen Daten aus. 
	 * 
	 * @param input Eingabe für das Engine.
	 * @return StringBuilder mit der Standardausgabe des Engines.
	 * @throws InterruptedException Thread wurde unterbrochen.
	 * @throws IOException E/A-Fehler bei der Ansteuerung des Engines.
	 */
	protected CharSequence execute(CharSequence input) throws InterruptedException, IOException {
		// A null input is treated as empty input.
		if (input == null) {
			input = "";
		}
		
		// inputType stays null until setInputType() is called. Any value other than AS_FILE,
		// including null, takes the stream branch.
		if (inputType == InputType.AS_FILE) {
			// The temporary file is deleted after this call; deleteOnExit() remains as a fallback.
			File inputFile = File.createTempFile("Grez", getInputSuffix());
			inputFile.deleteOnExit();
			Writer writer = new FileWriter(inputFile);
			writer.append(input);
			// The writer is closed before the process starts, so the tool sees the complete input.
			writer.close();
			
			List<String> cmdLine = createCommandLine(inputFile);
			ProcessBuilder pb = new ProcessBuilder(cmdLine);
			pb.redirectError(ProcessBuilder.Redirect.INHERIT);
			Process proc = pb.start();
			
			Reader reader = new InputStreamReader(proc.getInputStream());
			StringBuilder buf = new StringBuilder();
			try {
				int ch;
				// Standard output is read until EOF, and the interrupt flag is checked before each
				// character is stored. The finally block kills the process if it is still running.
				while ((ch = reader.read()) != -1) {
					if (Thread.interrupted()) {
						throw new InterruptedException();
					}
					buf.append((char) ch);
				}
				proc.waitFor();
			} finally {
				if (proc.isAlive()) proc.destroy();
				inputFile.delete();
			}
			return buf;
		} else {  		// If input is a String a stream needs to be handled. Stream is the default case.
			List<String> cmdLine = createCommandLine(null);
			ProcessBuilder pb = new ProcessBuilder(cmdLine);
			pb.redirectError(ProcessBuilder.Redirect.INHERIT);
			
			final Process proc = pb.start();
			final StringBuilder buf = new StringBuilder();
			
			// Output is drained on a separate thread while input is written, so the tool cannot
			// stall on a full output pipe while this thread is still writing.
			Runnable outputRun = new Runnable() {
				public void run() {
					Reader reader = new InputStreamReader(proc.getInputStream());
					int ch;
					try {
						while (!Thread.interrupted() && ((ch = reader.read()) != -1)) {
							buf.append((char) ch);
						}
					} catch (IOException e) {
						System.err.println(e.getMessage());
					}
				}
			};
			Thread outputThread = new Thread(outputRun);
			outputThread.start();
			
			try {
				Writer writer = new OutputStreamWriter(proc.getOutputStream());
				writer.append(input);
				// Closing the stream signals end of input to the tool.
				writer.close();
				
				proc.waitFor();
				// The join after waitFor() ensures buf holds all output before it is returned.
				outputThread.join();
			} finally {
				if (proc.isAlive()) proc.destroy();
				// On interruption or error, the process is killed and the reader thread is
				// interrupted.
				if (outputThread.isAlive()) outputThread.interrupt();
			}
			return buf;
		}
	}
	
	@Override
	public String toString() {
		if (name == null) {
			return executable.getName();
		} else {
			return name;
		}
	}
	
	/**
	 * @return Die Dateiendung, mit der die Eingabedatei erzeugt werden solle.
	 */
	protected String getInputSuffix() {
		return "";
	}
}
