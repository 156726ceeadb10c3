// Stand-in for Baidu Map SDK BaiduMapAppNotSupportNaviException (not the real SDK): thrown when the map app cannot navigate.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
