/*
 * Declares an enter and an exit callback for each labelled alternative and rule of the
 * solver-output grammar, from the answer kinds down to single terms. It extends ANTLR's
 * ParseTreeListener, so a ParseTreeWalker can drive an implementation over a tree built by
 * SmtOutputParser. The walker calls the enter method before a node's children and the exit method
 * after all of them. The model parser in this package does not use it and walks the tree itself.
 */
package de.lorronix.inf.ti.graphterm.smt;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public interface SmtOutputListener extends ParseTreeListener {

	/**
	 * Each answer kind (satisfiable, unknown, unsatisfiable, error) has its own pair, and exactly
	 * one kind fires per parsed answer.
	 */
	void enterSatisfiable(SmtOutputParser.SatisfiableContext ctx);

	void exitSatisfiable(SmtOutputParser.SatisfiableContext ctx);

	void enterUnknown(SmtOutputParser.UnknownContext ctx);

	void exitUnknown(SmtOutputParser.UnknownContext ctx);

	void enterUnsatisfiable(SmtOutputParser.UnsatisfiableContext ctx);

	void exitUnsatisfiable(SmtOutputParser.UnsatisfiableContext ctx);

	void enterErrorAnswer(SmtOutputParser.ErrorAnswerContext ctx);

	void exitErrorAnswer(SmtOutputParser.ErrorAnswerContext ctx);

	/**
	 * Belongs to the error rule nested inside the error-answer alternative, so it fires inside the
	 * errorAnswer pair.
	 */
	void enterError(SmtOutputParser.ErrorContext ctx);

	void exitError(SmtOutputParser.ErrorContext ctx);

	/**
	 * Fires around the sequence of definitions in a sat answer's model.
	 */
	void enterModel(SmtOutputParser.ModelContext ctx);

	void exitModel(SmtOutputParser.ModelContext ctx);

	void enterFunctionDef(SmtOutputParser.FunctionDefContext ctx);

	void exitFunctionDef(SmtOutputParser.FunctionDefContext ctx);

	void enterConstDef(SmtOutputParser.ConstDefContext ctx);

	void exitConstDef(SmtOutputParser.ConstDefContext ctx);

	void enterVar(SmtOutputParser.VarContext ctx);

	void exitVar(SmtOutputParser.VarContext ctx);

	/**
	 * The two type alternatives: a single base type, or a function type made of several base
	 * types.
	 */
	void enterBaseType(SmtOutputParser.BaseTypeContext ctx);

	void exitBaseType(SmtOutputParser.BaseTypeContext ctx);

	void enterFunType(SmtOutputParser.FunTypeContext ctx);

	void exitFunType(SmtOutputParser.FunTypeContext ctx);

	void enterIntorbool(SmtOutputParser.IntorboolContext ctx);

	void exitIntorbool(SmtOutputParser.IntorboolContext ctx);

	/**
	 * One pair per term alternative; the walker reaches the pairs of nested terms between their
	 * parent's enter and exit.
	 */
	void enterIteTerm(SmtOutputParser.IteTermContext ctx);

	void exitIteTerm(SmtOutputParser.IteTermContext ctx);

	void enterEqualsTerm(SmtOutputParser.EqualsTermContext ctx);

	void exitEqualsTerm(SmtOutputParser.EqualsTermContext ctx);

	void enterAndTerm(SmtOutputParser.AndTermContext ctx);

	void exitAndTerm(SmtOutputParser.AndTermContext ctx);

	void enterOrTerm(SmtOutputParser.OrTermContext ctx);

	void exitOrTerm(SmtOutputParser.OrTermContext ctx);

	void enterVarTerm(SmtOutputParser.VarTermContext ctx);

	void exitVarTerm(SmtOutputParser.VarTermContext ctx);

	void enterNumberTerm(SmtOutputParser.NumberTermContext ctx);

	void exitNumberTerm(SmtOutputParser.NumberTermContext ctx);

	void enterTrueTerm(SmtOutputParser.TrueTermContext ctx);

	void exitTrueTerm(SmtOutputParser.TrueTermContext ctx);

	void enterFalseTerm(SmtOutputParser.FalseTermContext ctx);

	void exitFalseTerm(SmtOutputParser.FalseTermContext ctx);
}
