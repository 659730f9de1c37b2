/*
 * Builds a search UrlSpec by filling a template's searchTerm and types placeholders, and tells
 * whether a template is a search template.
 */
package com.quadafen.android.me.repositories.specs;

import com.quadafen.android.me.parsing.TemplateFiller;

import java.util.HashMap;
import java.util.Map;

public class SearchSpec {
    private static final String searchTermKey = "searchTerm";
    private static final String typesKey = "types";

    private String searchTerm;
    private String types;

    public SearchSpec setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
        return this;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public SearchSpec setTypes(String types) {
        this.types = types;
        return this;
    }

    public String getTypes() {
        return types;
    }



    public UrlSpec buildSpec(String template) {
        // Only the search term goes through TemplateFiller's encoding; the types string is
        // inserted as given.
        String filledSearchTerm = new TemplateFiller().encode(this.searchTerm);
        Map<String, String> replaceMap = new HashMap<>();
        replaceMap.put(searchTermKey, filledSearchTerm);
        replaceMap.put(typesKey, this.types);

        String filledTemplate = new TemplateFiller().fillTemplate(template, replaceMap);
        return new UrlSpec().setUrl(filledTemplate);
    }

    public static boolean isSearchTemplate(String template) {
        // A plain substring test: true only when a non-null template contains both placeholder
        // names, wherever they appear.
        return template != null && template.contains(searchTermKey) && template.contains(typesKey);
    }
}
