package com.norbelia.ttclock;

import com.norbelia.uzfuq.R;

/**
 * Attribute sets read with obtainStyledAttributes. MSeekBar reads them by index: 0 progress, 1 max,
 * 2 background colour.
 */
public final class Styleable {
	public static final int[] MSeekBar = { R.attr.progress, R.attr.max, R.attr.backgroundColor };
}
