package com.zoho.yali.core.types;

/**
 * Stand-in for the framework: an operator that a type offers for its values.
 */
public interface TypeOperator {
    String name();

    String displayName();

    int numberOfArguments();

    /**
     * Whether the UI offers the operator; a hidden one is still taken in a request.
     */
    boolean uiVisibility();
}
