/*
 * Builds what a search panel needs for a table view: whether global and advanced search are on,
 * and one SearchEntity per searchable allowed visible column. The flags are read from the view
 * config once, at construction. searchEntities, by contrast, rebuilds its list from the table
 * model's columns and the current request parameters on every call. Each entity pairs a column
 * with its visible operators, error message and input format, and carries the value and comparator
 * the request submitted for it.
 */
package com.zoho.yali.component.table.search;

import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.state.Parameters;
import com.zoho.yali.core.types.TypeDefinition;
import com.zoho.yali.core.types.TypeOperator;
import com.zoho.yali.core.types.config.DateTypeConfig;
import com.zoho.yali.core.types.date.DateTypeUtil;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchModel extends ViewModel {
    public final boolean isAdvancedSearchEnabled;
    public final boolean isGlobalSearchEnabled;

    private final TableViewModel tableViewModel;

    public SearchModel(ViewContext viewContext, UicontrolConfig uiControlConfig, TableViewModel tableViewModel) {
        super(viewContext, uiControlConfig);
        this.isAdvancedSearchEnabled = viewContext.viewConfig().advSearch();
        this.isGlobalSearchEnabled = viewContext.viewConfig().globalSearch();
        this.tableViewModel = tableViewModel;
    }

    /**
     * A column that the SEARCH array does not name keeps a null value and comparator. Entries are
     * matched by exact name, the first match wins and later duplicates are ignored. An entry
     * lacking the name key makes org.json throw JSONException.
     */
    public List<SearchEntity> searchEntities() {
        List<SearchEntity> searchEntityList = new ArrayList<>();
        JSONArray searchedColumns = null;
        Parameters viewParams = tableViewModel.viewContext().viewParameters();
        if (viewParams.hasKey(SearchConstants.PARAM_SEARCH)) {
            searchedColumns = viewParams.getAsJSONArray(SearchConstants.PARAM_SEARCH);
        }
        // Copied into an effectively final local so that the lambda below can read it.
        JSONArray finalSearchedColumns = searchedColumns;
        tableViewModel.getAllowedVisibleColumns().forEach(viewColumn -> {
            ColumnsConfig columnConfig = viewColumn.config();
            if (columnConfig.search()) {
                TypeDefinition searchColType = viewColumn.type();
                // Without advanced search the operator list stays empty. Otherwise, only operators
                // flagged as visible in the UI are offered.
                List<TypeOperator> searchOperators = Collections.emptyList();
                if (isAdvancedSearchEnabled) {
                    searchOperators = searchColType.typeOperators()
                                                   .operators()
                                                   .stream()
                                                   .filter(TypeOperator::uiVisibility)
                                                   .collect(Collectors.toList());
                }
                String errorMessage = searchColType.config().search().errorMessage();
                String inputFormat = null;

                // Date columns take the render or locale pattern from their date config. Any other
                // type, or a date config that yields null, falls back to the type's search input
                // format.
                if (searchColType.name().equals("date")) {
                    inputFormat = DateTypeUtil.getRenderOrLocalePattern((DateTypeConfig) searchColType.config());
                }

                if (inputFormat == null) {
                    inputFormat = searchColType.config().search().inputFormat();
                }

                SearchEntity searchEntity = new SearchEntity(viewColumn, searchOperators, errorMessage, inputFormat);
                if (finalSearchedColumns != null && !finalSearchedColumns.isEmpty()) {
                    for (int i = 0; i < finalSearchedColumns.length(); i++) {
                        JSONObject searchedColumn = finalSearchedColumns.getJSONObject(i);
                        if (searchedColumn.getString(SearchConstants.PARAM_SEARCH_COLUMN_NAME)
                                          .equals(viewColumn.name())) {
                            if (searchedColumn.has(SearchConstants.PARAM_SEARCH_COLUMN_VALUE)) {
                                searchEntity.searchValue(searchedColumn.getString(SearchConstants.PARAM_SEARCH_COLUMN_VALUE));
                            }
                            // The comparator is recorded only when advanced search is on. When the
                            // entry omits it, the type's default operator name is used, so that
                            // option shows as selected.
                            if (isAdvancedSearchEnabled) {
                                if (searchedColumn.has(SearchConstants.PARAM_SEARCH_COLUMN_COMPARATOR)) {
                                    searchEntity.comparator(searchedColumn.getString(SearchConstants.PARAM_SEARCH_COLUMN_COMPARATOR));
                                } else {
                                    searchEntity.comparator(searchColType.typeOperators().defaultOperator().name());
                                }
                            }
                            break;
                        }
                    }
                }
                searchEntityList.add(searchEntity);
            }
        });
        return searchEntityList;
    }


    /**
     * Search state for one column. The column, operators, error message and input format are fixed
     * at construction, while searchValue and comparator start null and are set through fluent
     * setters that return this.
     */
    public static class SearchEntity {
        private final ViewColumn viewColumn;
        private final List<TypeOperator> searchOperators;
        private final String errorMessage;
        private final String inputFormat;
        private String searchValue;
        private String comparator;

        public ViewColumn getViewColumn() {
            return viewColumn;
        }

        public List<TypeOperator> getSearchOperators() {
            return searchOperators;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getInputFormat() {
            return inputFormat;
        }

        public String searchValue() {
            return searchValue;
        }

        public String comparator() {
            return comparator;
        }

        public SearchEntity(ViewColumn viewColumn, List<TypeOperator> searchOperators, String errorMessage, String inputFormat) {
            this.viewColumn = viewColumn;
            this.searchOperators = searchOperators;
            this.errorMessage = errorMessage;
            this.inputFormat = inputFormat;
        }

        public SearchEntity searchValue(String searchValue) {
            this.searchValue = searchValue;
            return this;
        }

        public SearchEntity comparator(String comparator) {
            this.comparator = comparator;
            return this;
        }
    }

    /**
     * Reads the raw global search value from this model's own view context. It is null when the
     * request has none, which the writer checks before emitting it.
     */
    public String getGlobalSearchValue(){
        return viewContext().viewParameters().getAsString(SearchConstants.PARAM_GLOBAL_SEARCH_VALUE);
    }
}
