package com.zoho.yali.core.types;

/**
 * Stand-in for the framework: the operators that the types offer.
 */
public enum KnownTypeOperators implements TypeOperator {
    CONTAINS("contains", 1, true),
    EQUALS("is", 1, true),
    NOT_EQUALS("is not", 1, true),
    GREATER_THAN("greater than", 1, true),
    LESS_THAN("less than", 1, true),
    IS_EMPTY("is empty", 0, true),
    LIKE("matches pattern", 1, false);

    private final String displayName;
    private final int numberOfArguments;
    private final boolean uiVisibility;

    KnownTypeOperators(final String displayName, final int numberOfArguments, final boolean uiVisibility) {
        this.displayName = displayName;
        this.numberOfArguments = numberOfArguments;
        this.uiVisibility = uiVisibility;
    }

    @Override
    public String displayName() {
        return displayName;
    }

    @Override
    public int numberOfArguments() {
        return numberOfArguments;
    }

    @Override
    public boolean uiVisibility() {
        return uiVisibility;
    }
}
