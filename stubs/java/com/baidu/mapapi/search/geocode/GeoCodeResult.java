// Replacement for the Baidu search SDK's geocode result (com.baidu.mapapi.search.geocode), written for this project.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
