/*
 * Iterable data with a width and length, typed as cospan, path or tree decomposition.
 */
package de.lorronix.inf.ti.raven.data;

public interface Decomposition<T>
  extends Data, Iterable<T>
{
  public int getWidth();

  public boolean isEmpty();
  
  public int getLength();
  
  public static enum Type
    implements Data.Type
  {
    cospanDecomposition,
    pathDecomposition,
    treeDecomposition
  }
}
