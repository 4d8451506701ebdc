package com.zoho.yali.core.view;

import com.zoho.yali.config.UicontrolConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework: the model of a view for one request, with the sub-models that chain
 * steps add to it.
 */
public class ViewModel {
    private final ViewContext viewContext;
    private final List<ViewModel> subViewModels = new ArrayList<>();

    /**
     * The stand-in keeps nothing of the UI control's config.
     */
    public ViewModel(final ViewContext viewContext, final UicontrolConfig uiControlConfig) {
        this.viewContext = viewContext;
    }

    public ViewContext viewContext() {
        return viewContext;
    }

    public void addSubViewModel(final ViewModel subViewModel) {
        subViewModels.add(subViewModel);
    }

    public List<ViewModel> subViewModels() {
        return subViewModels;
    }
}
