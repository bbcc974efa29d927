/*
 * Holds a solver's variable assignments, checked against each variable's declared SmtType.
 * Booleans go to BOOL variables and ints to INTEGER variables, with Short and Byte widened to int.
 * Doubles go to REAL variables, with Float widened to double, and Function values go to
 * function-typed variables. Any other mismatch throws IllegalArgumentException. Each typed getter
 * first checks that the variable has the matching type, then that a value was stored. It throws
 * IllegalArgumentException if either check fails, so callers can use hasVariable to test for a
 * value first.
 */
package de.lorronix.inf.ti.graphterm.smt;

import java.util.HashMap;
import java.util.Map;

public class SmtModel {
    
    /**
     * Keyed by the variable object itself, so lookups depend on SmtVariable's equals and hashCode,
     * and a later assign for the same variable replaces the earlier value.
     */
    private Map<SmtVariable,Object> assignments = new HashMap<SmtVariable,Object>();

    /**
     * Package-private, so values can only be added from this package, e.g. by the model parser. A
     * value of the wrong Java class is rejected and nothing is stored.
     */
    void assign(SmtVariable var, Object ob) {
        SmtType type = var.getType();
        if (type == SmtType.BOOL) {
            if (ob instanceof Boolean) {
                assignments.put(var, ob);
            } else {
                throw new IllegalArgumentException("Typing error.");
            }
        } else if (type == SmtType.INTEGER) {
            if (ob instanceof Integer) {
                assignments.put(var, ob);
            } else if (ob instanceof Short) {
                // Narrow integer types are widened here so that getInteger's cast to Integer
                // always succeeds for stored INTEGER values.
                assignments.put(var, ((Short)ob).intValue());
            } else if (ob instanceof Byte) {
                assignments.put(var, ((Byte)ob).intValue());
            } else {
                throw new IllegalArgumentException("Typing error.");
            }
        } else if (type == SmtType.REAL) {
            if (ob instanceof Double) {
                assignments.put(var, ob);
            } else if (ob instanceof Float) {
                // Float is widened to Double for the same reason: getReal casts the stored value
                // to Double.
                assignments.put(var, ((Float)ob).doubleValue());
            } else {
                throw new IllegalArgumentException("Typing error.");
            }
        } else if (type instanceof SmtType.FunctionType) {
            if (ob instanceof Function) {
                assignments.put(var, ob);
            } else {
                throw new IllegalArgumentException("Typing error.");
            }
        }
    }
    
    public boolean getBoolean(SmtVariable var) {
        if (var.getType() != SmtType.BOOL) {
            throw new IllegalArgumentException("Typing error.");
        }
        // The cast cannot fail, because assign stores only Boolean values for BOOL variables; null
        // here means the variable was never assigned.
        Boolean v = (Boolean)assignments.get(var);
        if (v == null) {
            throw new IllegalArgumentException(String.format("No assignment for variable \"%s\".", var.getName()));
        }
        return v;
    }
    
    public int getInteger(SmtVariable var) {
        if (var.getType() != SmtType.INTEGER) {
            throw new IllegalArgumentException("Typing error.");
        }
        Integer v = (Integer)assignments.get(var);
        if (v == null) {
            throw new IllegalArgumentException(String.format("No assignment for variable \"%s\".", var.getName()));
        }
        return v;
    }
    
    public double getReal(SmtVariable var) {
        if (var.getType() != SmtType.REAL) {
            throw new IllegalArgumentException("Typing error.");
        }
        Double v = (Double)assignments.get(var);
        if (v == null) {
            throw new IllegalArgumentException(String.format("No assignment for variable \"%s\".", var.getName()));
        }
        return v;
    }
    
    /**
     * Accepts any function type, whatever its parameter types, since FunctionType is checked with
     * instanceof rather than by identity.
     */
    public Function getFunction(SmtVariable var) {
        SmtType type = var.getType();
        if (!(type instanceof SmtType.FunctionType)) {
            throw new IllegalArgumentException("Typing error.");
        }
        Function v = (Function)assignments.get(var);
        if (v == null) {
            throw new IllegalArgumentException(String.format("No assignment for variable \"%s\".", var.getName()));
        }
        return v;
    }
    
    /**
     * True only after a successful assign, since a rejected value throws before anything is put
     * into the map.
     */
    public boolean hasVariable(SmtVariable var) {
        return assignments.containsKey(var);
    }
}
