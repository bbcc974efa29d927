/*
 * Checks RemoveAction through a parameterized JUnit run, where rows give the expected exception
 * type and message, or none, and the name to remove. setUp stores a signature under a fixed name
 * in the shared singleton repository before each row. This way the valid row finds the entry again
 * even after an earlier run removed it.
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
public class RemoveActionTest {

  private static final String dataName = "testObject";

  @Rule
  public ExpectedException exception = ExpectedException.none();

  private Class<? extends Exception> exceptionClass;

  private String message;

  private String name;

  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Only the valid row is meant to reach both repository assertions, while the other two expect
    // the named exception instead.
    Object[][] data = new Object[][] {
        {NullPointerException.class, "The name must not be null.", null},
        {IllegalArgumentException.class, "The name must not be empty.", ""},
        {null, null, dataName},
    };

    return Arrays.asList(data);
  }

  public RemoveActionTest(Class<? extends Exception> exceptionClass, String message, String name) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.name = name;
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
  public void testRemoveAction() {
    // A row without an expected exception leaves the rule empty, so any exception fails it.
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);
      exception.expectMessage(message);
    }

    RemoveAction action = new RemoveAction(name);

    // Presence is asserted before execute, so the later absence check proves an actual removal
    // rather than a missing entry.
    Assert.assertTrue("The object with the name '" + name + "' should be contained in the repository", Repository.getRepository()
        .contains(name));

    action.execute();

    Assert.assertFalse("The object with the name '" + name + "' should no longer be contained in the " + "repository", Repository
        .getRepository().contains(name));

  }

}
