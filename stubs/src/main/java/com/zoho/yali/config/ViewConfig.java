package com.zoho.yali.config;

import com.zoho.yali.config.view.table.ColumnsConfig;

import java.util.List;

/**
 * Stand-in for the framework: a view's config, with its search flags and its table's columns.
 */
public record ViewConfig(boolean advSearch, boolean globalSearch, Table table) {

    /**
     * The table part of a view's config.
     */
    public record Table(List<ColumnsConfig> columns) {
    }
}
