/*
 * Stand-in for the Baidu search SDK's GeoCodeResult. Part of the working geocoder replacement: only the
 * type of OnGetGeoCoderResultListener.onGetGeoCodeResult, which the app's listeners implement; the app
 * asks no forward geocode, so none is made.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
