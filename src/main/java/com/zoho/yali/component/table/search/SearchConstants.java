/*
 * Holds the view-parameter keys read by the search code: the per-column search array, its entry
 * fields, and the global search value.
 */
package com.zoho.yali.component.table.search;

public class SearchConstants {
    public static final String PARAM_SEARCH = "SEARCH";
    public static final String PARAM_SEARCH_COLUMN_NAME = "name";
    public static final String PARAM_SEARCH_COLUMN_VALUE = "value";
    public static final String PARAM_SEARCH_COLUMN_COMPARATOR = "comparator";
    public static final String PARAM_GLOBAL_SEARCH_VALUE = "_GSV";

}
