package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * A ReportFactory allows to programmatically create new reports in-memory.
 */
public final class ReportFactory {

	private String name;

	/**
	 * Text of the paragraph being built. It reaches paragraphs or items only through
	 * newParagraph().
	 */
	private StringBuilder currentParagraph;
	private ArrayList<Report.Paragraph> paragraphs;
	private boolean numberedEnum = false;
	/**
	 * Non-null while an enumeration is open. Text paragraphs then become its items.
	 */
	private ArrayList<Report.TextParagraph> items = null;
	private boolean referencesAdded = false;

	private List<String> literature = new ArrayList<String>();
	private int lastTheorem = 0;
	private int lastLemma = 0;

	public ReportFactory() {
		name = "Report";
		currentParagraph = new StringBuilder();
		paragraphs = new ArrayList<Report.Paragraph>();
	}

	/**
	 * Get the name of the report.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of the report.
	 */
	public void setName(String name) {
		this.name = name;
	}

	private void emitParagraph(String text) {
		Report.TextParagraph par = new Report.TextParagraph(text);

		if (items == null) {
			paragraphs.add(par);
		} else {
			items.add(par);
		}
	}

	/**
	 * Adds a new section the report.
	 */
	public void addSection(String caption, boolean numbered) {
		// Pending text is flushed first, so it ends up as the last item of an open enumeration.
		newParagraph();
		closeEnum();
		paragraphs.add(new Report.SectionParagraph(caption, numbered));
	}

	/**
	 * Adds a new paragraph to the report.
	 * This ends the current paragraph, if any.
	 */
	public void newParagraph() {
		if (currentParagraph.length() != 0) {
			emitParagraph(currentParagraph.toString());
			currentParagraph.delete(0, currentParagraph.length());
		}
	}

	/**
	 * Adds a string to the current paragraph.
	 */
	public void addText(String text) {
		// Pieces are joined by single spaces, and the first gets no leading space.
		if (currentParagraph.length() != 0) {
			currentParagraph.append(' ');
		}
		currentParagraph.append(text);
	}

	/**
	 * Adds a bold text string to the current paragraph.
	 * This is intended as inline markup. To output paragraphs set in bold face,
	 * use {@link #addParagraph} instead.
	 */
	public void addBold(String text) {
		// ''' and '' are the bold and italic markup read by LatexReportWriter.
		addText(String.format("'''%s'''", text));
	}

	/**
	 * Adds an italicized text string to the current paragraph.
	 * This is intended as inline markup. To output paragraphs set in italics,
	 * use {@link #addParagraph} instead.
	 */
	public void addItalic(String text) {
		addText(String.format("''%s''", text));
	}

	/**
	 * Adds an inline mathematical expression to the current paragraph.
	 * To output paragraphs with mathematical expressions, use {@link #addParagraph}
	 * instead.
	 */
	public void addMath(String text) {
		addText(String.format("$%s$", text));
	}

	/**
	 * Adds a reference to a paper to the current paragraph.
	 */
	public void addCitation(String ref) {
		// Numbers are 1-based by first citation and reused for duplicates. Citing A, B, A gives
		// [1], [2], [1].
		int num = -1;
		for (int i = 0; i < literature.size(); i++) {
			if (literature.get(i).equals(ref)) {
				num = i + 1;
				break;
			}
		}

		if (num == -1) {
			literature.add(ref);
			num = literature.size();
		}
		/* Don't use addText, since we don't want to separate the reference to
		* the text. */
		currentParagraph.append(String.format("[%d]", num));
	}

	/**
	 * Adds a new enumeration to the report, with an inner item count of 0.
	 */
	public void openEnum(boolean numbered) {
		// Flushed before items exists, so pending text stays outside the new enumeration.
		newParagraph();
		closeEnum();

		numberedEnum = numbered;
		items = new ArrayList<Report.TextParagraph>();
	}

	/**
	 * Closes the current enumeration, if any, and adds it to the report.
	 */
	public void closeEnum() {
		if (items != null) {
			newParagraph();
			paragraphs.add(new Report.EnumParagraph(items, numberedEnum));
			items = null;
		}
	}

	/**
	 * Adds a new paragraph to the report.
	 * This ends the current paragraph, if any, and the new paragraph already
	 * contains the given string.
	 */
	public void addParagraph(String text) {
		newParagraph();
		emitParagraph(text);
	}

	/**
	 * Adds a claim (i.e. a lemma or a theorem) to the report.
	 * Returns the number of the theorem or lemma.
	 */
	public int addClaim(boolean thm, String stm) {
		if (thm) {
			// Theorems and lemmas are counted separately, so both can be number 1.
			int num = ++lastTheorem;
			addParagraph(String.format("'''Theorem %d.''' %s", num, stm));
			return num;
		} else {
			int num = ++lastLemma;
			addParagraph(String.format("'''Lemma %d.''' %s", num, stm));
			return num;
		}
	}

	/**
	 * Adds a graph to the report.
	 */
	public void addGraph(Graph graph) {
		// Graphs and rules cannot be list items, so an open enumeration is closed first.
		closeEnum();
		newParagraph();
		paragraphs.add(new Report.GraphParagraph(graph));
	}

	/**
	 * Adds a rule to the report.
	 */
	public void addRule(Rule rule) {
		closeEnum();
		newParagraph();
		paragraphs.add(new Report.RuleParagraph(rule));
	}

	/**
	 * Adds a list of references to the report.
	 */
	public void addReferences() {
		addSection("References", false);
		openEnum(true);

		// Items follow list order, so item n matches citation [n].
		for (String ref : literature) {
			addParagraph(ref);
		}

		closeEnum();
		referencesAdded = true;
	}

	/**
	 * Creates a report that contains all data added to the factory.
	 * Note that we don't forget the stored content, so one can add further content
	 * and create another report containing the old and the new paragraphs.
	 */
	public Report createReport() {
		newParagraph();
		closeEnum();
		// References are added at most once, even when createReport is called again.
		if (!literature.isEmpty() && !referencesAdded) {
			addReferences();
		}

		paragraphs.trimToSize();
		// The factory's own list is passed, so later additions also appear in this report.
		return new Report(name, paragraphs);
	}

}
