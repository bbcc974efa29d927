/*
 * Wraps a library pairing that maps BDD variables to replacement variables, taken from the shared
 * RavenBDDFactory; makePair stores that factory before constructing, because the pairing field is
 * built from it during construction.
 */
package de.lorronix.inf.ti.raven.data.bdd;

import com.github.javabdd.BDDPairing;

public class RavenBDDPairing {
	
	private static RavenBDDFactory ravenFactory;
	
	protected BDDPairing pairing = ravenFactory.factory.makePair();
	
	
	public static RavenBDDPairing makePair() {
		if (ravenFactory == null) {
			ravenFactory = RavenBDDFactory.getFactory();
		}
		return new RavenBDDPairing();
	}
	
	private RavenBDDPairing() {
		
	}

	
	public void set(RavenBDD oldVar, RavenBDD newVar) {
		if (oldVar == null) {
			throw new NullPointerException("The BDD must not be null.");
		}
		if (newVar == null) {
			throw new NullPointerException("The BDD must not be null.");
		}
		// Pairs the root variable index of each BDD, so each argument is expected to be a
		// single-variable BDD.
		pairing.set(oldVar.bdd.var(), newVar.bdd.var());
	}
	
	public void set(int oldVars[], int newVars[]) {
		pairing.set(oldVars, newVars);
	}
	
	public void set(RavenBDDDomain oldDomain, RavenBDDDomain newDomain) {
		if (oldDomain == null) {
	
			throw new NullPointerException("The BDD Domain must not be null.");
		}
		if (newDomain == null) {
			throw new NullPointerException("The BDD Domain must not be null.");
		}
		// Pairs the two domains' variable arrays position by position.
		pairing.set(oldDomain.domain.vars(), newDomain.domain.vars());
	}
}
