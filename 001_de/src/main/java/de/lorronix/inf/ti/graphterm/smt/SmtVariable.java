/*
 * Represents a named, typed SMT variable whose identity is its name plus its type, as used by
 * hashCode and equals. createVar produces fresh names "var0", "var1" and so on from a static
 * counter shared across all callers and threads.
 */
package de.lorronix.inf.ti.graphterm.smt;

import java.util.concurrent.atomic.AtomicInteger;

public class SmtVariable {
    private static AtomicInteger nextId = new AtomicInteger();

    private String name;
    private SmtType type;

    public SmtVariable(String name, SmtType type) {
        // Rejecting nulls here lets hashCode and equals dereference name and type without checks.
        if (name == null || type == null) {
            throw new NullPointerException();
        }
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public SmtType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = hash * 31 + name.hashCode();
        hash = hash * 31 + type.hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof SmtVariable)) {
            return false;
        }
        SmtVariable var = (SmtVariable)o;
        if (!var.name.equals(this.name)) {
            return false;
        }
        if (!var.type.equals(this.type)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return name;
    }

    public static SmtVariable createVar(SmtType type) {
        // getAndIncrement is atomic, so concurrent calls receive distinct numbers; the counter is
        // never reset.
        return new SmtVariable("var" + nextId.getAndIncrement(), type);
    }
}
