package com.evvidor.commonlib.search;

import java.util.List;

/**
 * The results of one module for one query.
 */
public class SearchResult {

    public SearchableModule module;
    public List result;

    public SearchResult(SearchableModule module, List result) {
        this.module = module;
        this.result = result;
    }
}
