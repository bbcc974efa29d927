/*
 * Runs the constructor tests and the parameterized permutation tests together.
 */
package de.lorronix.inf.ti.raven.data;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ PermutationConstructorTest.class, PermutationTest.class })
public class PermutationTestSuite {}
