/*
 * Stand-in for the Baidu search SDK's SearchResult. Part of the working geocoder replacement:
 * the base of every search result, carrying its error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {
    }
}
