/*
 * Draws a two-state slide switch from three bitmaps: a background for each state and a knob drawn
 * over it at a horizontal position. The view registers itself as its own touch listener. onTouch
 * records the finger x and the tracking flag, and on release or cancel decides the checked state
 * from which half of the left bitmap the finger is in, then invalidates. onDraw reads the same
 * fields to pick the background and place the knob, clamping it inside the left bitmap width.
 */
package com.pelvaria.slipbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbelia.uzfuq.R;

public class SlipButton extends View implements View.OnTouchListener {

	/**
	 * All three are decoded in initView; onDraw and onTouch use their widths as the layout, with
	 * the left bitmap width as the full slide range.
	 */
	private Bitmap mLeftBitmap, mRightBitmap, mSlipBitmap;
	/** 左边图片和右边图片的矩形区域 */
	private Rect mLeftRect, mRightRect;
	/** 当前触摸的x值 */
	private float mX;
	/** 按下时的x值 */
	private float mDownX;
	/** 当前所属的状态 */
	private boolean mChecked = false;
	/** 是否正在滑动中 */
	private boolean mTracking = false;
	/** 状态改变时是否通知监听器 */
	private boolean mNotifyChange = false;
	/**
	 * Only called when mNotifyChange is true, and setOnSlipChangeListener sets that flag together
	 * with this field.
	 */
	private SlipChangeListener mListener;
	/** 下次绘制时直接显示为选中状态 */
	private boolean mFlipPending;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		mLeftBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_left_1);
		mRightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_right_1);
		mSlipBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_1);
		// Knob rest rectangles: unchecked at x = 0, checked flush with the right bitmap's right
		// edge; onDraw uses only their left edges.
		mLeftRect = new Rect(0, 0, mSlipBitmap.getWidth(),
				mSlipBitmap.getHeight());
		mRightRect = new Rect(
				(mRightBitmap.getWidth() - mSlipBitmap.getWidth()), 0,
				mRightBitmap.getWidth(), mSlipBitmap.getHeight());
		setOnTouchListener(this);
	}

	public void setOnSlipChangeListener(SlipChangeListener listener) {
		mListener = listener;
		mNotifyChange = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;
		// Left of the midpoint the right bitmap is drawn as background, otherwise the left one;
		// the checked branch below can draw the left one on top.
		if (mX < mLeftBitmap.getWidth() / 2) {
			x = mX - mSlipBitmap.getWidth() / 2;
			canvas.drawBitmap(mRightBitmap, matrix, paint);
		} else {
			x = mLeftBitmap.getWidth() - mSlipBitmap.getWidth() / 2;
			canvas.drawBitmap(mLeftBitmap, matrix, paint);
		}

		// While dragging, the knob follows the finger, centred on it; otherwise it sits at the
		// rest position for mChecked.
		if (mTracking == true) {
			if (mX >= mLeftBitmap.getWidth()) {
				x = mLeftBitmap.getWidth() - mSlipBitmap.getWidth() / 2;
			} else if (mX < 0) {
				x = 0;
			} else {
				x = mX - mSlipBitmap.getWidth() / 2;
			}
		} else {
			if (mChecked == true) {
				x = mRightRect.left;
				canvas.drawBitmap(mLeftBitmap, matrix, paint);
			} else {
				x = mLeftRect.left;
			}
		}

		// Forces the checked appearance for one frame only, because the flag clears itself here.
		if (mFlipPending) {
			canvas.drawBitmap(mLeftBitmap, matrix, paint);
			x = mRightRect.left;
			mFlipPending = !mFlipPending;
		}
		// Keeps the knob inside the left bitmap: e.g. a 100-pixel range with a 40-pixel knob
		// limits x to 0..60.
		if (x < 0.0f) {
			x = 0;
		} else if (x > mLeftBitmap.getWidth() - mSlipBitmap.getWidth()) {
			x = mLeftBitmap.getWidth() - mSlipBitmap.getWidth();
		}
		canvas.drawBitmap(mSlipBitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mX = event.getX();
			break;
		case MotionEvent.ACTION_UP: {
			mTracking = false;
			boolean lastChecked = mChecked;
			// Release decides the state by the release point; cancel below uses the last recorded
			// mX instead.
			if (event.getX() >= mLeftBitmap.getWidth() / 2) {
				mX = mLeftBitmap.getWidth() - mSlipBitmap.getWidth() / 2;
				mChecked = true;
			} else {
				mX = mX - mSlipBitmap.getWidth() / 2;
				mChecked = false;
			}
			// Fires only when the state actually flipped.
			if (mNotifyChange && (lastChecked != mChecked))
				mListener.onSlipChanged(mChecked);
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			mTracking = false;
			boolean lastChecked = mChecked;
			if (mX >= mLeftBitmap.getWidth() / 2) {
				mX = mLeftBitmap.getWidth() - mSlipBitmap.getWidth() / 2;
				mChecked = true;
			} else {
				mX = mX - mSlipBitmap.getWidth() / 2;
				mChecked = false;
			}
			if (mNotifyChange && (lastChecked != mChecked))
				mListener.onSlipChanged(mChecked);
			break;
		}
		case MotionEvent.ACTION_DOWN:
			// A press outside the left bitmap bounds returns false without tracking or redrawing.
			if (event.getX() > mLeftBitmap.getWidth()
					|| event.getY() > mLeftBitmap.getHeight())
				return false;
			mTracking = true;
			mDownX = event.getX();
			mX = mDownX;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

}
