/*
 * Feeds solver output to SmtModelParser through a StringReader and checks the kind of result and
 * the model values of three declared variables. It covers two model layouts with negative numbers,
 * the unsat, unknown and bare sat answers, and an error answer. Output that is no solver answer at
 * all must raise an IOException.
 */
package de.lorronix.inf.ti.graphterm.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

/**
 * Reading solver answers in the forms Debian's z3 prints them.
 */
public class SmtModelParserTest {

    /**
     * These same variable objects are given to the parser and used to look values up in the model.
     */
    private final SmtVariable x = new SmtVariable("x", SmtType.INTEGER);
    private final SmtVariable y = new SmtVariable("y", SmtType.INTEGER);
    private final SmtVariable b = new SmtVariable("b", SmtType.BOOL);

    /**
     * A new parser is built for each call, so no state carries over between the answers a test
     * parses.
     */
    private SmtResult parse(String output) throws IOException {
        return new SmtModelParser(Arrays.asList(x, y, b)).parseModel(new StringReader(output));
    }

    @Test
    public void modelWithNegativeNumbers() throws IOException {
        // The model lists y before x, so values are matched by name, not by position.
        SmtResult res = parse("sat\n(\n  (define-fun y () Int\n    6)\n  (define-fun x () Int\n"
                + "    (- 3))\n  (define-fun b () Bool\n    true)\n)\n");
        assertTrue(res.isSatisfiable());
        // The negation form "(- 3)" must be read as -3.
        assertEquals(-3, res.getModel().getInteger(x));
        assertEquals(6, res.getModel().getInteger(y));
        assertTrue(res.getModel().getBoolean(b));
        // older solvers start the model with the word model
        res = parse("sat (model (define-fun x () Int -12) (define-fun b () Bool false))");
        assertEquals(-12, res.getModel().getInteger(x));
        assertFalse(res.getModel().getBoolean(b));
    }

    @Test
    public void otherAnswers() throws IOException {
        // z3 reports an error for (get-model) after unsat; only the answer counts
        assertTrue(parse("unsat\n(error \"line 6 column 10: model is not available\")\n")
                .isUnsatisfiable());
        assertTrue(parse("unknown\n").isUnknown());
        // A sat answer with no model text after it still counts as satisfiable.
        assertTrue(parse("sat\n").isSatisfiable());
        SmtResult err = parse("(error \"line 1 column 5: unknown constant z\")");
        assertTrue(err.isError());
        // The error string is the quoted text without its surrounding quotes.
        assertEquals("line 1 column 5: unknown constant z", err.getErrorString());
        try {
            // Text that starts with no known answer must throw rather than return some result.
            parse("segmentation fault");
            fail();
        } catch (IOException e) {
            // expected
        }
    }
}
