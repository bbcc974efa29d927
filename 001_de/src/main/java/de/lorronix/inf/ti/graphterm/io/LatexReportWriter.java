/*
 * Turns a Report into a LaTeX document. start writes the preamble and a centred title, each
 * write*Paragraph override renders one paragraph type, and stop ends the document and, for PDF
 * writers, runs pdflatex. All report text passes through writeText, which turns the inline markup
 * (''italic'', '''bold''', $math$) into LaTeX and escapes braces, underscores and accented
 * letters. With a GraphExporter set, graphs and rules become numbered image files in latexDir
 * shown with includegraphics; otherwise, or when export fails, they are written as text.
 */
package de.lorronix.inf.ti.graphterm.io;

import com.google.common.io.Files;

import de.lorronix.inf.ti.graph.io.GraphExporter;
import de.lorronix.inf.ti.graph.util.Misc;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes Latex report documents, either to a PDF file directly or outputs the
 * necessary .tex files.
 */
public class LatexReportWriter extends AbstractReportWriter {

	/**
	 * Target of all output; null only for writers made by createPdfWriter until start opens
	 * main.tex.
	 */
	private PrintStream out;

	/* Main Latex file, if the output is written to a file in latexDir. */
	private File mainFile = null;

	/* Directory in which the Latex files are / get placed. */
	private File latexDir = null;

	/* If runLatex == true, run pdflatex to produce this PDF file. */
	private File outputFile = null;

	/**
	 * Set only by createPdfWriter; stop runs pdflatex only when this is true and start has created
	 * mainFile.
	 */
	private boolean runLatex = false;

	/**
	 * Each entry pairs exactly one character with its LaTeX replacement; the static block loads
	 * them into specials.
	 */
	private static String[][] specialSubsts = {
		/* Latex does not accept Unicode input by default so replace all special characters
		* with the respective Latex expressions.
		*/
		{ "À", "\\`{A}" },
		{ "Á", "\\'{A}" },
		{ "Â", "\\^{A}" },
		{ "Ã", "\\~{A}" },
		{ "Ä", "\\\"{A}" },
		{ "Å", "\\r{A}" },
		{ "Æ", "\\AE" },
		{ "Ç", "\\c{C}" },
		{ "È", "\\`{E}" },
		{ "É", "\\'{E}" },
		{ "Ê", "\\^{E}" },
		{ "Ë", "\\\"{E}" },
		{ "Ì", "\\`{I}" },
		{ "Í", "\\'{I}" },
		{ "Î", "\\^{I}" },
		{ "Ï", "\\\"{I}" },
		{ "Ñ", "\\~{N}" },
		{ "Ò", "\\`{O}" },
		{ "Ó", "\\'{O}" },
		{ "Ô", "\\^{O}" },
		{ "Õ", "\\~{O}" },
		{ "Ö", "\\\"{O}" },
		{ "Ù", "\\`{U}" },
		{ "Ú", "\\'{U}" },
		{ "Û", "\\^{U}" },
		{ "Ü", "\\\"{U}" },
		{ "à", "\\`{a}" },
		{ "á", "\\'{a}" },
		{ "â", "\\^{a}" },
		{ "ã", "\\~{a}" },
		{ "ä", "\\\"{a}" },
		{ "å", "\\aa" },
		{ "æ", "\\ae" },
		{ "ç", "\\c{c}" },
		{ "è", "\\`{e}" },
		{ "é", "\\'{e}" },
		{ "ê", "\\^{e}" },
		{ "ë", "\\\"{e}" },
		{ "ì", "\\`{i}" },
		{ "í", "\\'{i}" },
		{ "î", "\\^{i}" },
		{ "ï", "\\\"{i}" },
		{ "ñ", "\\~{n}" },
		{ "ò", "\\`{o}" },
		{ "ó", "\\'{o}" },
		{ "ô", "\\^{o}" },
		{ "õ", "\\~{o}" },
		{ "ö", "\\\"{o}" },
		{ "ù", "\\`{u}" },
		{ "ú", "\\'{u}" },
		{ "û", "\\^{u}" },
		{ "ü", "\\\"{u}" },
	};

