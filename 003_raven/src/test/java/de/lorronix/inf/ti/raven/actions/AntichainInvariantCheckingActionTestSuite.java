package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for the {@link AntichainInvariantCheckingAction} class.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ AntichainInvariantCheckingActionConstructorTest.class,
		AntichainInvariantCheckingActionTest.class })
public class AntichainInvariantCheckingActionTestSuite {}
