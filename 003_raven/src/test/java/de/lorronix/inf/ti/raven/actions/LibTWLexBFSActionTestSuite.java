/*
 * Runs the constructor tests and the behaviour tests for the Lex-BFS action as one suite.
 */
package de.lorronix.inf.ti.raven.actions;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ LibTWLexBFSActionConstructorTest.class, LibTWLexBFSActionTest.class })
public class LibTWLexBFSActionTestSuite {}
