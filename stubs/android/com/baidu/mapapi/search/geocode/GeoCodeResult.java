// Stand-in for the Baidu search SDK: a type only.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
