package de.lorronix.inf.ti.graphterm.io;

import java.io.IOException;

/**
 * Report writer writing into nirvana.
 */
public class NullReportWriter implements ReportWriter {

	/**
	 * The report is discarded without being traversed.
	 */
	@Override
	public void writeReport(Report report) throws IOException {
		/* No need to do anything here... */
	}

}
