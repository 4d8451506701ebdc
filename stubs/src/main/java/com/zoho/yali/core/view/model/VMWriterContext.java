package com.zoho.yali.core.view.model;

import java.util.HashMap;

/**
 * Stand-in for the framework: what the writers of one response share, by key.
 */
public class VMWriterContext extends HashMap<String, Object> {
}
