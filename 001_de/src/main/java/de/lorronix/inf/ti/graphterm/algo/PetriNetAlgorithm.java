/*
 * Proves termination by counting edges with an external SMT solver. Each rule gets an integer
 * variable that counts its applications. For every label, the weighted edge change (right minus
 * left per rule) must be non-negative, with all variables non-negative and at least one positive.
 * If the solver reports this unsatisfiable, every non-zero combination of applications lowers some
 * label's edge count. A PetriNetSolution then records the variable-to-rule names and the per-label
 * inequalities.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.smt.SmtFormula;
import de.lorronix.inf.ti.graphterm.smt.SmtResult;
import de.lorronix.inf.ti.graphterm.smt.SmtScript;
import de.lorronix.inf.ti.graphterm.smt.SmtType;
import de.lorronix.inf.ti.graphterm.smt.SmtVariable;
import de.lorronix.inf.ti.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class PetriNetAlgorithm extends SmtAlgorithm {

    /**
     * Unlike PatternCountingAlgorithm, this set includes HYPERGRAPH and omits RELATIVE_CHECKING.
     */
    private static final Set<Capability> CAPS = Collections.unmodifiableSet(
            EnumSet.of(Capability.TERMINATION_CHECKING, Capability.UNIFORM, Capability.HYPERGRAPH));

    public PetriNetAlgorithm(TransformationSystem system, ExternalSmtSolver solver, String name) {
        // A null name falls back to the class name; the two-argument constructor passes null to
        // the superclass without this fallback.
        super(system, solver, name == null ? PetriNetAlgorithm.class.getName() : name);
    }

    public PetriNetAlgorithm(TransformationSystem system, ExternalSmtSolver solver) {
        super(system, solver, null);
    }

    @Override
    public Set<Capability> getCapabilities() {
        return CAPS;
    }

    @Override
    public Solution findSolution() throws InterruptedException {
        SmtFormula nul = SmtFormula.cons(0);

        AssertionContext ctx = new AssertionContext(getSystem().getRules());
        SmtScript script = new SmtScript();

        setAction("log.smt.generatingSmt");

        List<SmtFormula> ineqs = new ArrayList<>();
        for (Label label : getSystem().getSignature()) {
            List<SmtFormula> terms = new ArrayList<>();
            for (Pair<Rule, SmtVariable> pair : ctx.ruleVars) {
                Rule rule = pair.getFirst();
                SmtVariable var = pair.getSecond();
                // Net change of this label's edge count for one application; for example, two such
                // edges on the left and one on the right give -1.
                int c = countEdges(rule.getRight(), label) - countEdges(rule.getLeft(), label);
                // Rules that leave the count unchanged add no term, and a label that no rule
                // changes gets no inequality at all.
                if (c != 0) {
                    terms.add(SmtFormula.mult(SmtFormula.cons(c), SmtFormula.var(var)));
                }
            }
            if (terms.size() > 0) {
                SmtFormula lf = SmtFormula.gte(SmtFormula.plus(terms), nul).simplify();
                // Kept apart from the script so the solution can report the inequalities later.
                ineqs.add(lf);
                script.assertFormula(lf);
            }
        }

        List<SmtFormula> gtForms = new ArrayList<>();
        List<SmtFormula> gteForms = new ArrayList<>();
        for (Pair<Rule, SmtVariable> pair : ctx.ruleVars) {
            SmtFormula var = SmtFormula.var(pair.getSecond());
            gtForms.add(SmtFormula.gt(var, nul));
            gteForms.add(SmtFormula.gte(var, nul));
        }
        // Without the disjunction, assigning zero to every variable would always satisfy the
        // script, and no proof could ever result.
        script.assertFormula(SmtFormula.or(gtForms));
        script.assertFormula(SmtFormula.and(gteForms));

        setAction("log.smt.calling");

        SmtResult result = callSolver(script);

        if (result.isUnsatisfiable()) {
            List<Pair<SmtVariable, String>> varRules = new ArrayList<>(ctx.ruleVars.size());
            for (Pair<Rule, SmtVariable> pair : ctx.ruleVars) {
                Rule rule = pair.getFirst();
                String name = rule.getName();
                if (name == null) {
                    // Unnamed rules get a generated name, so each variable can be reported against
                    // a rule.
                    name = rule.giveUniqueName();
                }
                varRules.add(Pair.create(pair.getSecond(), name));
            }
            return new PetriNetSolution(getSystem(), this, varRules, ineqs);
        } else {
            // Satisfiable or unknown: no termination proof found
            return null;
        }
    }

    /**
     * Numbers the rules x1, x2, and so on in collection order; this list order is reused by every
     * loop in findSolution.
     */
    private static class AssertionContext {

        List<Pair<Rule, SmtVariable>> ruleVars;

        public AssertionContext(Collection<Rule> rules) {
            int varNum = 0;
            ruleVars = new ArrayList<>(rules.size());
            for (Rule rule : rules) {
                SmtVariable var = new SmtVariable(new StringBuilder("x").append(++varNum).toString(),
                        SmtType.INTEGER);
                ruleVars.add(Pair.create(rule, var));
            }
        }
    }

    /**
     * Returns 0 when no edge carries the label, including for a graph with no edges.
     */
    private static int countEdges(Graph graph, Label label) {
        int count = 0;
        for (Edge edge : graph.getEdges()) {
            if (label.equals(edge.getLabel())) {
                count++;
            }
        }
        return count;
    }
}
