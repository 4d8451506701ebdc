package com.zoho.yali.core.ds.twodimensional;

import com.zoho.yali.core.view.DSContext;
import com.zoho.yali.core.view.ViewContext;

import java.sql.JDBCType;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the framework: the query on a two-dimensional data source, with its fields and the
 * conditions that chain steps add, kept per column.
 */
public class TwoDContext implements DSContext {
    private final Map<String, Map.Entry<String, Integer>> fieldTypes = new HashMap<>();
    private final Set<String> aggregateFields = new HashSet<>();
    private final Map<String, Condition<?>> conditions = new LinkedHashMap<>();
    private final Map<String, Condition<?>> havingConditions = new LinkedHashMap<>();
    private final Map<String, Condition<?>> globalSearchConditions = new LinkedHashMap<>();

    /**
     * Adds a field of a java.sql.Types type; a field backed by an aggregate function is filtered
     * through the having clause.
     */
    public void addField(final String name, final int sqlType, final boolean aggregateFunction) {
        fieldTypes.put(name, Map.entry(JDBCType.valueOf(sqlType).getName(), sqlType));
        if (aggregateFunction) {
            aggregateFields.add(name);
        }
    }

    public Map.Entry<String, Integer> getFieldType(final ViewContext viewContext, final String name) {
        return fieldTypes.get(name);
    }

    public boolean containsAggregateFunction(final String name) {
        return aggregateFields.contains(name);
    }

    public void addOrAppendCondition(final String name, final Condition<?> condition, final Condition.Operator operator) {
        conditions.merge(name, condition, Condition.joinWith(operator));
    }

    public void addOrAppendHavingCondition(final String name, final Condition<?> condition, final Condition.Operator operator) {
        havingConditions.merge(name, condition, Condition.joinWith(operator));
    }

    /**
     * Global search conditions match a row when any of them does.
     */
    public void addOrAppendGlobalSearchCondition(final String name, final Condition<?> condition) {
        globalSearchConditions.merge(name, condition, Condition.joinWith(Condition.Operator.OR));
    }

    public Map<String, Condition<?>> conditions() {
        return conditions;
    }

    public Map<String, Condition<?>> havingConditions() {
        return havingConditions;
    }

    public Map<String, Condition<?>> globalSearchConditions() {
        return globalSearchConditions;
    }
}
