package com.pelvaria.timepicker;

/**
 * Adapter for the whole numbers from min to max, both included. Index 0 is min.
 */
public class WheelRange implements WheelAdapter {

	private int minValue;
	private int maxValue;
	/** Format of each item, e.g. "%02d" shows 7 as "07"; null shows the plain number. */
	private String format;

	public WheelRange(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public WheelRange(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaxLength() {
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
