/*
 * Collects the syntax errors that an ANTLR lexer or parser reports to it, instead of printing
 * them, so that after parsing a caller can check hasErrors and read every message at once from
 * errorString.
 */
package de.lorronix.inf.ti.graphterm.smt;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

public class AntlrErrorBuffer extends BaseErrorListener {
	
	private boolean hasErrors;
	private StringBuilder messages;
	
	public AntlrErrorBuffer() {
		hasErrors = false;
		messages = new StringBuilder();
	}
	
	@Override
	public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int column,
			String msg, RecognitionException e) {
		// Each error adds one line to the buffer, so errorString lists them in the order they were
		// reported.
		hasErrors = true;
		messages.append(String.format("Line %d, Column %d (Symbol %s): %s%n", line, column,
				offendingSymbol.toString(),msg));
	}
	
	public boolean hasErrors() {
		return hasErrors;
	}
	
	public String errorString() {
		return messages.toString();
	}
}
