package de.lorronix.inf.ti.raven.gui.automaton;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The test suite for the {@link AutomatonCreationDialog} tests.
 * 
 */
@RunWith(value = Suite.class)
@Suite.SuiteClasses(value = { EdgeCountingAutomatonCreationDialogTest.class })
public class AutomatonCreationDialogTestSuite {

}
