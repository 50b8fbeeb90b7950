package com.pelvaria.timepicker;

/**
 * Wheel adapter interface: the items a WheelView shows.
 */
public interface WheelAdapter {
	/**
	 * @return the number of items
	 */
	int getItemsCount();

	/**
	 * @param index the item index
	 * @return the item text, or null when the index is out of range
	 */
	String getItem(int index);

	/**
	 * @return the length of the longest item, or 0 to let the wheel measure the items itself
	 */
	int getMaxLength();
}
