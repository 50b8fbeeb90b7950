/*
 * Scrolls a vertical wheel of text items from a WheelAdapter, showing mVisibleCount rows with the
 * current item centred. Measurement builds StaticLayouts: one for the rows around the current
 * item, one for the current item alone and one for an optional unit label. onDraw draws them
 * shifted by mScrollOffset, then the centre highlight and the shadows. Touches go through a
 * GestureDetector; scrollBy turns an accumulated pixel offset into item changes, while
 * smoothScroll and snapToItem start the Scroller and post messages to mHandler. Item changes reach
 * OnWheelChangedListener, and scroll start and end reach OnWheelScrollListener.
 */
package com.pelvaria.timepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.norbelia.uzfuq.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel view.
 */
public class WheelView extends View {

    /** Scrolling duration */
    private static final int SCROLLING_DURATION = 400;
    /**
     * Gradient stops shared by both shadows; initResources applies them in mirrored orientations
     * for the top and bottom edges.
     */
    private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
    /** Adapter for wheel items */
    WheelAdapter mAdapter = null;

    /** Items text paint */
    private TextPaint mItemPaint;
    /** Selected value & label text paint */
    private TextPaint mSelectedPaint;
    /** Items layout */
    private StaticLayout mItemsLayout;
    /** Label layout */
    private StaticLayout mUnitLayout;
    /** Selected item layout **/
    private StaticLayout mSelectedLayout;
    /** Unit label */
    private String mLabel;
    /** Center item drawable **/
    private Drawable mCenterDrawable;
    /** Top and bottom shadows drawable **/
    private GradientDrawable mTopShadow, mBottomShadow;

    /** Layout measurement **/
    private int mItemsWidth = 0; 
    /**
     * Both stay zero until measureWidth runs; onDraw treats a zero mItemsWidth as not yet
     * measured.
     */
    private int mLabelWidth = 0; 
    /**
     * Rows shown; drives the desired height, the fallback item height, the shadow size and how
     * many neighbours buildItemsText includes.
     */
    private int mVisibleCount = 3;

    /** Cached items height **/
    private int mItemHeight = 0;
    /** Scrolling **/
    boolean mScrolling;
    /**
     * Pixel shift of the rows from the current item's rest position; clearLayouts resets it to
     * zero.
     */
    int mScrollOffset;
    /**
     * Receives the mMsgScroll and mMsgSnap messages posted by sendScrollMessage.
     */
    Handler mHandler = new MyHandler(this);

    /**
     * Calls each change listener in the order it was added.
     */
    protected void notifyItemChanged(int oldValue, int newValue){
		for (OnWheelChangedListener listener:mChangeListeners){
			listener.onChanged(this, oldValue, newValue);
		}
	}

    /** Flag if current value is cyclic */
    boolean mCyclic = false;

    /**
     * Message codes posted to mHandler; removeScrollMessages drops both before a new one is sent.
     */
    private final int mMsgScroll = 0;
    private final int mMsgSnap = 1;

    /** Changing listeners */
    private List<OnWheelChangedListener> mChangeListeners = new LinkedList<>();
    /** Scrolling listeners */
    private List<OnWheelScrollListener> mScrollListeners = new LinkedList<>();

    /** Scrolling helper **/
    Scroller mScroller;
    /** Scrolling start value **/
    int mScrollStart;

