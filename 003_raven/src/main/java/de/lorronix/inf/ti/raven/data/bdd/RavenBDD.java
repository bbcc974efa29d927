package de.lorronix.inf.ti.raven.data.bdd;

import de.lorronix.inf.ti.raven.data.Data;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.github.javabdd.BDD;
import com.github.javabdd.BDDFactory;

/**
 * This class represents a Boolean function which may be internally represented
 * by a BDD.
 * 
 */
public class RavenBDD implements Cloneable, Data {
  
  /**
   * The BDD associated with this RavenBDD.
   */
  protected BDD bdd;
  
  /**
   * Converts the given byte-array which contains the Values 0 or 1 to an
   * Integer, where the byte b[i] resembles the exponent.
   * 
   * @param b
   *          The array that shall be represented as an integer.
   * @return The Integer value.
   */
  public static int toInteger(byte[] b) {
    // Entry i contributes 2^i, so the array is read with the lowest bit first: {1, 0, 1} gives 1 +
    // 4 = 5. Entries other than 1, such as 0 or -1 for don't-care, add nothing.
    int erg = 0;
    for (int i = 0; i < b.length; i++) {
      if (b[i] == 1) {
        erg += (1 << i);
      }
    }
    return erg;
  }
  
  /**
   * Converts the given byte-array which contains the values 0 and 1 to a
   * Bit-String with the most valued bit at the end, i.e. the byte-array is
   * treated as the binary representation of an Integer--no, not with the  
   * leftmost bit having the largest exponent,
   * i.e. [0,1,0].toBitString == [0,1,0] == "010"--not 100.
   * 
   * @param b
   *          The array that shall be represented as a String.
   * @return The bit-String.
   */
  public static String toBitString(byte[] b) {
    // Entries are written in array order with no reversal, so {0, 1, -1} becomes "01-1".
    StringBuilder erg = new StringBuilder();
    for (int i = 0; i < b.length; i++) {
      erg.append(b[i]);
    }
    return erg.toString();
  }
  
  /**
   * Saves a given RavenBDD into a new Zip-Entry with name {@code name} in the
   * given Zip-Output-Stream.
   * 
   * @param ravenBDD
   *          The rBDD to be saved.
   * @param zos
   *          The Zip Output stream into which the rBDD will be saved.
   * @param name
   *          The name under which the rBDD will be saved.
   * @throws IOException
   */
  public static void saveBDD(RavenBDD ravenBDD, ZipOutputStream zos, String name) throws IOException{
    StringWriter sWriter = new StringWriter();
    String bddString = RavenBDDFactory.getFactory().save(sWriter, ravenBDD.bdd);
    // The saved text is encoded with the platform default charset, and loadBDD decodes with the
    // same default, so saving and loading must run with matching defaults.
    try (InputStream is = new ByteArrayInputStream(bddString.getBytes())) {
      zos.putNextEntry(new ZipEntry(name));
      int read = 0;
      byte[] bytes = new byte[1024];
      // Copies the text in 1024-byte chunks into one zip entry. The entry is closed before
      // returning, so the caller can add further entries to the same stream.
      while ((read = is.read(bytes, 0, bytes.length)) > 0) {
        zos.write(bytes, 0, read);
      }
      zos.closeEntry();
    }
  }
  
  public static RavenBDD loadBDD(InputStream inputStream) throws IOException{
    BDDFactory bddFactory = RavenBDDFactory.getFactory().getBDDFactory();
    // The stream is not closed here; the caller owns it.
    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
    return new RavenBDD(bddFactory.load(br));
  }
  
  /**
   * Converts {@code RavenBDDFactory.BDDOperator} to
   * {@code BDDFactory.BDDOp},
   * 
   * @param op
   *          The {@code RavenBDD} operator
   * @return The corresponding {@code BDDFactory.BDDOp} operator
   */
  private static BDDFactory.BDDOp convertOperator(RavenBDDFactory.BDDOperator op) {
    // Only the five binary operators have a library counterpart. Any other value, restrict
    // included, maps to null.
    switch (op) {
      case and:
        return BDDFactory.and;
      case biimp:
        return BDDFactory.biimp;
      case imp:
        return BDDFactory.imp;
      case or:
        return BDDFactory.or;
      case xor:
        return BDDFactory.xor;
      default:
        break;
    }
    return null;
    
  }
  
