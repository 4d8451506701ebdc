package com.zoho.yali.component.table;

import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

import java.util.stream.Stream;

/**
 * Stand-in for the framework: the model of a table view.
 */
public class TableViewModel extends ViewModel {

    public TableViewModel(final ViewContext viewContext, final UicontrolConfig uiControlConfig) {
        super(viewContext, uiControlConfig);
    }

    /**
     * Returns the view's visible columns whose role is unset or held by the current user.
     */
    public Stream<ViewColumn> getAllowedVisibleColumns() {
        return viewContext().viewConfig().table().columns().stream()
                .filter(column -> column.visible() && (column.role() == null || UserInfoUtil.hasRole(column.role())))
                .map(column -> new ViewColumn(column.alias(), column));
    }
}
