/*
 * Collects formulas as simplified assertions and writes them out as an SMT-LIB 2 script. pushState
 * and popState record and restore the assertion count, so these snapshots nest last-in first-out.
 * When the script is written, the logic name comes from the linear and uninterpreted-function
 * flags. Every variable found in any assertion is declared once, each assertion is printed through
 * an SmtLibStreamVisitor, and check-sat and get-model close the script. Both flags start true, so
 * by default the logic is QF_UFLIA.
 */
package de.lorronix.inf.ti.graphterm.smt;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SmtScript {
    private static final int FLAG_LINEAR = 0b01;
    private static final int FLAG_UNINTERPRETED_FUNCTIONS = 0b10;

    private List<SmtFormula> assertions = new ArrayList<>();
    /**
     * Each entry is the assertion count at the time of a pushState; popState truncates the list
     * back to the top entry.
     */
    private LinkedList<Integer> indexStack = new LinkedList<>();

    private boolean linear;
    private boolean uninterpretedFunctions;

    public SmtScript() {
        linear = true;
        uninterpretedFunctions = true;
    }

    public List<SmtFormula> getAssertions() {
        return Collections.unmodifiableList(assertions);
    }

    public void assertFormula(SmtFormula form) {
        // The simplified form is stored, so getAssertions returns simplified formulas rather than
        // the objects passed in.
        assertions.add(form.simplify());
    }

    public void setLinear(boolean lin) {
        this.linear = lin;
    }

    public boolean isLinear() {
        return linear;
    }

    public void setFreeFunctions(boolean ff) {
        this.uninterpretedFunctions = ff;
    }

    public boolean getFreeFunctions() {
        return uninterpretedFunctions;
    }

    public void pushState() {
        indexStack.push(assertions.size());
    }

    public void popState() {
        // With no matching pushState, LinkedList.pop throws NoSuchElementException.
        int newSize = indexStack.pop();
        // Removes every assertion added since the matching push; e.g. a push at size 3 followed by
        // two asserts gives size 5, and this clears indices 3 and 4.
        assertions.subList(newSize, assertions.size()).clear();
    }

    private String getSmtLib2LogicName() {
        // Packs the two flags into 0..3; e.g. linear true and free functions false gives 0b01,
        // which selects QF_LIA.
        int flagsInt = (isLinear() ? FLAG_LINEAR : 0) + (getFreeFunctions() ? FLAG_UNINTERPRETED_FUNCTIONS : 0);

        switch (flagsInt) {
            case 0b00:
                return "QF_NIA";
            case 0b01:
                return "QF_LIA";
            case 0b10:
                return "QF_UFNIA";
            case 0b11:
                return "QF_UFLIA";
            default:
                assert (false);
                return "";
        }
    }

    public void streamAsSmtLib2(PrintWriter out) {
        // A set makes a variable that appears in several assertions get only one declaration;
        // HashSet order is unspecified, so declaration order can vary between runs.
        Set<SmtVariable> vars = new HashSet<>();
        for (SmtFormula form : assertions) {
            vars.addAll(form.getVariables());
        }

        out.printf("(set-logic %s)%n", getSmtLib2LogicName());
        out.println("(set-option :produce-models true)");
        for (SmtVariable var : vars) {
            SmtType type = var.getType();
            // toString(true) yields declare-fun sort syntax: "() Int" for a base type, or an input
            // list and output for a function type.
            out.printf("(declare-fun %s %s)%n", var.getName(), type.toString(true));
            out.flush();
        }

        // A single visitor instance writes all the assertions.
        FormulaVisitor visitor = new SmtLibStreamVisitor(out, 2);
        for (SmtFormula form : assertions) {
            out.printf("(assert%n  ");
            form.visit(visitor);
            out.println(")");
            out.flush();
        }

        out.println("(check-sat)");
        out.println("(get-model)");
    }

    public Set<SmtVariable> getVariables() {
        Set<SmtVariable> vars = new HashSet<>();
        for (SmtFormula form : assertions) {
            vars.addAll(form.getVariables());
        }
        return vars;
    }
}
