package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graphterm.io.Report.EnumParagraph;
import de.lorronix.inf.ti.graphterm.io.Report.GraphParagraph;
import de.lorronix.inf.ti.graphterm.io.Report.Paragraph;
import de.lorronix.inf.ti.graphterm.io.Report.RuleParagraph;
import de.lorronix.inf.ti.graphterm.io.Report.SectionParagraph;
import de.lorronix.inf.ti.graphterm.io.Report.TextParagraph;

import java.io.IOException;

/**
 * Writes a report by handing each paragraph to the abstract method for its runtime type. start()
 * and stop() are optional hooks.
 */
public abstract class AbstractReportWriter implements ReportWriter {

	public void writeReport(Report report) throws IOException {
		start(report);
		
		// Paragraphs are written in report order; a paragraph of any other type is skipped without
		// output.
		for (Paragraph par : report.getParagraphs()) {
			if (par instanceof SectionParagraph) {
				writeSectionParagraph((SectionParagraph) par);
			} else if (par instanceof TextParagraph) {
				writeTextParagraph((TextParagraph) par);
			} else if (par instanceof GraphParagraph) {
				writeGraphParagraph((GraphParagraph) par);
			} else if (par instanceof RuleParagraph) {
				writeRuleParagraph((RuleParagraph) par);
			} else if (par instanceof EnumParagraph) {
				writeEnumParagraph((EnumParagraph) par);
			}
		}
		
		stop();
	}

	/**
	 * This method is called at the beginning of {@link #writeReport(Report)},
	 * before any paragraph is written.
	 * <p>
	 * Note that there is one situation in which this method is called, but not
	 * {@link #stop()}, namely, whenever there is an exception during calling
	 * <code>#writeReport(Report)</code>.
	 * 
	 * @throws IOException
	 *             this exception is rethrown by {@link #writeReport(Report)}.
	 */
	protected void start(Report report) throws IOException {
	}

	/**
	 * This method is called at the end of {@link #writeReport(Report)}, after
	 * all paragraphs have been written.
	 * 
	 * @throws IOException
	 *             this exception is rethrown by {@link #writeReport(Report)}.
	 */
	protected void stop() throws IOException {
	}

	
	protected abstract void writeSectionParagraph(SectionParagraph parag);
	protected abstract void writeTextParagraph(TextParagraph parag);
	protected abstract void writeGraphParagraph(GraphParagraph parag);
	protected abstract void writeRuleParagraph(RuleParagraph parag);
	protected abstract void writeEnumParagraph(EnumParagraph parag);
	
	/**
	 * Builds a two-line summary of node ids and edges, each wrapped in $...$. Example: nodes 1 and
	 * 2, no edges, give "'''Nodes:''' $1$, $2$.\n'''Edges:''' ." An empty graph still gives both
	 * lines.
	 */
	public static String getGraphString(Graph graph) {
		StringBuilder buf = new StringBuilder();
		buf.append("'''Nodes:''' ");
		// Puts ", " before every item except the first.
		boolean fst = true;
		for (Node node : graph.getNodes()) {
			if (! fst)
				buf.append(", ");
			fst = false;
			buf.append(String.format("$%s$", Integer.toString(node.getId())));
		}
		buf.append(".\n'''Edges:''' ");
		fst = true;
		for (Edge edge : graph.getEdges()) {
			if (! fst)
				buf.append(", ");
			fst = false;
			buf.append(String.format("$%s$", edge.toString()));
		}
		buf.append('.');
		return buf.toString();
	}
}
