package com.zoho.yali.component.table.column;

import com.zoho.yali.component.table.types.TableTypeValueTransformer;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.types.TypeDefinition;

/**
 * Stand-in for the framework: a table view's column, with its type and the transformer that reads
 * request values as that type.
 */
public class ViewColumn {
    private final String name;
    private final ColumnsConfig config;
    private final TypeDefinition type;
    private final TableTypeValueTransformer<?, String> transformer;

    public ViewColumn(final String alias, final ColumnsConfig config) {
        this.name = alias;
        this.config = config;
        this.type = TypeDefinition.forName(config.type());
        this.transformer = new TableTypeValueTransformer<>(type);
    }

    public String name() {
        return name;
    }

    public ColumnsConfig config() {
        return config;
    }

    public TypeDefinition type() {
        return type;
    }

    public TableTypeValueTransformer<?, String> transformer() {
        return transformer;
    }
}
