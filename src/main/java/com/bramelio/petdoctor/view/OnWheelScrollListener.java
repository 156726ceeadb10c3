package com.bramelio.petdoctor.view;

/**
 * Paired notifications marking the start and end of a WheelView scroll.
 */
public interface OnWheelScrollListener {
	/**
	 * Called when the wheel starts scrolling.
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Called when the wheel stops scrolling.
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);

}
