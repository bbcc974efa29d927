package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationEvent.EventType;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Data;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDFactory;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDPairing;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public abstract class Automaton implements Data, Cloneable, Serializable {

	/** Die serialVersionUID. */
	private static final long serialVersionUID = -8862823160145702503L;

	/**
	 * Dateiname der Hauptdatei in der gezipten Datei.
	 */
	public static final String AUTOMATON_MAIN_FILE = "general.obj";

	/**
	 * Dateiname der BDD-Datei für die Zustände des Automaten.
	 */
	public static final String STATES_FILE = "states.bdd";

	/**
	 * Dateiname der BDD-Datei für die Anfangszustände des Automaten.
	 */
	public static final String INITIAL_STATES_FILE = "initial.bdd";

	/**
	 * Dateiname der BDD-Datei für die finalen Zustände des Automaten.
	 */
	public static final String FINAL_STATES_FILE = "final.bdd";

	/**
	 * Dateiname der BDD-Datei für die nicht-finalen Zustände des Automaten.
	 */
	public static final String NON_FINAL_STATES_FILE = "nonFinal.bdd";
	
	public static enum Type implements Data.Type {
		
		colorability,
		
		dominatingSet,
		
		edgeCounting,
		
		individual,
		
		link,
		
		maximumEdge,
		
		maximumVertex,
		
		minimumEdge,
		
		minimumVertex,
		
		noIsolatedNodes,
		
		path,
		
		product,
		
		subgraph,
		
		union,
		
		vertexCounting,
		
		vertexCover;
		
		public static Type[] getBasicTypes() {
			// Contains every type except individual.
			return new Type[] {colorability, dominatingSet, edgeCounting, link, maximumEdge, maximumVertex, minimumEdge, minimumVertex, noIsolatedNodes, path, product, subgraph, union, vertexCounting, vertexCover};
		}
		
	}
	
	/**
	 * Liefert das BDD-Paar für die Interface-Variablen der Nodes.
	 * 
	 * @param first
	 *            Der erste Automat.
	 * @param second
	 *            Der zweite Automat.
	 * @return Liefert das BDD-Paar für die Interface-Variablen der Nodes.
	 * @throws NullPointerException
	 *             Wird geworfen, wenn einer der Parameter <code>null</code> ist.
	 * @throws IllegalArgumentException
	 *             Wird geworfen, wenn die maximalen Interface-Sizes nicht übereinstimmen.
	 */
	public static final RavenBDDPairing getInterfacePairing(final Automaton first, final Automaton second) {

		if (first == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		if (second == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		if (first.getMaximumInterface() != second.getMaximumInterface()) {
			throw new IllegalArgumentException("Maximum interface sizes are different.");
		}

		final RavenBDDPairing pairing = RavenBDDPairing.makePair();
		// Maps each current-state interface bit of the first automaton to the same bit position of
		// the second. The loop length is taken from the first encoding only, hence the check for
		// equal maximum interfaces.
		for (int pos = 0; pos < first.encoding.getInterfaceLength(); pos++) {
			pairing.set(first.encoding.getBit(StateType.current, pos), second.encoding.getBit(StateType.current, pos));
		}
		return pairing;
	}

	/**
	 * Liefert die Zahl, die in der BDD codiert wurde. Dabei wird jede Binärzahl auf eine Dezimalzahl abgebildet. Ist die Rückgabe <code>-1</code>, so handelt es sich um keine gültige Codierung.
	 * 
	 * @param bdd
	 *            Die BDD, die nur eine Belegung haben.
	 * @return Liefert die Zahl, die in der BDD codiert wurde, oder <code>-1</code>, wenn es sich um keine gültige Codierung handelt.
	 */
	protected static final int getEncodedNumber(RavenBDD bdd) {
		// Decodes a BDD that has a single satisfying path. Each node on the path is one bit, least
		// significant first, and a non-zero high branch sets that bit. For example, the path high,
		// low, high to one gives 1 + 4 = 5. The weight doubles once per visited node, so the path
		// must visit every bit in order.
		int number = 0;
		int power = 1;
		// A constant true or false BDD has no path to read, so -1 marks it as not a valid
		// encoding.
		if (bdd.isOne() || bdd.isZero()) {
			return -1;

		}

		while (!bdd.isOne()) {
			if (!bdd.high().isZero()) {
				number += power;
				bdd = bdd.high();
			} else
				bdd = bdd.low();
			power <<= 1;
		}
		return number;
	}

	/**
	 * Erzeugt einen neuen ZipEntry und fügt diesen in eine ZipOutputStream ein. Die Quelldatei wird danach gelöscht.
	 * 
	 * @param zos
	 *            Die Zip-Output-Stream, worin der Entry eingefügt werden soll.
	 * @param filename
	 *            Der Dateiname des Eintrages.
	 * @param inputFileName
	 *            Die Datei, die komprimiert werden soll.
	 * @throws IOException
	 *             Wird geworfen, wenn beim Lesen oder Schreiben etwas schief ging.
	 */
	private static void createZipEntry(final ZipOutputStream zos, final String filename,
		final String inputFileName) throws IOException {
		zos.putNextEntry(new ZipEntry(filename));

		// Copies the source in 1024-byte chunks, then closes the entry before the source file is
		// removed.
		try (InputStream is = new FileInputStream(inputFileName)) {
			int size = 0;
			final byte[] buffer = new byte[1024];

			while ((size = is.read(buffer, 0, buffer.length)) > 0) {
				zos.write(buffer, 0, size);
			}

			zos.closeEntry();
		}
		File f = new File(inputFileName);
		// If the file cannot be deleted now, it is scheduled for deletion when the JVM exits.
		if (!f.delete()) {
			f.deleteOnExit();
		}
	}

	/** Die BDD mit den Zuständen des Automaten. */
	protected transient RavenBDD states;

	/** Die BDD mit den Anfangszuständen des Automaten. */
	protected transient RavenBDD initialStates;

	/** Die BDD mit den finalen Zuständen des Automaten. */
	protected transient RavenBDD finalStates;

	/** Die BDD mit den Übergängen für alle Operation. */
	protected transient Map<Operation, RavenBDD> stateTransBDDs;

	/** Die Liste der Eventlistener. */
	protected transient LinkedList<ComputationListener> listener;

	/** Der Logger, der zum Loggen der Automatenberechnungen verwendert wird. */
	private transient Logger logger;

	/** Das Alphabet (engl. Signature) des Automaten. */
	protected final Signature signature;

	/** Das maximale Interface des Automaten. */
	protected final int maximumInterface;

	/** Die Größe des inneren Interfaces. */
	protected int innerInterface;

	/** Die Größe des äußeren Interfaces. */
	protected int outerInterface;

	/** Nicht finale Zustände des Automaten. */
	protected transient RavenBDD nonFinalStates;

	/**
	 * Die interne Repräsentation des Automaten-Codierers.
	 */
	protected transient BDDEncoding encoding;

	/** Der Klassenname des Codierers. */
	protected final String encodingName;

	// BDD-spezifische Variablen
	/** Die interne BDD-Domäne für den aktuellen Zustnad. */
	protected transient RavenBDDDomain curStateDomain;

	/** Die interne BDD-Domäne für den nächsten Zustnad. */
	protected transient RavenBDDDomain sucStateDomain;

	/** Die Länge der Codierung. */
	private final int lengthEncoding;

	/** Die erste Variable der aktuellen Zustandsdomäne; dient beim Laden zum Umbenennen der Variablen. */
	private int startVariable;

	/** Der Automatentyp. */
	protected final Type type;

	/**
	 * Es wird ein neuer Automat erstellt. Unterklassen können auf diese Weise schnell einen Automaten anlegen.
	 * 
	 * @param type
	 *            Der Automatentyp.
	 * @param encoding
	 *            Der Automatencodierer.
	 * @param alphabet
	 *            Das Alphabet des Automaten.
	 * @throws NullPointerException
	 *             Wird geworfen, wenn der Typ oder das Alphabet <code>null</code> ist.
	 * @throws IllegalArgumentException
	 *             Wird geworfen, wenn die maximale Interface-Size negativ ist.
	 */
	protected Automaton(final Type type, final BDDEncoding encoding, final Signature alphabet) {
		if (type == null) {
			throw new NullPointerException("The automaton type must not be null.");
		}
		if (alphabet == null) {
			throw new NullPointerException("The signature must not be null.");
		}

		if (encoding.getMaximumInterface() < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > encoding.getMaximumInterface()) {
			throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > encoding.getMaximumInterface()) {
			throw new IllegalArgumentException("The outer interface size must not be greater than the maximum interface.");
		}

		this.type = type;
		this.signature = alphabet;
		this.maximumInterface = encoding.getMaximumInterface();
		this.innerInterface = encoding.getInnerInterface();
		this.outerInterface = encoding.getOuterInterface();
		this.listener = new LinkedList<ComputationListener>();
		this.logger = Logger.getLogger(this.getClass().getName());
		this.encoding = encoding;
		this.encodingName = encoding.getClass().getName();
		this.lengthEncoding = encoding.getLength();
		this.curStateDomain = encoding.getCurrentStateDomain();
		this.sucStateDomain = encoding.getSuccessorStateDomain();
		// Remembers the first current-state variable; readAutomatonFromZip renames from this
		// position.
		this.startVariable = curStateDomain.getDomainBDD().var();
		// All state sets start empty, and every letter gets an empty relation. This gives every
		// alphabet letter a map entry, which getTransitionRelation and the save and load loops
		// rely on.
		this.states = encoding.zero();
		this.initialStates = encoding.zero();
		this.finalStates = encoding.zero();
		this.nonFinalStates = encoding.zero();
		this.stateTransBDDs = new HashMap<Operation, RavenBDD>();
		for (Operation operation : alphabet) {
			stateTransBDDs.put(operation, encoding.zero());
		}
		this.listener = new LinkedList<ComputationListener>();
		this.logger = Logger.getLogger(this.getClass().getName());
	}

	// CLONE
	@Override
	public abstract Automaton clone() throws CloneNotSupportedException;

	// INITIALISIERUNG
	/**
	 * Erzeugt die zulässigen Zustände des Automaten.
	 */
	protected abstract void createStates();

	/**
	 * Erzeugt die Anfangs- und Endzustände des Automaten.
	 */
	protected abstract void createInitialAndFinalStates();

	/**
	 * Erzeugt die Übergangsfunktion des Automaten.
	 */
	protected abstract void createTransitions();

	// LISTENERMETHODEN

	/**
	 * Fügt einen ComputationEventListener in die aktuelle Liste hinzu.
	 * 
	 * @param listener
	 *            Ein neuer ComputationEventListener.
	 */
	public void addComputationListener(final ComputationListener listener) {
		this.listener.add(listener);
	}

	/**
	 * Entfernt einen ComputationEventListener aus der aktuellen Liste.
	 * 
	 * @param listener
	 *            Der bereits vorhandene ComputationEventListener.
	 */
	public void removeComputationListener(final ComputationListener listener) {
		this.listener.remove(listener);
	}

	// GETTER-METHODEN
	@Override
	public final Type getType() {
		return this.type;
	}

	public final int getMaximumInterface() {
		return maximumInterface;
	}

	public final int getInnerInterface() {
		return innerInterface;
	}

	public final int getOuterInterface() {
		return outerInterface;
	}

	public final Signature getAlphabet() {
		return signature;
	}

	public final Logger getLogger() {
		return logger;
	}

	public final LinkedList<ComputationListener> getListener() {
		return listener;
	}

	@Override
	public final String toString() {
		return type.toString();
	}

	// BDD-SPEZIFISCHE METHODEN

	/**
	 * Lädt die BDD-Domains für den aktuellen und den nächsten Zustand neu.
	 */
	public void initializeEncoding() {
		// The domains are transient, so they must be fetched again from the encoding after
		// loading.
		curStateDomain = encoding.getCurrentStateDomain();
		sucStateDomain = encoding.getSuccessorStateDomain();
	}

	public final BDDEncoding getEncoding() {
		return encoding;
	}

	/**
	 * Liefert die Knotenanzahl der Zustands-BDD.
	 * 
	 * @return Liefert die Knotenanzahl der Zustands-BDD.
	 */
	public final int getSize() {
		return getStates().nodeCount();
	}

	// Listener-Methoden
	/**
	 * Diese Methode löst ein ComputationEvent auf allen Listenern auf.
	 * 
	 * @param e
	 *            Das ComputationEvent, das aufgelöst werden soll.
	 */
	protected final void fireComputationEvent(final ComputationEvent e) {
		// Listeners are called in the order they were added. An exception from one listener stops
		// the remaining ones.
		for (final ComputationListener l : listener) {
			l.computationAdvanded(e);
		}
	}

	// HILFSMETHODEN FÜR ALLE AUTOMATEN
	/**
	 * Speichert diesen Automaten in einer gezippten Datei.
	 * 
	 * @param filename
	 *            Der Dateiname.
	 * @throws IOException
	 *             Wird geworfen, wenn beim Schreiben etwas schief ging.
	 */
	public final void writeAutomatonToZip(final String filename) throws IOException {
		// The main object is first serialized to a file in SAVE_DIR, then copied into the zip by
		// createZipEntry, which deletes that file. SAVE_DIR is made here too, as callers need not
		// have run RavenMain.main, which creates it.
		new File(RavenMain.SAVE_DIR).mkdirs();
		try (OutputStream fos = new FileOutputStream(RavenMain.SAVE_DIR + Automaton.AUTOMATON_MAIN_FILE); ObjectOutputStream oos = new ObjectOutputStream(fos); ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(filename))) {
			// Objekte um das Hauptobjekt
			oos.writeObject(this);
			final String name = AUTOMATON_MAIN_FILE;
			createZipEntry(zos, name, RavenMain.SAVE_DIR + name);

			// BDD der States
			RavenBDD.saveBDD(states, zos, Automaton.STATES_FILE);

			// BDD um Initialstates
			RavenBDD.saveBDD(initialStates, zos, Automaton.INITIAL_STATES_FILE);

			// BDD das finale States beschreibt
			RavenBDD.saveBDD(finalStates, zos, Automaton.FINAL_STATES_FILE);

			// BDD das nicht finale States beschreibt
			RavenBDD.saveBDD(nonFinalStates, zos, Automaton.NON_FINAL_STATES_FILE);

			// Speichern der BDD um den Uebergang fuer einen Buchstaben darzustellen
			for (final Operation letter : getAlphabet()) {
				RavenBDD bdd = stateTransBDDs.get(letter);
				// Entry names come from letter.toString(), so letters need distinct names to get
				// distinct entries. readAutomatonFromZip looks them up with the same names.
				RavenBDD.saveBDD(bdd, zos, letter.toString() + "." + "bdd");
			}
			zos.closeEntry();
		}
	}

	/**
	 * Lädt diesen Automaten aus einer gezippten Datei.
	 * 
	 * @param filename
	 *            Der Dateiname.
	 * @throws IOException
	 *             Wird geworfen, wenn beim Lesen etwas schief ging.
	 */
	public final void readAutomatonFromZip(String filename) throws IOException {
		// Logger and listener list are transient and are not restored by deserialization, so they
		// are rebuilt here.
		this.logger = Logger.getLogger(this.getClass().getName());
		this.listener = new LinkedList<ComputationListener>();
		// A name without the ".aut" suffix gets it appended, so "x" and "x.aut" open the same
		// file.
		if (!filename.endsWith(".aut")) {
			filename = filename + "." + "aut";
		}
		try (ZipFile zipFile = new ZipFile(filename)) {
			ZipEntry entry;

			// BDD der States
			entry = zipFile.getEntry(Automaton.STATES_FILE);
			states = RavenBDD.loadBDD(zipFile.getInputStream(entry));

			// BDD um Initialstates
			entry = zipFile.getEntry(Automaton.INITIAL_STATES_FILE);
			initialStates = RavenBDD.loadBDD(zipFile.getInputStream(entry));

			// BDD das finale States beschreibt
			entry = zipFile.getEntry(Automaton.FINAL_STATES_FILE);
			finalStates = RavenBDD.loadBDD(zipFile.getInputStream(entry));

			// BDD das nicht finale States beschreibt
			entry = zipFile.getEntry(Automaton.NON_FINAL_STATES_FILE);
			nonFinalStates = RavenBDD.loadBDD(zipFile.getInputStream(entry));

			// Lesen der BDD um den Uebergang fuer einen Buchstaben darzustellen
			stateTransBDDs = new HashMap<Operation, RavenBDD>();
			// Entries are looked up by this object's own alphabet, so the signature must match the
			// one used when saving.
			for (final Operation letter : getAlphabet()) {
				entry = zipFile.getEntry(letter.toString() + "." + "bdd");
				stateTransBDDs.put(letter, RavenBDD.loadBDD(zipFile.getInputStream(entry)));
			}
		}
		// The loaded BDDs still use the variables from startVariable onward, with current and
		// successor bits interleaved. Even offsets are current-state bits and odd offsets are
		// successor bits. For example, with lengthEncoding 3 and startVariable 10, variables 10 to
		// 15 map to cur[0], suc[0], cur[1], suc[1], cur[2], suc[2].
		try {
			RavenBDDPairing pairing = RavenBDDPairing.makePair();
			int[] oldVars = new int[2 * lengthEncoding];
			int[] newVars = new int[2 * lengthEncoding];

			for (int i = 0; i < oldVars.length; i++) {
				oldVars[i] = startVariable + i;
				if (i % 2 == 0) {
					newVars[i] = curStateDomain.getVars()[i / 2];
				} else {
					newVars[i] = sucStateDomain.getVars()[i / 2];
				}
			}

			pairing.set(oldVars, newVars);
			// Records where the current domain now starts, so a later load renames from the new
			// position.
			startVariable = curStateDomain.getVars()[0];

			this.states = states.replace(pairing);
			this.initialStates = initialStates.replace(pairing);
			this.finalStates = finalStates.replace(pairing);
			this.nonFinalStates = nonFinalStates.replace(pairing);
			// Every letter of the signature must have a loaded relation here, or replace fails on
			// a missing map entry.
			for (Operation op : signature) {
				stateTransBDDs.put(op, stateTransBDDs.get(op).replace(pairing));
			}
		} catch (Exception ex) {
			throw new IOException("The BDD variables of the loaded automaton could not be renamed.", ex);
		}
	}

	// VERWALTUNGSMETHODEN FUER ZUSTÄNDE
	/**
	 * Liefert den Zustandsnamen aus dem gegebenen Zustand <code>state</code>.
	 * 
	 * @param state
	 *            Die BDD, die den Zustand repräsentiert.
	 * @return Liefert den Zustandsnamen aus dem gegebenen Zustand <code>state</code>.
	 */
	public final String getStateName(RavenBDD state) {
		if (state == null) {
			throw new NullPointerException("The BDD must not be null.");
		}
		// Only a single state can be named. A BDD with several assignments over the current domain
		// is rejected.
		if (state.satCount(curStateDomain.getDomainBDD()) > 1) {
			throw new IllegalArgumentException("The state-bdd must encode only a single state.");
		}
		// Quantifying out the interface bits leaves the state number, and getCurrentInterfaceSize
		// quantifies out the state bits, leaving the interface size. The result reads like "2-5",
		// and a part that cannot be decoded appears as -1.
		RavenBDD stateNumberBDD = state.exists(encoding.getInterfaceEncodingBDD());
		int interfaceSize = getEncodedNumber(getCurrentInterfaceSize(state));
		int stateNumber = getEncodedNumber(stateNumberBDD);
		return interfaceSize + "-" + stateNumber;
	}

	/**
	 * Liefert die Zustände des Automaten.
	 * 
	 * @return Liefert die Zustände des Automaten.
	 */
	public final RavenBDD getStates() {
		return this.states.clone();
	}

	/**
	 * Liefert die Zustände des Automaten für die Interface-Größe <code>size</code>.
	 * 
	 * @param size
	 *            Die Interface-Größe, für die die Zustände geliefert werden sollen.
	 * @return Liefert die Zustände des Automaten für die Interface-Größe <code>size</code>.
	 * @throws IllegalArgumentException
	 *             Wird geworfen, wenn die Größe des Interfaces kleiner <code>0</code> oder größer als das maximale Interface ist.
	 */
	public final RavenBDD getStates(final int size) {
		// Valid sizes run from 0 to maximumInterface, both inclusive.
		if (size < 0 || size > maximumInterface) {
			throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
		}
		return getStates().and(encoding.getInterfaceSize(StateType.current, size));
	}

	/**
	 * Liefert die Übergangs-BDDs für alle Operationen des Automatens.
	 * 
	 * @return Liefert die Übergangs-BDDs für alle Operationen des Automatens.
	 */
	public final Map<Operation, RavenBDD> getStateTransBDDs() {
		// Returns the live map, so changes made by a caller affect this automaton.
		return stateTransBDDs;
	}

	/**
	 * Stellt fest, ob <code>stateSet</code> eine nicht leere Teilmenge der Anfangszustände ist.
	 * 
	 * @param stateSet
	 *            Die Menge, die auf einen Initialzustand getestet werden soll.
	 * @return Liefert <code>true</code>, wenn <code>stateSet</code> eine Initialzustandsmenge ist, sonst <code>false</code>
	 */
	public final boolean isInitialStateSet(RavenBDD stateSet) {
		// An empty set is never an initial state set. Otherwise the set must imply the initial
		// states, that is, be a subset of them.
		if (!stateSet.isZero() && stateSet.clone().imp(this.getInitialStates()).isOne()) {
			return true;
		}
		return false;
	}

	/**
	 * Methode, um zu Terminieren, ob eine Menge von Zuständen einen Zustand enthält, der als akzeptierender Endzustand deklariert ist.
	 * 
	 * @param stateSet
	 *            Die zu prüfende Zustandsmenge.
	 * @return Ist genau dann wahr, wenn die Zustandsmenge einen akzeptierenden Endzustand enthält, ansonsten falsch.
	 */
	public final boolean isAcceptingStateSet(final RavenBDD stateSet) {
		// True if the set shares at least one state with the final states. The temporary BDD is
		// freed before returning.
		final RavenBDD tempBDD = stateSet.clone().and(getFinalStates());
		final boolean result = tempBDD.isZero();
		tempBDD.free();
		return !result;
	}

	/**
	 * Methode, um zu Terminieren, ob eine Menge von Zuständen einen Zustand enthält, der als Startzustand deklariert ist.
	 * 
	 * @param stateSet
	 *            Die zu prüfende Zustandsmenge.
	 * @return Ist genau dann wahr, wenn die Zustandsmenge einen Startzustand enthält, ansonsten falsch.
	 */
	public final boolean containsInitialState(final RavenBDD stateSet) {
		final RavenBDD tempBDD = stateSet.clone().and(getInitialStates());
		final boolean result = tempBDD.isZero();
		tempBDD.free();
		return !result;
	}

	/**
	 * Liefert die Anzahl der Zustände des Automaten.
	 * 
	 * @return Liefert die Anzahl der Zustände.
	 */
	public final int getNumberOfStates() {
		// Counts satisfying assignments over the current-state domain, one per state.
		return getStates().satCount(curStateDomain.getDomainBDD());
	}

	/**
	 * Liefert die Anzahl der Zustände für das Interface <code>size</code>.
	 * 
	 * @param size
	 *            Das Interface für das die Anzahl der Zustände geliefert werden sollen.
	 * @return Liefert die Anzahl der Zustände für das Interface <code>size</code>.
	 */
	public final int getNumberOfStates(final int size) {
		return getStates(size).satCount(curStateDomain.getDomainBDD());
	}

	/**
	 * Liefert die Anfangszustände des Automaten.
	 * 
	 * @return Liefert die Anfangszustände des Automaten.
	 */
	public final RavenBDD getInitialStates() {
		return initialStates.clone();
	}

	/**
	 * Liefert die Anzahl der Anfangszustände des Automaten.
	 * 
	 * @return Liefert die Anzahl der Anfangszustände.
	 */
	public final int getNumberOfInitialStates() {
		return getInitialStates().satCount(curStateDomain.getDomainBDD());
	}

	/**
	 * Liefert die finale Zustände des Automaten.
	 * 
	 * @return Liefert die finalen Zustände des Automaten.
	 */
	public final RavenBDD getFinalStates() {
		return finalStates.clone();
	}

	/**
	 * Liefert die Anzahl der finalen Zustände des Automaten.
	 * 
	 * @return Liefert die Anzahl der finalen Zustände.
	 */
	public final int getNumberOfFinalStates() {
		return getFinalStates().satCount(curStateDomain.getDomainBDD());
	}

	/**
	 * Liefert die nicht finalen Zustände des Automaten.
	 * 
	 * @return Liefert die nicht finalen Zustände des Automaten.
	 */
	public final RavenBDD getNonFinalStates() {
		return nonFinalStates.clone();
	}

	/**
	 * Liefert die nicht finalen Zustände des Automaten für die Interface-Größe <code>size</code>.
	 * 
	 * @param size
	 *            Die Interface-Größe.
	 * @return Liefert die nicht finalen Zustände für die Interface-Größe <code>size</code>.
	 * @see #getNonFinalStates()
	 */
	public final RavenBDD getNonFinalStates(final int size) {
		if (size < 0 || size > maximumInterface) {
			throw new IllegalArgumentException("The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
		}
		return getNonFinalStates().and(encoding.getInterfaceSize(StateType.current, size));
	}

	/**
	 * Liefert die Anzahl von nicht finalen Zuständen.
	 * 
	 * @return Die {@link #getNonFinalStates()} entsprechende Anzahl.
	 * @see #getNonFinalStates()
	 */
	public final int getNumberOfNonFinalStates() {
		return getNonFinalStates().satCount(curStateDomain.getDomainBDD());
	}

	/**
	 * Liefert die Anzahl von nicht finalen Zuständen.
	 * 
	 * @param size
	 *            Die Interface-Größe.
	 * @return Die {@link #getNonFinalStates(int)} entsprechende Anzahl.
	 * @see #getNonFinalStates(int)
	 */
	public final int getNumberOfNonFinalStates(final int size) {
		return getNonFinalStates(size).satCount(curStateDomain.getDomainBDD());
	}

	/**
	 * stellt fest, ob die Operation letter auf die Zustandsmenge states angewandt werden darf, ohne aus dem zulaessigen Bereich herauszufallen. In Abhaenigkeit der Operation letter wird geprueft, ob die Interface Groesse der Zustaende innerhalb ihrer zulaessigen Interface-Grenzen liegt.
	 * 
	 * @param letter
	 *            Die Operation.
	 * @param states
	 *            Die Zustandsmenge.
	 * @return true, wenn Aktion durchgefuehrt werden darf, sonst false
	 */
	public final boolean isApplicable(final Operation letter, final RavenBDD states) {
		// Ueberpruefungen
		if (!signature.contains(letter)) {
			throw new IllegalArgumentException("The Operation is incompatible to automaton.");
		}

		// The check holds only if every interface size present in the set satisfies the letter's
		// bound, tested as an implication that must be constant true.
		final RavenBDD interfaceBDD = getCurrentInterfaceSize(states);
		RavenBDD tempBDD = getCurrentInterfaceSize(states);
		// Connect needs at least arity interface nodes, Fuse, Perm and Trans need at least 2, Res
		// needs at least 1, and Vertex needs at most maximumInterface - 1.
		if (letter instanceof Operation.Connect) {
			final int arity = ((Operation.Connect) letter).getArity();
			tempBDD = encoding.getInterfaceSizeIsGreaterOrEqual(StateType.current, arity);
		} else if (letter instanceof Operation.Fuse || letter instanceof Operation.Perm || letter instanceof Operation.Trans) {
			tempBDD = encoding.getInterfaceSizeIsGreaterOrEqual(StateType.current, 2);
		} else if (letter instanceof Operation.Res) {
			tempBDD = encoding.getInterfaceSizeIsGreaterOrEqual(StateType.current, 1);
		} else if (letter instanceof Operation.Vertex) {
			tempBDD = encoding.getInterfaceSizeIsLessOrEqual(StateType.current, maximumInterface - 1);
		}

		// For a letter matching none of the branches, tempBDD is still the interface sizes
		// themselves, so the implication is always true and the letter counts as applicable.
		return interfaceBDD.imp(tempBDD).isOne();
	}

	/**
	 * Liefert die Transitionsrelation des Automaten für eine <code>letter</code>.
	 * 
	 * @param letter
	 *            Das Element aus dem Alphabet (Signature), dessen Transitionsrelation geliefert werden soll.
	 * @return Liefert die Transitionsrelation des Automaten für eine <code>letter</code>.
	 */
	public final RavenBDD getTransitionRelation(final Operation letter) {
		if (!signature.contains(letter)) {
			throw new IllegalArgumentException("The Operation is incompatible to automaton.");
		}
		return stateTransBDDs.get(letter).clone();
	}

	/**
	 * Liefert für die Zustände <code>states</code> die Menge ihrer aktuellen Interface-Größen, indem die Zustandscodierung herausquantifiziert wird.
	 * 
	 * @param states
	 *            Die Zustände, dessen InterfaceSize ermittelt werden sollen.
	 * @return Die Interface-Größen der Zustände.
	 * @see #printStates(RavenBDD)
	 */
	public final RavenBDD getCurrentInterfaceSize(final RavenBDD states) {
		// Quantifies out the state-number bits, leaving only the interface-size bits of the given
		// states.
		return states.clone().exists(encoding.getStateEncodingBDD());
	}

	/**
	 * Liefert die Zustände, die nach einer Berechnung von einer bestimmten Faktorisierungen erreichbar sind. Um diese Menge zu berechnen, wird ausgehend von den Anfangszuständen jede Operation mit Hilfe der Methode <code>getSuccessorStates()</code> verarbeitet.
	 * 
	 * @param decomposition
	 *            Die Faktorisierung, deren reachableStates geliefert werden soll.
	 * @return Liefert die Zustände, die nach einer Berechnung von einer bestimmten Faktorisierungen erreichbar sind.
	 * @throws NullPointerException
	 *             Wird geworfen, wenn die Faktorisierung <code>null</code> ist.
	 * @throws IllegalArgumentException
	 *             Wird geworfen, wenn die Operationen der Faktorisierung nicht im Alphabet (Signature) enthalten sind.
	 */
	public final RavenBDD getReachableStates(final CospanDecomposition decomposition) {
		if (decomposition == null) {
			throw new NullPointerException("The decomposition must not be null.");
		}
		if (!signature.contains(decomposition.getSignature())) {
			throw new IllegalArgumentException("The operations of the decomposition must be contained in the alphabet.");
		}
		logger.entering(this.getClass().getName(), "getReachableStates", decomposition);
		RavenBDD currentStates;
		// An empty decomposition returns the initial states unchanged.
		RavenBDD reachableStates = getInitialStates();
		int counter = 0;
		for (final Operation letter : decomposition) {

			currentStates = reachableStates;

			reachableStates = getSuccessorStates(currentStates, letter);
			// Each intermediate set is freed once its successors are computed. The first freed set
			// is the result of getInitialStates, not the initialStates field.
			currentStates.free();

			// Progress is reported once per letter, with the counter running from 1 to the
			// decomposition length.
			fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, "Process " + letter.toString(), decomposition.getLength(), ++counter));
		}
		logger.exiting(this.getClass().getName(), "getReachableStates", reachableStates);
		return reachableStates;
	}

	/**
	 * Liefert alle Nachfolgezustände der <code>currentStates</code> abhängig von der Operation <code>letter</code>.
	 * 
	 * @param currentStates
	 *            Relevante Zustände, von denen aus Nachfolge gesucht wird.
	 * @param letter
	 *            Der Buchstabe (Operation) aus der Signature (Alphabet).
	 * @return Liefert alle Nachfolgezustände der <code>currentStates</code> abhängig von der Operation <code>letter</code>.
	 */
	public final RavenBDD getSuccessorStates(final RavenBDD currentStates, final Operation letter) {
		if (!signature.contains(letter)) {
			throw new IllegalArgumentException("The Operation is incompatible to automaton.");
		}

		logger.entering(this.getClass().getName(), "getReachableStates", new Object[] { currentStates, letter });
		RavenBDD successorStates;
		successorStates = getTransitionRelation(letter);
		// Relational product: conjoins the set with the relation and quantifies out the
		// current-state variables, leaving only successor variables.
		successorStates = currentStates.applyEx(successorStates, RavenBDDFactory.BDDOperator.and, curStateDomain.getDomainBDD());
		RavenBDDPairing pairing = RavenBDDPairing.makePair();
		// Renames successor variables back to current ones. The result is then in the same form as
		// the input and can be fed into the next step of getReachableStates.
		pairing.set(sucStateDomain, curStateDomain);
		successorStates = successorStates.replace(pairing);
		logger.exiting(this.getClass().getName(), "getReachableStates", successorStates);
		return successorStates;
	}

	/**
	 * Liefert alle Vorgängerzustände der <code>currentStates</code> abhängig von der Operation <code>letter</code>.
	 * 
	 * @param currentStates
	 *            Die Zustände, deren Vorgänger gesucht werden.
	 * @param letter
	 *            Der Buchstabe (Operation) aus der Signature (Alphabet).
	 * @return Liefert alle Vorgängerzustände, die zu den Zuständen des Automaten gehören.
	 * @see #getSuccessorStates(RavenBDD, Operation)
	 */
	public final RavenBDD getPredecessorStates(RavenBDD currentStates, final Operation letter) {
		if (!signature.contains(letter)) {
			throw new IllegalArgumentException("The Operation is incompatible to automaton.");
		}
		logger.entering(this.getClass().getName(), "getPredecessorStates", new Object[] { currentStates, letter });

		RavenBDD predecessorStates = null;
		RavenBDDPairing pairing = RavenBDDPairing.makePair();
		// The target set is moved onto the successor variables first, so it lines up with the
		// successor side of the relation before that side is quantified out.
		pairing.set(curStateDomain, sucStateDomain);
		currentStates = currentStates.replace(pairing);
		predecessorStates = getTransitionRelation(letter);
		predecessorStates = currentStates.applyEx(predecessorStates, RavenBDDFactory.BDDOperator.and,
				sucStateDomain.getDomainBDD());
		// Keeps only predecessors that are valid states of the automaton.
		predecessorStates = predecessorStates.and(getStates());

		logger.exiting(this.getClass().getName(), "getPredecessorStates", predecessorStates);
		return predecessorStates;
	}

	/**
	 * Liefert alle Zustände der Transitionsfunktion, für die die Transitionsrelation <code>letter</code> leer ist.
	 * 
	 * @param letter
	 *            Der Buchstabe (Operation) aus der Signature (Alphabet).
	 * @return Liefert alle Zustände der Transitionsfunktion, für die die Transitionsrelation <code>letter</code> leer ist.
	 */
	public final RavenBDD getStatesWithoutSuccessorFor(final Operation letter) {
		if (letter == null) {
			throw new NullPointerException("The letter must not be null.");
		}
		if (!signature.contains(letter)) {
			throw new IllegalArgumentException("The Operation is incompatible to automaton.");
		}
		logger.entering(this.getClass().getName(), "getStatesWithoutSuccessorFor", letter);

		// A current state passes the forAll only if the negated relation holds for every
		// successor, that is, if it has no transition at all for this letter.
		RavenBDD states = getTransitionRelation(letter).not();
		states = states.forAll(sucStateDomain.getDomainBDD());
		states = states.and(getStates());

		logger.exiting(this.getClass().getName(), "getStatesWithoutSuccessorFor", states);
		return states;
	}

	/**
	 * Liefert eine Textdarstellung der übergebenen Zustände.
	 * 
	 * @param stateSet
	 *            Zustandsmenge die darzustellen ist.
	 * @return Die Textdarstellung der Zustände, erzeugt vom Codierer.
	 */
	public final String printStates(final RavenBDD stateSet) {
		return encoding.printStates(stateSet);
	}

	/**
	 * Setzt die Anfangszustände des Automaten auf die bei der Berechnung in Operationen in <code>decomposition</code> erreichbaren Endzuständen, angefangen bei den aktuellen Anfangszuständen. Danach wird das innere Interface auf das äußere Interface von <code>decomposition</code> gesetzt.
	 * 
	 * @param decomposition
	 *            Die neue Faktorisierung, deren Operationen als Berechnungsgrundlage für die Berechnung der neuen Anfangszustände dient.
	 * @throws NullPointerException
	 *             Wird geworfen, wenn <code>decomposition</code> <code>null</code> ist.
	 * @throws IllegalArgumentException
	 *             Wird geworfen, wenn die Operationen von <code>decomposition</code> nicht in der Signatur enthalten sind, ihre Weite das maximale Interface übersteigt oder ihr inneres Interface nicht dem des Automaten entspricht.
	 */
	protected final void setInitialStates(final CospanDecomposition decomposition) {
		if (decomposition == null) {
			throw new NullPointerException("The decomposition must not be null.");
		}
		if (!signature.contains(decomposition.getSignature())) {
			throw new IllegalArgumentException("The operations of the decomposition must be contained in the alphabet.");
		}
		if (decomposition.getWidth() > maximumInterface) {
			throw new IllegalArgumentException("Decomposition is incompatible to automaton.");
		}
		if (decomposition.getInnerInterfaceSize() != innerInterface) {
			throw new IllegalArgumentException("Decomposition is incompatible to automaton.");
		}
		// Reachable states are computed with the current initial states before innerInterface
		// changes. The check above requires the decomposition to start at the old inner interface.
		initialStates = getReachableStates(decomposition);
		innerInterface = decomposition.getOuterInterfaceSize();
	}

	private void writeObject(final ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The encoding class name is written after the default fields, so a reader must read it in
		// this order.
		out.writeObject(encoding.getClass().getName());
	}
}
