package de.lorronix.inf.ti.raven.data.bdd;

import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import com.github.javabdd.BDD;
import com.github.javabdd.BDDDomain;
import com.github.javabdd.BDDFactory;

/**
 * Holds the single JavaBDD factory through which every BDD, domain and pairing in this package is
 * made.
 */
public class RavenBDDFactory {

	/**
	 * Represents operators being used to create other BDDs from two given ones.
	 * 
	 * 'and' is the logical AND
	 * 'biimp' is the logical equivalence
	 * 'imp' is the logical implication
	 * 'or' is the logical OR
	 * 'xor' is the logical XOR
	 * 'restrict' is a special operator restricting the BDDs
	 * 
	 */
	public enum BDDOperator {
		and, biimp, imp, or, xor, restrict
	}

	/**
	 * Primary and only instance of {@link RavenBDDFactory}.
	 */
	private static RavenBDDFactory ravenFactory;
	/**
	 * Factory to create all BDDs.
	 */
	protected com.github.javabdd.BDDFactory factory;

	/**
	 * Loggs several information provided by this class.
	 */
	private Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * Returns the factory to use.
	 * 
	 * @return A Factory which can be used to create {@link RavenBDD BDDs}.
	 */
	public static RavenBDDFactory getFactory() {
		if (ravenFactory == null) {
			// Built on first call with room for 50000 nodes and a cache of 5000 entries; every
			// later call returns this same instance.
			ravenFactory = new RavenBDDFactory(50000, 5000);
		}
		return ravenFactory;
	}

	private RavenBDDFactory(int nodenum, int cachesize) {
		this.factory = com.github.javabdd.BDDFactory.init(nodenum, cachesize);
		try {
			BuddyStatsPrinter printer = BuddyStatsPrinter.getPrinter();
			// The callback is found by reflection, so a missing or inaccessible print method is
			// only logged and the factory still works.
			this.factory.registerGCCallback(printer, BuddyStatsPrinter.class.getMethod("print", Object.class));
			this.factory.registerResizeCallback(printer, BuddyStatsPrinter.class.getMethod("print", Object.class));
		} catch (SecurityException exc) {
			logger.throwing(this.getClass().getName(), "RavenBDDFactory", exc);
		} catch (NoSuchMethodException exc) {
			logger.throwing(this.getClass().getName(), "RavenBDDFactory", exc);
		}

	}

	/**
	 * Writes a constant as "0 0 1" or "0 0 0". Otherwise it writes the node and variable counts,
	 * then each variable's level, then one "id var low high" line per node. The result is all text
	 * in the writer, not only this BDD.
	 */
	public String save(StringWriter out, BDD root) {
		if (root.isOne() || root.isZero()) {
			out.write("0 0 " + (root.isOne() ? 1 : 0) + "\n");
		} else {
			out.write(root.nodeCount() + " " + this.varNum(root) + "\n");
			for (int x = 0; x < this.varNum(root); x++) {
				out.write(this.var2Level(x, root) + " ");
			}

			out.write("\n");
			Map<BDD, Integer> visited = new HashMap<BDD, Integer>();
			this.save_rec(out, visited, root);

			// Frees the node handles kept as map keys; the root itself is skipped because the
			// caller still owns it.
			Iterator<BDD> it = visited.keySet().iterator();
			while (it.hasNext()) {
				BDD b = it.next();

				if (b == root)
					continue;

				b.free();
			}
		}
		return out.toString();
	}

	/**
	 * The argument is ignored; the count covers every variable of the factory.
	 */
	public int varNum(BDD bdd) {
		return this.factory.varNum();
	}

	public int var2Level(int var, BDD bdd) {
		return this.factory.var2Level(var);
	}


	/**
	 * Creates a list of {@link RavenBDDDomain domains}.<br>
	 * 
	 * @param amountOfDomains
	 * @param amountOfBits
	 * @return A list of {@link RavenBDDDomain domains}.<br>
	 */
	public List<RavenBDDDomain> createDomains(int amountOfDomains, BigInteger amountOfBits) {
		logger.entering(this.getClass().getName(), "createDomains", new Object[] { amountOfBits, amountOfDomains });

		BigInteger bitSizeForDomains[] = new BigInteger[amountOfDomains];
		Arrays.fill(bitSizeForDomains, amountOfBits);
		List<RavenBDDDomain> domains = new ArrayList<RavenBDDDomain>();

		// Each array entry is handed to extDomain as a domain size. The test passes 8, which gives
		// a three-bit domain.
		for (BDDDomain domain : this.factory.extDomain(bitSizeForDomains)) {
			domains.add(new RavenBDDDomain(domain));
		}

		logger.exiting(this.getClass().getName(), "createDomains", domains);
		return domains;
	}


	public RavenBDD one() {
		return new RavenBDD(this.factory.one());
	}

	public RavenBDD zero() {
		return new RavenBDD(this.factory.zero());
	}

	/**
	 * Returns the node's id: 0 and 1 for the constants, 2 or more otherwise. A node seen before
	 * keeps its id and is written only once. Children are written before their parent.
	 */
	protected int save_rec(StringWriter out, Map<BDD, Integer> visited, BDD root) {
		if (root.isZero()) {
			root.free();

			return 0;
		} else if (root.isOne()) {
			root.free();

			return 1;
		}

		Integer i;

		if ((i = visited.get(root)) != null) {
			root.free();
			return i.intValue();
		}

		// Ids start at 2 because 0 and 1 stand for the constants. The first node gets 2 and the
		// next one 3.
		int v = visited.size() + 2;
		// The id is stored before the recursion, so the children get higher ids than their parent.
		visited.put(root, new Integer(v));

		// Save ite
		BDD l = root.low();
		int lo = this.save_rec(out, visited, l);

		BDD h = root.high();
		int hi = this.save_rec(out, visited, h);

		out.write(v + " ");
		out.write(root.var() + " ");
		out.write(lo + " ");
		out.write(hi + "\n");

		return v;
	}

	protected BDDFactory getBDDFactory() {
		return this.factory;
	}

}
