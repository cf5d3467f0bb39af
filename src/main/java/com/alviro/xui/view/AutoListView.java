/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, both plain TextViews
 * built in the constructor. Touch events drive the NONE/PULL/RELEASE/REFRESHING states, which set
 * the header text and its top padding; lifting the finger in RELEASE calls OnRefreshListener.
 * onScroll records the first visible row, which decides whether a drag can start. An idle scroll
 * that ends at the footer calls OnLoadListener. The owner must call onRefreshComplete or
 * onLoadComplete when its work ends, and setResultSize after each fetch.
 */
package com.alviro.xui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alviro.xui.module.CommonConstant;

/**
 * 在顶部下拉刷新、滑到底部加载更多的ListView。<br>
 * 刷新完成调用 {@link #onRefreshComplete()}，加载完成调用 {@link #onLoadComplete()}，
 * 每次取到数据后调用 {@link #setResultSize(int)}：不足一页说明已全部加载，不再加载更多。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	/** 手指移动距离与头部下拉距离之比。 */
	private static final int RATIO = 3;

	/**
	 * While the state is REFRESHING, drags do not move the header and load-more does not start
	 * until onRefreshComplete.
	 */
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private final TextView header;
	private final TextView footer;
	private final int padding;
	/**
	 * Measured once with its padding; it is both the collapsed offset and the scaled drag distance
	 * needed to reach RELEASE.
	 */
	private final int headerHeight;

	private int state = NONE;
	private int firstVisibleItem;
	/** 本次触摸是否从列表顶部开始记录了下拉。 */
	private boolean isRecorded;
	private float startY;
	private boolean isLoading;
	/** 已全部加载，没有更多数据。 */
	private boolean isLoadFull;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must be set before createText, which reads it for both views' vertical padding: 12 dp
		// converted to pixels.
		padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		header = createText(context);
		footer = createText(context);
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		// Collapses the header and gives the footer its load-more text before both are added.
		setState(NONE, 0);
		showFooter();
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView createText(Context context) {
		TextView text = new TextView(context);
		text.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, padding, 0, padding);
		return text;
	}

	/**
	 * 设置下拉状态，头部按下拉距离显示，0 时完全隐藏。
	 */
	private void setState(int state, int space) {
		this.state = state;
		header.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
		// A top padding of padding - headerHeight cancels the measured height, so at space 0 the
		// header is collapsed and at space == headerHeight it is fully shown.
		header.setPadding(0, padding - headerHeight + space, 0, padding);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isRecorded = false;
			// 按下与移动一样：列表在顶部时开始记录
		case MotionEvent.ACTION_MOVE:
			// Until the list is at its first row, each event only moves startY, so the pull is
			// measured from where the top was reached.
			if (!isRecorded) {
				isRecorded = firstVisibleItem == 0;
				startY = ev.getY();
			} else if (state != REFRESHING) {
				// The difference is cast to int before the integer divide. A 150 px drag gives
				// space 50, which is RELEASE when headerHeight is at most 50. Upward drags clamp
				// to 0 and give NONE.
				int space = Math.max(0, (int) (ev.getY() - startY) / RATIO);
				setState(space >= headerHeight ? RELEASE : space > 0 ? PULL : NONE, space);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecorded = false;
			// A release past the threshold keeps the header at full height while refreshing, a
			// short pull snaps back, and a REFRESHING header stays as it is.
			if (state == RELEASE) {
				setState(REFRESHING, headerHeight);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setState(NONE, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * 停止滚动时，如果显示到最后一项则加载更多。
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last position is the footer: loading
		// starts only when the footer is in view and no load or refresh is running.
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isLoadFull && state != REFRESHING
				&& onLoadListener != null && getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			showFooter();
			onLoadListener.onLoad();
		}
	}

	public void onRefreshComplete() {
		setState(NONE, 0);
		// This also clears isLoading, so a refresh ends any load still marked as running.
		onLoadComplete();
	}

	public void onLoadComplete() {
		isLoading = false;
		showFooter();
	}

	/**
	 * 根据本次取到的数据条数判断是否还有更多：不足一页则已全部加载。
	 */
	public void setResultSize(int resultSize) {
		// A count below CommonConstant.PAGE_SIZE marks the list full and stops load-more; a full
		// page leaves it open.
		isLoadFull = resultSize < CommonConstant.PAGE_SIZE;
		showFooter();
	}

	private void showFooter() {
		footer.setText(isLoading ? "正在加载..." : isLoadFull ? "已全部加载" : "加载更多");
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

}
