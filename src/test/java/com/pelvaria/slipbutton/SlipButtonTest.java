/*
 * Checks that SlipButton calls its listener once per change of its on/off state and not for a tap
 * that leaves the state unchanged.
 */
package com.pelvaria.slipbutton;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlipButtonTest {
	/**
	 * Sends down, an optional move and up at y = 10, and equal x values make a tap with no move.
	 */
	private static void slide(SlipButton button, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		if (fromX != toX) {
			button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
		}
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void theListenerHearsEachChangeOfStateAndNotATapThatChangesNothing() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		SlipButton button = new SlipButton(screen, null);
		screen.setContentView(button);
		List<Boolean> heard = new ArrayList<>();
		button.setOnSlipChangeListener(heard::add);

		// Sliding right and then left reports true and then false, and the tap at x = 6 after
		// these adds nothing.
		slide(button, 10, 70);
		slide(button, 70, 8);
		slide(button, 6, 6);

		assertEquals(Arrays.asList(true, false), heard);
	}
}
