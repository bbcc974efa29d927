/*
 * Implements every callback of SmtOutputListener with an empty body. A subclass can then override
 * only the events it cares about and inherit no-ops for the rest. An ANTLR ParseTreeWalker drives
 * these methods in tree order: for each rule node it calls enterEveryRule, then the node-specific
 * enter method, then visits the children, then calls the node-specific exit method and
 * exitEveryRule. Token leaves go to visitTerminal, and tokens left over from error recovery go to
 * visitErrorNode. The class keeps no state, so one instance can be reused across walks.
 */
package de.lorronix.inf.ti.graphterm.smt;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

public class SmtOutputBaseListener implements SmtOutputListener {

	/**
	 * Called before the optional model subtree of a sat answer is walked; exitSatisfiable follows
	 * once that subtree is done.
	 */
	@Override
	public void enterSatisfiable(SmtOutputParser.SatisfiableContext ctx) {
	}

	@Override
	public void exitSatisfiable(SmtOutputParser.SatisfiableContext ctx) {
	}

	@Override
	public void enterUnknown(SmtOutputParser.UnknownContext ctx) {
	}

	@Override
	public void exitUnknown(SmtOutputParser.UnknownContext ctx) {
	}

	@Override
	public void enterUnsatisfiable(SmtOutputParser.UnsatisfiableContext ctx) {
	}

	@Override
	public void exitUnsatisfiable(SmtOutputParser.UnsatisfiableContext ctx) {
	}

	/**
	 * The error-answer alternative wraps a nested error rule, so a walk reaches enterErrorAnswer
	 * first and enterError inside it.
	 */
	@Override
	public void enterErrorAnswer(SmtOutputParser.ErrorAnswerContext ctx) {
	}

	@Override
	public void exitErrorAnswer(SmtOutputParser.ErrorAnswerContext ctx) {
	}

	@Override
	public void enterError(SmtOutputParser.ErrorContext ctx) {
	}

	@Override
	public void exitError(SmtOutputParser.ErrorContext ctx) {
	}

	@Override
	public void enterModel(SmtOutputParser.ModelContext ctx) {
	}

	@Override
	public void exitModel(SmtOutputParser.ModelContext ctx) {
	}

	/**
	 * Function definitions and constant definitions are separate alternatives of the definition
	 * rule, so each definition triggers exactly one of these two pairs.
	 */
	@Override
	public void enterFunctionDef(SmtOutputParser.FunctionDefContext ctx) {
	}

	@Override
	public void exitFunctionDef(SmtOutputParser.FunctionDefContext ctx) {
	}

	@Override
	public void enterConstDef(SmtOutputParser.ConstDefContext ctx) {
	}

	@Override
	public void exitConstDef(SmtOutputParser.ConstDefContext ctx) {
	}

	/**
	 * Called once for each parameter declaration of a function definition.
	 */
	@Override
	public void enterVar(SmtOutputParser.VarContext ctx) {
	}

	@Override
	public void exitVar(SmtOutputParser.VarContext ctx) {
	}

	@Override
	public void enterBaseType(SmtOutputParser.BaseTypeContext ctx) {
	}

	@Override
	public void exitBaseType(SmtOutputParser.BaseTypeContext ctx) {
	}

	@Override
	public void enterFunType(SmtOutputParser.FunTypeContext ctx) {
	}

	@Override
	public void exitFunType(SmtOutputParser.FunTypeContext ctx) {
	}

	/**
	 * Fired for every base type, both on its own and inside each position of a function type.
	 */
	@Override
	public void enterIntorbool(SmtOutputParser.IntorboolContext ctx) {
	}

	@Override
	public void exitIntorbool(SmtOutputParser.IntorboolContext ctx) {
	}

	/**
	 * Each term alternative has its own pair. A nested term fires its enter only after its
	 * parent's enter, and its exit before the parent's exit.
	 */
	@Override
	public void enterIteTerm(SmtOutputParser.IteTermContext ctx) {
	}

	@Override
	public void exitIteTerm(SmtOutputParser.IteTermContext ctx) {
	}

	@Override
	public void enterEqualsTerm(SmtOutputParser.EqualsTermContext ctx) {
	}

	@Override
	public void exitEqualsTerm(SmtOutputParser.EqualsTermContext ctx) {
	}

	@Override
	public void enterAndTerm(SmtOutputParser.AndTermContext ctx) {
	}

	@Override
	public void exitAndTerm(SmtOutputParser.AndTermContext ctx) {
	}

	@Override
	public void enterOrTerm(SmtOutputParser.OrTermContext ctx) {
	}

	@Override
	public void exitOrTerm(SmtOutputParser.OrTermContext ctx) {
	}

	@Override
	public void enterVarTerm(SmtOutputParser.VarTermContext ctx) {
	}

	@Override
	public void exitVarTerm(SmtOutputParser.VarTermContext ctx) {
	}

	@Override
	public void enterNumberTerm(SmtOutputParser.NumberTermContext ctx) {
	}

	@Override
	public void exitNumberTerm(SmtOutputParser.NumberTermContext ctx) {
	}

	@Override
	public void enterTrueTerm(SmtOutputParser.TrueTermContext ctx) {
	}

	@Override
	public void exitTrueTerm(SmtOutputParser.TrueTermContext ctx) {
	}

	@Override
	public void enterFalseTerm(SmtOutputParser.FalseTermContext ctx) {
	}

	@Override
	public void exitFalseTerm(SmtOutputParser.FalseTermContext ctx) {
	}
	
	/**
	 * Runs for every rule node before the specific enter method, which makes it a single place to
	 * observe all nodes.
	 */
	@Override
	public void enterEveryRule(ParserRuleContext ctx) {
	}

	@Override
	public void exitEveryRule(ParserRuleContext ctx) {
	}

	/**
	 * Receives each token leaf of the tree, such as names and numbers.
	 */
	@Override
	public void visitTerminal(TerminalNode node) {
	}

	/**
	 * Receives tokens the parser inserted or skipped while recovering from a syntax error.
	 */
	@Override
	public void visitErrorNode(ErrorNode node) {
	}

}
