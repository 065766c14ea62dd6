package com.dratelor.xunwei.net_alarm.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.netalarm.R;

/**
 * Pull-down refresh around a ListView. With scroll loading enabled, a footer (layout
 * pull_to_load_footer) ends the list, and reaching the end while more data is expected calls
 * onPullUpToRefresh once, until onPullUpRefreshComplete.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private View mFooter;
	private TextView mFooterHint;
	private View mFooterProgress;
	private boolean mLoading;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView lv = new ListView(context);
		lv.setOnScrollListener(this);
		return lv;
	}

	@Override
	public void setScrollLoadEnabled(boolean enabled) {
		super.setScrollLoadEnabled(enabled);
		if (enabled && mFooter == null) {
			mFooter = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_load_footer,
					mRefreshableView, false);
			mFooterHint = (TextView) mFooter.findViewById(R.id.pull_to_load_footer_hint_textview);
			mFooterProgress = mFooter.findViewById(R.id.pull_to_load_footer_progressbar);
			mRefreshableView.addFooterView(mFooter, null, false);
			updateFooter();
		}
		if (mFooter != null) {
			mFooter.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setHasMoreData(boolean hasMoreData) {
		super.setHasMoreData(hasMoreData);
		updateFooter();
	}

	@Override
	public void onPullUpRefreshComplete() {
		mLoading = false;
		updateFooter();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL && isAtEnd()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// the user has scrolled the rows far enough that the end shows
		if (firstVisibleItem > 0 && isAtEnd()) {
			startLoading();
		}
	}

	private boolean isAtEnd() {
		ListView lv = mRefreshableView;
		return lv.getAdapter() != null && lv.getCount() > lv.getFooterViewsCount()
				&& lv.getLastVisiblePosition() >= lv.getCount() - 1;
	}

	private void startLoading() {
		if (mScrollLoadEnabled && mHasMoreData && !mLoading && mRefreshListener != null) {
			mLoading = true;
			updateFooter();
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void updateFooter() {
		if (mFooter == null) {
			return;
		}
		if (mFooterProgress != null) {
			mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		}
		if (mFooterHint != null) {
			mFooterHint.setText(mHasMoreData ? R.string.pull_to_refresh_header_hint_loading
					: R.string.pull_to_refresh_no_more_data);
		}
	}
}
