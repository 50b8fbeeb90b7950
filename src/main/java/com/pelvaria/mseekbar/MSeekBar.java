/*
 * Draws a horizontal seek bar from five bitmap resources laid out at their intrinsic size, then
 * scales the whole canvas to the measured view size. initBitmaps fixes the layout geometry once in
 * the constructors. onMeasure sets scaleX and scaleY, which onDraw and onTouchEvent both use to
 * convert between view pixels and bitmap pixels. Touches map an x position on the track to a
 * progress value through setProgressInternal, which clamps it, reports to the SeekBarListener and
 * redraws.
 */
package com.pelvaria.mseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbelia.uzfuq.R;

public class MSeekBar extends View {

	/**
	 * Receives progress and touch-tracking callbacks; null until setOnSeekBarChangeListener is
	 * called, and every call site checks for null.
	 */
	private SeekBarListener mListener;
	private Bitmap backgroundBitmap, cornerBitmap, progressBitmap,
			thumbSilenceBitmap, thumbBitmap;
	private BitmapDrawable backgroundDrawable, cornerDrawable, progressDrawable,
			thumbSilenceDrawable, thumbDrawable;
	/**
	 * Geometry in unscaled bitmap pixels, computed once in initBitmaps; afterwards only viewWidth
	 * and viewHeight change, in onMeasure, and thumbX is recomputed on each draw.
	 */
	private int viewWidth, viewHeight, backgroundWidth, backgroundHeight,
			cornerWidth, cornerHeight, progressHeight, thumbWidth,
			thumbHeight, centerY, cornerOffsetX, trackWidth, thumbX;
	private float scaleX = 1.0f, scaleY = 1.0f;
	private int bgColor = 0x00000000, progress = 0, maxProgress = 100;

	public MSeekBar(Context context) {
		super(context);
		initBitmaps(context);
	}

