/*
 * Runs the listed test classes together as one JUnit suite: four named for constructors, plus the
 * parameterized CospanDecompositionTest.
 */
package de.lorronix.inf.ti.raven.data;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = {
    CospanDecompositionConstructorListTest.class,
    CospanDecompositionConstructorWidthTest.class,
    CospanDecompositionConstructorWidthAndListTest.class,
    CospanDecompositionCopyConstructorTest.class,
    CospanDecompositionTest.class
  })
public class CospanDecompositionTestSuite
{ /* empty body */ }
