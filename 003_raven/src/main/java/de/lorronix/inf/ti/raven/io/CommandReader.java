package de.lorronix.inf.ti.raven.io;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reader for commands that strips comments within files. Comments are identified by a preceding '#' character. Blank
 * lines are not returned.
 *
 */
public class CommandReader extends BufferedReader {

    public CommandReader(final String filename) throws FileNotFoundException {
        super(new FileReader(filename));
    }



    public CommandReader(final InputStream inStream) {
        super(new InputStreamReader(inStream));
    }



    /**
     * Return a single command stripped of comments. If an added line is empty a new one will return until there are no more
     * lines to return.
     * 
     * @throws IOException
     */
    @Override
    public String readLine() throws IOException {
        String line;
        do {
            line = super.readLine();
            if (null != line) {
                int position = line.indexOf("#");
                // Return everything before the first "#"
                if (position > -1) {
                    String sub = line.substring(position);
                    line = line.replace(sub, "");
                }
                line = line.trim();
            }
        } while (null != line && line.isEmpty());
        return line;
    }

}
