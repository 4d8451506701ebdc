package com.zoho.yali.core.types;

import java.util.List;

/**
 * Stand-in for the framework: the operators a type offers, and the one used when none is chosen.
 */
public record TypeOperators(TypeOperator defaultOperator, List<TypeOperator> operators) {

    /**
     * Returns the offered operator with this name, or null when the type does not offer it.
     */
    public TypeOperator operator(final String name) {
        return operators.stream().filter(op -> op.name().equals(name)).findFirst().orElse(null);
    }
}
