package de.lorronix.inf.ti.graph.io;

/**
 * Exception for errors while building from SGF input. Provides additional
 * information with line and column number. 
 */
public class SgfBuildException extends Exception {

    private static final long serialVersionUID = 7692387644085152886L;
    
    private int lineNo;
    private int colNo;
    
    /**
     * Creates an exception for a given row number and column number. 
     */
    public SgfBuildException(int lineNo, int colNo, String msg) {
        
        super(msg);
    
        this.lineNo = lineNo;
        this.colNo = colNo;
        
    }
    
    /**
     * A column of -1 marks it as unknown, and getMessage then leaves it out.
     */
    public SgfBuildException(int lineNo, String msg) {
        this(lineNo, -1, msg);
    }
    
    /**
     * Creates an exception for a given row number and column number that was 
     * occurred by another exception. 
     */
    public SgfBuildException(int lineNo, int colNo, String msg, Throwable cause) {
        
        super(msg, cause);
    
        this.lineNo = lineNo;
        this.colNo = colNo;
        
    }
    
    public SgfBuildException(int lineNo, String msg, Throwable cause) {
        this(lineNo, -1, msg, cause);
    }
    
    @Override 
    public String getMessage() {
        // A negative line means no position is known, so the message is returned unchanged. For
        // example, "bad edge" at line 3, column 7 gives "bad edge (Line: 3, Col: 7)".
        if(lineNo < 0) return super.getMessage();
        if(colNo < 0) return String.format("%s (Line: %d)", super.getMessage(), lineNo);
        return String.format("%s (Line: %d, Col: %d)", super.getMessage(), lineNo, colNo);
    }
    
}
