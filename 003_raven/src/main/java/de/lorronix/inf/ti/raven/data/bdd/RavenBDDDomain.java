package de.lorronix.inf.ti.raven.data.bdd;

import java.math.BigInteger;

import com.github.javabdd.BDD;
import com.github.javabdd.BDDBitVector;
import com.github.javabdd.BDDDomain;
import com.github.javabdd.BDDFactory;

/**
 * Contains a BDD-Domain for {@link RavenBDD}. This class encapsulates
 * {@link BDDFactory#extDomain(java.math.BigInteger[])} and {@link BDDFactory#extDomain(java.math.BigInteger)}
 * for fixed domain value sizes.
 * 
 */
public class RavenBDDDomain {
  
  /**
   * The BDD-Domain represented by this {@link RavenBDDDomain}.
   */
  protected final BDDDomain domain;

  /**
   * The Factory this object belongs to.
   */
  private final BDDFactory factory;
  
  /**
   * The BDD that corresponds to the set of all bits of this domain set to 1.
   */
  private final RavenBDD domainBDD;
  
  /**
   * Creates a RavenBDDDomain as an ExtDomain with a domainsize of 2^{@code
   * length} to represent values up to {@code length} Bit.
   * 
   * @param length
   *          The exponent of the domain size.
   * @return A new BDDDomain of domainsize 2^length
   */
  public static RavenBDDDomain createDomain(final int length) {
    // A length of 3 gives a domain of size 2^3 = 8, encoded in 3 variables.
    return new RavenBDDDomain(RavenBDDFactory.getFactory().factory
        .extDomain(BigInteger.valueOf(2).pow(length)));
  }

  /**
   * Creates {@code @amount} ExtDomains with the given {@code @length}.
   * @param amount The amount of ExtDomains to create
   * @param length The exponent of the ExtDomains size - 2^length
   * @return An Array of size {@code amount} with the ExtDomains.
   */
  public static RavenBDDDomain[] createDomains(final int amount, final int length) {
    RavenBDDDomain[] d = new RavenBDDDomain[amount];
    int i = 0;
    BigInteger[] domainSizes = new BigInteger[amount];
    for(int j = 0; j < amount; j++){
      // Every domain gets the same size, 2^length.
      domainSizes[j] = BigInteger.valueOf(2).pow(length);
    }
    // All domains are requested in one extDomain call and come back in order, so d[k] is the k-th
    // domain.
    for (BDDDomain bddDomain : RavenBDDFactory.getFactory().factory.extDomain(domainSizes)){
      d[i++] = new RavenBDDDomain(bddDomain);
    }
    return d;
  }
  
  /**
   * Wrapping BDD.one() for internal use.
   * @return The ravenBDD that represents One.
   */
  public static RavenBDD one(){
    return RavenBDDFactory.getFactory().one();
  }

  /**
   * Wrapping BDD.zero() for internal use.
   * @return The ravenBDD that represents Zero.
   */
  public static RavenBDD zero(){
    return RavenBDDFactory.getFactory().zero();
  }

  /**
   * Tries to convert the given RavenBDD into a Java Integer.
   * @param number The RavenBDD represented by a function - containing exactly
   *                 one sat assignment.
   * @return The integer represented by the given RavenBDD; -1 if there is not
   *  exactly one path to true.
   */
  public static int getInteger(RavenBDD number){
    // Both zero paths (the false function) and several paths give -1.
    if (number.pathCount() != 1) return -1;
    StringBuilder erg = new StringBuilder();
    // Walks down from the top node, taking the high edge whenever it does not lead straight to 0,
    // and records one digit per visited node.
    while (!number.isOne()) {
      if (!number.high().isZero()) {
        erg.append(1);
        number = number.high();
      } else {
        erg.append(0);
        number = number.low();
      }
    }
    // After reversal the first visited variable becomes the lowest bit: the path high then low
    // gives "10", reversed to "01", which is 1.
    if (erg.length() == 0) return 0;
    return Integer.valueOf(erg.reverse().toString(), 2);
  }
  
