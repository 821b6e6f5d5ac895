// Stand-in for the Baidu map SDK: a marker image (not drawn).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