    private GestureDetector mGestureDetector;
    /**
     * Passed to mGestureDetector in initScroll; field initialisers run before the constructor
     * bodies, so it already exists there.
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener = new WheelGestureListener(this);

    int mCurrentItem = 0;

    /** 
     * Default constructor
     */
    public WheelView(Context context) {
        super(context);
        initScroll(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroll(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initScroll(context);
    }

    /**
     * Initializes class data
     * @param context the context
     */
    private void initScroll(Context context) {
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // With long-press on, a held finger would fire a long press and the detector would stop
        // reporting scrolls for that gesture.
        mGestureDetector.setIsLongpressEnabled(false);

        mScroller = new Scroller(context);
    }

    /**
     * Determines desired height for the layout
     */
    private int getDesiredHeight(Layout layout) {
        if (layout == null) {
            return 0;
        }
        // Visible rows times item height, less 60 pixels for the top and bottom trim; e.g.
        // 80-pixel items and 3 rows give 180, or the suggested minimum if that is larger.
        int desired = getItemHeight() * mVisibleCount - 10 * 2 - 40;
        return Math.max(desired, getSuggestedMinimumHeight());
    }

    /**
     * Returns text of the item at the given index, wrapping around when cyclic
     * @param index the item index
     * @return the item text or null
     */
    private String getItemText(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = mAdapter.getItemsCount();
        // Out-of-range indexes give null unless the wheel is cyclic; cyclic ones wrap, e.g. -1 of
        // 12 items becomes 11.
        if ((index < 0 || index >= count) && !mCyclic) {
            return null;
        }
        while (index < 0) {
            index += count;
        }
        index %= count;
        return mAdapter.getItem(index);
    }

    /**
     * Builds text depending on current value
     */
    private String buildItemsText(boolean fullText){
        StringBuilder itemsText = new StringBuilder();
        // With 3 visible rows this is 2, giving 5 lines from current - 2 to current + 2 joined by
        // 4 newlines, so line index 2 is always the current item.
        int addItems = mVisibleCount / 2 + 1;

        for (int i = mCurrentItem - addItems; i <= mCurrentItem + addItems; i++) {

            // When not scrolling, the current line is left blank because mSelectedLayout draws
            // that item separately.
            if (fullText || i != mCurrentItem) {
                String item = getItemText(i);
                if (item != null) {
                    itemsText.append(item);
                }
            }
            if (i < mCurrentItem + addItems) {
                itemsText.append("\n");
            }
        }

        return itemsText.toString();
    }

    /**
     * Returns height of wheel item
     * @return the item height
     */
    final int getItemHeight() {
        // The first measured spacing is cached for good; until a layout with at least three lines
        // exists, it falls back to an uncached even split of the view height.
        if (mItemHeight != 0) {
            return mItemHeight;
        } else if(mItemsLayout != null && mItemsLayout.getLineCount() > 2) {
        	mItemHeight = mItemsLayout.getLineTop(2) - mItemsLayout.getLineTop(1);
            return mItemHeight;
        }

        return getHeight() / mVisibleCount;
    }

    /**
     * Returns current value
     * @return the current value
     */
    public int getCurrentItem(){
        return mCurrentItem;
    }

    /**
     * Sets the current item w/o animation. Does nothing when index is wrong.
     * @param item the item index
     */
    public void setCurrentItem(int item){
        setCurrentItem(item, false);
    }

    /**
     * Sets the current item. Does nothing when index is wrong.
     * @param index the item index
     * @param animated the animation flag
     */
    public void setCurrentItem(int index, boolean animated){
        if(mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }

    	// Cyclic wheels wrap an out-of-range index the same way getItemText does; non-cyclic ones
    	// ignore it.
    	int itemCount = mAdapter.getItemsCount();
        if(index < 0 || index >= itemCount) {
        	if (mCyclic){
        		while (index < 0) {
        			index += itemCount;
        		}
        		index %= itemCount;
        	} else {
                return;
        	}
        }
        if(index != mCurrentItem) {
            if(animated) {
                // Animated changes only start the Scroller here; mCurrentItem is left as it is.
                smoothScroll(index - mCurrentItem, SCROLLING_DURATION);
            } else {
                // Dropping the layouts makes onDraw rebuild them around the new current item.
                clearLayouts();
                int old = mCurrentItem;
                mCurrentItem = index;

                notifyItemChanged(old, mCurrentItem);
                invalidate();
            }
        }
    }

    /**
     * Tells wheel to rebuild layout if needed
     */
    private void buildLayouts(int itemsWidth, int labelWidth){
	    // A layout is rebuilt only if missing or wider than needed; a narrower one is widened in
	    // place.
	    if (mItemsLayout == null || mItemsLayout.getWidth() > itemsWidth) {
	        // Right-aligned when a unit label follows, so the text sits against it; centred
	        // otherwise.
	        mItemsLayout = new StaticLayout(buildItemsText(mScrolling), mItemPaint, itemsWidth,
	        		labelWidth > 0 ? Alignment.ALIGN_OPPOSITE : Alignment.ALIGN_CENTER, 1, 40, false);

	    } else {
	        mItemsLayout.increaseWidthTo(itemsWidth);
	    }

		// While scrolling, the selected layout is dropped and the full-text items layout shows the
		// current row instead.
		if (!mScrolling && (mSelectedLayout == null || mSelectedLayout.getWidth() > itemsWidth)) {
		    String text = getAdapter() != null ? getAdapter().getItem(mCurrentItem): null;
		    mSelectedLayout = new StaticLayout(text != null ? text : "", mSelectedPaint, itemsWidth,
		    		labelWidth > 0 ? Alignment.ALIGN_OPPOSITE : Alignment.ALIGN_CENTER, 1, 40, false);
		} else if (mScrolling){
			mSelectedLayout = null;
		} else {
		    mSelectedLayout.increaseWidthTo(itemsWidth);
		}

		if (labelWidth > 0) {
	        if (mUnitLayout == null || mUnitLayout.getWidth() > labelWidth) {
	            mUnitLayout = new StaticLayout(mLabel, mSelectedPaint, labelWidth, Alignment.ALIGN_NORMAL, 1, 40, false);
	        } else {
	            mUnitLayout.increaseWidthTo(labelWidth);
	        }
		}
	}

    /**
     * Draws shadows on top and bottom of control
     * @param canvas the canvas for drawing
     */
    private void drawShadows(Canvas canvas) {
        // Each shadow covers one row's share of the height at its edge.
        mTopShadow.setBounds(0, 0, getWidth(), getHeight() / mVisibleCount);
        mTopShadow.draw(canvas);

        mBottomShadow.setBounds(0, getHeight() - getHeight() / mVisibleCount, getWidth(), getHeight());
        mBottomShadow.draw(canvas);
    }

    /**
     * Draws items
     * @param canvas the canvas for drawing
     */
    private void drawItems(Canvas canvas) {
        canvas.save();

        int top = -mItemsLayout.getLineTop(1) + mScrollOffset;
        canvas.translate(0, top);
       
        mItemPaint.setColor(Color.BLACK);
		mItemPaint.drawableState = getDrawableState();
        mItemsLayout.draw(canvas);
 
        canvas.restore();
    }

    /**
     * Draws rect for current value
     * @param canvas the canvas for drawing
     */
    private void drawCenterDrawable(Canvas canvas) {
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        mCenterDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        mCenterDrawable.draw(canvas);
    }
    /**
     * Draws labels
     * @param canvas the canvas for drawing
     */
    private void drawLabels(Canvas canvas) {
        mSelectedPaint.setColor(0xF0000000);
        mSelectedPaint.drawableState = getDrawableState();
        Rect r = new Rect();
        // Line mVisibleCount / 2 is 1; with uniform lines its top matches where drawItems places
        // the current item after its shift.
        mItemsLayout.getLineBounds(mVisibleCount / 2, r);

        // draw label
        if (mUnitLayout != null) {
            canvas.save();
            // The label sits 10 pixels right of the items column and stays at the centre row while
            // the items scroll.
            canvas.translate(mItemsLayout.getWidth() + 10, r.top);     
            mUnitLayout.draw(canvas);
            canvas.restore();
        }

        if ( mSelectedLayout != null) {
            canvas.save();
            // Follows the scroll offset so the selected text moves with the rows.
            canvas.translate(0, r.top + mScrollOffset);
            mSelectedLayout.draw(canvas);
            canvas.restore(); 
        }
    }

    /**
     * Creates paints and drawables if needed
     */
    private void initResources() {
        // Paints and drawables are created once; the background resource is set on every call.
        if (mItemPaint == null) {
            mItemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            mItemPaint.setTextSize(getTextSize(getContext()));
        }

        if (mSelectedPaint == null) {
            mSelectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG | Paint.DITHER_FLAG);
            mSelectedPaint.setTextSize(getTextSize(getContext()));
            mSelectedPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
        }

        if (mCenterDrawable == null) {
            mCenterDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
        }

        if (mTopShadow == null) {
            mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        }

        if (mBottomShadow == null) {
            mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }

        setBackgroundResource(R.drawable.wheel_bg);
    }

    /**
     * Calculates control width and creates text layouts
     * @param maxWidth the input layout width
     * @param mode the layout mode
     * @return the calculated control width
     */
    private int measureWidth(int maxWidth, int mode){
    	initResources();

        int width = maxWidth;
        int padding = 10;
	    int itemsLegth = getMaxItemLength();
    	boolean recalculate = false;
    	if (itemsLegth > 0) {
	    	// Longest item length times the width of a "0" glyph, plus 20; e.g. length 2 with a
	    	// 20-pixel glyph gives 60.
	    	mItemsWidth = (int) (itemsLegth * FloatMath.ceil(Layout.getDesiredWidth("0", mItemPaint)));
        } else {
        	mItemsWidth = 0;
        }
    	mItemsWidth+=20;

    	mLabelWidth = 0;
        if (mLabel != null && mLabel.length() > 0) {
 		    mLabelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(mLabel, mSelectedPaint));
        }

        if (mode == MeasureSpec.EXACTLY) {
            recalculate = true;
        } else {
            // Content width plus 10 pixels on each side and 10 more between items and label,
            // raised to the suggested minimum.
            width = mItemsWidth + mLabelWidth + padding * 2;
            if (mLabelWidth > 0) {
                width += padding;
            }
            // Check against our minimum width
            width = Math.max(width, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && maxWidth < width){
                width = maxWidth;
                recalculate = true;
            }
        }

        if (recalculate) {
        	// recalculate
            int widthForItems = width - padding - padding * 2;

            if (widthForItems <= 0){
                mLabelWidth = mItemsWidth = 0;
            }
            
            if (mLabelWidth > 0){
                mItemsWidth = (int) ((double) mItemsWidth * widthForItems / (mItemsWidth + mLabelWidth));
                mLabelWidth = widthForItems - mItemsWidth;
            } else {
            	mItemsWidth = widthForItems + padding;
            }
        }
        // Layouts are built here as a side effect, which onMeasure relies on for the height.
        if (mItemsWidth > 0) {
        	buildLayouts(mItemsWidth, mLabelWidth);
        }

		return width;
    }

