/*
 * Callback that receives an ApplyEvent whose options share the listener's type.
 */
package de.lorronix.inf.ti.swing;

import java.util.EventListener;

interface ApplyListener<T> extends EventListener {
  public void optionsApplied(ApplyEvent<T> event);
}
