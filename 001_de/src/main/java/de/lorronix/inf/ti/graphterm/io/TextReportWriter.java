package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.util.StringUtils;

import java.io.PrintStream;
import java.util.List;

/**
 * Utility class to export a {@link Report} into a given
 * ASCII file, of configurable width.
 */
public class TextReportWriter extends AbstractReportWriter {
	
	private PrintStream out;
	private int textWidth;
	/**
	 * Counts numbered section headings for the life of this writer and is never reset, so
	 * numbering runs on across every section written through it.
	 */
	private int sectNr = 0;
	
	/**
	 * Generates a new report writer for ASCII output.
	 * @param out
	 * @param textWidth the printing width of the ASCII report in characters.
	 * 		Text paragraphs exceeding this width will be split into multiple lines.
	 */
	public TextReportWriter(PrintStream out, int textWidth) {
		super();
		this.out = out;
		this.textWidth = textWidth;
	}

	/**
	 * Generates a new report writer for ASCII output.
	 * Output width is predefined to 80 characters.
	 * @param out
	 */
	public TextReportWriter(PrintStream out) {
		this(out, 80);
	}

	@Override
	protected void writeSectionParagraph(Report.SectionParagraph par) {
		out.println();
		if (par.isNumbered()) {
			out.printf("%d. %s%n", ++sectNr, par.getCaption());
		} else {
			out.println(par.getCaption());
		}
	}

	/**
	 * Word-wraps s to textWidth. Runs of spaces separate words, an embedded newline forces a
	 * break, and continuation lines start with indent spaces. The prefix is padded to indent, e.g.
	 * "- " with indent 2 gets no padding.
	 */
	private void writeText(int indent, String prefix, String s) {
		boolean fstInLine = true;
		StringBuilder line = new StringBuilder();
		line.append(prefix);
		if (prefix.length() < indent) {
			line.append(StringUtils.spaces(indent - prefix.length()));
		}
		// The triple quote must be removed before the double quote, otherwise "'''" would leave a
		// stray single quote.
		s = s.replaceAll("'''", "").replaceAll("''", "").replaceAll("\\$", "");
		for (String lword : s.split(" +")) {
			String[] parts = lword.split("\n", -1);
			for (int partIdx = 0; partIdx < parts.length; partIdx++) {
				if (partIdx > 0) {
					out.println(line.toString());
					line.delete(0, line.length());
					line.append(StringUtils.spaces(indent));
					fstInLine = true;
				}
				String word = parts[partIdx];
				if (!word.isEmpty()) {					
					if (!fstInLine) {
						// Only checked for a word that is not first on its line, so a single word
						// longer than textWidth is still printed whole and overruns the width.
						if (line.length() + word.length() + 1 > textWidth) {
							out.println(line.toString());
							line.delete(0, line.length());
							line.append(StringUtils.spaces(indent));
							fstInLine = true;
						} else {
							line.append(' ');
						}
					}
					// '~' becomes a space only after splitting, so it acts as a non-breaking
					// space.
					line.append(word.replaceAll("~", " "));
					fstInLine = false;
				}
			}
		}
		// Always prints the last line, even when s is empty (then just the prefix and padding).
		out.println(line.toString());
	}

	@Override
	protected void writeTextParagraph(Report.TextParagraph par) {
		out.println();
		writeText(0, "", par.getText());
	}

	@Override
	protected void writeGraphParagraph(Report.GraphParagraph par) {
		out.println();
		writeText(0, "", getGraphString(par.getGraph()));
	}

	@Override
	protected void writeRuleParagraph(Report.RuleParagraph par) {
		out.println();
		out.println(par.getRule().toString());
	}

	@Override
	protected void writeEnumParagraph(Report.EnumParagraph par) {
		if (par.isNumbered()) {
			List<Report.TextParagraph> items = par.getItems();
			// 3 columns hold "9." plus a space, 4 hold "10." plus a space.
			int indent = (items.size() < 10) ? 3 : 4;
			for (int i = 0; i < items.size(); i++) {
				String nr = String.format("%d.", i + 1);
				out.println();
				writeText(indent, nr, items.get(i).getText());
			}
		} else {
			// Bullet items get no blank line between them, unlike numbered items.
			for (Report.TextParagraph item : par.getItems()) {
				writeText(2, "- ", item.getText());
			}
		}
	}

}
