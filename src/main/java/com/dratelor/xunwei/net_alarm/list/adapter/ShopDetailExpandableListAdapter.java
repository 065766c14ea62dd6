/*
 * Drives the shop detail expandable list, where each ShopDetailBean is a group row with a left
 * icon, a name and a right icon. Only the first group can have a child. It gets exactly one, when
 * its bean holds at least one camera, and that child row hosts a nested CustomShopListView. A
 * ShopListAdapter fills the nested list with all of the group's cameras. Before that adapter is
 * set, the nested list's height is fixed from its measured rows, at most six. Taps on camera names
 * and status labels go to the camera listener given to the constructor.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.ShopDetailBean;
import com.dratelor.xunwei.net_alarm.listener.OnCameraListClickListener;
import com.dratelor.xunwei.net_alarm.listener.OnExListViewClickListener;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

public class ShopDetailExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<ShopDetailBean> mList;
	private Activity mContext;
	private ExpandableListView mShopDetailListView;
	private OnExListViewClickListener mListener;
	private OnCameraListClickListener cameraListener;
	
	public ShopDetailExpandableListAdapter(Activity context, ExpandableListView shopDetailExLv,
			List<ShopDetailBean> list, OnExListViewClickListener listener, OnCameraListClickListener cListener) {
		this.mContext = context;
		this.mShopDetailListView = shopDetailExLv;
		this.mList = list;
		this.mListener = listener;
		this.cameraListener = cListener;
		inflater = LayoutInflater.from(this.mContext);
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Group 0 has a single child, so childPosition 0 returns its first camera. Other groups,
		// and a null or empty camera list, return null.
		Object obj = null;
		switch (groupPosition) {
		case 0:
			
			List<Camera> cameraList = mList.get(groupPosition).getCameras();
			
			if(cameraList!=null&&cameraList.size()>0){
				obj = cameraList.get(childPosition);
			}
			break;
		}
		return obj;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// getChildrenCount gives a child only to group 0, so that is the only case the list asks
		// this method to build.
		ShopDetailChildHolder holder = null;
		View childView = null;
		switch (groupPosition) {
		case 0:
			if (convertView == null) {
				childView = inflater.inflate(R.layout.shop_list_child_item,
						null);
				holder = new ShopDetailChildHolder();
				holder.childView = childView;
				childView.setTag(holder);
			} else
				holder = (ShopDetailChildHolder) convertView.getTag();
			// Both branches leave the row in the holder, so childView is read back from it whether
			// it was just inflated or recycled.
			childView = holder.childView;
			
			ScrollView scrollView = (ScrollView) childView.findViewById(R.id.scroll_view);
			
			final CustomShopListView shopCameraList = (CustomShopListView) childView
			        .findViewById(R.id.shop_cameras_lv);
			
			// A new ShopListAdapter is built on every call from the group's current camera list,
			// so a recycled child row never shows stale cameras.
			ShopListAdapter shopListAdapter = new ShopListAdapter(mContext,mList.get(groupPosition).getCameras(),cameraListener);
			// The height is fixed from the new adapter's rows before the adapter is attached.
			setListViewHeightBasedOnChildren(shopCameraList,shopListAdapter);
			shopCameraList.setAdapter(shopListAdapter);
			
			shopCameraList.setCacheColorHint(Color.TRANSPARENT);  
			shopCameraList.setBackgroundColor(Color.WHITE);
			
			shopCameraList.setParentScrollView(scrollView);
			
	        break;
		}

		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int len = 0;
		switch (groupPosition) {
		case 0:
			List<Camera> cameraList = mList.get(groupPosition).getCameras();
			// One child row holds the whole nested list, so the count is 1, not the number of
			// cameras. With no cameras, group 0 shows nothing when expanded.
			if(cameraList!=null&&cameraList.size()>0)
				len = 1;
			break;
		}
		return len;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A null list gives null here and a group count of 0, so the list never asks for a group.
		return mList == null ? null : mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ShopDetailGroupHolder holder = null;
		View groupView = null;
		if (convertView == null) {
			groupView = inflater.inflate(R.layout.shop_detail_list_group_item,
					null);
			holder = new ShopDetailGroupHolder();
			holder.groupView = groupView;
			groupView.setTag(holder);
		} else
			holder = (ShopDetailGroupHolder) convertView.getTag();
		groupView = holder.groupView;
		// This reads mList directly; getGroupCount returning 0 for a null list means no group view
		// is requested in that case.
		ShopDetailBean item = mList.get(groupPosition);
		ImageView leftImg = (ImageView) groupView
				.findViewById(R.id.shop_detail_list_left_img);
		leftImg.setBackgroundResource(item.getLeftImgRes());
		TextView txt = (TextView) groupView
				.findViewById(R.id.shop_detail_list_txt);
		txt.setText(item.getName());
		ImageView rightImg = (ImageView) groupView
				.findViewById(R.id.shop_detail_list_right_img);
		rightImg.setBackgroundResource(item.getRightImgRes());
		return groupView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which move when the list changes, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; taps inside the nested list go through the listeners set
		// by ShopListAdapter.
		return false;
	}

	/**
	 * This is only called for group 0's child, which exists only when the camera list is
	 * non-empty, so count is at least 1. Example: 10 rows of 50 px with a 1 px divider gives 6*50
	 * + 1*(6-1) = 305.
	 */
	private void setListViewHeightBasedOnChildren(CustomShopListView listView,ListAdapter listAdapter) {
		int totalHeight = 0;
		final int count = listAdapter.getCount();
		// Rows past the sixth are never measured, so the height stops at six rows.
		final int displayCount = count>6?6:count;//只显示前六项
		for (int i = 0; i<displayCount; i++) {
			// Each row is built without a recycled view and measured with unspecified width and
			// height (a measure spec of 0), which yields its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between shown rows, hence displayCount - 1. For example, three rows of
		// 40 px with a 2 px divider give 120 + 2 * 2 = 124.
		params.height = totalHeight + (listView.getDividerHeight() * (displayCount - 1)); 
		listView.setLayoutParams(params);
		listView.setMaxHeight(params.height); 
	}
	
	
	/**
	 * Keeps the inflated child row, so a recycled convertView can hand it back through its tag.
	 */
	class ShopDetailChildHolder {
		View childView;
	}

	class ShopDetailGroupHolder {
		View groupView;
	}
}
