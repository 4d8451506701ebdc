/*
 * Applies column searches to a table's data request and, when any allowed visible column is
 * searchable, attaches a SearchModel to the view model. The data-side hook collects the searchable
 * columns and hands them to SearchUtil.updateSearchCriteria, which writes conditions into the same
 * TwoDContext that the hook returns. The view-side hook works independently of it.
 */
package com.zoho.yali.component.table.search;

import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.base.globalconfig.GlobalYConfigFactory;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.view.DSContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.uicontrol.chain.YaliChainableController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SearchController extends YaliChainableController {

    public SearchController(UicontrolConfig uiControlConfig) {
        super(uiControlConfig);
    }

    @Override
    public DSContext getCustomisedDSContext(ViewContext viewCtx, DSContext dsContext) {
        // The data-source context must be a TwoDContext, and any other type fails with
        // ClassCastException. The same instance is modified and returned.
        TwoDContext twoDContext = (TwoDContext) dsContext;
        updateSearchCondition(viewCtx, twoDContext);
        return twoDContext;
    }

    @Override
    public ViewModel getCustomisedViewModel(ViewModel viewModel, DSContext dsContext) {

        TableViewModel tableViewModel = (TableViewModel) viewModel;
        // Leaves the view model untouched when no allowed visible column has search turned on, so
        // no search section is attached.
        if (tableViewModel.getAllowedVisibleColumns().noneMatch(visibleColumn -> visibleColumn.config().search())) {
            return viewModel;
        }
        viewModel.addSubViewModel(new SearchModel(viewModel.viewContext(), uiControlConfig(), tableViewModel));

        return viewModel;
    }

    protected void updateSearchCondition(ViewContext viewContext, TwoDContext twoDContext) {

        List<ViewColumn> searchableViewColumns = new ArrayList<>();
        List<ColumnsConfig> columnConfigs = viewContext.viewConfig().table().columns();

        for (ColumnsConfig colConfig : columnConfigs) {
            if (colConfig.search() && isVisibleAndAuthorized(colConfig)) {
                String columnAlias = colConfig.alias();
                ViewColumn searchCol;
                // A missing infer-data-type flag counts as false, so the column is built fresh
                // from its config.
                if (Optional.ofNullable(GlobalYConfigFactory.getGlobalConfig()
                                                                      .getBoolean("experimental.features.data-type.infer-data-type.enabled"))
                                      .orElse(Boolean.FALSE)) {
                    // With the flag on, the ViewColumn kept under this alias in the view's
                    // transient state is reused whenever that map exists.
                    Map<String, ViewColumn> aliasColumnMap = (Map<String, ViewColumn>) viewContext.getTransientState(
                            "alias-view-column");
                    if (aliasColumnMap == null) {
                        searchCol = new ViewColumn(columnAlias, colConfig);
                    } else {
                        searchCol = aliasColumnMap.get(columnAlias);
                    }
                } else {
                    searchCol = new ViewColumn(columnAlias, colConfig);
                }
                // Each column's type is set up for the view's mode and format before the list
                // reaches SearchUtil.
                searchCol.type().initializeTransformation(viewContext.mode(), viewContext.format());
                searchableViewColumns.add(searchCol);
            }
        }

        SearchUtil.updateSearchCriteria(viewContext, searchableViewColumns, twoDContext);
    }

    /**
     * A column qualifies only if it is visible and either has no role set or the current user
     * holds that role.
     */
    private boolean isVisibleAndAuthorized(ColumnsConfig colConfig) {
        return colConfig.visible() && (colConfig.role() == null || UserInfoUtil.hasRole(colConfig.role()));
    }

}
