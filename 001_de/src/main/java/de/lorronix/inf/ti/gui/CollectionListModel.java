/*
 * Holds elements in a private ArrayList and exposes them both as a List and as a Swing ListModel.
 * The overridden mutators change the backing list first, then tell registered ListDataListeners
 * which index range changed, while read methods only delegate. Listeners run from last registered
 * to first and share one event per change.
 */
package de.lorronix.inf.ti.gui;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class CollectionListModel<E> extends AbstractList<E> implements List<E>, ListModel<E> {
	
	private List<E> backingList;
	private ArrayList<ListDataListener> listeners;

	public CollectionListModel() {
		this.backingList = new ArrayList<>();
		this.listeners = new ArrayList<>();
	}
	
	public CollectionListModel(Collection<E> orig) {
		this.backingList = new ArrayList<>(orig);
		this.listeners = new ArrayList<>();
	}
	
	@Override
	public boolean add(E e) {
		backingList.add(e);
		int size = backingList.size();
		// The new element sits at the last index: appending to three elements gives size 4 and an
		// event for index 3 only.
		sendIntervalAdded(size - 1, size - 1);
		return true;
	}
	
	@Override
	public void add(int index, E element) {
		backingList.add(index, element);
		sendIntervalAdded(index, index);
	}
	
	@Override
	public boolean addAll(Collection<? extends E> c) {
		// Size is read before adding so the event starts at the first new element: two elements
		// plus three gives range 2 to 4. An empty collection returns false and sends nothing.
		int size = backingList.size();
		boolean result = backingList.addAll(c);
		if (result) {
			sendIntervalAdded(size, backingList.size()-1);
		}
		return result;
	}
	
	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		boolean result = backingList.addAll(index, c);
		if (result) {
			// The range is taken from c.size(): inserting two elements at index 1 reports 1 to 2.
			sendIntervalAdded(index, index + c.size() - 1);
		}
		
		return result;
	}
	
	@Override
	public void clear() {
		int size = backingList.size();
		
		// The old size is needed because clear leaves zero; an empty list sends no event.
		if (size > 0) {
			backingList.clear();
			sendIntervalRemoved(0, size - 1);
		}
	}
	
	@Override
	public boolean contains(Object o) {
		return backingList.contains(o);
	}
	
	@Override
	public boolean containsAll(Collection<?> c) {
		return backingList.containsAll(c);
	}
	
	@Override
	public E get(int index) {
		return backingList.get(index);
	}
	
	@Override
	public int indexOf(Object o) {
		return backingList.indexOf(o);
	}
	
	@Override
	public boolean isEmpty() {
		return backingList.isEmpty();
	}
	
	@Override
	public int lastIndexOf(Object o) {
		return backingList.lastIndexOf(o);
	}
	
	@Override
	public boolean remove(Object o) {
		// Only the first equal element is removed, and the event carries the index it had.
		int index = backingList.indexOf(o);
		if (index >= 0) {
			backingList.remove(index);
			sendIntervalRemoved(index, index);
			return true;
		}
		return false;
	}
	
	@Override
	public E remove(int index) {
		E ob = backingList.remove(index);
		sendIntervalRemoved(index, index);
		return ob;
	}
	
	@Override
	public E set(int index, E element) {
		E ob = backingList.set(index, element);
		// The size stays the same, so a contents-changed event for the one index replaces a remove
		// and add pair.
		sendContentsChanged(index, index);
		return ob;
	}
	
	@Override
	public int size() {
		return backingList.size();
	}
	
	@Override
	public E getElementAt(int index) {
		return backingList.get(index);
	}
	
	@Override
	public int getSize() {
		return backingList.size();
	}
	
	@Override
	public void addListDataListener(ListDataListener l) {
		listeners.add(l);
	}
	
	@Override
	public void removeListDataListener(ListDataListener l) {
		listeners.remove(l);
	}
	
	private void sendIntervalAdded(int index1, int index2) {
		ListDataEvent e = null;
		
		// Walking from the end notifies the newest listener first; the event is built lazily, so
		// nothing is allocated when no listener is registered.
		ListIterator<ListDataListener> it = listeners.listIterator(listeners.size());
		while (it.hasPrevious()) {
			ListDataListener l = it.previous();
			if (e == null) {
				e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index1, index2);
			}
			
			l.intervalAdded(e);
		}
		
	}
	
	private void sendIntervalRemoved(int index1, int index2) {
		ListDataEvent e = null;
		
		ListIterator<ListDataListener> it = listeners.listIterator(listeners.size());
		while (it.hasPrevious()) {
			ListDataListener l = it.previous();
			if (e == null) {
				e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index1, index2);
			}
			
			l.intervalRemoved(e);
		}
		
	}

	private void sendContentsChanged(int index1, int index2) {
		ListDataEvent e = null;
		
		ListIterator<ListDataListener> it = listeners.listIterator(listeners.size());
		while (it.hasPrevious()) {
			ListDataListener l = it.previous();
			if (e == null) {
				e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index1, index2);
			}
			
			l.contentsChanged(e);
		}
		
	}

}
