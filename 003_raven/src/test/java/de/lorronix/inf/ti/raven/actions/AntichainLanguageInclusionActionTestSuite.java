package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for the {@link AntichainLanguageInclusionAction} class.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ AntichainLanguageInclusionActionConstructorTest.class,
		AntichainLanguageInclusionActionTest.class })
public class AntichainLanguageInclusionActionTestSuite {}