	/**
	 * Lookup used by writeText outside math mode; characters without an entry are printed
	 * unchanged.
	 */
	private static Map<Character, String> specials = new HashMap<>();

	/**
	 * Counter that gives each exported image a distinct file name within one writer.
	 */
	private int nextImgNum = 0;

	/**
	 * When null, graphs and rules are written as text and the preamble omits graphicx.
	 */
	private GraphExporter exporter = null;

	static {
		// The asserts run only with assertions enabled; a multi-character key would otherwise just
		// have its first character mapped.
		for (String[] subst : specialSubsts) {
			assert subst.length == 2;
			// Only allow replacement of single characters.
			assert subst[0].length() == 1;
			specials.put(subst[0].charAt(0), subst[1]);
		}
	}

	/**
	 * Leaves out null so that start opens main.tex in latexDir instead.
	 */
	private LatexReportWriter() {}

	/**
	 * Create a new Latex report writer that puts its output to the given stream.
	 */
	public LatexReportWriter(PrintStream out) {
		this.out = out;
	}

	/**
	 * Example: the first call gives "img0" followed by the exporter's suffix, the next "img1" and
	 * so on; needs a non-null exporter.
	 */
	private String nextImageName() {
		String suffix = exporter.getFormat().getSuffix();
		return String.format("img%d%s", nextImgNum++, suffix);
	}

