/*
 * Runs requests through SearchExample.search, which applies the search controller's data-source
 * step to a fresh TwoDContext and then writes the table model's sub-models as JSON. The tests
 * check the conditions stored per column in that context, the written search object and the coded
 * request errors. The default locale is set once, because date input patterns follow it. The
 * current user's roles and the infer-data-type flag are set by single tests and reset after each
 * one, since both outlive a test: the roles sit in a thread-local and the flag is a system
 * property.
 */
package com.zoho.yali.component.table.search;

import com.fasterxml.jackson.core.JsonFactory;
import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.component.table.column.ViewColumn;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.zoho.yali.component.table.search.SearchExample.COLUMNS;
import static com.zoho.yali.component.table.search.SearchExample.dataSource;
import static com.zoho.yali.component.table.search.SearchExample.search;
import static com.zoho.yali.component.table.search.SearchExample.viewContext;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Sends requests through the search chain step and writer as the framework joins them, on the
 * example's table view.
 */
class SearchControllerTest {
    /**
     * A system property, which the global config reads as a Boolean; an unset key reads as null.
     */
    private static final String INFER_DATA_TYPE = "experimental.features.data-type.infer-data-type.enabled";

    @BeforeAll
    static void useUsDatePattern() {
        // Date columns have no render pattern, so they use the locale's short pattern; under US
        // that is M/d/yy, which the inputFormat check and the date value 1/2/24 rely on.
        Locale.setDefault(Locale.US);
    }

    @AfterEach
    void resetUserAndFlags() {
        // An empty role set hides margin again, since its column needs the manager role.
        UserInfoUtil.setCurrentUserRoles(Set.of());
        System.clearProperty(INFER_DATA_TYPE);
    }

    /**
     * Uses a new data source per call, so conditions from earlier queries never merge in; the
     * written JSON is dropped.
     */
    private static TwoDContext query(final boolean advSearch, final boolean globalSearch, final Map<String, String> params)
            throws IOException {
        final TwoDContext twoDContext = dataSource();
        search(viewContext(COLUMNS, params, advSearch, globalSearch), twoDContext);
        return twoDContext;
    }

    /**
     * Expects the exception type and a message that begins with the code and a colon, the shape
     * YErrorCode.toString gives; global search stays off.
     */
    private static void assertRejected(final Class<? extends RuntimeException> type, final String code,
                                       final boolean advSearch, final String searchedColumns) {
        final RuntimeException e = assertThrows(type, () -> query(advSearch, false, Map.of("SEARCH", searchedColumns)));
        assertTrue(e.getMessage().startsWith(code + ":"), e.getMessage());
    }

    @Test
    void spotSearchAndsDefaultOperatorConditionsIntoTheQuery() throws IOException {
        // Spot search uses CONTAINS on the text column whatever the comparator, with &#44; read
        // back as a comma; the two product conditions join with AND, while total, an aggregate
        // field, gets the number default EQUALS as a having condition.
        final TwoDContext query = query(false, false, Map.of("SEARCH",
                "[{\"name\":\"product\",\"value\":\"a&#44;b\",\"comparator\":\"EQUALS\"},"
                        + "{\"name\":\"product\",\"value\":\"lamp\"},{\"name\":\"total\",\"value\":\"10\"}]"));

        assertEquals("(product CONTAINS [a,b] AND product CONTAINS [lamp])", query.conditions().get("product").toString());
        assertEquals("total EQUALS [10]", query.havingConditions().get("total").toString());
    }

    @Test
    void advancedSearchUsesTheComparatorOrTheTypeDefault() throws IOException {
        // The manager role lets margin be searched; with no comparator it gets the number type's
        // first operator, EQUALS, and IS_EMPTY takes no argument, so its value x is dropped.
        UserInfoUtil.setCurrentUserRoles(Set.of("manager"));
        final TwoDContext query = query(true, false, Map.of("SEARCH",
                "[{\"name\":\"price\",\"comparator\":\"GREATER_THAN\",\"value\":\"9.5\"},"
                        + "{\"name\":\"margin\",\"value\":\"3\"},{\"name\":\"product\",\"comparator\":\"IS_EMPTY\",\"value\":\"x\"}]"));

        assertEquals("[price GREATER_THAN [9.5], margin EQUALS [3], product IS_EMPTY]", query.conditions().values().toString());
    }

    @Test
    void globalSearchAddsContainsConditionsForColumnsThatCanTakeTheValue() throws IOException {
        // Every allowed searchable column but active gets CONTAINS [12]: 12 is not true or false,
        // margin needs a role, cost is hidden and note is not searchable.
        final TwoDContext query = query(false, true, Map.of("_GSV", "12"));

        assertEquals("[product CONTAINS [12], price CONTAINS [12], total CONTAINS [12], sold CONTAINS [12], "
                + "updated CONTAINS [12]]", query.globalSearchConditions().values().toString());
        // With the view's global search flag off, _GSV adds nothing.
        assertTrue(query(false, false, Map.of("_GSV", "12")).globalSearchConditions().isEmpty());
    }

    @Test
    void globalSearchSkipsColumnsWhoseSqlTypeCannotTakeTheValue() throws IOException {
        // Maps each value to the columns expected by field SQL type: 3.5 fits DECIMAL, DATE and
        // TIMESTAMP but not the BIGINT total, 10:30 fits only TIMESTAMP besides text, and an empty
        // value searches nothing.
        final Map<String, String> searchedColumns = Map.of(
                "true", "[product, active]",
                "3.5", "[product, price, sold, updated]",
                "10:30", "[product, updated]",
                "", "[]");
        // Each value is checked on its own, so the unspecified order of Map.of does not matter;
        // the value is the failure message.
        for (Map.Entry<String, String> expected : searchedColumns.entrySet()) {
            assertEquals(expected.getValue(), query(false, true, Map.of("_GSV", expected.getKey()))
                    .globalSearchConditions().keySet().toString(), expected.getKey());
        }
    }

