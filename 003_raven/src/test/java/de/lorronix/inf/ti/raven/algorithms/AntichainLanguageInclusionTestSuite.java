/*
 * Groups the constructor tests and the parameterized inclusion tests so that JUnit runs them as
 * one suite.
 */
package de.lorronix.inf.ti.raven.algorithms;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The {@link AntichainLanguageInclusion} test suite.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
    AntichainLanguageInclusionConstructorTest.class, AntichainLanguageInclusionTest.class
})
public class AntichainLanguageInclusionTestSuite {}
