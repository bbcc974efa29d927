/*
 * Holds one mutable int value, zero by default or set by a constructor; the copy constructor takes
 * the value of another instance, and a getter and setter read and replace it.
 */
package de.lorronix.inf.ti.graph;

import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

public class AttributeObject {

	private int attribute;

	@SideEffectFree
	public AttributeObject() {
		attribute = 0;
	}

	@SideEffectFree
	public AttributeObject(final int attribute) {
		this.attribute = attribute;
	}

	@SideEffectFree
	public AttributeObject(final AttributeObject orig) {
		this.attribute = orig.attribute;
	}

	@Pure
	public final int getAttribute() {
		return attribute;
	}

	public final void setAttribute(int attribute) {
		this.attribute = attribute;
	}

}