	/**
	 * Letters, digits, '_' and '-' continue an italic variable name in math mode; any other
	 * character ends it.
	 */
	private static boolean isNameChar(char ch) {
		if (Character.isAlphabetic(ch) || Character.isDigit(ch) || ch == '_' || ch == '-') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Parse a text that was inserted by {@link ReportFactory} that may contain
	 * special markup and write it to the output stream.
	 */
	private void writeText(String text) {

		// isVar means a \mathit{ group is open and must be closed with '}' before any operator,
		// brace, quote, line break or '$'.
		boolean isMath = false;
		boolean isBold = false;
		boolean isItalic = false;
		boolean isVar = false;

		for (int pos = 0; pos < text.length(); pos++) {
			char ch = text.charAt(pos);

			switch (ch) {
				case '\n':
					if (isVar) {
						out.print('}');
						isVar = false;
					}
					// A newline in report text becomes a LaTeX forced line break.
					out.print("\\\\");
					continue;

				case ' ':
					// In math mode a space only ends a variable name and is not printed, so "$a
					// b$" becomes "$\mathit{a}\mathit{b}$".
					if (isMath && isVar) {
						out.print('}');
						isVar = false;
					} else {
						out.print(' ');
					}
					continue;

				case '!':
					if (isMath) {
						if (isVar) {
							out.print('}');
							isVar = false;
						}
						out.print("\\neg ");
					} else {
						out.print('!');
					}
					continue;

				case '*':
					if (isMath) {
						if (isVar) {
							out.print('}');
							isVar = false;
						}
						out.print("\\cdot ");
					} else {
						out.print('*');
					}
					continue;

				case '-':
					// The bounds check keeps charAt(pos + 1) inside the string; pos++ skips the
					// '>' already consumed by the arrow.
					if (isMath && pos < text.length() - 1 && text.charAt(pos + 1) == '>') {
						out.print(" \\rightarrow ");
						pos++;
					} else if (isVar) {
						/* Replace "-" by "{-}" inside variable names. */
						out.print("{-}");
					} else {
						out.print('-');
					}
					continue;

				case '_':
					out.print("\\_");
					continue;

				case '<':
					if (isVar) {
						out.print('}');
						isVar = false;
					}
					if (isMath && pos < text.length() - 1 && text.charAt(pos + 1) == '=') {
						out.print(" \\leq ");
						pos++;
					} else {
						out.print('<');
					}
					continue;

				case '>':
					if (isVar) {
						out.print('}');
						isVar = false;
					}
					if (isMath && pos < text.length() - 1 && text.charAt(pos + 1) == '=') {
						out.print(" \\geq ");
						pos++;
					} else {
						out.print('>');
					}
					continue;

				case '$':
					if (isVar) {
						out.print('}');
						isVar = false;
					}
					// Each '$' toggles math mode, so markup pairs like $...$ open and close it; an
					// unmatched one is closed at the end.
					isMath = !isMath;
					out.print('$');
					continue;

				case '{':
					if (isVar) {
						out.print('}');
						isVar = false;
					}
					out.print("\\{");
					continue;

				case '}':
					if (isVar) {
						out.print('}');
						isVar = false;
					}
					out.print("\\}");
					continue;

				case '\'':
					// Inside math a quote is printed as is (a prime); outside, three quotes toggle
					// bold and two toggle italic, e.g. "'''x'''" becomes "\textbf{x}" and "''x''"
					// becomes "\textit{x}".
					if (!isMath) {
						/* We use multiple single quotation marks to indicate
						 * bold/italic text. */
						if (pos < text.length() - 1 && text.charAt(pos + 1) == '\'') {
							if (pos < text.length() - 2 && text.charAt(pos + 2) == '\'') {
								pos += 2;
								if (isBold) {
									out.print('}');
									isBold = false;
								} else {
									out.print("\\textbf{");
									isBold = true;
								}
							} else {
								pos++;
								if (isItalic) {
									out.print('}');
									isItalic = false;
								} else {
									out.print("\\textit{");
									isItalic = true;
								}
							}
						} else {
							out.print('\'');
						}
					} else {
						if (isVar) {
							out.print('}');
							isVar = false;
						}
						out.print('\'');
					}
					continue;
			}

			// Example: "$ab <= c$" becomes "$\mathit{ab} \leq  \mathit{c}$": 'a' opens \mathit{,
			// the space closes it, '<' followed by '=' prints \leq and skips the '='.
			if (isMath) {
				if (isVar && !isNameChar(ch)) {
					isVar = false;
					out.print('}');
				} else if (!isVar && isNameChar(ch)) {
					out.print("\\mathit{");
					isVar = true;
				}
				out.print(ch);
			} else {
				/* Outside math mode, replace special characters by their Latex
				 * expressions. */
				String spec = specials.get(ch);
				if (spec != null) {
					out.print(spec);
				} else {
					out.print(ch);
				}
			}
		}

		/* Close anything left open by unclean report input. */
		if (isVar) {
			// Closing order matters: the variable group lies inside math, so '}' must come before
			// the closing '$'.
			out.print('}');
		}
		if (isMath) {
			out.print('$');
		}
		if (isBold) {
			out.print('}');
		}
		if (isItalic) {
			out.print('}');
		}

		out.println();
	}

	@Override
	public void start(Report report) throws IOException {

		// Lazily opens main.tex only for writers built without a stream; a writer built with a
		// stream keeps writing there.
		if (out == null && latexDir != null) {
			mainFile = new File(latexDir, "main.tex");
			out = new PrintStream(mainFile);
		}

		out.println("\\documentclass[a4paper,11pt]{article}");
		out.println("\\usepackage{amssymb}");
		out.println("\\usepackage{a4wide}");
		if (exporter != null) {
			out.println("\\usepackage{graphicx}");
		}
		out.println("\\setlength{\\parskip}{1ex plus 0.5ex minus 0.2ex}");
		out.println("\\setlength{\\parindent}{0pt}");
		out.println("\\begin{document}");

		out.println("\\begin{center}");
		// The report name is printed raw, without writeText escaping.
		out.printf("{\\Large %s}%n", report.getName());
		out.println("\\end{center}");
		out.println("");
	}

	@Override
	public void stop() throws IOException {
		out.println("\\end{document}");
		out.flush();
		// The stream must be closed before pdflatex reads main.tex, so callLatex runs only after
		// close.
		out.close();

		if (runLatex && mainFile != null) {
			callLatex(latexDir, mainFile, outputFile);
		}
	}

	@Override
	protected void writeSectionParagraph(Report.SectionParagraph par) {
		if (par.isNumbered()) {
			out.printf("%n\\section{%s}%n", par.getCaption());
		} else {
			out.printf("%n\\section*{%s}%n", par.getCaption());
		}
	}

	@Override
	protected void writeTextParagraph(Report.TextParagraph par) {
		// writeText ends with one newline; the two more here leave a blank line, which starts a
		// new LaTeX paragraph.
		writeText(par.getText());
		out.println();
		out.println();
	}

	@Override
	protected void writeGraphParagraph(Report.GraphParagraph par) {
		if (exporter != null) {
			try {
				String name = nextImageName();
				// Images land in latexDir so includegraphics can find them by bare name when
				// pdflatex runs there.
				File imgFile = new File(latexDir, name);
				exporter.exportGraph(par.getGraph(), imgFile);
				out.printf("\\begin{center}\n\\includegraphics{%s}\n\\end{center}\n", name);
			} catch (IOException e) {
				System.err.println("Warning: Generating image file failed.");
				// Falls back to the graph's text form, so a failed export still leaves the graph's
				// content in the report.
				writeText(getGraphString(par.getGraph()));
			}
		} else {
			writeText(getGraphString(par.getGraph()));
		}
	}

	@Override
	protected void writeRuleParagraph(Report.RuleParagraph par) {
		// Goes through writeText, so the rule name inside $...$ is set as an italic math
		// identifier.
		writeText(String.format("\\par Rule $%s$:", par.getRule().getName()));
		if (exporter != null) {
			try {
				String name = nextImageName();
				File imgFile = new File(latexDir, name);
				exporter.exportRule(par.getRule(), imgFile);
				out.printf("%n\\begin{center}%n\\includegraphics{%s}%n\\end{center}%n",
				           name
				          );
			} catch (IOException e) {
				System.err.println("Warning: Generating image file failed.");
				out.printf("\\begin{verbatim}%s%n\\end{verbatim}%n",
				           par.getRule().toString()
				          );
			}
		} else {
			out.printf("\\begin{verbatim}%s%n\\end{verbatim}%n",
			           par.getRule().toString()
			          );
		}
	}

	@Override
	protected void writeEnumParagraph(Report.EnumParagraph par) {
		// Numbered enumerations map to enumerate, others to itemize; each item gets an \item line
		// followed by its converted text.
		String env = par.isNumbered() ? "enumerate" : "itemize";

		out.printf("%n\\begin{%s}%n", env);
		for (Report.TextParagraph item : par.getItems()) {
			out.println("\\item");
			writeText(item.getText());
		}
		out.printf("\\end{%s}%n", env);
	}

	/**
	 * Must be set before start so that the preamble loads graphicx for the images.
	 */
	public void setExporter(GraphExporter exporter) {
		this.exporter = exporter;
	}

	private static void callLatex(File workingDir, File latexFile, File pdfFile)
	throws IOException {

		/* Stream the Latex file to the console. */
		Misc.streamFile(latexFile, System.out);

		Process process = null;
		try {
			// nonstopmode keeps pdflatex from waiting for console input on errors; inheritIO sends
			// its output to this process's console.
			ProcessBuilder builder = new ProcessBuilder("pdflatex",
			        "-interaction=nonstopmode",
			        latexFile.getName());
			builder.directory(workingDir);
			builder.inheritIO();
			process = builder.start();
			process.waitFor();

			// pdflatex writes main.pdf next to main.tex in workingDir; it is copied from there to
			// the requested file.
			File outputFile = new File(workingDir,
			                           Files.getNameWithoutExtension(latexFile.toString()) + ".pdf"
			                          );
			Files.copy(outputFile, pdfFile);

			if (process.exitValue() != 0) {
				throw new IOException("pdflatex returned with error code != 0.");
			}
		} catch (InterruptedException e) {
			// On interruption the child process is killed and the interruption is reported as an
			// IOException.
			if (process != null) {
				process.destroy();
			}
			throw new IOException("Process interrupted.");
		}
	}

	public static LatexReportWriter create(PrintStream out) {
		return new LatexReportWriter(out);
	}

	/**
	 * Create a new Latex report writer that generates a Latex file, run pdflatex
	 * to convert it to PDF and write the resulting PDF file to the given output
	 * file.
	 */
	public static LatexReportWriter createPdfWriter(File out) {
		LatexReportWriter writer = new LatexReportWriter();
		writer.outputFile = out;
		writer.runLatex = true;
		// A fresh temporary directory holds main.tex, the images and the PDF produced by pdflatex.
		writer.latexDir = Files.createTempDir();
		return writer;
	}

}
