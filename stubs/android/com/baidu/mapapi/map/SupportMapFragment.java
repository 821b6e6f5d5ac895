// Stand-in for the Baidu map SDK: a type only.
package com.baidu.mapapi.map;

public class SupportMapFragment {
}