  /**
   * Constructs a RavenBDD that is equivalent to the given BDD.
   * 
   * @param bdd
   *          The BDD to represent as rBDD.
   */
  protected RavenBDD(BDD bdd) {
    this.bdd = bdd;
  }
  
  @Override
  public int hashCode() {
    // Delegates to the wrapped BDD so that hashCode stays consistent with equals.
    return this.bdd.hashCode();
  }
  
  /**
   * Returns a copy of this {@link RavenBDD}, wrapping the internal BDD-copy.
   * see bdd.id().
   * 
   */
  @Override
  public RavenBDD clone() {
    // id() yields a separate reference to the same function, so freeing the clone leaves this
    // object's BDD usable.
    return new RavenBDD(this.bdd.id());
  }
  
  /**
   * Builds a list of all SAT assignments of {code this} - which must be of type 
   * (domain-BDD)&rarr; -, given in form of variable-BDDs
   * to (usually) state-variables, that occur in {@code domain}.
   */
  public List<RavenBDD> getSatAssignments(RavenBDD domain) {
    List<RavenBDD> result = new LinkedList<RavenBDD>();
    // Each element the iterator yields is one full assignment over the variables in domain,
    // wrapped as its own RavenBDD.
    BDD.BDDIterator it = bdd.iterator(domain.bdd.toVarSet());
    while(it.hasNext()){
      result.add(new RavenBDD((BDD) it.next()));
    }
    
    return result;
  }
  
  /**
   * Free the underlying BDD data structure, c.f. {@link BDD#free()}
   */
  public void free() {
    this.bdd.free();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    else if (o == this)
      return true;
    else if (o.getClass().equals(this.getClass())) {
      RavenBDD other = (RavenBDD) o;
      return this.bdd.equals(other.bdd);
    }
    else {
      return false;
    }
  }
  
  /**
   * Returns the variable of the top node of this BDD.
   * 
   * @return The index of the variable in the top node of this BDD.
   */
  public int var() {
    return this.bdd.var();
  }
  
  /**
   * Returns the BDD associated with the low edge of this BDD.
   * 
   * @return The BDD associated with the low edge of this BDD.
   */
  public RavenBDD low() {
    return new RavenBDD(this.bdd.low());
  }
  
  /**
   * Returns the BDD associated with the high edge of this BDD.
   * 
   * @return The BDD associated with the high edge of this BDD.
   */
  public RavenBDD high() {
    return new RavenBDD(this.bdd.high());
  }
  
  /**
   * Logical 'and' of this and {@code other}
   * 
   * @param other
   * @return The result of {@code this AND other}.
   */
  public RavenBDD and(RavenBDD other) {
    return this.apply(RavenBDDFactory.BDDOperator.and, other);
  }
  
  /**
   * Logical 'biimplication' or 'xnor' of this and {@code other}
   * 
   * @param other
   * @return The result of {@code this BIIMP other}.
   */
  public RavenBDD biimp(RavenBDD other) {
    return this.apply(RavenBDDFactory.BDDOperator.biimp, other);
  }
  
  /**
   * Logical implication 'a->b' of this and {@code other}
   * 
   * @param other
   * @return The result of {@code this IMP other}.
   */
  public RavenBDD imp(RavenBDD other) {
    return this.apply(RavenBDDFactory.BDDOperator.imp, other);
  }
  
  /**
   * Logical negation of this.
   * 
   * @return The result of {@code NOT this}.
   */
  public RavenBDD not() {
    // For the two constants, fresh factory constants are returned and this object is left
    // untouched.
    if (bdd.isOne())
      return RavenBDDFactory.getFactory().zero();
    else if (bdd.isZero())
      return RavenBDDFactory.getFactory().one();
    else {
    	// Otherwise this object's own BDD is replaced by its negation, and the returned wrapper
    	// shares that same BDD.
    	this.bdd = this.bdd.not();
    	return new RavenBDD(bdd);
    }
  }
  
