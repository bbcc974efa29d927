/*
 * Parameterized test of PrintAction's automaton constructor. Each row gives a printer and an
 * automaton, either of which may be null, plus the exception class and message that building and
 * executing the action must produce. Rows with both arguments null expect the printer message, so
 * the printer check comes first; the last row must print without error.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;
import de.lorronix.inf.ti.raven.io.AutomatonPrinter;
import de.lorronix.inf.ti.raven.io.ConsolePrinter;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith( Parameterized.class )
public class PrintActionAutomatonConstructorTest {
	
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	private Class<? extends Exception> exceptionClass;
	private String                     message;
	
	private AutomatonPrinter           printer;
	private Automaton                  automaton;
	
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Interface sizes 4, 0 and 0 are passed together with 3 to the default colorability
		// encoding, giving an automaton that only serves here as a non-null, printable argument.
		int         maximumInterface  = 4;
		int         innerInterface    = 0;
		int         outerInterface    = 0;
		
		// The passing row's output goes through this ConsolePrinter instance.
		AutomatonPrinter         printer = ConsolePrinter.getPrinter();
		ColorabilityEncoding    threeColEncoding = DefaultColorabilityEncoding.getDefaultEncoding( maximumInterface, innerInterface, outerInterface, 3 );
		ColorabilityAutomaton   threeCol = AutomatonFactory.getFactory().createColorabilityAutomaton( threeColEncoding, new Signature() );
		
		Object[][] data = new Object[][]{
			new Object[]{NullPointerException.class , "The printer must not be null." , null , threeCol},
			new Object[]{NullPointerException.class , "The printer must not be null." , null , null},
			new Object[]{NullPointerException.class , "The automaton must not be null." , printer , null},
			new Object[]{null , null , printer , threeCol}
		};
		return Arrays.asList( data );
	}
	
	public PrintActionAutomatonConstructorTest(Class<? extends Exception>  exceptionClass,
	                                     String                     message,
	                                     AutomatonPrinter           printer,
	                                     Automaton                  automaton) {
		this.exceptionClass     = exceptionClass ;
		this.message            = message ;
		this.printer            = printer ;
		this.automaton          = automaton ;
	}
	
	@Test
	public void testPrintAction() {
		if( exceptionClass == null ) {
			exception = ExpectedException.none();
		} else {
			exception.expect( exceptionClass );
			exception.expectMessage( message );
		}
		
		// A single statement covers both the constructor's null checks and, for the passing row,
		// the call to printAutomaton through execute.
		new PrintAction( printer, automaton ).execute();
	}
}
