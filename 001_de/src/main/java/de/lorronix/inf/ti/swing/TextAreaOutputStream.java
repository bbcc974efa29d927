package de.lorronix.inf.ti.swing;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * An output stream that appends everything written to it to a text area. The bytes are decoded
 * with the platform's default charset; the text area is changed on the event dispatch thread.
 */
public class TextAreaOutputStream extends OutputStream {

	private final JTextArea textArea;

	private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
			.onMalformedInput(CodingErrorAction.REPLACE)
			.onUnmappableCharacter(CodingErrorAction.REPLACE);

	/**
	 * Bytes of a character that is not complete yet.
	 */
	private ByteBuffer pending = ByteBuffer.allocate(0);

	public TextAreaOutputStream(JTextArea textArea) {
		this.textArea = textArea;
	}

	@Override
	public void write(int b) {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) {
		ByteBuffer in = ByteBuffer.allocate(pending.remaining() + len);
		in.put(pending).put(b, off, len).flip();
		CharBuffer out = CharBuffer.allocate((int) (in.remaining() * (double) decoder.maxCharsPerByte()) + 1);
		decoder.decode(in, out, false);
		pending = in;
		out.flip();
		append(out.toString());
	}

	private void append(final String text) {
		if (text.isEmpty())
			return;
		if (SwingUtilities.isEventDispatchThread()) {
			textArea.append(text);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					textArea.append(text);
				}
			});
		}
	}

}
