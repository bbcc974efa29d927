package de.lorronix.inf.ti.graphterm.general;

import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.random.Distribution;
import de.lorronix.inf.ti.random.IntervalDistribution;
import de.lorronix.inf.ti.random.NormalDistribution;
import de.lorronix.inf.ti.random.SingletonDistribution;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.UserInputException;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * This class collects several methods to translate objects into strings and/or to
 * recreate objects from their respective string representation.
 */
public class ObjectStrings {

	/**
	 * Types of distributions.
	 */
	public static enum DistributionType implements LocalizedObject {
		
		/**
		 * No random value, not a distribution is meant at all.
		 */
		NON_RANDOM("Value", "stx.dist.nonRandom"),
		
		/**
		 * Uniformly distributed value in a given interval. 
		 */
		UNIFORM("Uniform", "stx.dist.uniform"), 
		
		/**
		 * Normally distributed value. 
		 */
		NORMAL("Normal", "stx.dist.normal");

		
		////////////////////////////////////////////////////////////////////////////////////////

		
		private String name;
		
		private String localizedName;
		
		private String localizedNameKey;
		
		private DistributionType(String name, String localizedNameKey) {
			this.name = name;
			this.localizedNameKey = localizedNameKey;
			this.localizedName = null;
		}
		
		
		////////////////////////////////////////////////////////////////////////////////////////
		
		
		@Override
		public String getName() {
			return name;
		}
		
		
		////////////////////////////////////////////////////////////////////////////////////////
		
		
		@Override
		public String getLocalizedName() {
			// The first call looks up the localized name and caches it; a null lookup result is
			// not cached, so it is looked up again on the next call.
			if (localizedName == null)
				localizedName = GuiContext.getSimpleGuiString(localizedNameKey);
			return localizedName;
		}
		
	}


	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Not to be instantiated.
	 */
	private ObjectStrings() {}
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Creates a <em>double</em> distribution by parsing the given string. The string can present a
	 * distribution to be created. Or a simple <em>double</em> value or a 
	 * {@link de.lorronix.inf.ti.random.SingletonDistribution SingletonDistribution} thereof. 
	 * 
	 * @param s The string representation of a <em>double</em> distribution.
	 * @return the <em>double</em> distribution represented by the string <em>s</em>.
	 * @throws UserInputException if there is an error when parsing the distribution
	 * (including missing or invalid parameters, unknown distributions, and corrupt 
	 * string representation).
	 */
	public static Distribution<Double> parseDoubleDistribution(String s)
	throws UserInputException {
		// Integer.parseInt below accepts no surrounding whitespace, so the outer blanks must go
		// first. A null argument throws NullPointerException here.
		s = s.trim();

		// no brackets: simple value
		int openPos = s.indexOf('(');
		if (openPos<0) {
			try {
				double val = Double.parseDouble(s);
				return new SingletonDistribution<Double>(val);
			}
			catch (NumberFormatException e) {
				String txt = GuiContext.getSimpleGuiString("error.noFloatOrDist");
				String msg = CommandTextInfo.getCommandText(txt, s);
				throw new UserInputException(msg, e);
			}
		}

		// no closing bracket after the opening one: syntax error
		int closePos = s.lastIndexOf(')');
		// lastIndexOf returns -1 when there is no ')', which is always below openPos, because
		// openPos is at least 0 here. This also catches ")x(", where the last ')' comes before the
		// '('.
		if (closePos<openPos) {
			String txt = GuiContext.getSimpleGuiString("error.syntaxErrorIn");
			String msg = CommandTextInfo.getCommandText(txt, s);
			throw new UserInputException(msg);
		}

		// The name is everything before the first '('.
		String distString = s.substring(0, openPos);
		DistributionType dist =  
				LocalizedObjects.getObject(EnumSet.allOf(DistributionType.class), distString);

		// String.split drops trailing empty strings. So "Normal(1,)" yields one part and is a
		// syntax error, while "Normal(,1)" yields two parts and fails later on the empty first
		// parameter.
		String[] params = s.substring(openPos + 1, closePos).split(",");
		if (params.length != 2) {
			String txt = GuiContext.getSimpleGuiString("error.syntaxErrorIn");
			String msg = CommandTextInfo.getCommandText(txt, s);
			throw new UserInputException(msg);
		}

		// Every type other than NORMAL and UNIFORM reaches the final else, including NON_RANDOM
		// written with brackets, e.g. "Value(1,2)".
		if (dist==DistributionType.NORMAL) {
			// cur holds the parameter being parsed, so the error message names the offending token
			// rather than the whole input.
			String cur = null;
			try {
				cur = params[0].trim();
				double avg = Double.parseDouble(cur);
				cur = params[1].trim();
				double dev = Double.parseDouble(cur);
				return new NormalDistribution.Double(avg, dev);
			}
			catch (NumberFormatException e) {
				String txt = GuiContext.getSimpleGuiString("error.noFloat");
				String msg = CommandTextInfo.getCommandText(txt, cur);
				throw new UserInputException(msg, e);
			}
		}

		else if (dist==DistributionType.UNIFORM) {
			String cur = null;
			try {
				cur = params[0].trim();
				double min = Double.parseDouble(cur);
				cur = params[1].trim();
				double max = Double.parseDouble(cur);
				return IntervalDistribution.create(min, max);
			}
			catch (NumberFormatException e) {
				String txt = GuiContext.getSimpleGuiString("error.noFloat");
				String msg = CommandTextInfo.getCommandText(txt, cur);
				throw new UserInputException(msg, e);
			}
		}

		else {
			String txt = GuiContext.getSimpleGuiString("error.noDist");
			String msg = CommandTextInfo.getCommandText(txt, distString);
			throw new UserInputException(msg);
		}
	}

	
	////////////////////////////////////////////////////////////////////////////////////////

	
	/**
	 * Creates an <em>integer</em> distribution by parsing the given string. The string can present a
	 * distribution to be created. Or a simple <em>integer</em> value or a 
	 * {@link de.lorronix.inf.ti.random.SingletonDistribution SingletonDistribution} thereof. 
	 * 
	 * @param s The string representation of an <em>integer</em> distribution.
	 * @return the <em>integer</em> distribution represented by the string <em>s</em>.
	 * @throws UserInputException if there is an error when parsing the distribution
	 * (including missing or invalid parameters, unknown distributions, and corrupt 
	 * string representation).
	 */
	public static Distribution<Integer> parseIntegerDistribution(String s)
	throws UserInputException {
		s = s.trim();

		// no brackets: simple value
		int openPos = s.indexOf('(');
		if (openPos<0) {
			try {
				int val = Integer.parseInt(s);
				return new SingletonDistribution<Integer>(val);
			}
			catch (NumberFormatException e) {
				String txt = GuiContext.getSimpleGuiString("error.noIntegerOrDist");
				String msg = CommandTextInfo.getCommandText(txt, s);
				throw new UserInputException(msg, e);
			}
		}

		// no closing bracket after the opening one: syntax error
		int closePos = s.lastIndexOf(')');
		if (closePos<openPos) {
			String txt = GuiContext.getSimpleGuiString("error.syntaxErrorIn");
			String msg = CommandTextInfo.getCommandText(txt, s);
			throw new UserInputException(msg);
		}

		String distString = s.substring(0, openPos);
		DistributionType dist =  
				LocalizedObjects.getObject(EnumSet.allOf(DistributionType.class), distString);

		String[] params = s.substring(openPos + 1, closePos).split(",");
		if (params.length != 2) {
			String txt = GuiContext.getSimpleGuiString("error.syntaxErrorIn");
			String msg = CommandTextInfo.getCommandText(txt, s);
			throw new UserInputException(msg);
		}

		// The mean and deviation of an integer normal distribution are still read as doubles, so
		// "Normal(2.5,0.5)" is accepted here.
		if (dist==DistributionType.NORMAL) {
			String cur = null;
			try {
				cur = params[0].trim();
				double avg = Double.parseDouble(cur);
				cur = params[1].trim();
				double dev = Double.parseDouble(cur);
				return new NormalDistribution.Integer(avg, dev);
			}
			catch (NumberFormatException e) {
				String txt = GuiContext.getSimpleGuiString("error.noFloat");
				String msg = CommandTextInfo.getCommandText(txt, cur);
				throw new UserInputException(msg, e);
			}
		}

		else if (dist==DistributionType.UNIFORM) {
			String cur = null;
			try {
				// The uniform bounds must be integers: "Uniform(1.5,3)" is rejected with the
				// noInteger message naming "1.5".
				cur = params[0].trim();
				int min = Integer.parseInt(cur);
				cur = params[1].trim();
				int max = Integer.parseInt(cur);
				return IntervalDistribution.create(min, max);
			}
			catch (NumberFormatException e) {
				String txt = GuiContext.getSimpleGuiString("error.noInteger");
				String msg = CommandTextInfo.getCommandText(txt, cur);
				throw new UserInputException(msg, e);
			}
		}

		else {
			String txt = GuiContext.getSimpleGuiString("error.noDist");
			String msg = CommandTextInfo.getCommandText(txt, distString);
			throw new UserInputException(msg);
		}
	}

	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Creates a string representing the given distribution.
	 * 
	 * @param dist The distribution to compute a string representation for.
	 * @return the string representation of the distribution <em>dist</em> or 
	 * <em>null</em> if no string representation is known.
	 */
	public static String getDistributionString(Distribution<?> dist) {
		// Numbers are turned into text with Double.toString or %d instead of a locale-dependent
		// format. A decimal comma would clash with the ',' that separates the two parameters.
		String fmt = "%s(%s,%s)";
		String uniformName = DistributionType.UNIFORM.getLocalizedName();
		String normalName = DistributionType.NORMAL.getLocalizedName();
		if (dist instanceof NormalDistribution.Double) {
			NormalDistribution.Double ndist = (NormalDistribution.Double)dist;
			double avg = ndist.getAverage();
			double dev = ndist.getStandardDeviation();
			return String.format(fmt, normalName,
					Double.toString(avg), Double.toString(dev));
		}
		else if (dist instanceof NormalDistribution.Integer) {
			NormalDistribution.Integer idist = (NormalDistribution.Integer)dist;
			double avg = idist.getAverage();
			double dev = idist.getStandardDeviation();
			// Double.toString fits parseIntegerDistribution, which reads the normal parameters as
			// doubles.
			return String.format(fmt, normalName,
					Double.toString(avg), Double.toString(dev));
		}
		else if (dist instanceof IntervalDistribution.Double) {
			IntervalDistribution.Double ndist = (IntervalDistribution.Double)dist;
			double min = ndist.getMinimum();
			double max = ndist.getMaximum();
			return String.format(fmt, uniformName, 
					Double.toString(min), Double.toString(max));
		}
		else if (dist instanceof IntervalDistribution.Integer) {
			IntervalDistribution.Integer idist = (IntervalDistribution.Integer)dist;
			int min = idist.getMinimum();
			int max = idist.getMaximum();
			// %d writes e.g. "Uniform(1,3)". Double.toString would write "1.0", which
			// Integer.parseInt in parseIntegerDistribution rejects.
			return String.format("%s(%d,%d)", uniformName, min, max);
		}
		else if (dist instanceof SingletonDistribution) {
			Object value = ((SingletonDistribution<?>)dist).getValue();
			return value.toString();
		}
		else {
			// Callers must handle null for any distribution class not listed above.
			return null;
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Creates a string representing the given signature.
	 * 
	 * @param sig The signature.
	 * @return the string representation of the signature <em>sig</em>.
	 */
	public static String signatureString(Collection<Label> sig) {
		// Writes "name:arity" entries separated by ','. Labels a/2 and b/1 give "a:2,b:1", and an
		// empty collection gives "".
		StringBuilder buf = new StringBuilder();
		boolean fst = true;
		for (Label label : sig) {
			if (!fst)
				buf.append(',');
			fst = false;
			buf.append(label.getName());
			buf.append(':');
			buf.append(label.getArity());
		}
		return buf.toString();
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Parses a signature from the given string. If the string is not empty, the given
	 * collection is cleared and filled with the parsed signature. 
	 * 
	 * @param s The string to parse a signature from.
	 * @param buf A collection to store the parsed signature in or <em>null</em> to create
	 * a new collection for storing the result in.
	 * @return the collection holding the signature parsed from <em>s</em>. If the parameter
	 * <em>buf</em> is not <em>null</em>, then <em>buf</em> is returned (left unchanged if
	 * <em>s</em> is empty). Otherwise a new collection is created.
	 */
	public static Collection<Label> parseSignature(String s, Collection<Label> buf) {
		if (buf==null)
			buf = new HashSet<Label>();
		s = s.trim();
		// Blank input leaves buf untouched, without clearing it.
		if (!s.isEmpty()) {
			buf.clear();
			for (String label : s.split(",")) {
				int p = label.indexOf(':');
				if (p<0) {
					// An entry without ':' gets arity 2, e.g. "a,b" yields a:2 and b:2.
					buf.add(new Label(label.trim(), 2));
				}
				else {
					String name = label.substring(0,p).trim();
					try {
						// The text after ':' is trimmed, so "a: 3" gives arity 3, while "a:x"
						// falls back to arity 2.
						int arity = Integer.parseInt(label.substring(p+1).trim());
						buf.add(new Label(name, arity));
					}
					catch (NumberFormatException e) {
						buf.add(new Label(name, 2));
					}
				}
			}
		}
		return buf;
	}

	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Parses a signature from the given string.
	 * 
	 * @param s The string to parse a signature from.
	 * @return the signature parsed from <em>s</em>.
	 */
	public static Set<Label> parseSignature(String s) {
		// The cast holds because a null buffer makes the method create a HashSet.
		return (Set<Label>)parseSignature(s, null);
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Converts a given string into an equivalent string where every occurrence
	 * of a character in a given set is escaped by a given escape character.
	 * 
	 * @param s the string to escape characters in.
	 * @param escapeChar a character to escape the disallowed characters with.
	 * @param chars the disallowed characters requiring escaping.
	 * @return an equivalent string where each character in <em>chars</em> 
	 * is escaped in <em>s</em> using <em>escapeChar</em>.
	 */
	private static String escape(String s, char escapeChar, String chars) {
		// The builder is created only on the first escaped character. Input needing no escapes is
		// returned as the same String object.
		StringBuilder b = null;
		int start = 0;
		for (int pos = 0; pos<s.length(); ++pos) {
			char ch = s.charAt(pos);
			// The escape character is always escaped too, even when absent from chars, so deescape
			// can restore it. Example: escape("a'b\\", '\\', "'") gives a\'b\\.
			if (chars.indexOf(ch)>=0 || ch==escapeChar) {
				if (b==null) 
					b = new StringBuilder();
				b.append(s.substring(start, pos));
				b.append(escapeChar);
				b.append(ch);
				start = pos+1;
			}
		}
		if (b!=null) {
			b.append(s.substring(start));
			return b.toString();
		}
		else {
			return s;
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Inverts the operation of method 'escape'. Converts a given string into an
	 * equivalent string where every occurrence of the given escape character
	 * is de-escaped.
	 * 
	 * @param s the string to de-escape characters in.
	 * @param escapeChar the escape character, which is removed from the string
	 * after each occurrence.
	 * @return an equivalent string where each occurrence of the <em>escapeChar</em>
	 * is de-escaped in <em>s</em>.
	 */
	private static String deescape(String s, char escapeChar) {
		StringBuilder b = null;
		int start = 0;
		for (int pos = 0; pos<s.length(); ++pos) {
			if (s.charAt(pos) == escapeChar) {
				if (b==null) 
					b = new StringBuilder();
				b.append(s.substring(start, pos));
				// The character after the escape character is copied literally, whatever it is.
				++pos;
				if (pos<s.length()) {
					b.append(s.charAt(pos));
					start = pos+1;
				}
				else {
					// A lone trailing escape character is kept. start then equals s.length(), so
					// the final substring appends nothing. Example: "ab\\" stays "ab\\".
					b.append(escapeChar);
					start = pos;
				}
			}
		}
		if (b!=null) {
			b.append(s.substring(start));
			return b.toString();
		}
		else {
			return s;
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Converts a given string into a potentially escaped string that can be
	 * parsed by {@link #parseArgumentString parseArgumentString}. Every occurrence
	 * of the quote character used and of '\\' is escaped by '\\'.<br>
	 * The string is quoted if it contains quotes or backslashes.
	 *   
	 * @param s the string to convert into a (potentially) escaped string.
	 * @return an escaped string suitable for {@link #parseArgumentString}.
	 */
	public static String argumentString(String s) {
		int dquotes = 0;
		int squotes = 0;
		int slashes = 0;
		for (int pos = 0; pos<s.length(); ++pos) {
			char ch = s.charAt(pos);
			switch (ch) {
			case '\'':
				++squotes;
				break;
			case '"':
				++dquotes;
				break;
			case '\\':
				++slashes;
				break;
			}
		}
		// Whichever quote character needs fewer escapes is used for wrapping. With only double
		// quotes, e.g. say "x", the result is 'say "x"'. With equal counts, double quotes are
		// used.
		if (dquotes>0 && squotes<dquotes) {
			return String.format("'%s'", escape(s, '\\', "'"));
		}
		else if (squotes>0 || slashes>0) {
			// Example: it's becomes "it's". Only backslashes and the chosen quote character are
			// escaped.
			return String.format("\"%s\"", escape(s, '\\', "\""));
		}
		else {
			// Strings with no quote or backslash stay unquoted, even if they contain blanks or
			// commas.
			return s;
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Parses a given a string into an unescaped string. Given quotes are removed
	 * and escape sequences are resolved. Escape sequences are of the form '\\c',
	 * for any character 'c'. Every backslash must be part of an escape sequence
	 * to be unescaped. I.e. a trailing backslash is retained as is. 
	 *   
	 * @param s the string to parse as escaped argument string.
	 * @return an unescaped string.
	 */
	public static String parseArgumentString(String s) {
		// A single quote character on its own is returned as is, not read as an empty quoted
		// string.
		if (s.length()<=1) {
			return s;
		}
		char first = s.charAt(0);
		char last = s.charAt(s.length()-1);
		if (first==last && (first=='\"' || first=='\'')) {
			// Only the inner text of a quoted string is de-escaped. Example: "a\"b" gives a"b.
			return deescape(s.substring(1, s.length()-1),'\\');
		}
		else {
			return s;
		}
	}
	
}