	public MSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps(context);
		// XML attributes override the defaults after the bitmaps are loaded, so initBitmaps never
		// depends on them.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MSeekBar);
		progress = a.getInt(R.styleable.MSeekBar_progress, 0);
		maxProgress = a.getInt(R.styleable.MSeekBar_max, 100);
		bgColor = a.getColor(R.styleable.MSeekBar_backgroundColor, 0x00000000);
		a.recycle();
	}

	/**
	 * Uses the given size for EXACTLY, otherwise the background width or thumb height, capped by
	 * the spec size for AT_MOST; e.g. AT_MOST 200 against a 300-pixel background gives 200.
	 */
	private int measureSize(int measureSpec, boolean isWidth) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = isWidth ? backgroundWidth : thumbHeight;
			if (specMode == MeasureSpec.AT_MOST) {
				result = isWidth ? Math.min(backgroundWidth, specSize) : Math
						.min(thumbHeight, specSize);
			}
		}
		return result;
	}

	private void initBitmaps(Context context) {
		backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mseekbar_background);
		cornerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mseekbar_corner);
		progressBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mseekbar_progress);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mseekbar_thum);
		thumbSilenceBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.mseekbar_thum_silence);
		backgroundDrawable = new BitmapDrawable(backgroundBitmap);
		cornerDrawable = new BitmapDrawable(cornerBitmap);
		progressDrawable = new BitmapDrawable(progressBitmap);
		thumbDrawable = new BitmapDrawable(thumbBitmap);
		thumbSilenceDrawable = new BitmapDrawable(thumbSilenceBitmap);
		backgroundWidth = backgroundDrawable.getIntrinsicWidth();
		backgroundHeight = backgroundDrawable.getIntrinsicHeight();
		cornerWidth = cornerDrawable.getIntrinsicWidth();
		cornerHeight = cornerDrawable.getIntrinsicHeight();
		progressHeight = progressDrawable.getIntrinsicHeight();
		thumbWidth = thumbDrawable.getIntrinsicWidth();
		thumbHeight = thumbDrawable.getIntrinsicHeight();
		viewWidth = backgroundWidth;
		viewHeight = thumbHeight;
		centerY = thumbHeight / 2;
		// Inset that centres the progress strip vertically in the background, reused as a
		// horizontal margin; e.g. a 20-pixel background and 10-pixel strip give 5, and with a
		// 300-pixel width and 5-pixel corners the track is 300 - 10 - 10 = 280.
		cornerOffsetX = (backgroundHeight - progressHeight) / 2;
		trackWidth = backgroundWidth - cornerOffsetX * 2 - cornerWidth * 2;
		backgroundDrawable.setBounds(0, centerY - backgroundHeight / 2,
				backgroundWidth, centerY + backgroundHeight / 2);
		cornerDrawable.setBounds(cornerOffsetX, centerY - cornerHeight / 2,
				cornerOffsetX + cornerWidth, centerY + cornerHeight / 2);
		thumbDrawable.setBounds(0, 0, thumbWidth, thumbHeight);
		thumbSilenceDrawable.setBounds(0, 0, thumbWidth, thumbHeight);

	}

	/**
	 * Clamps the stored value to 0..maxProgress before the listener call and the redraw.
	 */
	private void setProgressInternal(int progress, boolean fromUser) {
		if (progress < 0) {
			this.progress = 0;
		} else if (progress > maxProgress) {
			this.progress = maxProgress;
		} else {
			this.progress = progress;
		}
		if (mListener != null)
			mListener.onProgressChanged(this, progress, fromUser);
		invalidate();
	}

	public void setProgress(int progress) {
		setProgressInternal(progress, false);
	}

	public void setOnSeekBarChangeListener(SeekBarListener listener) {
		mListener = listener;
	}

	/**
	 * Does not touch progress or redraw; a non-positive max falls back to 100.
	 */
	public void setMax(int max) {
		if (max > 0 && max <= Integer.MAX_VALUE) {
			this.maxProgress = max;
		} else {
			this.maxProgress = 100;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.scale(scaleX, scaleY);
		canvas.drawColor(bgColor);
		backgroundDrawable.draw(canvas);
		cornerDrawable.draw(canvas);
		// Thumb centre in bitmap pixels: with the 280-pixel track above, progress 50 of 100 gives
		// 5 + 5 + 140 = 150. The progress strip is stretched from the track start to this x.
		thumbX = cornerOffsetX + cornerWidth + (int) ((float) progress * trackWidth
				/ maxProgress);
		progressDrawable.setBounds(cornerOffsetX + cornerWidth, centerY
				- progressHeight / 2, thumbX, centerY + progressHeight / 2);
		progressDrawable.draw(canvas);
		canvas.save();
		// Shifts by half the thumb width so the thumb is centred on thumbX; the inner save/restore
		// keeps this shift off the outer scale.
		canvas.translate(thumbX - thumbWidth / 2, 0);
		if (progress == 0) {
			thumbSilenceDrawable.draw(canvas);
		} else {
			thumbDrawable.draw(canvas);
		}
		canvas.restore();
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = measureSize(widthMeasureSpec, true);
		viewHeight = measureSize(heightMeasureSpec, false);
		// The ratio onDraw applies to the whole canvas and onTouchEvent divides out of the touch
		// x.
		scaleX = viewWidth / (float) backgroundWidth;
		scaleY = viewHeight / (float) thumbHeight;
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the track edges leaves progress unchanged but still starts tracking.
			if (x >= (cornerOffsetX + cornerWidth) * scaleX
					&& x <= (backgroundWidth - cornerOffsetX - cornerWidth)
							* scaleX) {
				// Inverse of the thumb formula: with scale 1 and the 280-pixel track, x = 150
				// gives (150 - 10) * 100 / 280 = 50.
				progress = (int) ((x / scaleX - (cornerOffsetX + cornerWidth))
						* maxProgress / trackWidth);
				setProgressInternal(progress, true);
			}
			if (mListener != null)
				mListener.onStartTrackingTouch(this);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null)
				mListener.onStopTrackingTouch(this);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves past either edge snap to 0 or maxProgress instead of being computed.
			if (x <= (cornerOffsetX + cornerWidth) * scaleX) {
				progress = 0;
			} else if (x >= (backgroundWidth - cornerOffsetX - cornerWidth)
					* scaleX) {
				progress = maxProgress;
			} else {
				progress = (int) ((x / scaleX - (cornerOffsetX + cornerWidth))
						* maxProgress / trackWidth);
			}
			setProgressInternal(progress, true);
			break;
		}
		// Always consumes the event so later MOVE and UP events keep arriving.
		return true;
	}

	@Override
	public void setBackgroundColor(int color) {
		this.bgColor = color;
		invalidate();
	}
}
