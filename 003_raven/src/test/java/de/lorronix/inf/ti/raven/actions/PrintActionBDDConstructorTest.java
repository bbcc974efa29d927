/*
 * Applies the same pattern to PrintAction's BDD constructor: rows pair a BDDPrinter and a
 * RavenBDD, each possibly null, with the expected NullPointerException message, and one row must
 * print successfully. With both null the printer message is expected, matching the constructor's
 * check order.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDFactory;
import de.lorronix.inf.ti.raven.io.BDDPrinter;
import de.lorronix.inf.ti.raven.io.ConsolePrinter;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith( Parameterized.class )
public class PrintActionBDDConstructorTest {
	
	@Rule
	public ExpectedException exception = ExpectedException.none();
	
	private Class<? extends Exception> exceptionClass;
	private String                     message;
	
	private BDDPrinter                 printer;
	private RavenBDD                   bdd;
	
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// ConsolePrinter.getPrinter() is assigned here as a BDDPrinter and in the automaton test
		// as an AutomatonPrinter, so its result is usable as both types.
		BDDPrinter          printer = ConsolePrinter.getPrinter();
		// The factory's one() BDD supplies a non-null value; the test relies on nothing about it
		// beyond its being printable.
		RavenBDD            bdd = RavenBDDFactory.getFactory().one();
		
		Object[][] data = new Object[][]{
			new Object[]{NullPointerException.class , "The printer must not be null." , null , bdd},
			new Object[]{NullPointerException.class , "The printer must not be null." , null , null},
			new Object[]{NullPointerException.class , "The BDD must not be null." , printer , null},
			new Object[]{null , null , printer , bdd}
		};
		return Arrays.asList( data );
	}
	
	public PrintActionBDDConstructorTest(Class<? extends Exception>  exceptionClass,
	                                     String                     message,
	                                     BDDPrinter                 printer,
	                                     RavenBDD                   bdd) {
		this.exceptionClass     = exceptionClass ;
		this.message            = message ;
		this.printer            = printer ;
		this.bdd                = bdd ;
	}
	
	@Test
	public void testPrintAction() {
		if( exceptionClass == null ) {
			exception = ExpectedException.none();
		} else {
			exception.expect( exceptionClass );
			exception.expectMessage( message );
		}
		
		// For the passing row, execute reaches bddPrinter.print because bdd is the only data field
		// set.
		new PrintAction( printer, bdd ).execute();
	}
}
