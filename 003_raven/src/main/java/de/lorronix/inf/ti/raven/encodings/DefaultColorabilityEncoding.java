/*
 * Maps a colorability state onto BDD variables: interface-size bits come first, then a block of
 * colorBitLength bits for each interface node. getColorBit picks a variable from the current or
 * successor domain, getBDDForColor builds one color value from those bits, and printStates turns
 * states back into text.
 */
package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

public class DefaultColorabilityEncoding extends ColorabilityEncoding{

	protected DefaultColorabilityEncoding(int maximumInterface,
			int innerInterface, int outerInterface, int colors) {
		super(maximumInterface, innerInterface, outerInterface, colors);
	}

	@Override
	public String getBitType(int pos) {
		// Positions past the interface bits fall into node blocks; with 3 interface bits and 2
		// color bits, position 7 gives (7-3)/2 = node 2.
		if((pos<0)||(pos>=length)){throw new IllegalArgumentException("Illegal bit position for encoding");}
		if(pos<interfaceLength){return BDDEncoding.getInterfaceSizeType();}
		return ColorabilityEncoding.getColorNodeType((pos-interfaceLength)/colorBitLength);
	}

	@Override
	public RavenBDD getColorBit(StateType type,int node,int bit) {
		if((node>=maximumInterface)||(node<0)){throw new IllegalArgumentException("Illegal interface node.");}
		if((bit<0)||(bit>=colorBitLength)){throw new IllegalArgumentException("Illegal bit position for encoding");}
		RavenBDDDomain domain=null;
		// Any type other than current selects the successor domain.
		if(type==StateType.current){domain=curStateDomain;}
		else{domain=sucStateDomain;}
		return domain.getIthBDD(interfaceLength+node*colorBitLength+bit);
	}

	@Override
	public RavenBDD getBDDForColor(StateType type, int node, int color) {
		RavenBDD bdd=one();
		int b;
		// Reads color least significant bit first: color 2 with two bits requires bit 0 false and
		// bit 1 true.
		for(int k=0;k<colorBitLength;k++){
			b=color%2;
			color=color>>1;
			if(b==0){
				bdd=bdd.and(getColorBit(type,node,k).not());
			}
			else{
				bdd=bdd.and(getColorBit(type,node,k));
			}
		}
		return bdd;
	}

	@Override
	public String printStates(RavenBDD stateSet) {
		int color;
		int interfaceSize;
		StringBuilder stateString;
		stateString=new StringBuilder();
		// Exactly one satisfying assignment over the current domain prints as the interface size
		// followed by each node's color, such as 2-0-1-2-0; anything else prints as a brace list
		// of its assignments, each printed recursively.
		if(stateSet.satCount(curStateDomain.getDomainBDD())==1){
			interfaceSize=getInterfaceSize(StateType.current,stateSet);
			stateString.append(interfaceSize);
			for(int i=0;i<maximumInterface;i++){
				color=getColor(StateType.current, i, stateSet);
				stateString.append("-");
				stateString.append(color);
			}
			
		return stateString.toString();
		}
		else{
			boolean isFirst=true;
			stateString.append("{");
			for(RavenBDD bdd:stateSet.getSatAssignments(curStateDomain.getDomainBDD())){
				if(isFirst){isFirst=false;}
				else{stateString.append(", ");}
				stateString.append(printStates(bdd));
			}
			stateString.append("}");
			return stateString.toString();
		}
	}

}
