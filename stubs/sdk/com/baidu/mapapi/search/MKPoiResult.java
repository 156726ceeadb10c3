// Stand-in for Baidu Map SDK MKPoiResult (not the real SDK): a search result type the stand-in search never produces.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
