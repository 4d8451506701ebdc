package com.zoho.yali.core.state;

import java.util.Map;

import org.json.JSONArray;

/**
 * Stand-in for the framework: a request's parameters, as the text sent under each key.
 */
public record Parameters(Map<String, String> values) {

    public boolean hasKey(final String key) {
        return values.containsKey(key);
    }

    public String getAsString(final String key) {
        return values.get(key);
    }

    /**
     * Parses the JSON text sent under the key.
     */
    public JSONArray getAsJSONArray(final String key) {
        return new JSONArray(values.get(key));
    }
}
