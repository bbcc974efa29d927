/*
 * Counterexample data, tagged by an enum as cospan or rule counterexample.
 */
package de.lorronix.inf.ti.raven.data;

public interface CounterExample
  extends Data
{
  public static enum Type
    implements Data.Type
  {
    cospanCounterExample,
    ruleCounterExample
  }
}
