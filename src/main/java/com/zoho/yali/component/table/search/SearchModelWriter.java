/*
 * Serialises a SearchModel as a "search" JSON object through the Jackson generator stored in the
 * writer context under JSONGENERATOR. It writes the two flags, the global search value when
 * present, and a columns array built from searchEntities. When advanced search is on, each column
 * also gets its operator options. Any IOException is rethrown as UncheckedIOException.
 */
package com.zoho.yali.component.table.search;

import com.fasterxml.jackson.core.JsonGenerator;
import com.zoho.yali.core.types.TypeOperator;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.model.VMWriterContext;
import com.zoho.yali.core.view.model.ViewModelWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class SearchModelWriter implements ViewModelWriter {

    @Override
    public void write(ViewModel viewModel, VMWriterContext vmWriterContext, OutputStream outputStream) {
        SearchModel searchModel = (SearchModel) viewModel;
        // The generator must already be inside an open JSON object, since the next call writes a
        // named field. This writer opens and closes only its own object and arrays.
        JsonGenerator jGenerator = (JsonGenerator) vmWriterContext.get("JSONGENERATOR");

        try {
            jGenerator.writeObjectFieldStart("search");

            jGenerator.writeBooleanField("isGlobalSearchEnabled", searchModel.isGlobalSearchEnabled);
            // The value is written only when global search is enabled and a value exists.
            // getGlobalSearchValue is read twice, once to test it and once to write it.
            if(searchModel.isGlobalSearchEnabled && searchModel.getGlobalSearchValue() != null)
                jGenerator.writeStringField("globalSearchValue", searchModel.getGlobalSearchValue());
            jGenerator.writeBooleanField("isAdvancedSearch", searchModel.isAdvancedSearchEnabled);

            jGenerator.writeArrayFieldStart("columns");

            for (SearchModel.SearchEntity searchEntity : searchModel.searchEntities()) {
                // An IO failure on one column ends the write.
                try {
                    jGenerator.writeStartObject();
                    jGenerator.writeStringField("name", searchEntity.getViewColumn().name());
                    jGenerator.writeStringField("errorMessage", searchEntity.getErrorMessage());
                    jGenerator.writeStringField("inputFormat", searchEntity.getInputFormat());
                    // searchValue is omitted for columns the request did not search, while
                    // errorMessage and inputFormat are always written.
                    if (searchEntity.searchValue() != null) {
                        jGenerator.writeStringField("searchValue", searchEntity.searchValue());
                    }
                    if (searchModel.isAdvancedSearchEnabled) {
                        jGenerator.writeArrayFieldStart("advanceSearchOptions");
                        for (TypeOperator searchOperator : searchEntity.getSearchOperators()) {
                            jGenerator.writeStartObject();
                            jGenerator.writeStringField("id", searchOperator.name());
                            jGenerator.writeStringField("displayName", searchOperator.displayName());
                            jGenerator.writeNumberField("noOfArgs", searchOperator.numberOfArguments());
                            // An operator is marked selected only when its name equals the
                            // entity's comparator, so comparator CONTAINS selects just the
                            // CONTAINS option. With no comparator, every option is false.
                            boolean selected = false;
                            if (searchEntity.comparator() != null) {
                                selected = searchOperator.name().equals(searchEntity.comparator());
                            }
                            jGenerator.writeBooleanField("selected", selected);
                            jGenerator.writeEndObject();
                        }
                        jGenerator.writeEndArray();
                    }
                    jGenerator.writeEndObject();
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            }

            jGenerator.writeEndArray();
            jGenerator.writeEndObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

    }
}
