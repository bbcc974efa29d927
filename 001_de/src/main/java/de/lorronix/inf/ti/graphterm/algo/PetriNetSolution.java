/*
 * Holds the termination proof produced by PetriNetAlgorithm: the solver variables paired with rule
 * names, and the per-label inequalities used in the proof. The type is always TERMINATING. Both
 * lists are copied and wrapped as unmodifiable, so later changes to the caller's lists do not
 * reach the solution.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula;
import de.lorronix.inf.ti.graphterm.smt.SmtVariable;
import de.lorronix.inf.ti.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PetriNetSolution extends Solution {

    private List<Pair<SmtVariable, String>> varRules;
    private List<SmtFormula> inequalities;

    public PetriNetSolution(TransformationSystem system, Algorithm generator,
            List<Pair<SmtVariable, String>> varRules, List<SmtFormula> ineqs) {
        super(Type.TERMINATING, system, generator);
        this.varRules = Collections.unmodifiableList(new ArrayList<>(varRules));
        this.inequalities = Collections.unmodifiableList(new ArrayList<>(ineqs));
    }

    public List<Pair<SmtVariable, String>> getVariableRules() {
        return varRules;
    }

    public List<SmtFormula> getInequalities() {
        return inequalities;
    }
}