  /**
   * Logical 'or' of this and {@code other}
   * 
   * @param other
   * @return The result of {@code this OR other}.
   */
  public RavenBDD or(RavenBDD other) {
    return this.apply(RavenBDDFactory.BDDOperator.or, other);
  }
  
  /**
   * Functional xor, a.k.a inequality of this and {@code other}
   * 
   * @param other
   * @return The result of {@code this XOR other}.
   */
  public RavenBDD xor(RavenBDD other) {
    return this.apply(RavenBDDFactory.BDDOperator.xor, other);
  }
  
  /**
   * Optimized, recursive universal quantification.
   * 
   * @param vars
   *          BDD of the variables to quantify over.
   * @return A BDD with a model that satisfies all assignments in this BDD for
   *         all given values of {@code vars}.
   */
  public RavenBDD forAll(RavenBDD vars) {
    return new RavenBDD(this.bdd.forAll(vars.bdd.toVarSet()));
  }
  
  /**
   * 'All' of this {@link RavenBDD} with {@code other} as 2nd operator,
   * quantified over a given BDD of {@code vars}.
   * 
   * @param other
   * @param op
   * @param vars
   * @return The result of {@code this op other}.
   * @see BDD#applyAll(com.github.javabdd.BDD, com.github.javabdd.BDDFactory.BDDOp,
   *      com.github.javabdd.BDD)
   */
  public RavenBDD applyAll(RavenBDD other, RavenBDDFactory.BDDOperator op, RavenBDD vars) {
    return new RavenBDD(this.bdd.applyAll(other.bdd, convertOperator(op), vars.bdd.toVarSet()));
  }
  
  /**
   * Optimized, recursive existential quantification.
   * 
   * @param vars
   *          BDD of the variables to quantify over.
   * @return A BDD with a model that satisfies at least one assignments in
   *         {@code this} by setting the values of {@code vars} accordingly.
   */
  public RavenBDD exists(RavenBDD vars) {
    return new RavenBDD(this.bdd.exist(vars.bdd.toVarSet()));
  }
  
  /**
   * 'Ex' of this {@link RavenBDD} with {@code other} as 2nd operator,
   * quantified over a given BDD of {@code vars}.
   * 
   * @param other
   * @param op
   * @param vars
   * @return The result of {@code this op other}.
   * @see BDD#applyEx(com.github.javabdd.BDD, com.github.javabdd.BDDFactory.BDDOp,
   *      com.github.javabdd.BDD)
   * @see RavenBDD#applyAll(de.lorronix.inf.ti.raven.data.bdd.RavenBDD,
   *      RavenBDDFactory.BDDOperator, RavenBDD)
   */
  public RavenBDD applyEx(RavenBDD other, RavenBDDFactory.BDDOperator op, RavenBDD vars) {
    return new RavenBDD(this.bdd.applyEx(other.bdd, convertOperator(op), vars.bdd.toVarSet()));
    
  }
  
  /**
   * Restricts this BDD by the variable assignment given in {@code vars}.
   * 
   * @param vars
   * @return The result of {@code this RESTRICT vars}.
   */
  public RavenBDD restrict(RavenBDD vars) {
    return this.apply(RavenBDDFactory.BDDOperator.restrict, vars);
  }
  
  /**
   * Replace any variables in this BDD according to the given pairing.
   * 
   * @param alternatives
   *          Pairing of variables...
   * @return The result of replacing all occurrences of the first elements of
   *         pairs in {@code alternatives} with the second elements of the
   *         corresponding pairs.
   */
  public RavenBDD replace(final RavenBDDPairing alternatives) {
    return new RavenBDD(this.bdd.replace(alternatives.pairing));
  }
  
  /**
   * Returns the {@code RavenBDD} representing {@code true}.
   * 
   * @return The BDD representing {@code true}.
   */
  public RavenBDD getOne() {
    return new RavenBDD(this.bdd.getFactory().one());
  }
  
  /**
   * Returns the {@code RavenBDD} representing {@code false}.
   * 
   * @return The BDD representing {@code false}.
   */
  public RavenBDD getZero() {
    return new RavenBDD(this.bdd.getFactory().zero());
  }
  
