/**
 * Declares the search module, which reads the core view, two-dimensional data, type-config, table,
 * column and chain modules plus JSON, SQL and Jackson libraries, and exports the search package.
 */
module com.zoho.yali.component.table.search {
    requires com.zoho.yali.core.view;
    requires com.zoho.yali.component.table;
    requires com.zoho.yali.core.ds.twodimensional;
    requires com.zoho.yali.component.table.column;
    requires com.zoho.yali.core.view.uicontrol.chain;
    requires com.zoho.yali.config;
    requires com.zoho.yali.core.types.config;
	requires org.json;
    requires java.sql;
    requires com.fasterxml.jackson.core;
    requires everit.json.schema;
    requires static lombok;
    exports com.zoho.yali.component.table.search;
}
