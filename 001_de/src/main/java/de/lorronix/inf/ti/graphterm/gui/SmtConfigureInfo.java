package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;

/**
 * The settings of the {@link SmtConfigureDialog}: the SMT solver an algorithm should use.
 */
class SmtConfigureInfo {

    /** The chosen SMT solver, or null if none is chosen. */
    ExternalSmtSolver solver = null;

}
