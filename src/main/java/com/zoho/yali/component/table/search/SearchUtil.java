/*
 * Converts request search parameters into row filters on a TwoDContext. updateSearchCriteria
 * applies global search first when the view enables it. It then walks each entry of the search
 * array, resolves the entry to a searchable column by name, validates it and decodes "&#44;" into
 * commas. The column's transformer turns the value and operator into a Condition, using the
 * field's SQL type from the TwoDContext, and the Condition is ANDed into the having or plain
 * conditions. The view config's advSearch flag picks advanced or spot mode for all entries, and
 * the helpers are static and keep no state.
 */
package com.zoho.yali.component.table.search;

import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.component.table.types.TableTypeValueTransformer;
import com.zoho.yali.config.ViewConfig;
import com.zoho.yali.core.ds.twodimensional.Condition;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.state.Parameters;
import com.zoho.yali.core.types.TypeDefinition;
import com.zoho.yali.core.types.TypeOperator;
import com.zoho.yali.core.types.uicontrol.TypeValueTransformationException;
import com.zoho.yali.core.view.ViewContext;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUtil {
    
    /**
     * Turns each HTML character reference "&#44;" back into a literal comma. A null input gives
     * null rather than an exception.
     */
    private static final Function<String, String> DECODE_COMMA = val -> {
        if (val != null) {
            return val.replaceAll("&#44;", ",");
        }
        return null;
    };

    /**
     * Mutates twoDContext in place and reports bad input as unchecked exceptions. Entries are
     * handled in array order, so when a later entry fails, conditions from earlier entries have
     * already been appended.
     */
    public static void updateSearchCriteria(ViewContext viewContext, List<ViewColumn> searchableColumns,
                                            TwoDContext twoDContext) {
        final Parameters viewParams = viewContext.viewParameters();

        try {
            // Global search runs before, and apart from, the per-column search, and only wraps the
            // checked transformation exception.
            if ((viewContext.viewConfig().globalSearch()) && viewParams.hasKey(SearchConstants.PARAM_GLOBAL_SEARCH_VALUE)) {
                GlobalSearchUtil.updateGlobalSearchCondition(viewContext, searchableColumns, twoDContext);
            }
        } catch (TypeValueTransformationException e) {
            throw new RuntimeException(SearchErrorCode.GLOBAL_SEARCH_CONDITION_CONSTRUCT_FAILURE.toString(), e);
        }

        // A request carrying only global search stops here with just the global condition added.
        if (!viewParams.hasKey(SearchConstants.PARAM_SEARCH)) {
            return;
        }

        final JSONArray searchedColumns = viewParams.getAsJSONArray(SearchConstants.PARAM_SEARCH);

        final int searchedColumnCount = searchedColumns.length();
        final ViewConfig config = viewContext.viewConfig();
        // Read once, so the same mode applies to every entry in the array.
        final boolean isAdvancedSearch = config.advSearch();

        for (int searchColIndex = 0; searchColIndex < searchedColumnCount; searchColIndex++) {
            final JSONObject searchedColumn = searchedColumns.getJSONObject(searchColIndex);
            String searchedColName = searchedColumn.has(SearchConstants.PARAM_SEARCH_COLUMN_NAME) ? searchedColumn.getString(SearchConstants.PARAM_SEARCH_COLUMN_NAME) : null;
            String searchedColValue = null;
            String searchedColComparator = null;
            Condition<?> condition;

            if (searchedColumn.has(SearchConstants.PARAM_SEARCH_COLUMN_VALUE)) {
                searchedColValue = searchedColumn.getString(SearchConstants.PARAM_SEARCH_COLUMN_VALUE);
            }

            if (searchedColumn.has(SearchConstants.PARAM_SEARCH_COLUMN_COMPARATOR)) {
                searchedColComparator = searchedColumn.getString(SearchConstants.PARAM_SEARCH_COLUMN_COMPARATOR);
            }

            // The name check comes after value and comparator are read but before any column
            // lookup.
            if (searchedColName == null) {
                throw  new NullPointerException(SearchErrorCode.SEARCH_COLUMN_NAME_NULL.toString());
            }

            // Matching uses exact, case-sensitive equals on column names, and only the first
            // column with that name is used.
            final Optional<ViewColumn> optionalColumn = searchableColumns.stream().filter(columnObj -> columnObj.name().equals(searchedColName)).findFirst();

            if (!optionalColumn.isPresent()) {
                throw new IllegalArgumentException(SearchErrorCode.SEARCH_INVALID_SEARCH_COLUMN.toString());
            }

            final ViewColumn searchedViewColumn = optionalColumn.get();


            // In advanced mode a missing comparator falls back to the column type's default
            // operator, so {name} alone is valid when that default takes no argument. In spot mode
            // any sent comparator is ignored and the value is mandatory.
            if (isAdvancedSearch) {
                if (searchedColComparator == null) {
                    searchedColComparator = searchedViewColumn.type().typeOperators().defaultOperator().name();
                }
                advancedSearchParameterValidation(searchedViewColumn, searchedColValue, searchedColComparator);
            } else {
                Objects.requireNonNull(searchedColValue, String.format(SearchErrorCode.SEARCH_BASIC_MISSING_VALUE.toString(),
                        searchedColName));
            }

            try {
                if (isAdvancedSearch) {
                    // No-argument comparators get a null value, so any value sent with them is
                    // dropped and never decoded. Other values have "&#44;" turned back into commas
                    // first.
                    String value = getNoArgComparatorIds(searchedViewColumn.type()).contains(searchedColComparator) ? null : DECODE_COMMA.apply(searchedColValue);
                    condition = getAdvancedSearchCondition(searchedViewColumn, getSQLType(searchedViewColumn.name(), viewContext, twoDContext), searchedColComparator, value);
                } else {
                    condition = getSpotSearchCondition(searchedViewColumn, getSQLType(searchedViewColumn.name(), viewContext, twoDContext),
                                DECODE_COMMA.apply(searchedColValue));
                }
            } catch (TypeValueTransformationException e) {
                throw new RuntimeException(String.format(SearchErrorCode.SEARCH_CONDITION_CONSTRUCT_FAILURE.toString(), searchedColName), e);
            }
            
            // A null condition from the transformer skips the entry without error. Columns that
            // contain an aggregate function are filtered through the having conditions instead of
            // the plain ones.
            if (condition != null) {
                if (twoDContext.containsAggregateFunction(searchedColName)) {
                    twoDContext.addOrAppendHavingCondition(searchedColName, condition, Condition.Operator.AND);
                } else {
                    twoDContext.addOrAppendCondition(searchedColName, condition, Condition.Operator.AND);
                }
            }
        }
    }

    /**
     * Return SQL data type used for a particular field
     * */
    static int getSQLType(String name, ViewContext viewContext, TwoDContext twoDContext){
        // Reduces the field type the TwoDContext reports for the column name to its int value,
        // which the transformers take as searchColType.
        return twoDContext.getFieldType(viewContext, name).getValue();
    }

    /**
     * Returns comparator ids that don't take any arguments
     * */
    private static List<String> getNoArgComparatorIds(final TypeDefinition type) {
        // Built anew on each call, so one advanced entry derives this list twice: once in
        // validation and once when choosing the value.
        return type.typeOperators().operators().stream().filter(op -> op.numberOfArguments() == 0)
                .map(op -> op.name()).collect(Collectors.toList());
    }

    /**
     * Prepares Condition object based on column type and default comparator
     *
     * @param column        - view column details
     * @param searchColType - SQL type
     * @param searchValue   - search value from client
     * @return Condition object
     */
    static Condition<?> getSpotSearchCondition(final ViewColumn column, final int searchColType, final String searchValue) throws TypeValueTransformationException {
        TypeDefinition colType = column.type();
        final TableTypeValueTransformer<?, String> transformer = column.transformer();

        // Spot search never uses a client comparator and always applies the type's default
        // operator to the decoded value.
        return transformer.transformCondition(column.name(), searchValue, colType.typeOperators().defaultOperator().name(), searchColType);
    }
    
    private static Condition<?> getAdvancedSearchCondition(final ViewColumn column, final int searchColType, final String comparator,
            final String searchValue) throws TypeValueTransformationException {
        final TypeDefinition colType = column.type();
        // Looks the operator up by the client's name. On the updateSearchCriteria path it was
        // already checked non-null by advancedSearchParameterValidation.
        final TypeOperator searchOperator = colType.typeOperators().operator(comparator);
        final TableTypeValueTransformer<?, String> transformer = column.transformer();
        return transformer.transformCondition(column.name(), searchValue, searchOperator.name(), searchColType);
    }

    /**
     * Throws exception if the comparator and search value combination are invalid
     * @param searchedViewColumn - view column details
     * @param value - search value
     * @param comparator - comparator sent from client
     */
    private static void advancedSearchParameterValidation(final ViewColumn searchedViewColumn, final String value, final String comparator) {
        // The comparator is checked before the value, so an unknown comparator gives the
        // invalid-comparator error even when the value is also missing.
        if (searchedViewColumn.type().typeOperators().operator(comparator) == null) {
            throw new IllegalArgumentException(String.format(SearchErrorCode.ADVANCED_SEARCH_INVALID_COMPARATOR.toString(), searchedViewColumn.name()));
        }

        // A value is required only for operators taking arguments. With a no-argument operator, a
        // null or a value such as "x" both pass, and updateSearchCriteria then replaces the value
        // with null.
        if (!getNoArgComparatorIds(searchedViewColumn.type()).contains(comparator)) {
            Objects.requireNonNull(value, String.format(SearchErrorCode.ADVANCED_SEARCH_MISSING_VALUE.toString(),
                searchedViewColumn.name(), searchedViewColumn.type().typeOperators().operator(comparator)));
        }
    }
}
