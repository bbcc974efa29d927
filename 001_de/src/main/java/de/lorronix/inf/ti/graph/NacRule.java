package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Models rules with negative application conditions (NACs).
 *
 * <p>Negative application conditions disable the application of the
 * rule to a match, if the match can be extended to cover the whole
 * condition.
 */
public class NacRule extends Rule {

	/**
	 * Every entry has the rule's left graph as its domain, by identity; addNac enforces this.
	 */
	private List<Morphism> nacs = new ArrayList<Morphism>();


 /**
	* Constructor.
	*
	* <p>Creates a Rule from its correspondence.
	* NACs can be added later with {@link #addNac addNac}.
	*
	* @param corr  a morphism from a subgraph of the transformation source
	*              to a subgraph of the transformation destination
	* @param params  a TransformationParam construct modelling additional
	*                parameters (see {@link de.lorronix.inf.ti.graph.TransformationParams
	*                TransformationParams})
	*/
	public NacRule(Morphism corr, TransformationParams params) {
		super(corr,params);
	}

 /**
	* Constructor. Calls {@link #NacRule(Morphism,TransformationParams)
	* NacRule(corr,TransformationParams.create())}.
	*/
	public NacRule(Morphism corr) {
		this(corr,TransformationParams.create());
	}

	@Override
	public NacRule clone() {
		// The NACs are composed with the same leftIsoInv as the correspondence, so their domain is
		// the clone's left side, as addNac requires.
		Morphism leftIso = Morphism.createIsomorphism(getCorrespondence().getDomain());
		Morphism leftIsoInv = leftIso.getInverse();
		Morphism rightIso = Morphism.createIsomorphism(getCorrespondence().getCodomain());
		Morphism newCorr = Morphism.createComposition(leftIsoInv,getCorrespondence(),rightIso);
		NacRule rule = new NacRule(newCorr,getTransformationParams());
		for (Morphism nac:nacs)
			rule.addNac(leftIsoInv.compose(nac));
		return rule;
	}

/**
 * Adds a nac to the rule. The domain of the nac morphism must
 * be identical to the domain of the rule (i.e. the left side
 * of the rule).
 */
	public void addNac(Morphism nac) {
		// This is an identity comparison, so a morphism from an isomorphic copy of the left graph
		// is rejected.
		if (nac.getDomain()!=getLeft())
			throw new IllegalArgumentException();
		nacs.add(nac);
	}

/**
 * Removes a nac from the rule.
 */
	public void removeNac(Morphism nac) {
		nacs.remove(nac);
	}

	public List<Morphism> getNacs() {
		// This is a read-only view; later addNac and removeNac calls show through it.
		return Collections.unmodifiableList(nacs);
	}

	/**
	 * Returns true if the match extends over the whole codomain of ac, which means the condition
	 * forbids the match. The base sends each element's image under ac to its image under match. If
	 * base already holds another image or checkAndPut fails, two left elements share an ac image but
	 * have different match images, so no extension can exist.
	 */
	private boolean checkApplicationCondition(Morphism match, Morphism ac) {
		Graph domain = ac.getCodomain();
		Graph codomain = match.getCodomain();

		Morphism base = new Morphism(domain,codomain);
		for (Edge leftEdge:getLeft().getEdges()) {
			Edge nacEdge = ac.get(leftEdge);
			if (nacEdge != null) {
				Edge matchEdge = match.get(leftEdge);
				// checkMatch calls this only after super.checkMatch has accepted the match, which
				// is assumed to cover every left element.
				assert matchEdge != null : "@AssumeAssertion(nullness)";
				Edge baseEdge = base.get(nacEdge);
				if ((baseEdge != null && baseEdge != matchEdge) || !base.checkAndPut(nacEdge,matchEdge))
					return false;
			}
		}
		for (Node leftNode:getLeft().getNodes()) {
			Node nacNode = ac.get(leftNode);
			if (nacNode != null) {
				Node matchNode = match.get(leftNode);
				assert matchNode != null : "@AssumeAssertion(nullness)";
				Node baseNode = base.get(nacNode);
				if ((baseNode != null && baseNode != matchNode) || !base.checkAndPut(nacNode,matchNode))
					return false;
			}
		}

		// The extension follows the same injectivity setting as the rule's own matches.
		boolean injective = getTransformationParams().getInjectiveMatches();
		Morphism ext = Morphism.getMatch(domain,codomain,injective,base);
		if (ext != null)
			return true;
		return false;
	}


