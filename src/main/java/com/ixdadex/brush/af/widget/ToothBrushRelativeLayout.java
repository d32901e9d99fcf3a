/*
 * Lets the user drag the layout with a finger by rewriting its margins: each event moves it by the
 * change in raw screen coordinates since the previous event. Dragging works only while touchFlag
 * is true.
 */
package com.ixdadex.brush.af.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 
 * 处理牙刷RelativeLayout的触点和位置移动
 * 
 */
public class ToothBrushRelativeLayout extends RelativeLayout {

	public int x = 0;
	public int y = 0;
	private boolean touchFlag = true;

	private Context context;

	public ToothBrushRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ToothBrushRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToothBrushRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isTouchFlag() {
		return touchFlag;
	}

	public void setTouchFlag(boolean touchFlag) {
		this.touchFlag = touchFlag;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {// 覆盖其onTouchEvent方法
		if (touchFlag) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				x = (int) event.getRawX();
				y = (int) event.getRawY();
				resetPosition(0, 0);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int nowX = (int) event.getRawX();
				int nowY = (int) event.getRawY();
				int movedX = nowX - x;
				int movedY = nowY - y;
				resetPosition(movedX, movedY);
				x = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
				y = (int) event.getRawY();
				break;
			}
			}
		}
		return true;
	}

	/**
	 * The offset is added to the current getX and getY to give the new left and top margins. The
	 * right and bottom margins are set to minus half the width and height.
	 */
	public void resetPosition(int x, int y) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				this.getLayoutParams());
		margin.setMargins((int) (this.getX() + x), (int) (this.getY() + y), -(this.getWidth() / 2),
				-(this.getHeight() / 2));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				margin);
		this.setLayoutParams(layoutParams); // 改变自身.
	}

}
