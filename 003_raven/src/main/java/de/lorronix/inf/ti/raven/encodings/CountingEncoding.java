package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

public abstract class CountingEncoding extends BDDEncoding {
//	 A Counting Encoding is like a Binary Encoding, but the bits of the interface are subdivided
//	 into two groups. The first group of bits represents the div part of the integer represented by the interface.
//	 The second group of bits represents the mod.

	
	private static final String COUNTING_BIT_TYPE="CountingType";
	
	public static final String getCountingType() {
		return COUNTING_BIT_TYPE;
	}
	
	protected final int divisor;
	protected final int remainderBitLength;
	
	protected CountingEncoding(int maximumInterface, int innerInterface, int outerInterface,int divisor){
		// The total bit length is the interface size bits plus the remainder bits.
		// remainderBitLength below must use the same getBitLength(divisor).
		super(getBitLength(maximumInterface)+getBitLength(divisor),maximumInterface,innerInterface,outerInterface);
		this.divisor=divisor;
		this.remainderBitLength=getBitLength(divisor);
	}
	
	/**
	 * Subclasses return the variable for one remainder bit in the current or successor state.
	 */
	public abstract RavenBDD getRemainderBit(StateType type,int bit);
	
	public final int getDivisor(){
		return divisor;
	}
	
	public final int getRemainderBitLength() {
		return remainderBitLength;
	}
	
	
	
}
