// Stand-in for Baidu Map SDK Overlay (not the real SDK): base type of what MapView.getOverlays() holds.
package com.baidu.mapapi.map;

public class Overlay {
}
