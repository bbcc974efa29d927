/*
 * Stack on a doubly linked list with an optional size limit: first is the top and last is the
 * bottom. When a push would exceed a positive capacity, the bottom element is dropped. For
 * example, with capacity 2, pushing a, b and c leaves c on top of b, and a is gone.
 */
package de.lorronix.inf.ti.util;

import java.util.NoSuchElementException;

public class CapacityStack<E> {
    private static class CapacityStackElement<F> {
        CapacityStackElement<F> prev;
        CapacityStackElement<F> next;
        F element;
    }

    private CapacityStackElement<E> first;
    private CapacityStackElement<E> last;
    private int capacity;
    private int size;

    public CapacityStack() {
        this(-1);
    }

    public CapacityStack(int capacity) {
        this.capacity = capacity;
        this.size = 0;
    }

    /**
     * The caller must ensure the list is non-empty. It unlinks the bottom node and clears first
     * when that node was the only one.
     */
    private void removeLastElement() {
        assert last != null;
        last = last.prev;
        if(last!=null) last.next = null;
        else first = null;
        size--;
    }

    public void push(E element) {
        // Only a positive capacity is enforced here; the default of -1, and also 0, leave push
        // unbounded.
        if (capacity > 0 && size >= capacity && last != null) {
            removeLastElement();
        }

        if (size == 0) {
            first = new CapacityStackElement<E>();
            first.element = element;
            first.prev = first.next = null;
            last = first;
        } else {
            CapacityStackElement<E> nse = new CapacityStackElement<E>();
            nse.element = element;
            nse.next = first;
            nse.prev = null;
            first.prev = nse;
            first = nse;
        }

        size++;
    }

    /**
     * Returns null on an empty stack, whereas pop throws NoSuchElementException.
     */
    public E peek() {
        if(first==null) return null;
        return first.element;
    }

    public E pop() {
        if (first == null) {
            throw new NoSuchElementException();
        }

        E result = first.element;

        if (first.next == null) {
            first = null;
            last = null;
        } else {
            first = first.next;
            first.prev.next = null;
            first.prev = null;
        }

        size--;

        return result;
    }

    /**
     * A smaller capacity trims from the bottom at once, and 0 empties the stack. A negative value
     * removes the limit without trimming.
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
        if (capacity >= 0) {
            while (size > capacity) {
                removeLastElement();
            }
        }
    }

    public int getCapacity() {
        return this.capacity;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isEmpty() {
        if (size == 0) {
            return true;
        }
        return false;
    }

    public void clear() {
        first = null;
        last = null;
        size = 0;
    }
}
