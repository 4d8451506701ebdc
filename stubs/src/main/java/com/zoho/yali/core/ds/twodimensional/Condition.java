package com.zoho.yali.core.ds.twodimensional;

import java.util.List;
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

    static Condition<Condition<?>> join(final Condition<?> first, final Operator operator, final Condition<?> next) {
        return new Condition<>(first.column(), operator.name(), List.of(first, next));
    }

    @Override
    public String toString() {
        if (!values.isEmpty() && values.stream().allMatch(Condition.class::isInstance)) {
            return values.stream().map(String::valueOf).collect(Collectors.joining(" " + operator + " ", "(", ")"));
        }
        return column + " " + operator + (values.isEmpty() ? "" : " " + values);
    }
}
