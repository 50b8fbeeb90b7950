package com.pelvaria.timepicker;

import android.os.Handler;
import android.os.Message;

/**
 * Runs a WheelView's scroller one step per message. A scroll or fling (WheelView's mMsgScroll, 0)
 * snaps to the nearest item when it stops; the snap itself (mMsgSnap, 1) ends the scrolling.
 */
class MyHandler extends Handler {

	private static final int MSG_SCROLL = 0;
	/** Pause between two steps, about one frame. */
	private static final int STEP_DELAY = 10;

	private final WheelView wheel;

	MyHandler(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void handleMessage(Message msg) {
		wheel.mScroller.computeScrollOffset();
		int currY = wheel.mScroller.getCurrY();
		// The wheel moves by the scroller's step since the last message.
		int delta = wheel.mScrollStart - currY;
		wheel.mScrollStart = currY;
		if (delta != 0) {
			wheel.scrollBy(delta);
		}
		// The scroller may stop short of its final y by a pixel, so it is finished here.
		if (Math.abs(currY - wheel.mScroller.getFinalY()) < 1) {
			wheel.mScroller.forceFinished(true);
		}
		if (!wheel.mScroller.isFinished()) {
			sendEmptyMessageDelayed(msg.what, STEP_DELAY);
		} else if (msg.what == MSG_SCROLL) {
			wheel.snapToItem();
		} else {
			wheel.onScrollingFinished();
		}
	}
}
