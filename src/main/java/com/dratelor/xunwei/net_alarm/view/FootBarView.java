/*
 * Horizontal bottom bar of equal-width tabs, each tied to a BaseFragment class. initTabItems
 * builds a FootTabItemView for each TabItemBean and records it in map; a click looks up the tab's
 * class, makes it current and tells the listener. setCurrent restyles the tabs by resetting the
 * old current tab to grey with its normal icon, then giving the new one green with its focus icon.
 * Both the view lookup and the icon choice start from the class: the lookup matches by identity
 * over map, and the icons by a substring of the class name.
 */
package com.dratelor.xunwei.net_alarm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dratelor.xunwei.net_alarm.BaseFragment;
import com.dratelor.xunwei.netalarm.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootBarView extends LinearLayout implements View.OnClickListener {

	/**
	 * Class of the selected tab; null until setCurrent or a click sets it.
	 */
	private Class<? extends BaseFragment> mCurrent;
	private OnFootTabClickListener mListener;
	/**
	 * Maps each tab view to its fragment class. Going from view to class is a direct get, while
	 * going from class to view needs the scan in getViewByClass.
	 */
	private HashMap<FootTabItemView, Class<? extends BaseFragment>> map = new HashMap<>();

	public FootBarView(Context context) {
		this(context, null);
	}

	public FootBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FootBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setHorizontalScrollBarEnabled(false);
	}

	public void initTabItems(List<TabItemBean> tabItems) {
		// A null or empty list leaves the existing tabs in place.
		if (tabItems != null && tabItems.size() > 0) {
			removeAllViews();
			map.clear();
			for (TabItemBean tabItem : tabItems) {
				addTabItem(tabItem.getText(), tabItem.getResImage(),
						tabItem.getClazz());
			}
		}
	}

	private void addTabItem(String text, int imageid, Class<? extends BaseFragment> clazz) {
		FootTabItemView tabItem = new FootTabItemView(getContext());
		tabItem.setText(text);
		tabItem.setImage(imageid);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);

		// Weight 1 on every tab splits the bar width evenly among them.
		lp.weight = 1;
		addView(tabItem, lp);
		tabItem.setOnClickListener(this);
		map.put(tabItem, clazz);
	}

	public void setOnFootTabClickListener(OnFootTabClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing without a listener, on an unmapped view, or on the tab already
		// current, so the listener fires only on a change.
		if (mListener != null) {
			Class<? extends BaseFragment> clazz = map.get(v);
			if (clazz != null && clazz != mCurrent) {
				setCurrent(clazz);
				mListener.onFootTabItemClicked(clazz);
			}
		}
	}

	/**
	 * Also used by callers that select a tab in code; the listener is not notified here.
	 */
	public void setCurrent(Class<? extends BaseFragment> current) {
		if (mCurrent != current) {
			clearCurrentBg();
			mCurrent = current;
			setCurrentBg();
		}
	}

	public FootTabItemView getCurrentTabItem() {
		return (mCurrent == null) ? null : getViewByClass(mCurrent);
	}

	/** 清除之前选中条目的背景 */
	private void clearCurrentBg() {
		if (mCurrent != null) {
			FootTabItemView tabItem = getViewByClass(mCurrent);
			if (tabItem != null) {
				tabItem.setTextColor(Color.parseColor("#898989"));
				String name = mCurrent.getName();
				// A class name that matches none of the three substrings keeps whatever icon it
				// has, and only its text colour changes; setCurrentBg follows the same rule.
				if (name.contains("ShopListFragment")) {
					tabItem.setImage(R.drawable.footbar_shop_normal);
				} else if (name.contains("MsgListFragment")) {
					tabItem.setImage(R.drawable.footbar_msg_normal);
				} else if (name.contains("MoreFragment")) {
					tabItem.setImage(R.drawable.footbar_more_normal);
				}
			}
		}
	}

	/** 为当前选中的条目设置背景 */
	private void setCurrentBg() {
		if (mCurrent != null) {
			FootTabItemView tabItem = getViewByClass(mCurrent);
			if (tabItem != null) {
				tabItem.setTextColor(Color.parseColor("#00ad80"));
				String name = mCurrent.getName();
				if (name.contains("ShopListFragment")) {
					tabItem.setImage(R.drawable.footbar_shop_focus);
				} else if (name.contains("MsgListFragment")) {
					tabItem.setImage(R.drawable.footbar_msg_focus);
				} else if (name.contains("MoreFragment")) {
					tabItem.setImage(R.drawable.footbar_more_focus);
				}
			}
		}
	}

	/**
	 * 根据Class获取对应的条目View对象
	 * 
	 * @param dstClass
	 *            Class
	 * @return 对应的条目View，找不到时为null
	 */
	private FootTabItemView getViewByClass(Class<? extends BaseFragment> dstClass) {
		// Compares by reference and returns the first matching entry in HashMap order; if several
		// tabs share a class, which one comes back is not fixed.
		FootTabItemView key;
		for (Map.Entry<FootTabItemView, Class<? extends BaseFragment>> entry : map
				.entrySet()) {
			key = entry.getKey();
			Class<? extends BaseFragment> clazz = entry.getValue();
			if (dstClass == clazz) {
				return key;
			}
		}
		return null;
	}

	// 监听
	public interface OnFootTabClickListener {
		void onFootTabItemClicked(Class<? extends BaseFragment> clazz);
	}

	public static class TabItemBean {
		private int resImage;
		private String mText;
		private Class<? extends BaseFragment> mClazz;

		public TabItemBean(String text, int resid,Class<? extends BaseFragment> clazz) {
			this.mText = text;
			this.mClazz = clazz;
			this.resImage = resid;
		}

		public int getResImage() {
			return resImage;
		}
		
		public String getText() {
			return mText;
		}

		public Class<? extends BaseFragment> getClazz() {
			return mClazz;
		}
	}
}
