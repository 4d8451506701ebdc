package com.zoho.yali.core.types.uicontrol;

/**
 * Stand-in for the framework: thrown for a value that cannot be read as its column's type.
 */
public class TypeValueTransformationException extends Exception {
    public TypeValueTransformationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
