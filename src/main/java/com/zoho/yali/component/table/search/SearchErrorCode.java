/*
 * Defines the fixed error codes for search failures as shared constants. The package-private
 * constructor keeps the creation of new codes inside this package.
 */
package com.zoho.yali.component.table.search;

import com.zoho.yali.core.exception.YErrorCode;

public class SearchErrorCode extends YErrorCode {

    // Search Related Error Codes
    private static final String ERROR_PREFIX = "SEARCH";
    /**
     * Codes are a prefix plus a number, giving SEARCH001, SEARCH_BASIC001, SEARCH_GLOBAL001 or
     * SEARCH_ADVANCED002. The number repeats across groups, so only the prefix tells them apart.
     */
    private static final String ERROR_PREFIX_BASIC = ERROR_PREFIX+"_BASIC";
    private static final String ERROR_PREFIX_GLOBAL = ERROR_PREFIX+"_GLOBAL";
    private static final String ERROR_PREFIX_ADVANCED = ERROR_PREFIX+"_ADVANCED";
    public static final SearchErrorCode SEARCH_COLUMN_NAME_NULL = new SearchErrorCode(ERROR_PREFIX+"001", "The name of the column where a search was performed was found to be null");
    public static final SearchErrorCode SEARCH_INVALID_SEARCH_COLUMN = new SearchErrorCode(ERROR_PREFIX+"002","The column being searched is either not a valid view column or is not searchable");
    /**
     * Messages containing %s are templates. This one takes the column name, while
     * ADVANCED_SEARCH_MISSING_VALUE takes the column name and then the comparator.
     */
    public static final SearchErrorCode SEARCH_CONDITION_CONSTRUCT_FAILURE = new SearchErrorCode(ERROR_PREFIX+"003", "An error occurred when trying to construct the search condition for the column '%s'");
    public static final SearchErrorCode GLOBAL_SEARCH_CONDITION_CONSTRUCT_FAILURE = new SearchErrorCode(ERROR_PREFIX_GLOBAL+"001", "An error occurred when trying to construct the global search condition");
    public static final SearchErrorCode SEARCH_BASIC_MISSING_VALUE = new SearchErrorCode(ERROR_PREFIX_BASIC+"001","Search value is not present for the column: %s");
    /**
     * SearchModel fills in the type's default operator whenever an advanced entry has no
     * comparator.
     */
    @Deprecated
    public static final SearchErrorCode ADVANCED_SEARCH_MISSING_COMPARATOR = new SearchErrorCode(ERROR_PREFIX_ADVANCED+"001","Comparator needs to be specified for for searching the column: %s");
    public static final SearchErrorCode ADVANCED_SEARCH_INVALID_COMPARATOR = new SearchErrorCode(ERROR_PREFIX_ADVANCED+"002","The comparator provided for the search column '%s' is not valid");
    public static final SearchErrorCode ADVANCED_SEARCH_MISSING_VALUE = new SearchErrorCode(ERROR_PREFIX_ADVANCED+"003","Search value is required for when searching the column '%s' with comparator '%s'");
    SearchErrorCode(String errorCode, String message) {
        super(errorCode, message);
    }
}
