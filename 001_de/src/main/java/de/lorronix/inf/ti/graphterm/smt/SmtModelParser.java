/*
 * Turns a solver's textual answer into an SmtResult. parseModel runs the ANTLR-generated
 * SmtOutputLexer and SmtOutputParser, then walks the tree by hand with instanceof dispatch rather
 * than with a listener or visitor. A sat answer with a model fills a fresh SmtModel. Each
 * definition's name is resolved against the variables given to the constructor, and its body
 * becomes a tree of Function.MyFunction nodes. Definitions without parameters are evaluated at
 * once and stored as plain values. Definitions with parameters are stored as Function objects.
 * Unsat, error and unknown answers map to the matching SmtResult factory.
 */
package de.lorronix.inf.ti.graphterm.smt;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTree;

import de.lorronix.inf.ti.graphterm.smt.SmtOutputParser.*;
import de.lorronix.inf.ti.graphterm.smt.SmtType.BaseType;

public class SmtModelParser {

    /**
     * Name-to-variable table built once by the constructor; when two variables share a name, the
     * later one in the collection wins.
     */
    private Map<String,SmtVariable> vars = new HashMap<String,SmtVariable>();

    public SmtModelParser(Collection<SmtVariable> vars) {
        for (SmtVariable var : vars) {
            this.vars.put(var.getName(), var);
        }
    }
    
    /**
     * Any alternative not tested below, such as the grammar's unknown answer, falls through to an
     * unknown result.
     */
    private SmtResult visitAnswer(AnswerContext ctx) {
        if (ctx instanceof SatisfiableContext)
            return visitSatisfiable((SatisfiableContext)ctx);
        else if (ctx instanceof UnsatisfiableContext)
            return visitUnsatisfiable((UnsatisfiableContext)ctx);
        else if (ctx instanceof ErrorAnswerContext)
            return visitError(((ErrorAnswerContext)ctx).error());
        
        return SmtResult.createUnknownResult();
    }
 
    private static SmtResult visitError(ErrorContext ctx) {
        String msg = ctx.getText();
        // Strips the surrounding quotes from a quoted message, e.g. "\"bad sort\"" becomes "bad
        // sort"; unquoted text is kept as it is.
        if (msg.charAt(0) == '"') {
            msg = msg.substring(1, msg.length()-1);
        }
        return SmtResult.createErrorResult(msg);
    }

    private SmtResult visitSatisfiable(SatisfiableContext ctx) {
        // The model is optional in the answer; without one, the result is still satisfiable but
        // its getModel returns null.
        if (ctx.model() != null) {
            SmtModel model = new SmtModel();
            visitModel(ctx.model(), model);
            return SmtResult.createSatisfiableResult(model);
        } else {
            return SmtResult.createSatisfiableResult(null);
        }
    }
 
    private static SmtResult visitUnsatisfiable(UnsatisfiableContext ctx) {
        return SmtResult.createUnsatisfiableResult();
    }
 
    private static SmtVariable visitVar(VarContext ctx) {
        String name = ctx.name.getText();
        SmtType type = visitType(ctx.type());
        return new SmtVariable(name, type);
    }

    private static BaseType visitBaseType(IntorboolContext ctx) {
        // Matching ignores case, so "Int" and "INT" both give INTEGER. Any other text hits the
        // assert, and returns null when assertions are off.
        String s = ctx.getText().toUpperCase();
        switch (s) {
        case "BOOL": return SmtType.BOOL;
        case "INT": return SmtType.INTEGER;
        }
        assert false;
        return null;
    }

    private static SmtType visitType(TypeContext ctx) {
        if (ctx instanceof BaseTypeContext) {
            return visitBaseType(((BaseTypeContext)ctx).intorbool());
        } else {
            FunTypeContext fctx = (FunTypeContext)ctx;
            // Every base-type child of a function type becomes one entry of the array passed to
            // SmtType.fun, in the order it appears in the text.
            int ntypes = fctx.intorbool().size();
            BaseType[] inputs = new BaseType[ntypes];
            for (int i=0; i<ntypes; i++) {
                inputs[i] = visitBaseType(fctx.intorbool(i));
            }
            return SmtType.fun(inputs);
        }
    }
 
    private void visitModel(ModelContext ctx, SmtModel model) {
        for (DefinitionContext dc : ctx.definition()) {
            if (dc instanceof FunctionDefContext) {
                visitFunctionDef((FunctionDefContext)dc, model);
            } else {
                visitConstDef((ConstDefContext)dc, model);
            }
        }
    }
 
