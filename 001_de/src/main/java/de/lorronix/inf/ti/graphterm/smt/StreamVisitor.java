/*
 * Prints formulas as text to a PrintWriter while visiting them. Literals and variables are printed
 * directly. Functions, predicates and ite are handed to the abstract writeFunction, which
 * subclasses implement with their own syntax. The flat flag is only stored and exposed for
 * subclasses, and writeSubformula adds parentheses based on binding strength.
 */
package de.lorronix.inf.ti.graphterm.smt;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collection;

abstract class StreamVisitor implements FormulaVisitor {
    protected PrintWriter out;
    private boolean flat;

    protected StreamVisitor(PrintWriter out, boolean flat) {
        this.out = out;
        this.flat = flat;
    }

    public boolean isFlat() {
        return flat;
    }

    protected abstract void writeFunction(int depth, String name, Collection<SmtFormula> arguments);

    @Override
    public void visitBoolean(SmtFormula.BooleanForm form) {
        if (form.getValue()) {
            out.print("true");
        }
        else {
            out.print("false");
        }
    }

    @Override
    public void visitInteger(SmtFormula.IntegerForm form) {
        out.print(form.getValue());
    }

    @Override
    public void visitVariable(SmtFormula.VariableForm form) {
        out.print(form.getVariable().toString());
    }

    @Override
    public void visitFunction(SmtFormula.FunctionForm form) {
        // A function application is printed under the name of its function variable, and a
        // predicate under its toString.
        writeFunction(form.getDepth(), form.getVariable().getName(), form.getArguments());
    }

    @Override
    public void visitPredicate(SmtFormula.PredicateForm form) {
        writeFunction(form.getDepth(), form.getPredicate().toString(), form.getArguments());
    }

    @Override
    public void visitIte(SmtFormula.IteForm form) {
        // ite is written as a three-argument function in the order condition, then-branch,
        // else-branch.
        writeFunction(form.getDepth(), "ite", Arrays.asList(form.getCondition(), form.getIfFormula(), form.getElseFormula()));
    }

    /**
     * Parenthesizes sub when it binds no more tightly than form, so AND under OR or MINUS under
     * MINUS stays apart.
     */
    protected final void writeSubformula(SmtFormula form, SmtFormula sub) {
        // Equal strength also gets parentheses; e.g. a sub of strength 2 under a form of strength
        // 2 is wrapped, while a sub of strength 3 is not.
        if (sub.getBindingStrength() <= form.getBindingStrength()) {
            out.print('(');
            sub.visit(this);
            out.print(')');
        } else {
            sub.visit(this);
        }
    }
}
