package com.zoho.yali.config.view.table;

/**
 * Stand-in for the framework: one table column's config. The type is the name of the column's
 * type definition; a null role means that no role is needed to see the column.
 */
public record ColumnsConfig(String alias, String type, boolean search, boolean visible, String role) {
}
