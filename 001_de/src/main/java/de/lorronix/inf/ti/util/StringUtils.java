package de.lorronix.inf.ti.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Provides utility methods for convenient string printing.
 * This class is not intended to represent a state and does not hold
 * any fields. Its methods are static.
 */
public final class StringUtils {

	private StringUtils() {
		// private constructor to avoid instantiation
	}

	private static String toString(Object ob) {
		// Null elements, keys and values print as "NULL" instead of throwing.
		return ob == null ? "NULL" : ob.toString();
	}

	/**
	 * Returns a string representation of an iterable of elements. The elements are
	 * joined in order with separators which are placed between two elements. A header
	 * may be added before and a footer after the separated list.
	 * 
	 * <p>Examples for {@code list="abc", sep=", "}:
	 * <ul>
	 * 	<li> {@code open=null, close=null} yields {@code "a, b, c"}
	 *  <li> {@code open=< , close=>} yields {@code "<a, b, c>"}
	 *  <li> {@code open=* , close=*} yields {@code "*a, b, c*"}
	 * <ul>
	 * 
	 * @param <T> Type of the list elements
	 * @param list The list to convert as string.
	 * @param open Header of the list.
	 * @param sep Separator between elements.
	 * @param close Footer of the list.
	 * @return String representation of {@code list} with the specified options.
	 */
	public static <T> String listString(Iterable<T> list, String open,
			String sep, String close) {
		return listString(StreamSupport.stream(list.spliterator(), false), open, sep, close);
	}

	/**
	 * Returns a string representation of an stream of elements. The elements are
	 * joined in order with separators which are placed between two elements. A header
	 * may be added before and a footer after the separated list.
	 * 
	 * <p>Examples for {@code list="abc", sep=", "}:
	 * <ul>
	 * 	<li> {@code open=null, close=null} yields {@code "a, b, c"}
	 *  <li> {@code open=< , close=>} yields {@code "<a, b, c>"}
	 *  <li> {@code open=* , close=*} yields {@code "*a, b, c*"}
	 * <ul>
	 * 
	 * @param <T> Type of the list elements
	 * @param stream The stream to convert as string.
	 * @param open Header of the list.
	 * @param sep Separator between elements.
	 * @param close Footer of the list.
	 * @return String representation of {@code stream} with the specified options.
	 */
	public static <T> String listString(Stream<T> stream, String open, String sep,
			String close) {
		final StringBuilder buf = new StringBuilder();

		if (open != null) buf.append(open);

		// A one-element array is used because a lambda can only capture effectively final locals,
		// and the flag has to change inside it.
		final boolean[] first = new boolean[1];
		first[0] = true;

		// forEachOrdered keeps encounter order even on a parallel stream. Example: a, b, c with
		// open "<", sep ", " and close ">" gives "<a, b, c>".
		stream.forEachOrdered(object -> {
			// The separator goes only between elements, so an empty stream yields just open plus
			// close.
			if (!first[0] && sep != null)
				buf.append(sep);

			first[0] = false;
			buf.append(toString(object));
		});

		if (close != null)
			buf.append(close);

		return buf.toString();
	}

	/**
	 * Returns a string representation of a list of elements. The elements are
	 * joined in order with separators which are placed between two elements.
	 * 
	 * <p>Example: {@code list="abc", sep=", "} yields {@code "a, b, c"}.
	 * 
	 * @param list The list to convert as string.
	 * @param sep Separator between elements.
	 * @return String representation of {@code list} with the specified options.
	 * @throws NullPointerException If {@code list} is {@code null}.
	 */
	public static String listString(Iterable<?> list, String sep) {
		return listString(list, null, sep, null);
	}

	/**
	 * Returns a string representation of a stream of elements. The elements are
	 * joined in order with separators which are placed between two elements.
	 * 
	 * <p>Example: {@code list="abc", sep=", "} yields {@code "a, b, c"}.
	 * 
	 * @param stream The stream to convert as string.
	 * @param sep Separator between elements.
	 * @return String representation of {@code stream} with the specified options.
	 * @throws NullPointerException If {@code stream} is {@code null}.
	 */
	public static String listString(Stream<?> stream, String sep) {
		return listString(stream, null, sep, null);
	}

