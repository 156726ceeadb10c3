// Stand-in for Baidu Map SDK MKStep (not the real SDK): one step's text.
package com.baidu.mapapi.search;

public class MKStep {
	String content;

	public String getContent() {
		return content;
	}
}
