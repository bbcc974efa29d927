/*
 * Parameterized JUnit test for the four-argument LinkAutomatonAction constructor, which takes no
 * encoding name. Each data row supplies the expected exception class and message (or nulls for
 * success), then the maximum, inner and outer interface sizes and a signature. The test arms the
 * ExpectedException rule from the row before constructing and executing the action, so a failure
 * from either step counts.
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
public class LinkAutomatonActionDefaultConstructorTest {

  /**
   * Starts as none, so rows that expect success pass only when nothing is thrown.
   */
  @Rule
  public ExpectedException    exception = ExpectedException.none();

  /**
   * Null for rows that expect success, together with a null message.
   */
  private Class<? extends Exception> exceptionClass;

  private String              message;

  private int                 maximumInterface;

  private int                 outerInterface;

  private int                 innerInterface;

  private Signature           signature;

  /**
   * The precedence is the same as with an encoding name: a negative maximum is reported first,
   * then a negative inner size, then a negative outer size, and the null signature last; sizes
   * equal to the maximum are valid.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // A signature with only the vertex operation, used by every row that needs a non-null one.
    Signature signature = new Signature();
    signature.add(Operation.getVertex());
    // For example, the row with 0, -1, -1 expects the inner message even though outer is also
    // negative, and the row with 4, 0, 5 expects the outer-greater message because 5 > 4.
    Object[][] data = new Object[][] { new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
                                         signature },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, -1, 0,
                                             signature },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, -1,
                                             signature },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
                                             null },
                                       new Object[] { IllegalArgumentException.class, "The maximum interface size must not be negative.", -1, 0, 0,
                                             signature },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             signature },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, -1,
                                             signature },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             null },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             signature },
                                       new Object[] { IllegalArgumentException.class, "The inner interface size must not be negative.", 0, -1, 0,
                                             signature },
                                       new Object[] { IllegalArgumentException.class,
                                                      "The inner interface size must not be greater than the maximum interface.", 4, 5, 0, signature },
                                       new Object[] { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
                                             signature },
                                       new Object[] { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
                                             null },
                                       new Object[] { IllegalArgumentException.class, "The outer interface size must not be negative.", 0, 0, -1,
                                             signature },
                                       new Object[] { IllegalArgumentException.class,
                                                      "The outer interface size must not be greater than the maximum interface.", 4, 0, 5, signature },
                                       new Object[] { NullPointerException.class, "The signature must not be null.", 0, 0, 0, null },
                                       new Object[] { NullPointerException.class, "The signature must not be null.", 0, 0, 0, null },
                                       new Object[] { NullPointerException.class, "The signature must not be null.", 0, 0, 0, null },
                                       new Object[] { null, null, 3, 0, 0, signature },
                                       new Object[] { null, null, 3, 0, 2, signature },
                                       new Object[] { null, null, 3, 3, 0, signature },
                                       new Object[] { null, null, 3, 2, 2, signature },
                                       new Object[] { null, null, 5, 5, 2, signature },
                                       new Object[] { null, null, 5, 3, 5, signature } };
    return Arrays.asList(data);
  }

  /**
   * The arguments arrive in row order: maximum, inner, outer, then signature.
   */
  public LinkAutomatonActionDefaultConstructorTest(Class<? extends Exception> exceptionClass, String message, int maximumInterface, int innerInterface,
      int outerInterface, Signature signature) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.maximumInterface = maximumInterface;
    this.innerInterface = innerInterface;
    this.outerInterface = outerInterface;
    this.signature = signature;
  }

  @Test
  public void testLinkAutomatonAction() {
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);
      exception.expectMessage(message);
    }
    // Every row also runs execute, so the success rows, such as maximum 3 with inner 2 and outer
    // 2, check that the link automaton builds without error.
    new LinkAutomatonAction(maximumInterface, innerInterface, outerInterface, signature).execute();
  }
}
