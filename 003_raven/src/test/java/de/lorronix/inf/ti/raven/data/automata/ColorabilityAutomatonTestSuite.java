package de.lorronix.inf.ti.raven.data.automata;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * A test suite for colorability automata.
 * 
 * @see ColorabilityAutomatonConstructorTest
 * @see ColorabilityAutomatonTest
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
                    // The suite runs the classes in the listed order, so the constructor checks
                    // come before the state and transition checks.
                    ColorabilityAutomatonConstructorTest.class,
                    ColorabilityAutomatonTest.class
})
public class ColorabilityAutomatonTestSuite{}
