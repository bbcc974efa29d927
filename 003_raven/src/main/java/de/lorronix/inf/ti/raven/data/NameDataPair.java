/*
 * Holds a non-empty name together with a non-null Data value; equality and hashing use both parts,
 * while ordering and the string form use the name alone.
 */
package de.lorronix.inf.ti.raven.data;

public final class NameDataPair implements Comparable<NameDataPair> {
	private String name;
	private Data data;

	public NameDataPair(String name, Data data) {
		// Rejects a null or empty name and null data up front, so every later method can
		// dereference both fields without checks.
		if (name == null) {
			throw new NullPointerException("The name must not be null.");
		}
		if (name.isEmpty()) {
			throw new IllegalArgumentException("The name must not be empty.");
		}
		if (data == null) {
			throw new NullPointerException("The data must not be null.");
		}
		this.name = name;
		this.data = data;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!o.getClass().equals(this.getClass())) {
			return false;
		}
		NameDataPair p = (NameDataPair) o;
		if (p.name.equals(name) && p.data.equals(data)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Multiplies both hash codes, so pairs that are equal under equals always get the same
		// hash.
		return name.hashCode() * data.hashCode() * 31;
	}

	public String getName() {
		return name;
	}

	public Data getData() {
		return data;
	}

	@Override
	public int compareTo(NameDataPair pair) {
		if (pair == this) {
			return 0;
		}
		if (pair == null) {
			return -1;
		}
		return name.compareTo(pair.name);
	}

	@Override
	public String toString() {
		return getName();
	}
}
