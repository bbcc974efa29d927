package de.lorronix.inf.ti.util;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;

/**
 * List implementation to store primitive integers in a space efficient way. 
 */
public class IntList extends AbstractList<Integer> {
	
	/**
	 * Default capacity of the list.
	 */
	private final static int DEFAULT_INITIAL_CAPACITY = 16;
	
	/**
	 * Maximum amount of space that is reserved if the underlying data
	 * structure exceeds its capacity. 
	 */
	private final static int MAX_RESIZE_AMOUNT = 64;

	/**
	 * Backing array of the list that stores all the entries.
	 */
	private int[] store;

	/**
	 * Size of the list.
	 */
	private int size;
	
	/**
	 * Whether the list is modifiable.
	 */
	private boolean modifiable;
	
	/**
	 * Creates an empty list.
	 */
	public IntList() {
		this(DEFAULT_INITIAL_CAPACITY);
	}

	/**
	 * Creates a new list initialised with the given array. The array has to be fully initialised. 
	 * The list uses directly the array. If changes to the array occur, they are also visible in the list.
	 * 
	 * @param store
	 */
	public IntList(int[] store) {
		// Lists built here keep the default modifiable == false, so add, addAll, clear, set,
		// remove, removeAll, retainAll and ensureCapacity throw UnsupportedOperationException. The
		// array is shared, not copied.
		this.store = store;
		this.size = store.length;
	}

	/**
	 * Creates a new list with the given initial capacity.
	 * 
	 * @param initialCapacity
	 */
	public IntList(int initialCapacity) {
		store = new int[initialCapacity];
		size = 0;
		modifiable = true;
	}

	/**
	 * Creates a list of the same capacity as col that contains all of col's entries.
	 * 
	 * @param col
	 * 
	 * @throws NullPointerException if col is null
	 */
	public IntList(IntList col) {
		// The capacity equals col.size(), which may be 0. resize copes with that because it starts
		// growing from at least 1.
		this(col.size());
		this.size = col.size();
		for (int i = 0; i < size; ++i) {
			store[i] = col.store[i];
		}
	}

	/**
	 * Creates a list with a capacity equal to the size of c and with all of c's entries.
	 * 
	 * @param col
	 * 
	 * @throws NullPointerException if col is null or contains null entries.
	 */
	public IntList(Collection<Integer> col) {
		// Unboxing each element throws NullPointerException on a null entry. The store is already
		// allocated by then.
		this(col.size());
		size = col.size();
		int index = 0;
		for (int el : col) {
			store[index++] = el;
		}
	}

	/**
	 * Resizes the {@link #store} of the list.
	 * 
	 * @param reqSize Desired capacity.
	 * 
	 */
	private void resize (final int reqSize) {
		// Starting from 1 lets an empty store grow. Example: length 16, reqSize 17 gives 32.
		// Length 100, reqSize 101 gives 164, since each step adds at most 64.
		int newSize = Math.max(store.length, 1);
		// grow by doubling, but by at most MAX_RESIZE_AMOUNT per step
		while (newSize < reqSize)
			newSize += Math.min(newSize, MAX_RESIZE_AMOUNT);
		// Copying the old array keeps every slot, including the stale ones above size.
		int[] newStore = java.util.Arrays.copyOf(store, newSize);
		store = newStore;
	}

	/**
	 * Shift the elements up in {@link #store} by len places starting from the given index .
	 * The old element, living at the top of the store, get lost.
	 *   
	 * @param index
	 * @param len
	 */
	private void shiftRight (int index, int len) {
		// This runs over the whole store, not just up to size. The loop walks downward so each
		// source is read before it is overwritten. Capacity must be ensured first, or the last
		// live element falls off the top.
		for (int i = store.length-1; i >= index+len; i--) {
			store[i] = store[i-len];
		}
	}

	/**
	 * Shift the elements down in {@link #store} by len places starting from the given index.
	 * size is not modified! 
	 * 
	 * @param index
	 * @param len
	 */
	void shiftLeft (int index, int len) {
		// The loop walks upward so each source is read before it is overwritten. The top len slots
		// keep their old values.
		for (int i = index; i < store.length-len; i++) {
			store[i] = store[i+len];
		}
	}
	
	public boolean add (int el) {
		add(size, el);
		return true;
	}

	@Override
	public boolean add (Integer el) {
		if (el == null) {
			throw new NullPointerException("This list does not support null elements.");
		}
		return add(el.intValue());
	}
	
