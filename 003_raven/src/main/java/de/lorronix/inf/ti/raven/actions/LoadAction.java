/*
 * Loads a named object from a file into the shared Repository: the constructor checks the
 * arguments, that the file exists and that the name is still free, and execute then picks a reader
 * by LoadType and stores what it returns under that name. Failures inside execute are not thrown
 * but kept in a field, so callers call execute first and then ask hasExceptionOccured or
 * getException. For automata the alphabet is also stored, under the name with "Sig" appended.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.io.AutomatonFileReader;
import de.lorronix.inf.ti.raven.io.GXLReader;
import de.lorronix.inf.ti.raven.io.OperationFileReader;
import de.lorronix.inf.ti.raven.io.SignatureFileReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LoadAction implements IOAction {

  private LoadType      type;

  private String        name;

  private Repository    repo;

  /**
   * Exception caught by execute; stays null on success and is never reset by execute, so after a
   * failure it keeps reporting that failure.
   */
  private Exception     e;

  private String        filename;

  /**
   * Selects the reader in execute; each constant has its own case of the switch.
   */
  public enum LoadType {
    AUTOMATON,
    COSPANGXL,
    DECOMPOSITION,
    GRAPHGXL,
    SIGNATURE
  }

  /**
   * Checks run in this order: type, name, file name, file existence, then name clash, so a null
   * type is reported even when the file is missing.
   */
  public LoadAction(LoadType type, String name, String filename) throws FileNotFoundException {
    if (type == null) {
      throw new NullPointerException("The load type must not be null");
    }
    if (name == null) {
      throw new NullPointerException("The name must not be null.");
    }
    if (name.isEmpty()) {
      throw new IllegalArgumentException("The name must not be empty.");
    }
    if (filename == null) {
      throw new NullPointerException("The file name must not be null.");
    }
    if (filename.isEmpty()) {
      throw new IllegalArgumentException("The file name must not be empty.");
    }
    File f = new File(filename);
    if (!f.exists()) {
      throw new FileNotFoundException("The file can not be found.");
    }
    repo = Repository.getRepository();
    // Rejecting a name already in the repository keeps the load from starting under a name that is
    // taken.
    if (repo.contains(name)) {
      throw new IllegalArgumentException("The name is already existing.");
    }
    this.type = type;
    this.name = name;
    this.filename = filename;
  }

  @Override
  public void execute() {
    switch (type) {
    case AUTOMATON:
      Automaton automaton = null;
      AutomatonFileReader reader = new AutomatonFileReader();
      // Automaton files are read with the .aut extension. A name without it gets it appended only
      // when no file of that name exists, so "net" is then read as "net.aut", and the field keeps
      // the longer name.
      if (!filename.endsWith(".aut") && !new File(filename).exists()) {
        filename = filename + ".aut";
      }
      try {
        automaton = reader.readAutomaton(filename);
        Repository.getRepository().put(name, automaton);

        // The alphabet is registered too, under name plus "Sig" (loading "net" gives "netSig"),
        // unless the repository already holds that signature.
        Signature sig = automaton.getAlphabet();
        Repository repos = Repository.getRepository();
        if (!repos.contains(sig)) {
          repos.put(name + "Sig", sig);
        }
      } catch (Exception e) {
        this.e = e;
        e.printStackTrace();
      }
      if (automaton != null) {
        repo.put(name, automaton);
      }
      break;
    case COSPANGXL:
      try {
        Cospan cospan = GXLReader.readCospan(filename);
        repo.put(name, cospan);
      } catch (IOException e) {
        this.e = e;
      }
      break;
    case DECOMPOSITION:
      try {
        CospanDecomposition decomp = OperationFileReader.readOperations(filename);
        repo.put(name, decomp);
      } catch (Exception e) {
        this.e = e;
      }
      break;
    case GRAPHGXL:
      try {
        Graph graph = GXLReader.readGraph(filename);
        repo.put(name, graph);
      } catch (IOException e) {
        this.e = e;
      }
      break;
    case SIGNATURE:
      try {
        Signature signature = SignatureFileReader.read(filename);
        repo.put(name, signature);
      } catch (Exception e) {
        this.e = e;
      }
      break;
    }
  }

  @Override
  public boolean hasExceptionOccured() {
    // True exactly when execute has caught an exception.
    if (this.e != null) {
      return true;
    }
    return false;
  }

  @Override
  public Exception getException() {
    return this.e;
  }

}
