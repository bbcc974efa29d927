package de.lorronix.inf.ti.util;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class provides miscellaneous static utility methods.
 */
public class Utilities {

	private Utilities() {
		// private constructor to avoid instantiation
	}

	/**
	 * Checks if a given map is injective.
	 * 
	 * @param <S> The type of the key objects.
	 * @param <T> The type of the value objects.
	 * @param map The injectivity of this map will be checked.
	 * @return <code>true</code> if and only if no two given keys are associated to the same value,
	 *         i. e. {@code map.get(x) == map.get(y) iff x == y}. 
	 */
	public static <S, T> boolean isInjective (Map<S, T> map) {
		// Values are compared with equals and hashCode, not identity. Two null values also count
		// as a collision.
		final Set<T> seen = new HashSet<T>(map.size());

		for (Map.Entry<S, T> entry : map.entrySet()) {
			final T value = entry.getValue();
			if (seen.contains(value))
				return false;
			seen.add(value);
		}
		return true;
	}

	/**
	 * Compares two arrays in a lexicographical ordering. The lexicographical ordering of words over
	 * an alphabet is generalised to arrays by comparing elementwise. If the first array is a real
	 * prefix of the second array, the first array is considered smaller, that is, {@code -1} is
	 * returned. If the two arrays coincide, the function returns {@code 0}.
	 * 
	 * @param <T> The types of the elements in the given arrays.
	 * @param a The first array to be compared with the second.
	 * @param b The second array to be compared with the first.
	 * @return A negative integer, zero, or a positive integer as the first array is less than,
	 *         equal to, or greater than the second array in a lexicographical ordering.
	 */
	public static <T extends Comparable<T>> int lexCompareTo (T[] a, T[] b) {
		final int limit = Math.min(a.length, b.length);
		int c;
		for (int i = 0; i < limit; i++) {
			// Throws NullPointerException if an element of a is null.
			c = a[i].compareTo(b[i]);
			if (c != 0)
				return c;
		}
		// With equal prefixes the shorter array is smaller. Example: [1,2] against [1,2,3] gives
		// -1.
		if (a.length < b.length)
			return -1;
		else if (a.length > b.length)
			return 1;
		else
			return 0;
	}

	/**
	 * Changes the file extension in the path of a file, removing the old extension. If the path
	 * includes no extension, the extension will be appended. The extension has to start with a dot,
	 * otherwise a dot is added.
	 */
	public static String changeExtension (String path, String ext) {
		// An empty ext throws StringIndexOutOfBoundsException here.
		if (ext.charAt(0) != '.')
			ext = "." + ext;
		int extPos = path.lastIndexOf('.');
		if (extPos == -1) {
			return path + ext;
		}
		// A dot before the last separator belongs to a directory name, as in "dir.d/file", so the
		// extension is appended instead of replacing anything.
		if (path.lastIndexOf(File.separatorChar) > extPos) {
			return path + ext;
		}
		// Example: "a.txt" with "md" gives "a.md".
		return path.substring(0, extPos) + ext;
	}

	/**
	 * Changes the file extension in the path of a file, removing the old extension. If the path
	 * includes no extension, the extension will be appended. The extension has to start with a dot,
	 * otherwise a dot is added.
	 */
	public static File changeExtension (File file, String ext) {
		String path = file.getPath();
		path = changeExtension(path, ext);
		return new File(path);
	}
	
	/**
	 * Returns the remainder of the division of numerator <code>a</code> by
	 * denominator <code>b</code>. This is different from the % operator, which
	 * yields a negative result for negative <code>a</code>; this function
	 * always returns a non-negative value. Parameter <code>b</code> is assumed
	 * to be positive; the case <code>b=0</code> is left unspecified.
	 * 
	 * @param a Numerator.
	 * @param b Denominator.
	 */
	public static int mod (int a, int b) {
		// Adding b lifts a negative remainder into range. Example: mod(-7, 3): -7 % 3 is -1, plus
		// 3 is 2, and 2 % 3 is 2.
		return ((a % b) + b) % b;
	}
	
	/**
	 * Determines if two collections have an empty intersection.
	 * 
	 * @param col1
	 * @param col2
	 * @return <code>true</code> if the two collections do not have any common element;
	 * <code>false</code> otherwise.
	 */
	public static <T> boolean intersectionEmpty (Iterable<T> col1, Collection<T> col2) {
		// Returns at the first common element. An empty col1 gives true.
		for (T item : col1) {
			if (col2.contains(item)) return false;
		}
		return true;
	}
}
