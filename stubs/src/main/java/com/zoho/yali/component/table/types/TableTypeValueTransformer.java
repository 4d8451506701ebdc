package com.zoho.yali.component.table.types;

import com.zoho.yali.core.ds.twodimensional.Condition;
import com.zoho.yali.core.types.KnownTypeOperators;
import com.zoho.yali.core.types.TypeDefinition;
import com.zoho.yali.core.types.config.DateTypeConfig;
import com.zoho.yali.core.types.date.DateTypeUtil;
import com.zoho.yali.core.types.uicontrol.TypeValueTransformationException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Stand-in for the framework: reads the values of a table request as the column's type and builds
 * conditions from them. The stand-in reads by the column's type alone, not by the field's SQL type.
 */
public class TableTypeValueTransformer<T, V> {
    private final TypeDefinition type;

    public TableTypeValueTransformer(final TypeDefinition type) {
        this.type = type;
    }

    /**
     * Builds the condition of the named operator on the column; a null value gives a condition
     * without values.
     */
    public Condition<T> transformCondition(final String name, final V value, final String operatorName, final int sqlType)
            throws TypeValueTransformationException {
        return new Condition<>(name, operatorName, value == null ? List.of() : List.of(read(value.toString(), operatorName)));
    }

    public Condition<T> transformGlobalSearchCondition(final String name, final V value, final String operatorName,
                                                       final int sqlType) throws TypeValueTransformationException {
        return transformCondition(name, value, operatorName, sqlType);
    }

    /**
     * CONTAINS looks for the text inside the column's value, so its value stays text. Others read
     * a number, a date in the type's input pattern, or true or false.
     */
    @SuppressWarnings("unchecked")
    private T read(final String text, final String operatorName) throws TypeValueTransformationException {
        if (operatorName.equals(KnownTypeOperators.CONTAINS.name())) {
            return (T) text;
        }
        try {
            return (T) switch (type.name()) {
                case "number" -> new BigDecimal(text);
                case "date" -> LocalDate.parse(text,
                        DateTimeFormatter.ofPattern(DateTypeUtil.getRenderOrLocalePattern((DateTypeConfig) type.config())));
                case "boolean" -> {
                    if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false")) {
                        throw new IllegalArgumentException("Not true or false");
                    }
                    yield Boolean.valueOf(text);
                }
                default -> text;
            };
        } catch (RuntimeException e) {
            throw new TypeValueTransformationException("Cannot read '" + text + "' as " + type.name(), e);
        }
    }
}
