/*
 * The state is three flags: isRefreshing and isLoading mark a request under way, and isLoadFull
 * says the last page was short. Touch handling grows a header TextView, added as the first item
 * with height 0, to half the finger's travel. onScroll starts a load when the footer comes into
 * view. The owner ends each request with onRefreshComplete or onLoadComplete and reports each
 * page's size through setResultSize.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-at-the-end. Dragging down while the list is at its top
 * opens a header; releasing it far enough refreshes. Scrolling to the footer loads the next page,
 * until setResultSize reports a page shorter than PAGE_SIZE. The owner ends each state with
 * onRefreshComplete / onLoadComplete.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	/** Rows per page asked by the screens (psize). */
	private static final int PAGE_SIZE = 10;

	private TextView header, footer;
	/**
	 * 48 dp in pixels, such as 144 at density 3. It is both the pull distance that triggers a
	 * refresh and the footer height.
	 */
	private int headerMax;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private boolean isRefreshing, isLoading, isLoadFull;
	/**
	 * The last scroll state, so onScroll can tell user scrolling apart from the calls made by
	 * layout and data changes.
	 */
	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * True while a drag is opening the header; startY is where that drag began.
	 */
	private boolean pulling;
	private float startY;

	public AutoListView(Context context) {
		super(context);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerMax = (int) (48 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, and before any adapter is set.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerMax));
		addFooterView(footer, null, false);
		// Sets the first footer text while all three flags are still false.
		updateFooter();
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** Shows the refreshing header and asks the listener to reload. */
	public void onRefresh() {
		// The owner can also call this to show the header and refresh without a pull.
		isRefreshing = true;
		header.setText("正在刷新...");
		setHeaderHeight(headerMax);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		// Only closes the header. isLoadFull keeps its old value until setResultSize is called
		// again.
		isRefreshing = false;
		setHeaderHeight(0);
	}

	public void onLoadComplete() {
		isLoading = false;
		updateFooter();
	}

	/** Row count of the page just received; a short page means there is nothing more to load. */
	public void setResultSize(int resultSize) {
		// With PAGE_SIZE 10, a page of 10 rows keeps loading and 9 or fewer stops. A last page of
		// exactly 10 costs one more load that returns nothing.
		isLoadFull = resultSize < PAGE_SIZE;
		updateFooter();
	}

	private void updateFooter() {
		if (isLoading) {
			footer.setText("加载中...");
		} else if (isLoadFull) {
			footer.setText("没有更多了");
		} else {
			footer.setText("上拉加载更多");
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	private boolean isAtTop() {
		// At the top when the header row is first and its top edge is not scrolled above the list;
		// an empty list counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Remembers whether the gesture began at the top; startY is reset if a pull starts
				// later in the same gesture.
				pulling = isAtTop();
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (isRefreshing) {
					break;
				}
				// While the header is closed and the list is scrolled down, a move is an ordinary
				// scroll.
				if (header.getLayoutParams().height == 0 && !isAtTop()) {
					pulling = false;
					break;
				}
				// A gesture that scrolls back to the top starts pulling here and measures from
				// this point.
				if (!pulling) {
					pulling = true;
					startY = ev.getY();
				}
				// Half the finger's travel, clamped to 0 to twice headerMax. At headerMax 144, a
				// 400 px drag gives 200 and shows the release text, and a 700 px drag stops at
				// 288.
				int height = (int) Math.max(0, Math.min((ev.getY() - startY) / 2, headerMax * 2));
				header.setText(height >= headerMax ? "松开刷新" : "下拉刷新");
				setHeaderHeight(height);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling && !isRefreshing) {
					// A release at or past headerMax refreshes, and anything shorter closes the
					// header.
					if (header.getLayoutParams().height >= headerMax) {
						onRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				pulling = false;
				break;
		}
		// Every event is still passed to ListView, so normal scrolling and item clicks keep
		// working.
		return super.onTouchEvent(ev);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads once the user scrolls the footer into view, when there are rows and more pages and
		// no pull is under way.
		if (scrollState != SCROLL_STATE_IDLE && onLoadListener != null && !isLoading && !isLoadFull && !isRefreshing
				&& header.getLayoutParams().height == 0
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before onLoad is called, so the further onScroll calls of the same fling cannot
			// start a second load.
			isLoading = true;
			updateFooter();
			onLoadListener.onLoad();
		}
	}
}