	/**
	 * Returns a string representation of a map of elements.
	 * 
	 * @param map The map to convert as string.
	 * @param ar String between a key and the associated value.
	 * @param sep Separator between entries.
	 * @return String representation of {@code map} with the specified options.
	 * @throws NullPointerException If any argument is {@code null}.
	 */
	public static String mapString(Map<?, ?> map, String ar, String sep) {
		if (map == null || ar == null || sep == null) {
			throw new NullPointerException("Arguments must be non-null.");
		}
		final StringBuilder buf = new StringBuilder();
		boolean first = true;
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (!first)
				buf.append(sep);
			first = false;
			buf.append(toString(entry.getKey()));
			buf.append(ar);
			buf.append(toString(entry.getValue()));
		}
		return buf.toString();
	}

	/**
	 * Returns a string containing the amount of spaces specified by num.
	 * 
	 * @param num Number of spaces comprising the string
	 * @return String consisting of {@code num} spaces.
	 */
	public static String spaces(int num) {
		// Zero is accepted and yields "". Only negative values throw.
		if (num < 0) throw new IllegalArgumentException("Argument must be > 0");
		
		final String result;

		// Counts 0 to 10 return literals without building a new string.
		switch (num) {
			case 0:
				result = "";
				break;
			case 1:
				result = " ";
				break;
			case 2:
				result = "  ";
				break;
			case 3:
				result = "   ";
				break;
			case 4:
				result = "    ";
				break;
			case 5:
				result = "     ";
				break;
			case 6:
				result = "      ";
				break;
			case 7:
				result = "       ";
				break;
			case 8:
				result = "        ";
				break;
			case 9:
				result = "         ";
				break;
			case 10:
				result = "          ";
				break;
			default:
				final StringBuilder buf = new StringBuilder();
				for (int i = 0; i < num; ++i)
					buf.append(' ');
				result = buf.toString();
				break;
		}
		return result;
	}

	/**
	 * Returns a string that contains the given strings into columns. For example, the following
	 * strings:<br>
	 * {@code "a"}<br>
	 * {@code "b\nc\nd"}<br>
	 * {@code "e\nf"}<br><br>
     * yield the result:<br>
     * 
     * {@code a_b_e }<br>
     * {@code __c_f }<br>
     * {@code __d__ }<br>
     * <br>
     * where every string in the input is set into a column and shorter columns are padded,
     * the underscore denotes a space and the separator between columns is {@code _}.
     * 
	 * @param indent the string which should be placed before every line
	 * @param sep the string which gives the separation of columns
	 * @param endings the string which should be placed at the end of every line
	 * @param strings the strings to print in columns separated by newlines characters
	 * @return a string that prints the given strings into columns
	 */
	public static String columnize (String indent, String sep, String endings, Object... strings) {
		List<String[]> columns = new ArrayList<String[]>(strings.length); // the strings split by newlines
		List<Integer> widths = new ArrayList<Integer>(strings.length); // the column widths
		
		int numOfLines = 0;
		for (Object ob : strings) {
			// Only '\n' splits lines, and trailing empty lines are dropped. A "\r" before a '\n'
			// stays in the line and counts toward the width.
			String[] lines = toString(ob).split("\n");
			columns.add(lines);
			
			// column width: longest line in the text to fill into a column
			if (lines.length > numOfLines) {
				numOfLines = lines.length;
			}
			// The width is the longest line of this column. Example: "b\nc\nd" has width 1 and 3
			// lines, so the output has 3 rows.
			int width = 0;
			for (String line : lines) {
				if (line.length() > width) {
					width = line.length();
				}
			}
			widths.add(width);
		}
		
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < numOfLines; ++i) {
			if (indent != null) {
				buf.append(indent);
			}
			
			// write line by line
			for (int c = 0; c < columns.size(); ++c) {
				if (c > 0 && sep != null) {
					buf.append(sep);
				}
				String[] component = columns.get(c);
				if (i < component.length) {
					String l = component[i];
					buf.append(l);
					// The padding is never negative, because width is the maximum line length in
					// this column.
					buf.append(spaces(widths.get(c) - l.length()));
				}
				else {
					// if the following line is empty, we write place holders
					buf.append(spaces(widths.get(c)));
				}
			}
			
			if (endings != null) {
				buf.append(endings);
			}
			// Each output row ends with the platform separator, whatever separators the input
			// used.
			buf.append(System.lineSeparator());
		}
		return buf.toString();
	}
	
	/**
	 * Returns a string that contains the given strings into columns
	 * like {@link #columnize(String, String, String, Object...)} but where every column
	 * is separated with {@code sep} many spaces.
	 */
	public static String columnize (String indent, int sep, Object... strings) {
		return columnize(indent, spaces(sep), null, strings);
	}
	
	public static String columnize (int sep, Object... strings) {
		return columnize(null, spaces(sep), null, strings);
	}
	
	/**
	 * Replaces line separators in the given string by another string.
	 * 
	 * @param string
	 * @param replaceWith
	 * @return
	 */
	public static String replaceNewlines (String string, String replaceWith) {
		// Only the platform separator is replaced. A bare '\n' is left alone on platforms that use
		// "\r\n".
		return string.replace(System.lineSeparator(), replaceWith);
	}


}
