package com.zoho.yali.core.types;

import com.zoho.yali.core.types.config.DateTypeConfig;
import com.zoho.yali.core.types.config.TypeConfig;

import java.util.List;

import static com.zoho.yali.core.types.KnownTypeOperators.CONTAINS;
import static com.zoho.yali.core.types.KnownTypeOperators.EQUALS;
import static com.zoho.yali.core.types.KnownTypeOperators.GREATER_THAN;
import static com.zoho.yali.core.types.KnownTypeOperators.IS_EMPTY;
import static com.zoho.yali.core.types.KnownTypeOperators.LESS_THAN;
import static com.zoho.yali.core.types.KnownTypeOperators.LIKE;
import static com.zoho.yali.core.types.KnownTypeOperators.NOT_EQUALS;

/**
 * Stand-in for the framework: a column type, with its config and the operators it offers. The
 * first operator listed is the default.
 */
public record TypeDefinition(String name, TypeConfig config, TypeOperators typeOperators) {

    private TypeDefinition(final String name, final TypeConfig config, final TypeOperator... operators) {
        this(name, config, new TypeOperators(operators[0], List.of(operators)));
    }

    /**
     * Returns the definition of the type with this name: text, number, date or boolean.
     */
    public static TypeDefinition forName(final String name) {
        return switch (name) {
            case "text" -> new TypeDefinition(name, new TypeConfig(new TypeConfig.Search("Enter text", null)),
                    CONTAINS, EQUALS, NOT_EQUALS, IS_EMPTY, LIKE);
            case "number" -> new TypeDefinition(name, new TypeConfig(new TypeConfig.Search("Enter a number", null)),
                    EQUALS, NOT_EQUALS, GREATER_THAN, LESS_THAN, IS_EMPTY);
            case "date" -> new TypeDefinition(name, new DateTypeConfig(new TypeConfig.Search("Enter a date", null), null),
                    EQUALS, GREATER_THAN, LESS_THAN, IS_EMPTY);
            case "boolean" -> new TypeDefinition(name, new TypeConfig(new TypeConfig.Search("Enter true or false", null)),
                    EQUALS);
            default -> throw new IllegalArgumentException("Unknown type: " + name);
        };
    }

    /**
     * The stand-in reads values the same way in every mode and format, so there is nothing to set
     * up.
     */
    public void initializeTransformation(final String mode, final String format) {
    }
}
