package com.zoho.yali.core.view;

import com.zoho.yali.config.ViewConfig;
import com.zoho.yali.core.state.Parameters;

import java.util.Map;

/**
 * Stand-in for the framework: one request on a view, with its parameters, the view's config, the
 * mode and format it is rendered in, and state kept for the request's lifetime.
 */
public record ViewContext(Parameters viewParameters, ViewConfig viewConfig, String mode, String format,
                          Map<String, Object> transientState) {

    public Object getTransientState(final String key) {
        return transientState.get(key);
    }
}
