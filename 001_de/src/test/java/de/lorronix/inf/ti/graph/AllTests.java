package de.lorronix.inf.ti.graph;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Suite of JUnit tests for the graph package.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses(value = { GraphFactoryTest.class,
		IsomorphismHashSetTest.class,
		IsomorphismHashMapTest.class,
		MorphismTest.class,
		MorphismTestParam.class,
		MorphismTestRandom.class,
		RuleTestParam.class,
		MorphismEnumeratorTest.class
})
public class AllTests {}
