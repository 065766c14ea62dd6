package com.dratelor.xunwei.net_alarm.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.netalarm.R;

/**
 * A ListView with a pull-down refresh header (layout listview_header) and a load-more footer
 * (layout listview_footer). Dragging down at the top opens the header; letting go once it is
 * open at least mThreshold calls onRefresh until stopRefresh. A footer tap, or reaching the end
 * with auto load on, calls onLoadMore until stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float PULL_RATIO = 2f;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderProgress;
	private View mHeaderArrow;
	private View mFooter;
	private TextView mFooterHint;
	private View mFooterProgress;
	private int mThreshold;
	private int mTouchSlop;
	private float mDownY;
	private boolean mPulling;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled;
	private boolean mAutoLoadEnabled;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header content sits in a wrapper whose child height is what opens and closes.
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = inflater.inflate(R.layout.listview_header, header, false);
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.header_hint_text);
		mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.header_hint_time);
		mHeaderProgress = mHeaderContent.findViewById(R.id.header_progressbar);
		mHeaderArrow = mHeaderContent.findViewById(R.id.header_arrow);
		mHeaderContent.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		mThreshold = Math.max(mHeaderContent.getMeasuredHeight(),
				(int) (50 * getResources().getDisplayMetrics().density));
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		// Hiding the content inside a wrapper leaves no empty row behind.
		LinearLayout footer = new LinearLayout(context);
		mFooter = inflater.inflate(R.layout.listview_footer, footer, false);
		footer.addView(mFooter);
		mFooterHint = (TextView) mFooter.findViewById(R.id.footer_hint_text);
		mFooterProgress = mFooter.findViewById(R.id.footer_progressbar);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		setHeaderHeight(0);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnabled = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
		updateFooter();
	}

	public void setAutoLoadEnable(boolean enable) {
		mAutoLoadEnabled = enable;
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		mLoading = false;
		updateFooter();
	}

	public void setRefreshTime(String time) {
		if (mHeaderTime != null) {
			mHeaderTime.setText(time);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			super.dispatchTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (!mPulling && mPullRefreshEnabled && !mRefreshing && dy > mTouchSlop && isAtTop()) {
				mPulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (mPulling) {
				setHeaderHeight((int) Math.max(0, dy / PULL_RATIO));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& (ev.getY() - mDownY) / PULL_RATIO >= mThreshold) {
					mRefreshing = true;
					setHeaderHeight(mThreshold);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mAutoLoadEnabled && firstVisibleItem > 0 && getLastVisiblePosition() >= totalItemCount - 1) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		if (mPullLoadEnabled && !mLoading && mListener != null) {
			mLoading = true;
			updateFooter();
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		mHeaderContent.getLayoutParams().height = height;
		mHeaderContent.requestLayout();
		if (mHeaderHint != null) {
			mHeaderHint.setText(mRefreshing ? R.string.header_hint_refresh_loading
					: height >= mThreshold ? R.string.header_hint_refresh_ready
							: R.string.header_hint_refresh_normal);
		}
		if (mHeaderProgress != null) {
			mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.INVISIBLE);
		}
		if (mHeaderArrow != null) {
			mHeaderArrow.setVisibility(mRefreshing ? View.INVISIBLE : View.VISIBLE);
			mHeaderArrow.setRotation(height >= mThreshold ? 180 : 0);
		}
	}

	private void updateFooter() {
		if (mFooterProgress != null) {
			mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		}
		if (mFooterHint != null) {
			mFooterHint.setVisibility(mLoading ? View.GONE : View.VISIBLE);
			mFooterHint.setText(R.string.footer_hint_load_normal);
		}
	}
}
