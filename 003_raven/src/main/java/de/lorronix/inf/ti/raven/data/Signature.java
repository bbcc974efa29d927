package de.lorronix.inf.ti.raven.data;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Contains a set of {@link Operation}s.
 */
public class Signature implements Data, Iterable<Operation>, Serializable {
	
	private static final long serialVersionUID = -6906127082987537319L;

	/**
	 * Enumeration of all {@link Type}s of {@link Signature}.
	 */
	public enum Type implements de.lorronix.inf.ti.raven.data.Data.Type{
		signature;
	}

	/**
	 * Stores all the {@link Operation}s in this {@link Signature}.
	 */
	private Set<Operation> letters;
	
	/**
	 * Creates an empty <tt>Signature</tt>.
	 */
	public Signature() {
		letters = new HashSet<Operation>();
	}
	
	/**
	 * Creates a copy of the given <tt>Signature</tt>.
	 * @param copy The <tt>Signature</tt> to copy.
	 */
	public Signature(Signature copy) {
		// The operations go into a new set, so later adds to either Signature do not show in the
		// other.
		letters = new HashSet<Operation>(copy.letters);
	}
	
	/**
	 * Adds a new <tt>Operation</tt> to the <tt>Signature</tt>.
	 * @param letter The <tt>Operation</tt> which will be added to the
	 * <tt>Signature</tt>.
	 */
	public void add(Operation letter) {
		letters.add(letter);
	}
	
	/**
	 * Returns an <tt>Iterator</tt> over all <tt>Operation</tt>s.
	 */
	@Override
	public Iterator<Operation> iterator() {
		// This iterator runs over the live set, so removing through it changes this Signature.
		return letters.iterator();
	}
	
	/**
	 * Returns the <tt>Operation</tt>s of this <tt>Signature</tt>.
	 * @return The <tt>Operation</tt>s contained in this <tt>Signature</tt>.
	 */
	public Set<Operation> getOperations() {
		// Changes to the returned set do not reach this Signature, but its Operation objects are
		// shared.
		return new HashSet<Operation>(letters);
	}
	
	/**
	 * Return <tt>true</tt> if this <tt>Signature</tt> contains the
	 * <tt>Operation</tt>s of the specified <tt>Signature</tt>.
	 * @param signature The <tt>Signature</tt> whose <tt>Operation</tt>s are checked.
	 * @return <tt>true</tt> if all <tt>Operation</tt>s are contained, <tt>false</tt> otherwise.
	 */
	public boolean contains(Signature signature) {
		if(signature == null) {
			// An empty signature passes every check in the loop, so contains returns true for it.
			throw new NullPointerException("The signature must not be null.");
		}
		for(Operation letter : signature) {
			if(!letters.contains(letter))
				return false;
		}
		return true;
	}
	
	/**
	 * Returns <tt>true</tt> if the specified <tt>Operation</tt> is part
	 * of this <tt>Signature</tt>;
	 * @param letter The <tt>Operation</tt> which shall be checked if it is
	 * part of this <tt>Signature</tt>.
	 * @return <tt>true</tt> if the <tt>Operation</tt> is part of this
	 * <tt>Signature</tt>, <tt>false</tt> otherwise.
	 */
	public boolean contains(Operation letter) {
		return letters.contains(letter);
	}
	
	/**
	 * Returns the number of <tt>Operation</tt>s of this <tt>Signature</tt>.
	 * @return The number of <tt>Operation</tt>s of this <tt>Signature</tt>.
	 */
	public int size() {
		return letters.size();
	}

	@Override
	public int hashCode() {
		// Set hashes depend only on the elements, so two Signatures that are equal here also hash
		// alike.
		return 31 * letters.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(obj == this)
			return true;
		if(!(obj.getClass().equals(this.getClass())))
			return false;
		Signature otherSignature = (Signature) obj;
		// Sets hold no duplicates, so equal sizes plus every letter of the other being present
		// here means both sets are the same.
		if(otherSignature.size() != this.size())
			return false;
		for(Operation letter : otherSignature) {
			if(!this.contains(letter))
				return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Letters come out in HashSet iteration order, not in the order they were added.
		for(Operation letter : this) {
			if(sb.length() != 0) {
				sb.append(", ");
			}
			sb.append(letter);
		}
		return sb.toString();
	}

	@Override
	public Type getType() {
		return Type.signature;
	}
}