  /**
   * Does this BDD represent the constant-1 function?
   * 
   * @return true, if this BDD is the constant-1 function.
   */
  public boolean isOne() {
    return this.bdd.isOne();
  }
  
  /**
   * Does this BDD represent the constant-0 function?
   * 
   * @return true, if this BDD is the constant-0 function.
   */
  public boolean isZero() {
    return this.bdd.isZero();
  }
  
  /**
   * Count the number of nodes in this BDD's graph.
   * 
   * @return The number of nodes or -1 in case of an overflow.
   */
  public int nodeCount() {
    return this.bdd.nodeCount();
  }
  
  /**
   * Count the number of satisfying assignments for this BDD {@code this}, 
   * which must be of domain (BDD &rarr; X), with X a domain of values
   * satisfying the function represented by this {@link RavenBDD}.
   * 
   * @param vars
   *          BDDDomain or conjunction of BDDDomains over which to calculate
   *          the number of assignments.
   * @return The number of satisfying assignments, or -1 in case of an 
   *         overflow.
   */
  public int satCount(RavenBDD vars) {
    // The library count is a double. Java's narrowing conversion saturates any value above
    // Integer.MAX_VALUE at that value.
    return (int) this.bdd.satCount(vars.bdd.toVarSet());
  }
  
  /**
   * Count the number of paths to the `true' node in this BDD's graph.
   * 
   * @return The number of paths to true or -1 in case of an overflow.
   */
  public int pathCount() {
    // The count is narrowed to int in the same way as in satCount.
    return (int) this.bdd.pathCount();
  }
  
  /**
   * Get a list of all satisfying assignments for this BDD, as an array of
   * byte[] values. The byte array is as long as the number of variables in the
   * BDD's factory and contains one byte for each variable with possible values
   * -1 (don't-care), 0 (variable is false) or 1 (variable is true).
   * 
   * @return list of assignments, one byte[] per assignment.
   */
  public List<byte[]> allSat() {
    List<byte[]> result = new LinkedList<byte[]>();
    for (BDD.AllSatIterator it = this.bdd.allsat(); it.hasNext();) {
      result.add(it.nextSat().clone());
    }
    return result;
  }
  
  /**
   * Returns an array (indexed by level) telling how many variables are present
   * in the BDD at each level. Level 0 in the array corresponds to level 0 in
   * the BDD. The array has {@code RavenBDDFactory.varnum()} elements.
   * 
   * @return The array-profile of this BDD.
   */
  public int[] getVarProfile() {
    return this.bdd.varProfile();
  }
  
