package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.util.ThreeBool;

import java.io.File;
import java.io.IOException;

/**
 * Ein externes Programm, welches Terminierung von Transformationensystemen
 * prüft. Das Programm wird mit einem {@link GraphTranslator} und einem
 * {@link OutputInterpreter} kombiniert, um die Ein-/Ausgabeformate
 * des Tools zu unterstützen.
 */
public class ExternalTerminationTool extends ExternalTool {
	/** Übersetzt ein {@link TransformationSystem} für die Eingabe in ein externes Tool. */
	private GraphTranslator translator;
	
	/** Interpretiert die Ausgabe des externen Tools. */
	private OutputInterpreter interpreter;
	
	/** Die Eingabedaten, mit denen das Tool zuletzt gestartet wurde. */
	private String lastInput;

	/**
	 * Erzeugt ein neues Tool.
	 * 
	 * @param name Name des Tools.
	 * @param executable Ausführbares Programm.
	 * @param translator Übersetzer des Eingabesystems.
	 * @param interpreter Tool für Interpretation der Tool-Ausgabe.
	 */
	public ExternalTerminationTool(String name, File executable, GraphTranslator translator,
			OutputInterpreter interpreter) {
		super(name, executable);
		
		// Both translator and interpreter are required, because call() and getInputSuffix() use
		// them without further checks.
		if (translator == null || interpreter == null || executable == null) {
			throw new NullPointerException();
		}
		
		this.translator = translator;
		this.interpreter = interpreter;
		lastInput = null;
	}
	
	/**
	 * @return Der momentane Translator.
	 */
	public GraphTranslator getTranslator() {
		return translator;
	}

	/** 
	 * Setzt den Translator für die Eingaben.
	 * 
	 * @param translator neuer Translator
	 */
	public void setTranslator(GraphTranslator translator) {
		if (translator == null) {
			throw new NullPointerException();
		}
		this.translator = translator;
	}
	
	/**
	 * @return Der momentane Interpreter.
	 */
	public OutputInterpreter getInterpreter() {
		return interpreter;
	}

	/** 
	 * Setzt den Interpreter für die Ausgaben.
	 * 
	 * @param interpreter neuer Interpreter
	 */
	public void setInterpreter(OutputInterpreter interpreter) {
		this.interpreter = interpreter;
	}

	/**
	 * Ruft das Tool für die gegebene Eingabe auf.
	 * 
	 * @param system Transformations-System, dass geparst werden soll.
	 * @return Ergebnis des Tools.
	 * @throws IOException Fehler bei der Ein-/Ausgabe.
	 * @throws InterruptedException Aufruf wurde unterbrochen.
	 */
	public ThreeBool call(TransformationSystem system)
			throws IOException, InterruptedException {
		// The input is stored before the tool runs, so getLastInput() reflects the last
		// translation even if execution then fails.
		lastInput = translator.translateSystem(system);
		// A null translation skips the external run and yields UNKNOWN. In that case lastInput
		// stays null.
		if (lastInput == null) {
			return ThreeBool.UNKNOWN;
		}
	
		CharSequence toolOutput = execute(lastInput);
		return interpreter.isTerminating(toolOutput.toString());
	}
	
	/**
	 * @return Die Eingabedaten für das letzte Ausführen des Tools.
	 */
	public String getLastInput() {
		return lastInput;
	}
	
	@Override
	protected String getInputSuffix() {
		// The translator decides the extension of the temporary input file used in AS_FILE mode.
		return translator.getSuffix();
	}
}
