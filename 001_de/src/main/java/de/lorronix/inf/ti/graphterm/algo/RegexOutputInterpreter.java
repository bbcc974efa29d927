/*
 * Classifies output text with two optional regular expressions, one signalling termination and one
 * non-termination. A match of exactly one gives TRUE or FALSE; a match of both or neither gives
 * UNKNOWN.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.util.ThreeBool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexOutputInterpreter implements OutputInterpreter {
    private Pattern terminatingRegex;
    private Pattern nonTerminatingRegex;
    /**
     * When true, the whole output must match; otherwise any matching substring suffices. Defaults
     * to false.
     */
    private boolean matchAll;

    /**
     * Patterns are stored as given; a null pattern disables that side.
     */
    public RegexOutputInterpreter(Pattern term, Pattern nonTerm) {
        terminatingRegex = term;
        nonTerminatingRegex = nonTerm;
    }
    
    
    /**
     * Null or empty strings leave the pattern unset; invalid syntax makes Pattern.compile throw.
     */
    public RegexOutputInterpreter(String term, String nonTerm) {
        terminatingRegex = null;
        nonTerminatingRegex = null;
        if (term != null && !term.isEmpty()) {
            terminatingRegex = Pattern.compile(term);
        }
        if (nonTerm != null && !nonTerm.isEmpty()) {
            nonTerminatingRegex = Pattern.compile(nonTerm);
        }
    }
    
    public void setMatchAll(boolean all) {
        matchAll = all;
    }
    
    public boolean getMatchAll() {
        return matchAll;
    }
    
    public Pattern getTerminationPattern() {
        return terminatingRegex;
    }

    public Pattern getNonTerminationPattern() {
        return nonTerminatingRegex;
    }

    @Override
    public ThreeBool isTerminating(String output) {
        boolean term = false;
        boolean nonTerm = false;
        if (terminatingRegex != null) {
            Matcher matcher = terminatingRegex.matcher(output);
            term = (matchAll ? matcher.matches() : matcher.find());
        }
        if (nonTerminatingRegex != null) {
            Matcher matcher = nonTerminatingRegex.matcher(output);
            nonTerm = (matchAll ? matcher.matches() : matcher.find());
        }
        
        // Example: output matched by both patterns, or with both patterns unset, yields UNKNOWN.
        if (term && !nonTerm)
            return ThreeBool.TRUE;
        else if (!term && nonTerm)
            return ThreeBool.FALSE;
        else
            return ThreeBool.UNKNOWN;
    }
}
