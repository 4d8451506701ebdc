package com.zoho.yali.component.table.search;

import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.ViewConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.state.Parameters;
import com.zoho.yali.core.view.ViewContext;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SearchControllerTest {

    @Test
    void spotSearchAndsDefaultOperatorConditionsIntoTheQuery() {
        final ViewConfig viewConfig = new ViewConfig(false, false, new ViewConfig.Table(List.of(
                new ColumnsConfig("product", "text", true, true, null),
                new ColumnsConfig("total", "number", true, true, null))));
        final ViewContext viewContext = new ViewContext(new Parameters(Map.of("SEARCH",
                "[{\"name\":\"product\",\"value\":\"a&#44;b\",\"comparator\":\"EQUALS\"},"
                        + "{\"name\":\"product\",\"value\":\"lamp\"},{\"name\":\"total\",\"value\":\"10\"}]")),
                viewConfig, "view", "json", new HashMap<>());
        final TwoDContext query = new TwoDContext();
        query.addField("product", "VARCHAR", Types.VARCHAR, false);
        query.addField("total", "BIGINT", Types.BIGINT, true);

        new SearchController(new UicontrolConfig()).getCustomisedDSContext(viewContext, query);

        assertEquals("(product CONTAINS [a,b] AND product CONTAINS [lamp])", query.conditions().get("product").toString());
        assertEquals("total EQUALS [10]", query.havingConditions().get("total").toString());
    }
}
