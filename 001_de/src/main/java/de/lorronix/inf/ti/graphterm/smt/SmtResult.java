package de.lorronix.inf.ti.graphterm.smt;

/**
 * Outcome of one solver run. It is only built through the create methods, which keeps status,
 * model and error consistent.
 */
public final class SmtResult {
    
    public enum SatStatus {
        SATISFIABLE, UNSATISFIABLE, UNKNOWN, ERROR
    }

    private SatStatus satStatus;
    private SmtModel model;
    private String error;

    private SmtResult(SatStatus satStatus, SmtModel model, String error) {
        super();

        this.satStatus = satStatus;
        this.model = model;
        this.error = error;
    }
    
    /**
     * @return true if and only if the formula is satisfiable, i.e., if a
     *         model exists
     */
    public boolean isSatisfiable() {
        if (satStatus == SatStatus.SATISFIABLE) {
            return true;
        } else {
            return false;
        }
    }
    
    /** 
     * @return true if and only if the formula is unsatisfiable, i.e., if no
     *         model exists
     */
    public boolean isUnsatisfiable() {
        if (satStatus == SatStatus.UNSATISFIABLE) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * @return true if and only if the satisfiability of the formula is unknown
     */
    public boolean isUnknown() {
        if (satStatus == SatStatus.UNKNOWN) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true if and only if the SMT solver reported an error
     */
    public boolean isError() {
        if (satStatus == SatStatus.ERROR) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return nullable
     */
    public String getErrorString() {
        // Non-null only for ERROR results.
        return error;
    }

    /**
     * @return a model or null
     */
    public SmtModel getModel() {
        // Non-null only for satisfiable results created with a model. A sat answer without a model
        // also returns null here.
        return model;
    }

    public static SmtResult createSatisfiableResult(SmtModel model) {
        return new SmtResult(SatStatus.SATISFIABLE, model, null);
    }
    public static SmtResult createUnsatisfiableResult() {
        return new SmtResult(SatStatus.UNSATISFIABLE, null, null);
    }
    public static SmtResult createUnknownResult() {
        return new SmtResult(SatStatus.UNKNOWN, null, null);
    }
    public static SmtResult createErrorResult(String error) {
        // An error result always carries a message, so getErrorString is non-null exactly when
        // isError is true.
        if (error == null) {
            throw new NullPointerException();
        }
        return new SmtResult(SatStatus.ERROR, null, error);
    }
}
