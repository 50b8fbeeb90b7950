package com.pelvaria.timepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags scroll the wheel by the finger's move; flings run its scroller on (WheelView's mMsgScroll,
 * 0), which snaps to an item when it stops.
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	private static final int MSG_SCROLL = 0;

	private final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A touch stops a running scroll where it is.
		if (wheel.mScrolling) {
			wheel.mScroller.forceFinished(true);
			wheel.removeScrollMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheel.markScrolling();
		wheel.scrollBy((int) -distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int itemHeight = wheel.getItemHeight();
		wheel.mScrollStart = wheel.mCurrentItem * itemHeight + wheel.mScrollOffset;
		// A cyclic wheel has no end; otherwise the fling stays within the items.
		int maxY = wheel.mCyclic ? Integer.MAX_VALUE : wheel.mAdapter.getItemsCount() * itemHeight;
		int minY = wheel.mCyclic ? -maxY : 0;
		wheel.mScroller.fling(0, wheel.mScrollStart, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		wheel.sendScrollMessage(MSG_SCROLL);
		return true;
	}
}
