package com.zoho.yali.core.types.config;

/**
 * Stand-in for the framework: a column type's config.
 */
public class TypeConfig {
    private final Search search;

    public TypeConfig(final Search search) {
        this.search = search;
    }

    public Search search() {
        return search;
    }

    /**
     * What the search UI shows for the type: the message for a value that does not read, and the
     * format a value is entered in.
     */
    public record Search(String errorMessage, String inputFormat) {
    }
}
