package de.lorronix.inf.ti.raven.antlr;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/** This class provides an empty implementation of {@link DOTListener},
 * which can be extended to create a listener which only needs to handle a subset
 * of the available methods. */
@SuppressWarnings("all")
public class DOTBaseListener implements DOTListener {
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterPort(@NotNull DOTParser.PortContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitPort(@NotNull DOTParser.PortContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterAttr_stmt(@NotNull DOTParser.Attr_stmtContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitAttr_stmt(@NotNull DOTParser.Attr_stmtContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterEdgeop(@NotNull DOTParser.EdgeopContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitEdgeop(@NotNull DOTParser.EdgeopContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterStmt_list(@NotNull DOTParser.Stmt_listContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitStmt_list(@NotNull DOTParser.Stmt_listContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterEdgeRHS(@NotNull DOTParser.EdgeRHSContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitEdgeRHS(@NotNull DOTParser.EdgeRHSContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterNode_id(@NotNull DOTParser.Node_idContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitNode_id(@NotNull DOTParser.Node_idContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterId(@NotNull DOTParser.IdContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitId(@NotNull DOTParser.IdContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterSubgraph(@NotNull DOTParser.SubgraphContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitSubgraph(@NotNull DOTParser.SubgraphContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterAssignment(@NotNull DOTParser.AssignmentContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitAssignment(@NotNull DOTParser.AssignmentContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterGraph(@NotNull DOTParser.GraphContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitGraph(@NotNull DOTParser.GraphContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterA_list(@NotNull DOTParser.A_listContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitA_list(@NotNull DOTParser.A_listContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterAttr_list(@NotNull DOTParser.Attr_listContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitAttr_list(@NotNull DOTParser.Attr_listContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterNodeStatement(@NotNull DOTParser.NodeStatementContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitNodeStatement(@NotNull DOTParser.NodeStatementContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterEdge_stmt(@NotNull DOTParser.Edge_stmtContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitEdge_stmt(@NotNull DOTParser.Edge_stmtContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterNode_stmt(@NotNull DOTParser.Node_stmtContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitNode_stmt(@NotNull DOTParser.Node_stmtContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterEdgeStatement(@NotNull DOTParser.EdgeStatementContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitEdgeStatement(@NotNull DOTParser.EdgeStatementContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterAttributStatement(@NotNull DOTParser.AttributStatementContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitAttributStatement(@NotNull DOTParser.AttributStatementContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterSubgraphStatement(@NotNull DOTParser.SubgraphStatementContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitSubgraphStatement(@NotNull DOTParser.SubgraphStatementContext ctx) { }

    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void enterEveryRule(@NotNull ParserRuleContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void exitEveryRule(@NotNull ParserRuleContext ctx) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void visitTerminal(@NotNull TerminalNode node) { }
    /** {@inheritDoc}
	 *
	 * <p>The default implementation does nothing.</p> */
    @Override public void visitErrorNode(@NotNull ErrorNode node) { }
}
