package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Repository;

/**
 * An action to remove an object from the {@link Repository}. Performs no action if no object with the given name is
 * present in the repository.
 * 
 */
public class RemoveAction implements Action {

  /**
   * The non-<code>null</code> non-empty name of the object to be removed.
   */
  private String name;

  /**
   * Whether the last execution removed an object.
   */
  private boolean result;

  /**
   * Constructs a new remove action for the object with the given name.
   * 
   * @param name
   *          the non-<code>null</code> non-empty name of the object to be removed.
   * @throws NullPointerException
   *           if the name is <code>null</code>.
   * @throws IllegalArgumentException
   *           if the name is empty.
   */
  public RemoveAction(String name) {
    if (name == null) {
      throw new NullPointerException("The name must not be null.");
    }
    if (name.isEmpty()) {
      throw new IllegalArgumentException("The name must not be empty.");
    }
    this.name = name;
  }

  @Override
  public void execute() {
    Repository repo = Repository.getRepository();
    result = repo.contains(name);
    if (result) {
      repo.remove(name);
    }
  }

  /**
   * Returns whether the last execution removed an object.
   * 
   * @return <code>true</code> if an object was removed, <code>false</code> if none had the name or the action has not
   *         been executed.
   */
  public boolean getResult() {
    return result;
  }
}
