/*
 * Checks the argument validation of ProductAutomatonAction through a parameterized JUnit run,
 * where each row of data() names the expected exception type and message, or none, followed by the
 * two automata to combine. The ExpectedException rule is armed before the action is built. A row
 * with an exception passes only if building or executing the action throws it, and a row without
 * one passes only if the whole product computation finishes without any exception.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class ProductAutomatonActionConstructorTest {

  @Rule
  public ExpectedException exception = ExpectedException.none();

  private Class<? extends Exception> exceptionClass;

  private String message;

  private Automaton first;

  private Automaton second;

  /**
   * Both automata come from separate NoIsolatedNodesAutomatonAction runs with identical arguments.
   * The last row expects this pair to pass the equality check, while the row that passes first
   * with itself expects an IllegalArgumentException.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {

    Signature signature = new Signature();
    signature.add(Operation.getVertex());

    NoIsolatedNodesAutomatonAction firstAction = new NoIsolatedNodesAutomatonAction(4, 0, 0, signature);
    firstAction.execute();
    Automaton first = firstAction.getResult();

    NoIsolatedNodesAutomatonAction secondAction = new NoIsolatedNodesAutomatonAction(4, 0, 0, signature);
    secondAction.execute();
    Automaton second = secondAction.getResult();

    Object[][] data = new Object[][] {
        {NullPointerException.class, "The first automaton must not be null.", null, second},
        {NullPointerException.class, "The first automaton must not be null.", null, null},
        {NullPointerException.class, "The second automaton must not be null.", first, null},
        {IllegalArgumentException.class, "The automata must not be equal.", first, first},
        {null, null, first, second},
    };

    return Arrays.asList(data);
  }

  public ProductAutomatonActionConstructorTest(Class<? extends Exception> exceptionClass, String message, Automaton first,
                                               Automaton second) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.first = first;
    this.second = second;
  }

  @Test
  public void testProductAutomatonAction() {
    // expectMessage matches when the thrown message contains the given text, so a row's message
    // need not be the full exception text.
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);
      exception.expectMessage(message);
    }

    new ProductAutomatonAction(first, second).execute();

  }

}
