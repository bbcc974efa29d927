package de.lorronix.inf.ti.raven.data;

/**
 * The Data interface models different types of data objects. Each type has
 * it own implementation of this interface.
 *
 */
public interface Data
{
  /**
   * Denotes the common type of a list of data objects.
   */
  public static interface Type
  { /* empty body */ }
  
  
  /**
   * Each implementation returns a constant of its own Type enum, as Edge does.
   */
  public Type getType();
}
