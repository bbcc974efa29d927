package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Repository;

/**
 * An action to rename an object in a {@link Repository}. Performs no action if the object with the given name is not
 * present in the repository or if the name is the same as the replacement name.
 * 
 */
public class RenameAction implements Action {

  /**
   * The non-<code>null</code> non-empty name of the object to be replaced.
   */
  private String name;

  /**
   * The non-<code>null</code> non-empty replacement name of the object to be renamed.
   */
  private String replacement;

  /**
   * Constructs a new rename action with the given replacement for the object for the given name.
   * 
   * @param name
   *          the non-<code>null</code> non-empty name of the object to be replaced by the given replacement name.
   * @param replacement
   *          the non-<code>null</code> non-empty replacement name for the given object.
   * @throws NullPointerException
   *           if the name is <code>null</code>.
   * @throws NullPointerException
   *           if the replacement name is <code>null</code>.
   * @throws IllegalArgumentException
   *           if the name is empty.
   * @throws IllegalArgumentException
   *           if the replacement name is empty.
   */
  public RenameAction(String name, String replacement) {
    if (name == null) {
      throw new NullPointerException("The name must not be null.");
    }

    // For each argument null is checked before emptiness, and both name checks come before the
    // replacement checks; the tests expect the name messages when both are invalid.
    if (name.isEmpty()) {
      throw new IllegalArgumentException("The name must not be empty.");
    }

    if (replacement == null) {
      throw new NullPointerException("The replacement name must not be null.");
    }

    if (replacement.isEmpty()) {
      throw new IllegalArgumentException("The replacement name must not be empty.");
    }

    this.name = name;
    this.replacement = replacement;
  }

  @Override
  public void execute() {
    // Without this early return, put would store the object under its own name and remove would
    // then delete it.
    if (name.equals(replacement)) {
      return;
    }
    Repository repo = Repository.getRepository();
    // A name that is not present leaves the repository unchanged and throws nothing.
    if (repo.contains(name)) {
      // Copying before removing means the object is never missing under both names at once.
      repo.put(replacement, repo.get(name));
      repo.remove(name);
    }
  }
}