    private int getTextSize(Context context) {
    	
    	// Text size steps with the screen width in pixels: e.g. 600 gives 35 and 1080 gives 65.
    	Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int screenWidth  = display.getWidth();  
        int screenHeight = display.getHeight(); 
        int textSize = 0;
        if (screenWidth <= 480){
        	textSize = 25;
        }else if (screenWidth > 480 && screenWidth < 720){
        	textSize = 35;
        }else if (screenWidth >= 720 && screenWidth < 1080){
        	textSize = 40;
        }else if (screenWidth >= 1080 && screenWidth < 1440){
        	textSize = 65;
        }else {
        	textSize = 100;
        }
		return textSize;
	}

    /**
     * Scrolls the wheel
     * @param delta the scrolling value
     */
    void scrollBy(int delta) {
        // E.g. with 80-pixel items an offset of 170 gives change 2 (integer division truncates
        // toward zero), moving the current item back by two.
        mScrollOffset += delta;

        int itemHeight = getItemHeight();
        int change = mScrollOffset / itemHeight;

        int value = mCurrentItem - change;
        if (mCyclic && mAdapter.getItemsCount() > 0){
        	while (value < 0){
        		value += mAdapter.getItemsCount();
        	}
        	value %= mAdapter.getItemsCount();
        } else if (mScrolling) {
            if(value < 0){
                change = mCurrentItem;
                value = 0;
            }else if(value >= mAdapter.getItemsCount()){
                change = mCurrentItem - mAdapter.getItemsCount() + 1;
                value = mAdapter.getItemsCount() - 1;
            }
        } else {
            value = Math.min(Math.max(value, 0), mAdapter.getItemsCount() - 1);
        }

        // Saved because setCurrentItem calls clearLayouts, which zeroes mScrollOffset.
        int old = mScrollOffset;
        if (value != mCurrentItem) {
            setCurrentItem(value, false);
        } else {
            invalidate();
        }

        // Keeps only the part under one item: 170 - 2 * 80 = 10 in the example above.
        mScrollOffset = old - change * itemHeight;
        // An offset beyond the view height is folded back to between one and two heights.
        if ( mScrollOffset > getHeight() ) {
            mScrollOffset = mScrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * Returns the length of the longest item text near the current item
     * @return the max item length
     */
    private int getMaxItemLength(){
        WheelAdapter adapter = getAdapter();
        if(adapter == null)
            return 0;

        int adapterLength = adapter.getMaxLength();
        if(adapterLength > 0)
            return adapterLength;

        String maxText = null;
        int addItems = mVisibleCount / 2;
        for(int i = Math.max(mCurrentItem - addItems, 0); i < Math.min(mCurrentItem + mVisibleCount, adapter.getItemsCount()); i++){
            String text = adapter.getItem(i);

            if(text != null && (maxText == null || maxText.length() < text.length()))
                maxText = text;
        }

        return maxText != null ? maxText.length() : 0;
    }

    private void clearLayouts(){
        mItemsLayout = null;
        mSelectedLayout = null;
        mScrollOffset = 0;
    }

    /**
     * Used by sendScrollMessage so that only one scroll message is pending at a time.
     */
    final void removeScrollMessages() {
    	mHandler.removeMessages(mMsgScroll);
    	mHandler.removeMessages(mMsgSnap);
    }

    /**
     * Listeners hear the end only once per scroll; clearing the layouts swaps the full-text rows
     * back for the blank-centre layout plus the selected layout.
     */
    void onScrollingFinished() {
        if(mScrolling) {
            notifyScrollingFinished();
            mScrolling = false;
        }
        clearLayouts();
        invalidate();
    }

    final void snapToItem(){
        if(mAdapter != null) {
            mScrollStart = 0;
            int scroll = mScrollOffset;
            int itemHeight = getItemHeight();
            boolean direction = scroll > 0 ? mCurrentItem < mAdapter.getItemsCount() : mCurrentItem > 0;
            if(mCyclic || direction){
                // Past half an item, the distance is redirected toward the neighbouring item's
                // rest position: with 80-pixel items, 50 becomes 50 - 81 = -31, while 30 stays 30.
                if(Math.abs((float) scroll) > (float) itemHeight / 2){
                    if(scroll < 0)
                        scroll += itemHeight + 1;
                    else
                        scroll -= itemHeight + 1;
                }
            }
            // Offsets of a pixel or less end the scroll at once instead of animating.
            if(Math.abs(scroll) > 1){
                mScroller.startScroll(0, 0, 0, scroll, SCROLLING_DURATION);
                sendScrollMessage(mMsgSnap);
            } else {
                onScrollingFinished();
            }
        }
    }

    /**
     * Sets the flag and notifies the start listeners only on the first call of a scroll.
     */
    final void markScrolling() {
        if(!mScrolling) {
            mScrolling = true;
            notifyScrollingStarted();
        }
    }
    


    /**
     * Scroll the wheel
     * @param itemsToScroll items to scroll
     * @param time scrolling duration
     */
    public void smoothScroll(int itemsToScroll, int time) {
        // Stops any running animation so its remaining motion is not added.
        mScroller.forceFinished(true);
        mScrollStart = mScrollOffset;
        // Animates y from the current offset to the target: 2 items of 80 pixels from offset 10
        // give a 150-pixel delta ending at 160.
        mScroller.startScroll(0, mScrollStart, 0, itemsToScroll * getItemHeight() - mScrollStart, time);
        sendScrollMessage(mMsgScroll);

        markScrolling();
    }

    /**
     * Sets the adapter
     * @param adapter the data set adapter
     */
    public void setAdapter(WheelAdapter adapter) {
        // Dropping the layouts makes the next draw rebuild the rows from the new adapter;
        // mCurrentItem is not reset.
        mAdapter = adapter;
        clearLayouts();
        invalidate();
    }

    /**
     * @return the adapter
     */
    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Sets unit label
     * @param label the unit label
     */
    public void setLabel(String label) {
        // A changed label drops the layouts so onDraw rebuilds them, the unit layout at the new width.
        if (mLabel == null || !mLabel.equals(label)) {
            mLabel = label;
            mUnitLayout = mItemsLayout = null;
            invalidate();
        }
    }

    /**
     * @param cyclic the cyclic flag to set
     */
    public void setCyclic(boolean cyclic) {
        // Layouts are cleared so the rows are rebuilt with or without wrapped neighbours.
        mCyclic = cyclic;
        invalidate();
        clearLayouts();
    }

    // Listeners
    /**
     * Adds wheel changing listener
     * @param listener the listener
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        mChangeListeners.add(listener);
    }

    /**
     * Adds wheel scrolling listener
     * @param listener the listener
     */
    public void addScrollListener(OnWheelScrollListener listener) {
        mScrollListeners.add(listener);
    }
    /**
     * Notifies listeners about starting scrolling
     */
    protected void notifyScrollingStarted() {
        for ( OnWheelScrollListener listener:mScrollListeners){
            listener.onScrollingStarted(this);
        }
    }

    /**
     * Notifies listeners about ending scrolling
     */
    protected void notifyScrollingFinished() {
	
        for ( OnWheelScrollListener listener:mScrollListeners){
            listener.onScrollingFinished(this);
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        // A layout cleared since the last measure is rebuilt here: a wheel never measured is
        // measured at its current width, otherwise the cached widths are reused.
        if (mItemsLayout == null) {

		    if (mItemsWidth == 0) {
                measureWidth(getWidth(), MeasureSpec.EXACTLY);
            } else {
	            buildLayouts(mItemsWidth , mLabelWidth);
		    }
        }

        if (mItemsWidth > 0)
        {
            canvas.save();
            // Skip padding space and hide a part of top and bottom items
            canvas.translate(10, -10);
            drawItems(canvas);
            drawLabels(canvas);
            canvas.restore();
        }

        // Drawn last so the centre highlight and the shadows cover the text.
        drawCenterDrawable(canvas);
        drawShadows(canvas);
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Measuring the width first also builds mItemsLayout, which getDesiredHeight needs.
		int width = measureWidth(widthSize, widthMode);

        int height;

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getDesiredHeight(mItemsLayout);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

		setMeasuredDimension(width, height);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		WheelAdapter adapter = getAdapter();
		// Without an adapter, events are consumed but ignored.
		if (adapter == null)
			return true;
		// A release the gesture detector did not handle settles the wheel on the nearest item.
		if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			snapToItem();
		}

		return true;
	}

	
    void sendScrollMessage(int msg){
    	// Any pending scroll or snap message is removed first.
    	removeScrollMessages();
    	mHandler.sendEmptyMessage(msg);
    }
  
	
	
}
