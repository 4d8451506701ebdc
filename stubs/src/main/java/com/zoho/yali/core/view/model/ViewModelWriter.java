package com.zoho.yali.core.view.model;

import com.zoho.yali.core.view.ViewModel;

import java.io.OutputStream;

/**
 * Stand-in for the framework: writes a view model into the response.
 */
public interface ViewModelWriter {
    void write(ViewModel viewModel, VMWriterContext vmWriterContext, OutputStream outputStream);
}
