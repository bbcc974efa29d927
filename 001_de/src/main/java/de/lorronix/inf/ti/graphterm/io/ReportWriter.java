package de.lorronix.inf.ti.graphterm.io;

import java.io.IOException;

/**
 * Writes a {@link Report} to some output, e.g. a text stream, a PDF file or a window.
 */
public interface ReportWriter {

	/**
	 * Writes the given report.
	 *
	 * @param report  the report
	 * @throws IOException if the report could not be written
	 */
	void writeReport(Report report) throws IOException;
}
