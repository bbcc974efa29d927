package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDFactory;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDPairing;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Schreibt {@link Automaton}-Objekte in Textdateien.
 *
 */
public class PlainTextWriter implements AutomatonWriter {
	// ##############################|Singleton Pattern|##################################
	/**
	 * Einzige Instanz dieser Klasse.
	 */
	private static PlainTextWriter writer = null;

	/**
	 * Liefert die einzige Instanz dieser Klasse zurück.
	 * 
	 * @return die einzige Instanz dieser Klasse
	 */
	public static PlainTextWriter getWriter() {
		// The single instance is created on the first call.
		if (writer == null)
			writer = new PlainTextWriter();
		return writer;
	}

	// ##############################|Output Management|##################################
	/**
	 * Liefert einen Text mit Informationen über den Automaten
	 * 
	 * @param automaton
	 *            Der Automat
	 * @return Informationen über den Automaten
	 */
	private static String getHeader(Automaton automaton) {
		StringBuilder string = new StringBuilder();
		string.append("//\n");
		string.append("// Automaton:\n");
		string.append("//     Type: " + automaton.getType() + "\n");
		string.append("//     Maximum Interface Size: " + automaton.getMaximumInterface() + "\n");
		string.append("//     Number of States: " + automaton.getNumberOfStates() + "\n");
		string.append("//\n");
		string.append("// Alphabet:\n");
		for (Operation symbol : automaton.getAlphabet()) {
			string.append("//     " + symbol.toString() + "\n");
		}
		string.append("//\n");
		return string.toString();
	}

	/**
	 * Liefert einen Text mit Informationen über Transitionen für das gegebene Symbol
	 * 
	 * @param automaton
	 *            Der Automat
	 * @param symbol
	 *            Das gegebene Symbol
	 * @return Informationen über Transitionen für das gegebene Symbol
	 */
	private static String getTransition(Automaton automaton, Operation symbol) {
		StringBuilder string = new StringBuilder();
		BDDEncoding encoding = automaton.getEncoding();
		// Creating varsets
		RavenBDD currentDomain = encoding.getCurrentStateDomain().getDomainBDD();
		RavenBDD successorDomain = encoding.getSuccessorStateDomain().getDomainBDD();
		// Letting BDDs ranging over current and successive variables
		RavenBDD automatonBDD = automaton.getTransitionRelation(symbol);
		// Letting automatonAsBDD range over current variables
		RavenBDD automatonAsBDD = automatonBDD.exists(successorDomain);
		// Each satisfying assignment over the current-state domain is one source state, so only
		// states with at least one transition for this symbol get a line. A line looks like "s3
		// -op-> s4 s5".
		for (RavenBDD startS : automatonAsBDD.getSatAssignments(currentDomain)) {
			string.append("s" + automaton.getStateName(startS) + " -" + symbol + "->");
			// Combining the relation with one source state over the current domain leaves only
			// that state's successors, expressed in the successor variables.
			RavenBDD tmp = automatonBDD.applyEx(startS, RavenBDDFactory.BDDOperator.and, currentDomain);
			for (RavenBDD endS : tmp.getSatAssignments(successorDomain)) {
				// State names are looked up from the current-state encoding, so each successor is
				// renamed from the successor domain to the current domain first.
				RavenBDDPairing pairing = RavenBDDPairing.makePair();
				pairing.set(encoding.getSuccessorStateDomain(), encoding.getCurrentStateDomain());
				RavenBDD endSAsBDDRanging0 = endS.replace(pairing);
				string.append(" s" + automaton.getStateName(endSAsBDDRanging0));
			}
			string.append("\n");
		}
		string.append("\n");
		return string.toString();
	}

	/**
	 * Liefert einen Text mit Informationen über Startzustände des Automaten
	 * 
	 * @param automaton
	 *            Der Automat
	 * @return Informationen über Startzustände des Automaten
	 */
	private static String getInitialStates(Automaton automaton) {
		StringBuilder string = new StringBuilder();
		BDDEncoding encoding = automaton.getEncoding();
		// Create a varset
		RavenBDD currentDomain = encoding.getCurrentStateDomain().getDomainBDD();
		string.append("starting:");
		RavenBDD startingStates = automaton.getInitialStates();
		for (RavenBDD startingState : startingStates.getSatAssignments(currentDomain)) {
			string.append(" s" + automaton.getStateName(startingState));
		}
		string.append("\n");
		return string.toString();
	}

	/**
	 * Liefert einen Text mit Informationen über akzeptierende Zustände des Automaten
	 * 
	 * @param automaton
	 *            Der Automat
	 * @return Informationen über akzeptierende Zustände des Automaten
	 */
	private static String getFinalStates(Automaton automaton) {
		StringBuilder string = new StringBuilder();
		BDDEncoding encoding = automaton.getEncoding();
		// Create a varset
		RavenBDD currentDomain = encoding.getCurrentStateDomain().getDomainBDD();
		string.append("accept:");
		RavenBDD acceptingStates = automaton.getFinalStates();
		for (RavenBDD acceptingState : acceptingStates.getSatAssignments(currentDomain)) {
			string.append(" s" + automaton.getStateName(acceptingState));
		}
		string.append("\n");
		return string.toString();
	}

	/**
	 * Konstruktor.
	 */
	private PlainTextWriter() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(Automaton automaton, String pathAndName) throws FileNotFoundException, IOException {
		// FileWriter overwrites any existing file and uses the platform default charset.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(pathAndName));) {
			// The file is laid out as the header, then one transition block per alphabet symbol,
			// then the starting and accepting states. Descriptive lines start with "//".
			writer.write(getHeader(automaton));
			writer.write("\n");
			writer.write("// Adding Transitions: \n");
			for (Operation symbol : automaton.getAlphabet()) {
				writer.write("//    " + symbol + "-Transitions: \n");
				writer.write(getTransition(automaton, symbol));
				writer.write("\n");
			}
			writer.write("// Adding Starting States: \n");
			writer.write(getInitialStates(automaton));
			writer.write("\n");
			writer.write("// Adding Accepting States: \n");
			writer.write(getFinalStates(automaton));
			writer.flush();
		}
	}
}
