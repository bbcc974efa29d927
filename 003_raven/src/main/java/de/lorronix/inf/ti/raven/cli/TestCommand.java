/*
 * Builds a fixed signature, computes a colorability automaton from it with fixed arguments and
 * stores the automaton as "col". It then prints in DOT form a current-state BDD and the connect(A,
 * 2) transition relation restricted by that BDD. execute ignores its parameter.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.ColorabilityAutomatonAction;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;

public final class TestCommand extends Command {

  private static final File TEST_DOCUMENTATION_FILE = new File(
      RavenMain.DOCUMENTATION_FOLDER + "TestCommandDocumentation.txt");

  private static final String TEST_KEY = "test";

  private static TestCommand command;

  protected static TestCommand getCommand() {
    if (command == null) {
      command = new TestCommand();
    }
    return command;
  }

  private TestCommand() {
    super(TEST_KEY, "raven.command.test", TEST_DOCUMENTATION_FILE);
  }

  @Override
  public boolean matchesParameter( String line ) {
    // Only the empty parameter matches.
    return (line.matches(""));
  }

  @Override
  public void execute( String parameter ) {

    Signature sig = new Signature();
    sig.add(Operation.getConnect("A", 2));
    sig.add(Operation.getPerm());
    sig.add(Operation.getRes());
    sig.add(Operation.getTrans());
    sig.add(Operation.getVertex());

    // The arguments are fixed, so every run produces the same automaton, which then replaces the
    // repository entry "col".
    ColorabilityAutomatonAction action = new ColorabilityAutomatonAction(5, 0, 0, sig, 3);
    action.execute();
    ColorabilityAutomaton col = action.getResult();
    Repository.getRepository().put("col", col);

    RavenBDD trans = col.getTransitionRelation(Operation.getConnect("A", 2));
    // This output goes to System.out, not Console.out, and the same BDD is built again for the
    // conjunction below.
    col.getEncoding().getCurrentStateDomain().getBDDForInteger(3, 3).printDot(System.out);
    // The conjunction keeps only the transitions whose current state satisfies that BDD; the
    // restricted relation is then printed.
    trans = trans.and(col.getEncoding().getCurrentStateDomain().getBDDForInteger(3, 3));
    trans.printDot(System.out);
  }
}