	@Override
	protected boolean checkMatch(Morphism match) {
		// check the plain rule first
		if (!super.checkMatch(match))
			return false;

		// One satisfied NAC rejects the match. With no NACs this behaves like the plain rule.
		for (Morphism nac:nacs)
			if (checkApplicationCondition(match,nac))
				return false;

		return true;
	}


	/**
	 * Each nac1 must pair with a distinct isomorphic nac2, so duplicates count separately. Matched
	 * entries are removed from nacs2, which must therefore be a modifiable copy. Pairing is
	 * first-fit.
	 */
	private static boolean testNacs(Collection<Morphism> nacs1, Collection<Morphism> nacs2, Morphism leftIso) {
		for (Morphism nac1:nacs1) {
			boolean found = false;
			// find an isomorphic nac in nacs2
			for (Iterator<Morphism> it = nacs2.iterator(); !found && it.hasNext();) {
				Morphism nac2 = it.next();
				Collection<Morphism> isos = Morphism.getIsomorphisms(nac2.getCodomain(),nac1.getCodomain()).createList();
				for (Morphism nacIso:isos) {
					// nac2 starts from the other rule's left graph; leftIso moves it onto this
					// left graph, and nacIso moves it into nac1's codomain.
					Morphism nacComp = Morphism.createComposition(leftIso,nac2,nacIso);
					if (nacComp.equals(nac1)) {
						it.remove();
						found = true;
						break;
					}
				}
			}
			if (!found)
				return false;
		}
		// Entries left over mean the other rule has more NACs.
		if (!nacs2.isEmpty())
			return false;
		return true;
	}

	@Override
	public boolean isIsomorphic(Rule other) {
		// A plain Rule is never isomorphic to a NacRule, even one with no NACs.
		if (!(other instanceof NacRule))
			return false;
		NacRule nother = (NacRule)other;

		// iterate over graph isomorphisms for left and right part and
		// translate the other rule into the 'normalized' form that is
		// compatible with this rule
		Collection<Morphism> leftIsos = Morphism.getIsomorphisms(getLeft(),other.getLeft()).createList();
		for (Morphism leftIso:leftIsos) {
			Collection<Morphism> rightIsos = Morphism.getIsomorphisms(other.getRight(),getRight()).createList();
			for (Morphism rightIso:rightIsos) {
				Morphism ruleComp = Morphism.createComposition(leftIso,other.getCorrespondence(),rightIso);
				if (ruleComp.equals(getCorrespondence())) {
					// the main rules are equal
					// as a last step, check conditions
					List<Morphism> otherNacs = new ArrayList<Morphism>(nother.nacs);
					if (testNacs(nacs,otherNacs,leftIso))
						// all conditions are isomorphic
						return true;
					// failed - try the next isomorphism
				}
			}
		}
		return false;
	}

	@Override
	public int countUniqueNodes() {
		// Each NAC adds the codomain nodes that no left node maps to; shared nodes are already
		// counted by the base rule.
		int n = super.countUniqueNodes();
		for (Morphism nac:nacs)
			for (Node node:nac.getCodomain().getNodes())
				if (!nac.inRange(node))
					n++;
		return n;
	}

	@Override
	public int countUniqueEdges() {
		int n = super.countUniqueEdges();
		for (Morphism nac:nacs)
			for (Edge edge:nac.getCodomain().getEdges())
				if (!nac.inRange(edge))
					n++;
		return n;
	}

	@Override
	public String toString(String indent) {
		String newIndent = indent + "  ";
		List<String> nacStrings = new ArrayList<String>();
		for (Morphism nac:nacs) {
			String morphismString = nac.toString();
			String targetString =
					new StringBuilder("with target: \n").
					append(nac.getCodomain().toString("  ")).toString();
			nacStrings.add(
					StringUtils.columnize(newIndent+"  ",2,new Object[]{morphismString,targetString}));
		}
		String my = StringUtils.listString(nacStrings,
				newIndent + "nacs = [\n",
				"\n  " + newIndent,newIndent + "]\n");
		return toString(indent,my);
	}

}
