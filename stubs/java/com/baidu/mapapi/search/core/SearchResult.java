// Replacement for the Baidu search SDK's result base (com.baidu.mapapi.search.core), written for this project.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
