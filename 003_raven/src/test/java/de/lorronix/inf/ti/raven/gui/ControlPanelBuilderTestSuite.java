/*
 * Groups five control panel builder test classes into one JUnit suite so they run together.
 */
package de.lorronix.inf.ti.raven.gui;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The Suite runner runs the listed classes; the class body stays empty.
 */
@RunWith ( Suite.class )
@Suite.SuiteClasses ( {
		DecompositionControlPanelBuilderTest.class,
		EmptinessControlPanelBuilderTest.class,
		LanguageInclusionControlPanelBuilderTest.class,
		MembershipControlPanelBuilderTest.class,
		SimulationControlPanelBuilderTest.class
} )
public class ControlPanelBuilderTestSuite
{

	// This is just a holder for annotations.
}
