/*
 * Checks RenameAction through a parameterized JUnit run whose rows give the expected exception
 * type and message, or none, then the name and the replacement. setUp puts a signature under
 * dataName into the singleton repository before each row, so the valid row always starts from an
 * entry to move. For that row execute stores the same object under the replacement key and then
 * removes the old key, and the two closing assertions confirm both steps.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class RenameActionTest {

  private static final String dataName = "testObject";

  private static final String replacementName = "replacementName";

  @Rule
  public ExpectedException exception = ExpectedException.none();

  private Class<? extends Exception> exceptionClass;

  private String message;

  private String name;

  private String replacement;

  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Rows with several bad arguments expect the message of the first failing check, in this
    // order: name null, name empty, replacement null, replacement empty. Renaming to the same name
    // is documented to do nothing, so it has no row here.
    Object[][] data = new Object[][] { {NullPointerException.class, "The name must not be null.", null, replacementName},
        {NullPointerException.class, "The name must not be null.", null, null},
        {NullPointerException.class, "The name must not be null.", null, ""},
        {IllegalArgumentException.class, "The name must not be empty.", "", replacementName},
        {IllegalArgumentException.class, "The name must not be empty.", "", null},
        {IllegalArgumentException.class, "The name must not be empty.", "", ""},
        {NullPointerException.class, "The replacement name must not be null.", dataName, null},
        {IllegalArgumentException.class, "The replacement name must not be empty.", dataName, ""},
        {null, null, dataName, replacementName},};

    return Arrays.asList(data);
  }

  /**
   * The arguments arrive in the column order of data(): exception class, message, name,
   * replacement.
   */
  public RenameActionTest(Class<? extends Exception> exceptionClass, String message, String name, String replacement) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.name = name;
    this.replacement = replacement;
  }

  @Before
  public void setUp() throws Exception {
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    Repository.getRepository().put(dataName, signature);
  }

  @Test
  public void testRenameAction() {
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);
      exception.expectMessage(message);
    }

    // The constructor runs all its checks before any repository access, so an invalid row throws
    // here and never reaches the assertions below.
    RenameAction action = new RenameAction(name, replacement);

    // Asserting presence first shows that the rename moved an existing entry rather than finding
    // nothing to move.
    Assert.assertTrue("The object with the name '" + name + "' should be contained in the repository", Repository.getRepository()
        .contains(name));

    action.execute();

    // Execute reads the object under the old name before removing that key. If the key were
    // removed first, there would be nothing left to copy to the replacement.
    Assert.assertFalse("The object with the name '" + name + "' should no longer be contained in the " + "repository", Repository
        .getRepository().contains(name));
    // The failure text uses the replacementName constant while the check uses the row's
    // replacement. In the only row that reaches this line they are the same string.
    Assert.assertTrue("The object with the name '" + replacementName + "' should be contained in the repository", Repository
        .getRepository().contains(replacement));

  }

}
