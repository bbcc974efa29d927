package de.lorronix.inf.ti.raven.io;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.logging.Logger;

import javax.swing.JTextField;

/**
 * This class is intended to serve as interface between GUI and Terminal I/O
 * System.
 * <p>
 * Whenever the enter key triggers a <code>keyPressed</code> event, the content
 * of the text field is taken by the reading thread, until EOF is reached.
 */
public class TextfieldInputStream extends InputStream implements KeyListener {

	private JTextField textfield;

	private byte[] contents;
	private int pointer;
	
	/*
	 * The terminal inputs on pressing ENTER key are a LINE_FEED and a CARRIAGE_RETURN character,
	 * here we simulate this behaviour, by signifying if they were already returned.
	 */
	private boolean LF_Returned = false;
	private boolean CR_Returned = false;

	private Logger logger;

	/**
	 * The stream only yields data after Enter is pressed in this field.
	 */
	public TextfieldInputStream(JTextField textfield) {

		this.textfield = textfield;
		this.textfield.addKeyListener(this);
		contents = null;
		logger = Logger.getLogger(getClass().getName());

	}

	/**
	 * Reads the next byte of data from the input stream. The value byte is
	 * returned as an <code>int</code> in the range 0 to 255. If no byte is
	 * available because the end of the stream has been reached, the value -1 is
	 * returned. This method blocks until input data is available, the end of
	 * the stream is detected, or an exception is thrown.
	 * <p>
	 * The first call to <code>read()</code> (or the first call after an entered
	 * line has been read completely) is halted by the implemented
	 * {@link Object#wait() wait()} method resuming as soon as the enter key is
	 * pressed.
	 * 
	 * @return the next byte of data, or <code>-1</code> if the end of the
	 *         stream is reached.
	 */
	@Override
	public int read() throws IOException {

		synchronized (this) {
			while (contents == null) {
				try {
					// Blocks until keyPressed supplies a line. The flags reset so every line gets
					// its own terminator pair.
					wait();
					LF_Returned = false;
					CR_Returned = false;
				} catch (InterruptedException e) {
					logger.throwing(getClass().getName(), "read", e);
					Thread.currentThread().interrupt();
					throw new InterruptedIOException();
				}
			}

			// Reading "ab" yields 'a','b','\n','\r',-1. Clearing contents makes the next read wait
			// for a new line.
			if (pointer >= contents.length) {
				if (!LF_Returned) {
					LF_Returned = true;
					return '\n';
				} else if (!CR_Returned) {
					CR_Returned = true;
					return '\r';
				} else {
					contents = null;
					return -1;
				}
			}

			// The mask keeps bytes of 128 and above in 0..255 instead of negative.
			return contents[pointer++] & 0xFF;
		}

	}

	@Override
	public void keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			synchronized (this) {
				// Uses the platform default charset. A second Enter before the line is consumed
				// replaces it and restarts from its first byte.
				contents = textfield.getText().getBytes();
				textfield.setText("");
				pointer = 0;
				LF_Returned = false;
				CR_Returned = false;

				// Wakes a single waiting reader.
				notify();
			}

		}

	}

	@Override
	public void keyReleased(KeyEvent e) {

	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

}
