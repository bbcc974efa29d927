package de.lorronix.inf.ti.graph;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * This class represents a single transition. It is a morphism with three
 * additional information:
 * <ul>
 * <li>-- Which rule (if any) was used (optional),</li>
 * <li>-- Which match (if a rule is given) for the left hand side was used
 * (optional),</li>
 * <li>-- A weight for weighted transition systems.
 * </ul>
 */
public class Transition extends AttributeObject {

    private Morphism morphism;
    private @Nullable Morphism match;
    private @Nullable Rule rule;
    private @Nullable String customLabel;
    private int weight;

    /**
     * Only the morphism is required. The public constructors set the weight to 1.
     */
    private Transition(Morphism morphism, @Nullable Morphism match,
            @Nullable Rule rule, @Nullable String customLabel, int weight) {
        if (morphism == null) {
            throw new NullPointerException();
        }

        this.morphism = morphism;
        this.match = match;
        this.rule = rule;
        this.customLabel = customLabel;
        this.weight = weight;
    }

    public Transition(Morphism morphism) {
        this(morphism, null, null, null, 1);
    }

    public Transition(Morphism morphism, @Nullable Morphism match,
            @Nullable Rule rule) {
        this(morphism, match, rule, null, 1);
    }

    public Transition(Morphism morphism, @Nullable String customLabel) {
        this(morphism, null, null, customLabel, 1);
    }

    public Transition(Transition orig) {
        super(orig);
        // The morphism is duplicated while the match and the rule are shared with the original.
        morphism = new Morphism(orig.morphism);
        match = orig.match;
        rule = orig.rule;
        weight = orig.weight;
        customLabel = orig.customLabel;
    }

    public @Nullable Rule getRule() {
        return rule;
    }

    public void setRule(@Nullable Rule rule) {
        // A match belongs to one rule's left side, so it is dropped whenever the rule changes.
        match = null; // to avoid wrong match
        this.rule = rule;
    }

    public @Nullable Morphism getMatch() {
        // Without a rule a match has no meaning, so it is hidden even if one is stored.
        if (rule == null) {
            return null;
        }
        return match;
    }

    /**
     * Sets the match of this transition. This method will verify the following
     * things:
     * <ul>
     * <li>The transition must have a rule.
     * <li>The domain of the match must match the left hand side of the rule.
     * <li>The codomain of the match must match the morphism of this transition.
     *
     * @param match
     */
    public void setMatch(@Nullable Morphism match) {
        if (match == null) {
            this.match = null;
        } else {
            Rule r = this.rule;
            if (r == null) {
                throw new IllegalStateException(
                        "Transition's rule must be non-null.");
            }
            // Both checks compare graph objects by identity. The match must run from this rule's
            // left side into this transition's source.
            if (match.getDomain() != r.getLeft()) {
                throw new IllegalStateException("Match does not fit to the "
                        + "transition's rule.");
            }
            if (match.getCodomain() != morphism.getDomain()) {
                throw new IllegalStateException("Match does not fit transition "
                        + "morphism.");
            }
            this.match = match;
        }
    }

    public @Nullable String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(@Nullable String customLabel) {
        this.customLabel = customLabel;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public Morphism getMorphism() {
        return morphism;
    }

    public Graph getSource() {
        return morphism.getDomain();
    }

    public Graph getTarget() {
        return morphism.getCodomain();
    }

    /**
     * Precedence: the custom label, then the rule name, then null.
     */
    public @Nullable String getLabel() {
        if (customLabel != null) {
            return customLabel;
        } else if (rule != null) {
            return rule.getName();
        } else {
            return null;
        }
    }

    /**
     * Creates a new transition where the old source is modified by the given
     * isomorphism. The isomorphism maps this transition's old source to the new
     * source.
     *
     * @param iso the isomorphism, which maps this transition's old source to the
     *          new source
     * @return a new transition with the replaced source
     */
    public Transition changeSource(Morphism iso) {
        if (iso.getDomain() != getSource() || !iso.isIsomorphism()) {
            throw new IllegalArgumentException();
        }
        // Composition reads left to right here. The inverse takes the new source back to the old
        // source, and the old morphism continues from there. The match is carried over by mapping
        // its image through the isomorphism.
        Morphism newMorphism = iso.getInverse().compose(morphism);
        Morphism newMatch = (match == null) ? null : match.compose(iso);

        return new Transition(newMorphism, newMatch, rule, customLabel, weight);
    }

    public Transition changeTarget(Morphism iso) {
        if (iso.getDomain() != getTarget() || !iso.isIsomorphism()) {
            throw new IllegalArgumentException();
        }
        Morphism newMorphism = morphism.compose(iso);

        // The source is unchanged, so the match stays valid as it is.
        return new Transition(newMorphism, match, rule, customLabel, weight);
    }

    public Transition changeCoordinates(Morphism srcIso, Morphism tgtIso) {
        if (srcIso.getDomain() != getSource() || !srcIso.isIsomorphism()) {
            throw new IllegalArgumentException();
        }
        if (tgtIso.getDomain() != getTarget() || !tgtIso.isIsomorphism()) {
            throw new IllegalArgumentException();
        }
        // The new source runs through the inverse of srcIso, then the old morphism, then tgtIso,
        // which lands on the new target.
        Morphism newMorphism = Morphism.createComposition(srcIso.getInverse(),
                morphism, tgtIso);
        Morphism newMatch = (match == null) ? null : match.compose(srcIso);

        return new Transition(newMorphism, newMatch, rule, customLabel, weight);
    }

}