  /**
   * Returns a textual representation of this {@code RavenBDD} in Graphviz'
   * DOT format.
   * 
   * @param out
   *          The {@link PrintStream} on which to print the {@link RavenBDD}.
   *          
   */
  public void printDot(PrintStream out) {
    out.println("digraph G {");
    out.println("0 [shape=box, label=\"0\", style=filled, shape=box, height=0.3, width=0.3];");
    out.println("1 [shape=box, label=\"1\", style=filled, shape=box, height=0.3, width=0.3];");
    // Numbers 0 and 1 are reserved for the terminals, so non-terminal nodes are numbered from 2
    // and the array needs two extra slots.
    boolean[] visited = new boolean[this.nodeCount() + 2];
    visited[0] = visited[1] = true;
    HashMap<BDD, Integer> hm = new HashMap<BDD, Integer>();
    hm.put(this.bdd.getFactory().zero(), new Integer(0));
    hm.put(this.bdd.getFactory().one(), new Integer(1));
    // Because n starts at 1, the first ++n in printdot_rec hands out 2.
    printdot_rec(out, 1, visited, hm);
    // The map keys are the two terminal constants and the id() copies made in printdot_rec; all
    // are released once printing is done.
    for (BDD k : hm.keySet()) {
      k.free();
    }
    out.println("}");
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see de.lorronix.inf.ti.raven.data.Data#toString()
   */
  @Override
  public String toString() {
    return "Raven BDD";
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see de.lorronix.inf.ti.raven.data.Data#getType()
   */
  @Override
  public RavenBDD.Type getType() {
    return RavenBDD.Type.bdd;
  }
  
  /**
   * Apply the given {@code op operator} to the Boolean functions represented
   * in the given BDDs, defaulting to the RavenBDD-Factory's standard settings.
   * 
   * @param op
   *          The operator or function to apply.
   * @param other
   *          The operand to apply it to.
   * @return The result of {@code this op other}.
   */
  protected RavenBDD apply(RavenBDDFactory.BDDOperator op, RavenBDD other) {
    // The and, biimp, imp and or cases use the library's in-place "With" variants. This object's
    // BDD is replaced by the result and other's BDD is consumed, so neither operand keeps its old
    // function, and the returned wrapper shares the result with this.
    switch (op) {
      case and:
        // A constant left operand short-circuits without touching other: 1 AND x returns other
        // itself, and 0 AND x returns this.
        if (this.bdd.isOne()) {
          return other;
        }
        else if (this.bdd.isZero()) {
          return this;
        }
        else {
          this.bdd = this.bdd.andWith(other.bdd);
          return new RavenBDD(this.bdd);
        }
      case biimp:
        if (this.bdd.isOne()) {
          return other;
        }
        else if (this.bdd.isZero()) {
          // 0 BIIMP x equals NOT x. Unless other is constant, other.not() replaces other's own
          // BDD.
          return other.not();
        }
        else {
          this.bdd = this.bdd.biimpWith(other.bdd);
          return new RavenBDD(this.bdd);
        }
      case imp:
        if (this.bdd.isOne()) {
          return other;
        }
        else if (this.bdd.isZero()) {
          // 0 IMP x is true for every x.
          return RavenBDDFactory.getFactory().one();
        }
        else {
          this.bdd = this.bdd.impWith(other.bdd);
          return new RavenBDD(this.bdd);
        }
      case or:
        if (this.bdd.isOne()) {
          return this;
        }
        else if (this.bdd.isZero()) {
          return other;
        }
        else {
          this.bdd = this.bdd.orWith(other.bdd);
          return new RavenBDD(this.bdd);
        }
      case xor:
        // Computed as NOT (this BIIMP other), and both steps replace this object's BDD along the
        // way.
        return this.biimp(other).not();
      case restrict:
        // Restrict has no constant shortcut. Other supplies the assignment, and this object's BDD
        // is replaced by the result.
        this.bdd = this.bdd.restrictWith(other.bdd);
        return new RavenBDD(this.bdd);
      default:
        break;
    }
    return null;
  }
  
  /**
   * Helper method for printing a DOT representation of this {@code RavenBDD}.
   * 
   * @param out
   * @param n
   * @param visited
   * @param hm
   * @return The highest node number assigned so far.
   */
  private int printdot_rec(PrintStream out, int n, boolean[] visited, HashMap<BDD, Integer> hm) {
    // The lookup relies on the library's BDD equality, so different references to one node share a
    // number. Keys are stored as id() copies so they stay valid after the wrappers below are
    // freed.
    Integer r = hm.get(this.bdd);
    if (r == null) {
      r = new Integer(++n);
      hm.put(this.bdd.id(), r);
    }
    int i = r.intValue();
    // A node reached through several parents is printed only once.
    if (visited[i])
      return n;
    visited[i] = true;
    out.println(i + " [label=\"" + this.bdd.var() + "\"];");
    RavenBDD l = new RavenBDD(this.bdd.low());
    RavenBDD h = new RavenBDD(this.bdd.high());
    r = hm.get(l.bdd);
    if (r == null) {
      r = new Integer(++n);
      hm.put(l.bdd.id(), r);
    }
    int low = r.intValue();
    r = hm.get(h.bdd);
    if (r == null) {
      r = new Integer(++n);
      hm.put(h.bdd.id(), r);
    }
    int high = r.intValue();
    out.println(i + " -> " + low + " [style=dotted];");
    out.println(i + " -> " + high + " [style=filled];");
    // Each child is freed after its subtree is printed. Its number stays in hm through the id()
    // copy.
    n = l.printdot_rec(out, n, visited, hm);
    l.bdd.free();
    n = h.printdot_rec(out, n, visited, hm);
    h.bdd.free();
    return n;
    
  }
  
  /**
   * The data type of a {@link RavenBDD}.
   * 
   */
  public static enum Type implements Data.Type {
    bdd
  }
}