	public void add (int index, int el) {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); } 
		if (index > size) {
			throw new IndexOutOfBoundsException ("Size: " + size + "; Index: " + index);
		}

		// Capacity has to grow before the shift, so the element at size-1 has room to move up.
		ensureCapacity(size + 1);
		shiftRight(index, 1);
		store[index] = el;
		size++;
	}

	@Override
	public void add (int index, Integer element) {
		add(index, element.intValue());
	}

	@Override
	public boolean addAll (Collection<? extends Integer> col) {
		return addAll (size, col);
	}

	@Override
	public boolean addAll (int index, Collection<? extends Integer> col) {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); } 
		
		if (col.isEmpty()) return false;
		// As in add, capacity comes first so shiftRight does not drop live elements.
		ensureCapacity(size + col.size());
		shiftRight(index, col.size());
		// Unboxing happens after the shift. A null in col throws with the list already shifted but
		// size unchanged.
		for (Integer el : col) {
			store[index++] = el;
		}
		
		size += col.size();
		return true;
	}

	@Override
	public void clear() {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); } 
		
		// Only size is reset. The old values stay in store and are overwritten by later adds.
		size = 0;
	}

	public boolean contains (int el) {
		if (indexOf(el) >= 0) return true;
		return false;
	}

	/**
	 * Increases the capacity of this <code>IntList</code> instance, if
	 * necessary, to ensure that it can hold at least <code>minCapacity</code> elements.
	 * 
	 * @param minCapacity Desired minimum capacity.
	 */
	public void ensureCapacity (int minCapacity) {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); }
		if (store.length < minCapacity)	resize(minCapacity);
	}

	/**
	 * Get the element at the given index.
	 * 
	 * @param index Index to fetch the element from.
	 * @return Element at the given index.
	 * @throws IndexOutOfBoundsException if index is negative or beyond the capacity of the list.
	 */
	public int getInt (int index) {
		return store[index];
	}
	
	@Override
	public Integer get (int index) {
		return store[index];
	}

	public int indexOf (int el) {
		for (int i = 0; i < size; i++) {
			if (store[i] == el) return i;
		}
		return -1;
	}

	public int lastIndexOf (int el) {
		for (int i = size-1; i >= 0; i--) {
			if (store[i] == el) return i;
		}
		return -1;
	}
	
	public boolean removeInt (int el) {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); }
		int index = indexOf(el);
		if (index >= 0) {
			shiftLeft(index, 1);
			size--;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean remove (Object el) {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); }
		int index = indexOf(el);
		if (index >= 0) {
			shiftLeft(index, 1);
			size--;
			return true;
		}
		return false;
	}

	@Override
	public Integer remove (int index) {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); }
		Integer old = store[index];
		shiftLeft(index, 1);
		size--;
		return old;
	}

	@Override
	public boolean removeAll (Collection<?> col) {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); }
		// This compacts the kept elements to the front, in order. Example: [1,2,3] minus {2}
		// leaves store [1,3,3] with index 2 and removed 1, then size becomes 2.
		int removed = 0;
		int index = 0;
		for (int i = 0; i < size; i++) {
			int el = store[i];
			// el is boxed to Integer here, so col only matches elements that equal an Integer.
			if (!col.contains(el)) {
				store[index++] = el;
			} else {
				removed++;
			}
		}
		shiftLeft(index, removed);
		size -= removed;
		if (removed > 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean retainAll (Collection<?> col) {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); }
		int removed = 0;
		int index = 0;
		for (int i = 0; i < size; i++) {
			int el = store[i];
			// This is the mirror image of removeAll: elements found in col are kept and the others
			// counted as removed.
			if (col.contains(el)) {
				store[index++] = el;
			} else {
				removed++;
			}
		}
		shiftLeft(index, removed);
		size -= removed;
		if (removed > 0) {
			return true;
		}
		return false;
	}

	public int set (int index, int el) {
		if (!modifiable) { throw new UnsupportedOperationException("This list is read-only."); }
		int result = store[index];
		store[index] = el;
		return result;
		
	}
	
	@Override
	public Integer set (int index, Integer el) {
		return Integer.valueOf(set(index, el.intValue()));
	}

	@Override
	public int size() {
		return size;
	}

	/**
	 * Returns a copy of the entire list as an array. The returned array
	 * is not backed by the list, it's safe to modify it.
	 * 
	 * @return int[]
	 */
	public int[] toIntArray() {
		// Copies only the first size slots, so capacity slack and stale values are not returned.
		return java.util.Arrays.copyOf(store, size);
	}
	
	/**
	 * Creates a read-only <code>IntList</code> view of the entries in the given array.
	 * Changes to the array are visible in the view.
	 * 
	 * @param arr
	 * @return
	 */
	public static IntList unmodifiableArrayView(int[] arr) {
		IntList result = new IntList(arr);
		result.modifiable = false;
		return result;
	}

}
