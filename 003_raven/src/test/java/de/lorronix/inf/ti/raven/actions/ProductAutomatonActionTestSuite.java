/*
 * Groups the constructor and behaviour tests of ProductAutomatonAction into one JUnit suite run.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    ProductAutomatonActionConstructorTest.class,
    ProductAutomatonActionTest.class
})
public class ProductAutomatonActionTestSuite {

}
