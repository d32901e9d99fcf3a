/*
 * Stand-in for com.byl.datepicker.wheelview.WheelView (a fork of the Apache-2.0 android-wheel),
 * written from its callers. A plain View: it draws the current item in the middle with its
 * neighbours above and below, scrolls by vertical dragging (wrapping round when cyclic), and
 * tells its scroll listeners when a drag starts and when it ends.
 */
package com.byl.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int visibleItems = 5;
	private int currentItem;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float lastY;
	private float downY;
	private float offset; // drag distance not yet turned into items, in pixels
	private boolean scrolling;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only NumericWheelAdapter is taken here; android-wheel accepts any WheelViewAdapter.
	 */
	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range indexes are clamped here when not cyclic, and a missing adapter gives 0;
	 * android-wheel's setCurrentItem leaves the item unchanged in both cases.
	 */
	public void setCurrentItem(int index) {
		currentItem = normalize(index);
		invalidate();
	}

	/** Wraps the index when cyclic, else keeps it within the items. */
	private int normalize(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count <= 0)
			return 0;
		if (cyclic)
			return ((index % count) + count) % count;
		return Math.max(0, Math.min(count - 1, index));
	}

	private float itemHeight() {
		float textHeight = adapter == null ? 40 : adapter.getTextSizePx() * 1.6f;
		return Math.max(textHeight, (float) getHeight() / visibleItems);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float size = adapter == null ? 40 : adapter.getTextSizePx();
		paint.setTextSize(size);
		int width = (int) (adapter == null ? size : paint.measureText(adapter.getItemText(0))) + getPaddingLeft() + getPaddingRight();
		int height = (int) (size * 1.6f * visibleItems) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() <= 0)
			return;
		paint.setTextSize(adapter.getTextSizePx());
		paint.setTextAlign(Paint.Align.CENTER);
		float h = itemHeight();
		float centerY = getHeight() / 2f + offset;
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (!cyclic && (index < 0 || index >= adapter.getItemsCount()))
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(normalize(index)), getWidth() / 2f, centerY + i * h + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled())
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners)
					l.onScrollingStarted(this);
			}
			if (scrolling) {
				offset += event.getY() - lastY;
				lastY = event.getY();
				float h = itemHeight();
				// Dragging down brings the items above into the middle, so the index goes down.
				while (offset > h / 2 && (cyclic || currentItem > 0)) {
					currentItem = normalize(currentItem - 1);
					offset -= h;
				}
				while (offset < -h / 2 && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
					currentItem = normalize(currentItem + 1);
					offset += h;
				}
				if (!cyclic)
					offset = Math.max(-h / 2, Math.min(h / 2, offset));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The wheel snaps back to the middle at once here; android-wheel flings and animates
			// the item into place after a drag.
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners)
					l.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
