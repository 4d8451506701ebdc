package com.zoho.yali.core.ds.twodimensional;

import java.util.List;
import java.util.function.BinaryOperator;
import java.util.stream.Collectors;

/**
 * Stand-in for the framework: a condition on one column of a two-dimensional data source, made of
 * an operator and its typed values. A join of conditions has the join operator and the joined
 * conditions as its values.
 */
public record Condition<T>(String column, String operator, List<T> values) {

    /**
     * How conditions on one column are joined.
     */
    public enum Operator {
        AND, OR
    }

    /**
     * Joins a column's stored condition with the next one added for it.
     */
    static BinaryOperator<Condition<?>> joinWith(final Operator operator) {
        return (first, next) -> new Condition<>(first.column(), operator.name(), List.of(first, next));
    }

    @Override
    public String toString() {
        if (!values.isEmpty() && values.stream().allMatch(Condition.class::isInstance)) {
            return values.stream().map(String::valueOf).collect(Collectors.joining(" " + operator + " ", "(", ")"));
        }
        return column + " " + operator + (values.isEmpty() ? "" : " " + values);
    }
}