    private void visitFunctionDef(FunctionDefContext ctx, SmtModel model) {
        // A name not among the constructor's variables yields null here, and the later assign call
        // then throws a NullPointerException from var.getType().
        SmtVariable var = vars.get(ctx.name.getText());
    
        int nvars = ctx.var().size();
        // A definition with no parameters is evaluated once, so the model stores a plain Boolean
        // or Integer instead of a Function. This matches what assign accepts for base-type
        // variables.
        if (nvars == 0) {
            Function.MyFunction fun = visitTerm(ctx.term(), null);
            Function f = new Function(null, fun);
            model.assign(var, f.evaluate());
        } else {
            // with parameter
            List<SmtVariable> fvars = new ArrayList<SmtVariable>(ctx.var().size());
            for (VarContext vc : ctx.var()) {
                fvars.add(visitVar(vc));
            }
            // A copy, so that parameters shadow model variables of the same name inside this body
            // only, without changing the field.
            Map<String,SmtVariable> newVars = new HashMap<String,SmtVariable>(vars);
            for (SmtVariable v : fvars) {
                newVars.put(v.getName(), v);
            }
            
            Function.MyFunction fun = visitTerm(ctx.term(), newVars);
            model.assign(var, new Function(fvars, fun));
        }
    }
 
    private void visitConstDef(ConstDefContext ctx, SmtModel model) {
        SmtVariable var = vars.get(ctx.name.getText());
        // Constants are parsed with no scope, so any name in their body becomes the constant 0.
        Function.MyFunction fun = visitTerm(ctx.term(), null);
        Function f = new Function(null, fun);
        model.assign(var, f.evaluate());
    }
 
    private Function.MyFunction visitTerm(TermContext ctx, Map<String,SmtVariable> vars) {
        if (ctx instanceof IteTermContext) {
            IteTermContext ictx = (IteTermContext)ctx;
            Function.MyFunction condt = visitTerm(ictx.condt, vars);
            Function.MyFunction ift = visitTerm(ictx.ift, vars);
            Function.MyFunction elset = visitTerm(ictx.elset, vars);
            return new Function.IteFunction(condt, ift, elset);
        } else if (ctx instanceof AndTermContext) {
            AndTermContext actx = (AndTermContext)ctx;
            List<Function.MyFunction> funs = new ArrayList<Function.MyFunction>(actx.term().size());
            for (TermContext t : actx.term()) {
                funs.add(visitTerm(t, vars));
            }
            // The flag is true for and-terms and false for or-terms; the operands keep their
            // textual order.
            return new Function.LogicalFunction(true, funs);
        } else if (ctx instanceof OrTermContext) {
            OrTermContext octx = (OrTermContext)ctx;
            List<Function.MyFunction> funs = new ArrayList<Function.MyFunction>(octx.term().size());
            for (TermContext t : octx.term()) {
                funs.add(visitTerm(t, vars));
            }
            return new Function.LogicalFunction(false, funs);
        } else if (ctx instanceof EqualsTermContext) {
            EqualsTermContext ectx = (EqualsTermContext)ctx;
            Function.MyFunction leftt = visitTerm(ectx.leftt, vars);
            Function.MyFunction rightt = visitTerm(ectx.rightt, vars);
            return new Function.EqualsFunction(leftt, rightt);
        } else if (ctx instanceof VarTermContext) {
            VarTermContext vctx = (VarTermContext)ctx;
            String name = vctx.name.getText();
            // With no scope (null) or an unknown name, the term becomes the constant 0 instead of
            // failing.
            SmtVariable var = vars == null ? null : vars.get(name);
            if (var != null) {
                return new Function.VariableFunction(vars.get(name));
            } else {
                return new Function.ConstantFunction(0);
            }
        } else if (ctx instanceof TrueTermContext) {
            return new Function.ConstantFunction(Boolean.TRUE);
        } else if (ctx instanceof FalseTermContext) {
            return new Function.ConstantFunction(Boolean.FALSE);
        } else {
            NumberTermContext cctx = (NumberTermContext)ctx;
            // Integer.parseInt throws NumberFormatException for digits outside the int range.
            return new Function.ConstantFunction(Integer.parseInt(cctx.num.getText()));
        }
    }
    
    public SmtResult parseModel(Reader in) throws IOException {
        ANTLRInputStream input = new ANTLRInputStream(in);
        SmtOutputLexer smtLanLexer = new SmtOutputLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(smtLanLexer);
        SmtOutputParser parser = new SmtOutputParser(tokens);
        
        // use own error listener
        AntlrErrorBuffer eb = new AntlrErrorBuffer();
        // Removes ANTLR's default console listener so that syntax errors are only collected in the
        // buffer.
        parser.removeErrorListeners();
        parser.addErrorListener(eb);
        
        ParseTree tree = parser.answer();
        // Any syntax error aborts with an IOException carrying the buffered messages, so a partial
        // tree is never turned into a result.
        if (eb.hasErrors()) {
            throw new IOException(eb.errorString());
        }
        
        // The cast holds because answer() is the rule method that builds an AnswerContext.
        return visitAnswer((AnswerContext) tree);
    }
}
