package com.zoho.yali.component.table.search;

import com.zoho.yali.core.ds.twodimensional.TwoDContext;

import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static com.zoho.yali.component.table.search.SearchExample.COLUMNS;
import static com.zoho.yali.component.table.search.SearchExample.dataSource;
import static com.zoho.yali.component.table.search.SearchExample.search;
import static com.zoho.yali.component.table.search.SearchExample.viewContext;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Sends requests through the search chain step and writer as the framework joins them, on the
 * example's table view.
 */
class SearchControllerTest {

    private static TwoDContext query(final boolean advSearch, final boolean globalSearch, final Map<String, String> params)
            throws IOException {
        final TwoDContext twoDContext = dataSource();
        search(viewContext(COLUMNS, params, advSearch, globalSearch), twoDContext);
        return twoDContext;
    }

    @Test
    void spotSearchAndsDefaultOperatorConditionsIntoTheQuery() throws IOException {
        final TwoDContext query = query(false, false, Map.of("SEARCH",
                "[{\"name\":\"product\",\"value\":\"a&#44;b\",\"comparator\":\"EQUALS\"},"
                        + "{\"name\":\"product\",\"value\":\"lamp\"},{\"name\":\"total\",\"value\":\"10\"}]"));

        assertEquals("(product CONTAINS [a,b] AND product CONTAINS [lamp])", query.conditions().get("product").toString());
        assertEquals("total EQUALS [10]", query.havingConditions().get("total").toString());
    }
}
