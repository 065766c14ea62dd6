package com.dratelor.xunwei.net_alarm.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dratelor.xunwei.netalarm.R;

/**
 * A ListView ending in a 查看更多 footer (layout listview_footer) while more rows can be loaded.
 * Its one caller (the system messages) turns pull-down refresh and auto load off and registers
 * no listener, so the list has neither gesture: those setters, stopRefresh, stopLoadMore and
 * setRefreshTime change nothing.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private View mFooter;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hiding the content inside a wrapper leaves no empty row behind.
		LinearLayout footer = new LinearLayout(context);
		mFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, footer, false);
		footer.addView(mFooter);
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadEnable(boolean enable) {
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
	}

	public void setRefreshTime(String time) {
	}
}