  /**
   * Constructs a new {@code RavenBDDDomain} representing the functionality
   * of the given {@code domain}.
   * 
   * @param domain
   */
  protected RavenBDDDomain(BDDDomain domain) {
    this.domain = domain;
    this.factory = domain.getFactory();
    BDD tmp = factory.one();
    // The conjunction of all of the domain's variables serves as the variable set for exists and
    // forAll.
    for (int i : domain.vars()) {
      tmp.andWith(factory.ithVar(i));
    }
    this.domainBDD = new RavenBDD(tmp);
  }

  /**
   * Gets the value-length of this domain.
   * @return The length in Bit, i.e. log_2(domainsize).
   */
  public int getLength() {
    return this.domain.varNum();
  }

  /**
   * Get a copy of the BDD in which all bits of this domain are set to 1.
   * @return The conjunction of all variables of this domain.
   */
  public RavenBDD getDomainBDD() {
    // A clone is returned so that freeing the result leaves the stored BDD usable.
    return this.domainBDD.clone();
  }

  /**
   * Gets the indices of the used (level of) variables for this domain.
   * @return All ints i = [0; domain.getLength()[ representing BDD-vars.
   */
  public int[] getVars() {
    return this.domain.vars();
  }

  /**
   * Builds a BDD for the {@code i}th bit of this RavenBDDDomain.
   * 
   * @param i
   *          The index of the bit.
   * @return A BDD representing a boolean function that returns 1
   *         iff this domains {@code i}th bit is set to 1, 0 otherwise.
   */
  public RavenBDD getIthBDD(final int i) {
    return new RavenBDD(this.getIthBit(i));
  }
  
  /**
   * Builds a BDD-Representation of the given number
   * 
   * @param number
   *          The number to represent
   * @param digits
   *          The number of bits used to represent {@code number}
   * @return BDD for the given number.
   */
  public RavenBDD getBDDForInteger(int number, final int digits)
      throws IllegalArgumentException {
    // Negative numbers are rejected before any BDD is built.
    if (number < 0) { throw new IllegalArgumentException(
        "The number must not be negative."); }
    // For zero, the lowest digits bits are all fixed to 0. With digits 0 the result is the
    // constant one.
    if (number == 0) {
      BDD builder = factory.one();
      for (int i = digits - 1; i >= 0; i--) {
        builder = builder.andWith(this.getIthBit(i).not());
      }
      return new RavenBDD(builder);
    } else {
      BDD builder = factory.one();
      int pos = 0;
      // Bits are fixed lowest first. For 5 with digits 4, this loop fixes bit 0 = 1, bit 1 = 0 and
      // bit 2 = 1, and the loop below fixes bit 3 = 0.
      while (number > 0) {
        int val = number % 2;
        number >>= 1;
        if (val == 0) {
          builder = builder.andWith(this.getIthBit(pos).not());
        } else {
          builder = builder.andWith(this.getIthBit(pos));
        }
        pos++;
      }
      // Pads the remaining bits up to digits with 0. A number needing more than digits bits still
      // has all its bits fixed, because pos already exceeds digits.
      for (int i = pos; i < digits; i++) {
        builder = builder.andWith(this.getIthBit(i).not());
      }
      return new RavenBDD(builder);
    }
  }

  /**
   * Builds a BDD for the {@code i}th bit of this RavenBDDDomain.
   * 
   * @param i
   *          The index of the bit.
   * @return A BDD representing a boolean function that returns 1
   *         iff this domains {@code i}th bit is set to 1, 0 otherwise.
   */
  private BDD getIthBit(final int i) {
    // id() returns a separate reference, so callers may consume or free it through andWith without
    // affecting the vector.
    BDDBitVector vector = factory.buildVector(this.domain);
    BDD bit = vector.getBit(i).id();
    vector.free();
    return bit;
  }

}
