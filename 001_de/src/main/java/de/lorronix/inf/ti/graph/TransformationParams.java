package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.graph.util.ThreeBool;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * This class contains parameters, that influence the behavior of graph
 * transformations.
 *
 * The parameters are <i>inheritable</i> from other parameter sets, so changing
 * the exact parameters of the individual transformations can be configured by
 * setting only minimal settings. This is for instance used by
 * {@link TransformationSystem}, which inherits all its parameters from the
 * global default parameter set. The {@link Rule rules} and particular
 * {@link GraphTransformation transformation runs} can still override some or
 * all of the parameters.
 *
 * Of course, the algorithms have to be aware of this feature; when testing
 * attribute values, they have to take into account the possibility, that the
 * actual parameter set does not have a value set and thus "inherit" from its
 * parent parameter set. See the getter methods of this class for this example.
 */
public class TransformationParams {
    /**
     * Shared root of every parameter chain. Changing it affects every descendant that has not set
     * its own value.
     */
    private static TransformationParams defaults = new TransformationParams();

    private @Nullable TransformationParams owner = null;

    /**
     * UNKNOWN means "not set here, ask the owner".
     */
    private ThreeBool injectiveMatches = ThreeBool.UNKNOWN;
    private ThreeBool requireDEC = ThreeBool.UNKNOWN;
    private ThreeBool requireCF = ThreeBool.UNKNOWN;

    /**
     * Instances come only from the defaults root or from newChild, so every chain ends at the
     * defaults.
     */
    private TransformationParams() {
        // to avoid instantiation
    }

    public @Nullable TransformationParams getOwner() {
        return owner;
    }

    /**
     * The child starts with every value UNKNOWN, so it reflects this set until it sets values of
     * its own.
     */
    public TransformationParams newChild() {
        TransformationParams params = new TransformationParams();
        params.owner = this;
        return params;
    }

    public void setInjectiveMatches(boolean im) {
        injectiveMatches = ThreeBool.asThreeBool(im);
    }

    public void resetInjectiveMatches() {
        injectiveMatches = ThreeBool.UNKNOWN;
    }

    /**
     * Uses the local value if set, otherwise the owner's, and false once the root is reached with
     * nothing set. The other two getters follow the same rule.
     */
    public boolean getInjectiveMatches() {
        if (injectiveMatches == ThreeBool.UNKNOWN) {
            if (owner != null) {
                return owner.getInjectiveMatches();
            } else {
                return false;
            }
        } else {
            return injectiveMatches.isTrue();
        }
    }

    public void setRequireDanglingEdgeCondition(boolean dec) {
        requireDEC = ThreeBool.asThreeBool(dec);
    }

    public void resetRequireDanglingEdgeCondition() {
        requireDEC = ThreeBool.UNKNOWN;
    }

    public boolean getRequireDanglingEdgeCondition() {
        if (requireDEC == ThreeBool.UNKNOWN) {
            if (owner != null) {
                return owner.getRequireDanglingEdgeCondition();
            } else {
                return false;
            }
        } else {
            return requireDEC.isTrue();
        }
    }

    public void setRequireConflictFree(boolean dec) {
        requireCF = ThreeBool.asThreeBool(dec);
    }

    public void resetRequireConflictFree() {
        requireCF = ThreeBool.UNKNOWN;
    }

    public boolean getRequireConflictFree() {
        if (requireCF == ThreeBool.UNKNOWN) {
            if (owner != null) {
                return owner.getRequireConflictFree();
            } else {
                return false;
            }
        } else {
            return requireCF.isTrue();
        }
    }

    public static TransformationParams getDefaults() {
        return defaults;
    }

    /**
     * Same as getDefaults().newChild().
     */
    public static TransformationParams create() {
        return defaults.newChild();
    }
}
