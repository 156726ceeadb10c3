/*
 * Callback contract for scroll position changes and reaching the top or bottom edge.
 */
package com.bramelio.petdoctor.view;

public abstract interface OnScrollChangedListener {
	public abstract void onScrollChanged(int x, int y, int oldX, int oldY);

	public abstract void onScrollBottom();

	public abstract void onScrollTop();

}
