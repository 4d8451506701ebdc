/*
 * Turns one global search value into per-column "contains" conditions on a TwoDContext, adding one
 * only where the column's SQL type can plausibly hold that value. updateGlobalSearchCondition
 * reads the value from the view parameters and asks SearchUtil for each column's SQL type. It
 * filters each column with validateSearchColumnAndValue and its type and format helpers, then lets
 * the column's transformer build the condition. The helpers are stateless checks on a SQL type
 * code and a string.
 */
package com.zoho.yali.component.table.search;

import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.component.table.types.TableTypeValueTransformer;
import com.zoho.yali.core.ds.twodimensional.Condition;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.state.Parameters;
import com.zoho.yali.core.types.KnownTypeOperators;
import com.zoho.yali.core.types.uicontrol.TypeValueTransformationException;
import com.zoho.yali.core.view.ViewContext;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlobalSearchUtil {
    /**
     * A null or empty value adds nothing. A TypeValueTransformationException from any transformer
     * stops the loop and propagates, and conditions already added for earlier columns are not
     * removed here.
     */
    static void updateGlobalSearchCondition(ViewContext viewContext, List<ViewColumn> searchableColumns, TwoDContext twoDContext) throws TypeValueTransformationException {
        Parameters viewParams = viewContext.viewParameters();
        String globalSearchValue = viewParams.getAsString(SearchConstants.PARAM_GLOBAL_SEARCH_VALUE);
        if(globalSearchValue != null && globalSearchValue.length() != 0){
            for (ViewColumn searchableColumn : searchableColumns) {
                int searchableColType = SearchUtil.getSQLType(searchableColumn.name(), viewContext, twoDContext);
                // Skip columns whose SQL type cannot match the entered value
                if(!validateSearchColumnAndValue(searchableColType, globalSearchValue)){
                    continue;
                }
                TableTypeValueTransformer<?, String> transformer = searchableColumn.transformer();
                // Every column gets the CONTAINS operator name together with its own SQL type, and
                // a null result is simply skipped.
                Condition<?> condition = transformer.transformGlobalSearchCondition(searchableColumn.name(), globalSearchValue, KnownTypeOperators.CONTAINS.name(), searchableColType);
                if (condition != null)
                    twoDContext.addOrAppendGlobalSearchCondition(searchableColumn.name(), condition);
            }
        }
    }
    /**
     * Returns false on the first failing rule and true otherwise, so types named in no rule, such
     * as VARCHAR, accept any value. For example, BOOLEAN with "yes" fails, INTEGER with "3.5"
     * fails on the dot before any parsing, and DOUBLE with "abc" fails because parsing throws.
     */
    private static boolean validateSearchColumnAndValue(int sqlType, String globalSearchValue){
        if(sqlType == Types.BOOLEAN && !(globalSearchValue.equalsIgnoreCase("true")) && !(globalSearchValue.equalsIgnoreCase("false"))){
            return false;
        }
        if(isWholeNumberType(sqlType) && globalSearchValue.contains(".")){
            return false;
        }
        if(isNumericType(sqlType) && !isValidNumericValue(globalSearchValue)){
            return false;
        }
        if(sqlType == Types.DATE && !isValidDateValue(globalSearchValue)){
            return false;
        }
        if(isTimeType(sqlType) && !isValidTimeValue(globalSearchValue)){
            return false;
        }
        return true;
    }

    /**
     * Any text Double.parseDouble accepts counts as numeric, so "1e5" passes here and also passes
     * the whole-number check, which only looks for a dot.
     */
    private static boolean isValidNumericValue(String value){
        try{
            Double.parseDouble(value);
            return true;
        } catch(NumberFormatException e){
            return false;
        }
    }

    /**
     * Tries Time.valueOf (hh:mm:ss), then Timestamp.valueOf (date plus time), then a fragment
     * pattern. The pattern takes up to three digit groups split by -, . or /, an hh:mm or hh:mm:ss
     * clock, or one to four bare digits, each optionally followed by a dot and digits. So "12:30"
     * and "7" pass, while "abc" fails.
     */
    private static boolean isValidTimeValue(String value){
        try{
            Time.valueOf(value);
            return true;
        } catch(IllegalArgumentException e){
            try{
                Timestamp.valueOf(value);
                return true;
            } catch (IllegalArgumentException e2){
                // Accept partial date/time fragments usable in a "contains" search
                String regex = "^(?:\\d{1,4}[-./]\\d{1,2}[-./]\\d{1,4}|\\d{1,4}[-./]\\d{1,2}|\\d{1,2}:\\d{1,2}(?::\\d{1,2})?|\\d{1,4})(?:\\.\\d*)?$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(value);
                return matcher.matches();
            }
        }
    }
    private static boolean isTimeType(int sqlType){
        return sqlType == Types.TIME || sqlType == Types.TIMESTAMP;
    }
    /**
     * When Date.valueOf rejects the text, a pattern accepts a triple with four digits first or
     * last, split by -, . or /. It also accepts a pair of one- or two-digit groups, or one to four
     * bare digits. Unlike the time pattern, no trailing fraction is allowed.
     */
    private static boolean isValidDateValue(String value){
        try{
            Date.valueOf(value);
            return true;
        } catch(IllegalArgumentException e) {
            // Accept partial date fragments usable in a "contains" search
            String regex = "^(?:\\d{4}[-./]\\d{2}[-./]\\d{2}|\\d{1,2}[-./]\\d{1,2}[-./]\\d{4}|\\d{1,2}[-./]\\d{1,2}|\\d{1,4})$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            return matcher.matches();
        }
    }
    private static boolean isWholeNumberType(int sqlType){
        return (sqlType == Types.BIT || sqlType == Types.TINYINT || sqlType == Types.SMALLINT || sqlType == Types.INTEGER ||  sqlType == Types.BIGINT);
    }

    private static boolean isFractionalNumberType(int sqlType){
        return (sqlType == Types.FLOAT || sqlType == Types.REAL || sqlType == Types.DOUBLE || sqlType == Types.DECIMAL);
    }

    /**
     * NUMERIC is in neither subgroup, so its values must parse as numbers but may contain a dot.
     */
    private static boolean isNumericType(int sqlType){
        return isWholeNumberType(sqlType) || isFractionalNumberType(sqlType) || sqlType == Types.NUMERIC;
    }
}
