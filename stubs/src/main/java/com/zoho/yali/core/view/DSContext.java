package com.zoho.yali.core.view;

/**
 * Stand-in for the framework: the context of the query on a view's data source, which each chain
 * step may customise.
 */
public interface DSContext {
}
