package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Set;

/**
 * An action to create a new signature.
 * 
 *
 */
public class SignatureAction implements Action {

    private String name;
    private Set<Operation> operationList;

    /**
     * Creates a new signature action.
     * 
     * 
     * @param name The name of the signature.
     * @param operationSet The list of operations for the signature.
     * 
     * @throws NullPointerException If the name or the set of operations is null.
     * @throws IllegalArgumentException If the name is empty.
     */
    public SignatureAction(String name, Set<Operation> operationSet) {

        // The name is checked before the set, so a null or empty name is reported even when the
        // set is also null.
        if (name == null) {
            throw new NullPointerException("The name must not be null.");
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("The name must not be empty.");
        }
        if (operationSet == null) {
            throw new NullPointerException("The set of letters must not be null.");
        }

        this.name = name;
        // The set is kept by reference, so changes the caller makes before execute are reflected
        // in the signature.
        operationList = operationSet;
    }

    @Override
    public void execute() {
        Signature signature = new Signature();
        // An empty set is accepted and yields a signature with no operations.
        for (Operation operation : operationList) {
            signature.add(operation);
        }
        // store the signature under its name
        Repository.getRepository().put(name, signature);
    }
}
