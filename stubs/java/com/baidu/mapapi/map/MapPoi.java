/*
 * Stand-in for the Baidu map SDK's MapPoi. Plain stand-in (map renderer): the map shows no points
 * of interest here, so none is ever made; the type is only named by listeners.
 */
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
