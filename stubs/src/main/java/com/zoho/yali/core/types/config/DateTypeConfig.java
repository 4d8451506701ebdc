package com.zoho.yali.core.types.config;

/**
 * Stand-in for the framework: the date type's config. A null render pattern means that dates are
 * shown in the locale's pattern.
 */
public class DateTypeConfig extends TypeConfig {
    private final String renderPattern;

    public DateTypeConfig(final Search search, final String renderPattern) {
        super(search);
        this.renderPattern = renderPattern;
    }

    public String renderPattern() {
        return renderPattern;
    }
}
