package com.zoho.yali.component.table.search;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.config.UicontrolConfig;
import com.zoho.yali.config.ViewConfig;
import com.zoho.yali.config.view.table.ColumnsConfig;
import com.zoho.yali.core.auth.UserInfoUtil;
import com.zoho.yali.core.ds.twodimensional.TwoDContext;
import com.zoho.yali.core.state.Parameters;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Does the framework's part for one request on a table view: builds the view and its data source,
 * runs the search chain step on them, writes the search sub-model, and prints the conditions the
 * data query got and the JSON written.
 * <p>
 * Arguments: request parameters as KEY=VALUE (SEARCH with its JSON array, _GSV), --advanced and
 * --global to turn advanced and global search on for the view, and --roles=a,b for the current
 * user's roles.
 */
public final class SearchExample {

    /**
     * The table's columns: alias, type, searchable, visible, role.
     */
    static final List<ColumnsConfig> COLUMNS = List.of(
            new ColumnsConfig("product", "text", true, true, null),
            new ColumnsConfig("price", "number", true, true, null),
            new ColumnsConfig("total", "number", true, true, null),
            new ColumnsConfig("sold", "date", true, true, null),
            new ColumnsConfig("updated", "date", true, true, null),
            new ColumnsConfig("active", "boolean", true, true, null),
            new ColumnsConfig("margin", "number", true, true, "manager"),
            new ColumnsConfig("cost", "number", true, false, null),
            new ColumnsConfig("note", "text", false, true, null));

    private SearchExample() {
    }

    static ViewContext viewContext(final List<ColumnsConfig> columns, final Map<String, String> params,
                                   final boolean advSearch, final boolean globalSearch) {
        return new ViewContext(new Parameters(params), new ViewConfig(advSearch, globalSearch, new ViewConfig.Table(columns)),
                "view", "json", new HashMap<>());
    }

    /**
     * The table's data source, with its fields' SQL types; total is a sum, so it is an aggregate.
     */
    static TwoDContext dataSource() {
        final TwoDContext twoDContext = new TwoDContext();
        twoDContext.addField("product", Types.VARCHAR, false);
        twoDContext.addField("price", Types.DECIMAL, false);
        twoDContext.addField("total", Types.BIGINT, true);
        twoDContext.addField("sold", Types.DATE, false);
        twoDContext.addField("updated", Types.TIMESTAMP, false);
        twoDContext.addField("active", Types.BOOLEAN, false);
        twoDContext.addField("margin", Types.DECIMAL, false);
        twoDContext.addField("cost", Types.DECIMAL, false);
        twoDContext.addField("note", Types.VARCHAR, false);
        return twoDContext;
    }

    /**
     * Runs the search chain step on the request and its data query, then writes the table view's
     * sub-models into one JSON object, which it returns.
     */
    static String search(final ViewContext viewContext, final TwoDContext twoDContext) throws IOException {
        final SearchController controller = new SearchController(new UicontrolConfig());
        controller.getCustomisedDSContext(viewContext, twoDContext);
        final ViewModel tableViewModel = controller.getCustomisedViewModel(
                new TableViewModel(viewContext, controller.uiControlConfig()), twoDContext);

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (JsonGenerator jGenerator = new JsonFactory().createGenerator(out)) {
            final VMWriterContext vmWriterContext = new VMWriterContext();
            vmWriterContext.put("JSONGENERATOR", jGenerator);
            jGenerator.writeStartObject();
            for (ViewModel subViewModel : tableViewModel.subViewModels()) {
                new SearchModelWriter().write(subViewModel, vmWriterContext, out);
            }
            jGenerator.writeEndObject();
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void main(final String[] args) throws IOException {
        final Map<String, String> params = new HashMap<>();
        final Set<String> roles = new HashSet<>();
        boolean advSearch = false;
        boolean globalSearch = false;
        for (String arg : args) {
            if (arg.equals("--advanced")) {
                advSearch = true;
            } else if (arg.equals("--global")) {
                globalSearch = true;
            } else if (arg.startsWith("--roles=")) {
                roles.addAll(List.of(arg.substring("--roles=".length()).split(",")));
            } else {
                final int separator = arg.indexOf('=');
                params.put(arg.substring(0, separator), arg.substring(separator + 1));
            }
        }
        UserInfoUtil.setCurrentUserRoles(roles);

        final TwoDContext twoDContext = dataSource();
        final String json;
        try {
            json = search(viewContext(COLUMNS, params, advSearch, globalSearch), twoDContext);
        } catch (RuntimeException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }
        System.out.println("conditions: " + twoDContext.conditions().values());
        System.out.println("having conditions: " + twoDContext.havingConditions().values());
        System.out.println("global search conditions (any): " + twoDContext.globalSearchConditions().values());
        System.out.println(json);
    }
}
