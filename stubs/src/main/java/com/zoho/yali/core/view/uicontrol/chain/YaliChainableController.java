package com.zoho.yali.core.view.uicontrol.chain;

import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.core.view.DSContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

/**
 * Stand-in for the framework: one step of a UI control's chain. For each request the framework
 * lets every step customise the data source query, then the view model.
 */
public abstract class YaliChainableController {
    private final UicontrolConfig uiControlConfig;

    protected YaliChainableController(final UicontrolConfig uiControlConfig) {
        this.uiControlConfig = uiControlConfig;
    }

    public UicontrolConfig uiControlConfig() {
        return uiControlConfig;
    }

    public abstract DSContext getCustomisedDSContext(ViewContext viewContext, DSContext dsContext);

    public abstract ViewModel getCustomisedViewModel(ViewModel viewModel, DSContext dsContext);
}
