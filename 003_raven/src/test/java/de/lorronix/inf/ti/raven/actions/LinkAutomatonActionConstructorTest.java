/*
 * Parameterized JUnit test for the five-argument LinkAutomatonAction constructor. Each row of data
 * gives an expected exception class and message (both null when none is expected), then the
 * maximum, inner and outer interface sizes, a signature and an encoding name. JUnit builds one
 * test instance per row, passing the columns to the constructor in that order. The single test
 * arms the ExpectedException rule from the row and then builds and executes the action, so an
 * expected failure may come from the constructor or from execute. Rows that combine several bad
 * values fix which check wins.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(value = Parameterized.class)
public class LinkAutomatonActionConstructorTest {

  /**
   * Starts as none, so a row without an expected exception passes only if construction and execute
   * both finish without throwing.
   */
  @Rule
  public ExpectedException    exception = ExpectedException.none();

  /**
   * Null for rows that expect success; message is null in those rows too.
   */
  private Class<? extends Exception> exceptionClass;

  private String              message;

  private int                 maximumInterface;

  private int                 outerInterface;

  private int                 innerInterface;

  private Signature           signature;

  private String              encodingName;

  /**
   * The rows fix the order of the checks: a negative maximum beats every other error, a negative
   * inner size beats a negative outer size, the null-signature check comes before the
   * encoding-name checks, and each interface size may equal the maximum but not exceed it.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // One signature holding only the vertex operation, shared by every row that needs a valid
    // signature.
    Signature signature = new Signature();
    signature.add(Operation.getVertex());
    String encodingName = "DefaultLinkEncoding";
    // For example, the row with -1, 0, 0 and a null signature expects only the maximum message;
    // the row with 4, 5, 0 expects the inner-greater message because 5 > 4; and the success row
    // with 3, 3, 0 shows that an inner size equal to the maximum is accepted.
    Object[][] data = new Object[][] { new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0,
                                         0, signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0,
                                             signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1,
                                             signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
                                             null, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
                                             signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
                                             signature, null },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
                                             signature, "" },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1,
                                             signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             null, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             signature, null },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             signature, "" },
                                       new Object[] { IllegalArgumentException.class,
                                                      "The inner interface size must not be greater than the maximum interface.", 4, 5, 0, signature,
                                                      encodingName },
                                       new Object[] { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
                                             signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
                                             null, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
                                             signature, encodingName },
                                       new Object[] { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
                                             signature, null },
                                       new Object[] { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
                                             signature, "" },
                                       new Object[] { IllegalArgumentException.class,
                                                      "The outer interface size must not be greater than the maximum interface.", 4, 0, 5, signature,
                                                      encodingName },
                                       new Object[] { NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, encodingName },
                                       new Object[] { NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, encodingName },
                                       new Object[] { NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, encodingName },
                                       new Object[] { NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, null },
                                       new Object[] { NullPointerException.class, "The signature must not be null.", 0, 0, 0, null, "" },
                                       new Object[] { NullPointerException.class, "The encoding name must not be null.", 0, 0, 0, signature, null },
                                       new Object[] { IllegalArgumentException.class, "The encoding name must not be empty.", 0, 0, 0, signature, "" },
                                       new Object[] { null, null, 3, 0, 0, signature, encodingName },
                                       new Object[] { null, null, 3, 0, 2, signature, encodingName },
                                       new Object[] { null, null, 3, 3, 0, signature, encodingName },
                                       new Object[] { null, null, 3, 2, 2, signature, encodingName },
                                       new Object[] { null, null, 5, 5, 2, signature, encodingName },
                                       new Object[] { null, null, 5, 3, 5, signature, encodingName } };
    return Arrays.asList(data);
  }

  /**
   * The parameters run maximum, inner, outer, signature, encoding name, matching each row,
   * although the fields are declared with outer before inner, so the assignments must go by name.
   */
  public LinkAutomatonActionConstructorTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int innerInterface,
      int outerInterface, Signature signature, String encodingName) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.signature = signature;
    this.encodingName = encodingName;
  }

  @Test
  public void testLinkAutomatonAction() {
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      // expectMessage passes when the thrown message contains the given text, so the row's message
      // need not be the whole message.
      exception.expect(exceptionClass);
      exception.expectMessage(message);
    }
    // Execute also runs for valid rows, so those rows check that building the link automaton, for
    // example with maximum 5, inner 3 and outer 5, does not throw.
    new LinkAutomatonAction(maximumInterface, innerInterface, outerInterface, signature, encodingName).execute();
  }
}
