/*
 * Wheel adapter over a string array. getMaximumLength scans for the longest entry: {"1","12","9"}
 * gives 2, and an empty array gives 0.
 */
package com.bramelio.petdoctor.activity.adapter;

/**
 * 以字符串数组为数据的滚轮适配器
 */
public class NumericWheelAdapter implements WheelAdapter {

	private String[] items;

	public NumericWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item.length());
		}
		return max;
	}
}
