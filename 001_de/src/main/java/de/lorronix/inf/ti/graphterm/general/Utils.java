package de.lorronix.inf.ti.graphterm.general;

import java.util.ArrayList;
import java.util.List;

/**
 * A repository for various utilities which are not project specific.
 */
class Utils {

	private Utils() { }
	
	/**
	 * Splits a semicolon or comma separated list in a string array. Content in brackets and strings will not be separated.
	 * @param s the list
	 * @return the elements of the list
	 */
	static String[] splitList(String s) {
		// Only a truly empty string gives no elements; "  " gives one empty element.
		if (s.isEmpty())
			return new String[0];
		
		List<String> ss = new ArrayList<>();
		boolean inString = false;
		int start = 0;
		int depth = 0;
		// Example: "f(a,b); c" yields ["f(a,b)", "c"].
		for (int p = 0; p < s.length(); p++) {
			switch (s.charAt(p)) {
			case '"':
				inString = !inString;
				break;

			case ';':
			case ',':
				if (!inString && depth == 0) {
					ss.add(s.substring(start, p).trim());
					start = p + 1;
				}
				break;				
			
			case '(':
			case '{':
			case '[':
				if (!inString)
					depth++;
				break;
			// All bracket kinds share one depth counter, so "(]" also closes a level.
			case ')':
			case '}':
			case ']':
				if (!inString)
					depth--;
				break;
			}		
		}

		// The last element is always added, so "a," yields ["a", ""].
		ss.add(s.substring(start).trim());
		
		return ss.toArray(new String[ss.size()]);
	}
}
