/*
 * Gives empty bodies for all three callbacks, so subclasses override only the ones they need.
 */
package com.bramelio.petdoctor.view;

/**
 * OnScrollChangedListener 的空实现，只重写需要的回调
 */
public abstract class OnScrollChangedListenerSimple implements OnScrollChangedListener {

	@Override
	public void onScrollChanged(int x, int y, int oldX, int oldY) {
	}

	@Override
	public void onScrollBottom() {
	}

	@Override
	public void onScrollTop() {
	}
}
