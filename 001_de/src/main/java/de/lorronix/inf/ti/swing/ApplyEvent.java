/*
 * Event that carries an optional options value of type T to apply listeners; the one-argument
 * constructor leaves options null.
 */
package de.lorronix.inf.ti.swing;

import java.util.EventObject;

class ApplyEvent<T> extends EventObject {
  private static final long serialVersionUID = -7745457552772233235L;

  private T options;

  public ApplyEvent(Object source) {
    this(source, null);
  }

  public ApplyEvent(Object source, T options) {
    super(source);

    this.options = options;
  }

  public T getOptions() {
    return options;
  }
}