    @Test
    void searchModelIsWrittenForSearchableVisibleColumns() throws IOException {
        // Both flags are on, with a global value and one advanced condition on sold; only the
        // search object of the written JSON is read.
        final JSONObject search = new JSONObject(search(viewContext(COLUMNS, Map.of("_GSV", "x", "SEARCH",
                "[{\"name\":\"sold\",\"comparator\":\"LESS_THAN\",\"value\":\"1/2/24\"}]"), true, true), dataSource()))
                .getJSONObject("search");

        assertTrue(search.getBoolean("isGlobalSearchEnabled") && search.getBoolean("isAdvancedSearch"));
        assertEquals("x", search.getString("globalSearchValue"));
        final JSONArray columns = search.getJSONArray("columns");
        // Margin is left out because the roles were reset, cost because it is hidden and note
        // because it is not searchable.
        assertEquals("[product, price, total, sold, updated, active]",
                columns.toList().stream().map(column -> ((Map<?, ?>) column).get("name")).collect(Collectors.toList()).toString());
        // Index 3 is sold, after product, price and total.
        final JSONObject sold = columns.getJSONObject(3);
        assertEquals("Enter a date", sold.getString("errorMessage"));
        assertEquals("M/d/yy", sold.getString("inputFormat"));
        assertEquals("1/2/24", sold.getString("searchValue"));
        // Lists the date type's four operators, with selected true only on the comparator sent.
        assertEquals("EQUALS false GREATER_THAN false LESS_THAN true IS_EMPTY false", sold.getJSONArray("advanceSearchOptions")
                .toList().stream().map(option -> ((Map<?, ?>) option).get("id") + " " + ((Map<?, ?>) option).get("selected"))
                .collect(Collectors.joining(" ")));
        assertEquals(4, columns.getJSONObject(0).getJSONArray("advanceSearchOptions").length(), "hidden LIKE is left out");

        // Keeps only cost and note; with no searchable visible column, nothing is written into the
        // outer object.
        final List<ColumnsConfig> unsearchable = COLUMNS.stream().filter(column -> !column.search() || !column.visible())
                .collect(Collectors.toList());
        assertEquals("{}", search(viewContext(unsearchable, Map.of(), true, true), dataSource()));

        final ViewContext viewContext = viewContext(COLUMNS, Map.of(), false, false);
        final VMWriterContext noOpenObject = new VMWriterContext();
        // writeStartObject is never called on this generator, so writing a field into it fails in
        // Jackson.
        noOpenObject.put("JSONGENERATOR", new JsonFactory().createGenerator(new ByteArrayOutputStream()));
        assertThrows(UncheckedIOException.class, () -> new SearchModelWriter().write(new SearchModel(viewContext,
                new UicontrolConfig(), new TableViewModel(viewContext, new UicontrolConfig())), noOpenObject, null),
                "a generator error is not swallowed");
    }

    @Test
    void requestErrorsCarryTheirCodes() {
        // A condition without a name.
        assertRejected(NullPointerException.class, "SEARCH001", false, "[{\"value\":\"x\"}]");
        // Not searchable, hidden, and role-restricted with no roles set: each gives SEARCH002.
        for (String column : List.of("note", "cost", "margin")) {
            assertRejected(IllegalArgumentException.class, "SEARCH002", false, "[{\"name\":\"" + column + "\",\"value\":\"1\"}]");
        }
        // A basic search condition with no value.
        assertRejected(NullPointerException.class, "SEARCH_BASIC001", false, "[{\"name\":\"product\"}]");
        // abc cannot be read as a number.
        assertRejected(RuntimeException.class, "SEARCH003", false, "[{\"name\":\"price\",\"value\":\"abc\"}]");
        // The number type does not offer LIKE.
        assertRejected(IllegalArgumentException.class, "SEARCH_ADVANCED002", true,
                "[{\"name\":\"price\",\"comparator\":\"LIKE\",\"value\":\"1\"}]");
        // GREATER_THAN takes one argument and none is sent.
        assertRejected(NullPointerException.class, "SEARCH_ADVANCED003", true,
                "[{\"name\":\"price\",\"comparator\":\"GREATER_THAN\"}]");
    }

    @Test
    void inferredDataTypeSearchesTheStoredViewColumn() throws IOException {
        System.setProperty(INFER_DATA_TYPE, "true");
        // Maps every alias to its column before price is overridden as text; the result is copied
        // into a HashMap because toMap does not promise a mutable map.
        final Map<String, ViewColumn> aliasViewColumns = new HashMap<>(COLUMNS.stream()
                .collect(Collectors.toMap(ColumnsConfig::alias, column -> new ViewColumn(column.alias(), column))));
        aliasViewColumns.put("price", new ViewColumn("price", new ColumnsConfig("price", "text", true, true, null)));
        final ViewContext viewContext = viewContext(COLUMNS, Map.of("SEARCH", "[{\"name\":\"price\",\"value\":\"abc\"}]"), false, false);
        viewContext.transientState().put("alias-view-column", aliasViewColumns);
        final TwoDContext query = dataSource();

        search(viewContext, query);

        // With price stored as text, abc is read as text and gets the text default CONTAINS,
        // whereas requestErrorsCarryTheirCodes expects the same request on the number column to be
        // rejected with SEARCH003.
        assertEquals("price CONTAINS [abc]", query.conditions().get("price").toString());
    }
}
