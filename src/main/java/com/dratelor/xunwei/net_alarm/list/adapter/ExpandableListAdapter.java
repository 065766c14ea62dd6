/*
 * Drives an ExpandableListView of shops. Each shop is a group row with exactly one child row,
 * which hosts a nested CustomShopListView of that shop's cameras through ShopListAdapter. The
 * group row shows the shop name, a dispatched or not-dispatched button styled orange or blue
 * according to isProtect, and an online/total camera count. Taps on the name or the indicator go
 * to OnExListViewClickListener for the shop detail, the detail arrow toggles the group, and camera
 * taps reach the OnCameraListClickListener through ShopListAdapter. destroy drops the held
 * references when the owner is done with the adapter.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.fragment.ShopListFragment;
import com.dratelor.xunwei.net_alarm.listener.OnCameraListClickListener;
import com.dratelor.xunwei.net_alarm.listener.OnExListViewClickListener;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity mContext;
	private ExpandableListView mShopListView;
	private List<Shop> mShopList;
	private OnExListViewClickListener mListener;
	private OnCameraListClickListener cListener;
	private LayoutInflater inflater;

	/**
	 * The fragment must already be attached to its activity, because that activity supplies the
	 * inflater and the resources used when binding.
	 */
	public ExpandableListAdapter(ShopListFragment context, ExpandableListView shopListView,
			List<Shop> shopList, OnExListViewClickListener listener, OnCameraListClickListener cameraClickListener) {
		super();
		mContext = context.getActivity();
		mShopListView = shopListView;
		mShopList = shopList;
		mListener = listener;
		cListener = cameraClickListener;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getGroupCount() {
		return mShopList == null ? 0 : mShopList.size();
	}

	/**
	 * Every shop reports one child whether or not it has cameras. For a shop without cameras,
	 * getChildView returns null and the arrow will not expand the group.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mShopList == null ? null : mShopList.get(groupPosition);
	}

	/**
	 * childPosition indexes the shop's camera list, and a null shop list, shop or camera list
	 * gives null.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (mShopList != null) {
			Shop shop = mShopList.get(groupPosition);
			if (shop != null) {
				List<Camera> cameras = shop.getCameras();
				if (cameras != null) {
					return cameras.get(childPosition);
				}
			}
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they change whenever shops move.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The holder keeps only the root view, so each bind still looks up the child views with
		// findViewById.
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_list_group_item, null);
			holder = new GroupHolder();
			holder.groupView = convertView;
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		View groupView = holder.groupView;

		TextView shopName = (TextView) groupView.findViewById(R.id.shop_name);
		ImageView gotoDetail = (ImageView) groupView
				.findViewById(R.id.shop_goto_detail);
		Button dispatchBtn = (Button) groupView
				.findViewById(R.id.dispatched_button);
		Button arrearageBtn = (Button) groupView
				.findViewById(R.id.arrearage_button);

		// Protected shops get the dispatched label and orange styling, and other shops get the
		// not-dispatched label and blue. The count button always takes the same colour as the
		// dispatch button.
		if (mShopList.get(groupPosition).isProtect()) {
			dispatchBtn.setText(R.string.str_shop_list_dispatched);
			ColorStateList txtColor = mContext.getResources().getColorStateList(
					R.color.shop_orange_button_title_color);
			dispatchBtn.setTextColor(txtColor);
			dispatchBtn.setBackgroundResource(R.drawable.textbox_orange);
			arrearageBtn.setTextColor(txtColor);
			arrearageBtn.setBackgroundResource(R.drawable.textbox_orange);
		} else {
			dispatchBtn.setText(R.string.str_shop_list_no_dispatched);
			ColorStateList txtColor = mContext.getResources().getColorStateList(
					R.color.shop_blue_button_title_color);
			dispatchBtn.setTextColor(txtColor);
			dispatchBtn.setBackgroundResource(R.drawable.textbox_blue);
			arrearageBtn.setTextColor(txtColor);
			arrearageBtn.setBackgroundResource(R.drawable.textbox_blue);
		}

		// Cameras with status 1 count as online: two such cameras out of five show as 2/5, and a
		// shop with no cameras shows 0/0.
		int onlineNum = 0;
		for (Camera camera : mShopList.get(groupPosition).getCameras()) {
			if (camera.getStatus() == 1) {
				onlineNum++;
			}
		}
		String arrStr = new StringBuilder(String.valueOf(onlineNum)).append(
				"/").append(
				String.valueOf(mShopList.get(groupPosition).getCameras()
						.size())).toString();
		arrearageBtn.setText(arrStr);

		final ImageView shopIndicator = (ImageView) groupView
				.findViewById(R.id.shop_indicator);

		// The click listeners capture this shop object, so a recycled view reports the shop it was
		// most recently bound to.
		final Shop shop = (Shop) getGroup(groupPosition);
		shopName.setText(shop.getName());
		shopIndicator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onGotoShopDetailClicked(shop);

			}
		});
		shopName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onGotoShopDetailClicked(shop);
			}
		});

		// The arrow toggles expansion only when a listener is set and the shop has cameras. If the
		// shop has no cameras, a toast is shown instead.
		gotoDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					if (mShopList.get(groupPosition).getCameras().size() > 0) {
						expandGroup(groupPosition, shopIndicator);
					} else {
						ToastUtils.show(mContext, "店铺下没有设备");
					}
				}
			}
		});

		return groupView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (mShopList.get(groupPosition).getCameras().size() <= 0) {
			return null;
		}
		ChildHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_list_child_item, null);
			holder = new ChildHolder();
			holder.childView = convertView;
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		View childView = holder.childView;

		CustomShopListView cameraListView = (CustomShopListView) childView
				.findViewById(R.id.shop_cameras_lv);

		ScrollView scrollView = (ScrollView) childView
				.findViewById(R.id.scroll_view);
		// A new ShopListAdapter is built on every bind, so the nested list shows this group's
		// current camera list even when the view is recycled.
		ShopListAdapter shopListAdapter = new ShopListAdapter(mContext,
				mShopList.get(groupPosition).getCameras(), cListener);
		// The height is computed from the adapter directly, so it does not depend on the list view already
		// having it set.
		setListViewHeightBasedOnChildren(cameraListView, shopListAdapter);
		cameraListView.setAdapter(shopListAdapter);
		cameraListView.setCacheColorHint(Color.TRANSPARENT);// 滑动时的缓存颜色

		cameraListView.setBackgroundColor(Color.WHITE);

		cameraListView.setParentScrollView(scrollView);

		return childView;
	}

	/**
	 * Sizes the nested list to show at most six rows, each measured without constraints. One
	 * divider height is added for each gap across the full camera count. Eight cameras of 50 px
	 * with 1 px dividers give 6 × 50 + 7 × 1 = 307 px, and the same value also becomes the maximum
	 * height. getChildView calls this only when the shop has at least one camera, so count - 1 is
	 * never negative.
	 */
	private void setListViewHeightBasedOnChildren(CustomShopListView listView,
			ListAdapter listAdapter) {
		int totalHeight = 0;
		int count = listAdapter.getCount();
		int rowSize = 6;
		if (count > rowSize) {
			count = rowSize;
		}
		for (int i = 0; i < count; i++) {
			// Each row is created fresh from the adapter, with no recycled view, and is used only
			// to measure its height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 测量子项
			totalHeight += listItem.getMeasuredHeight(); // 累加子项高度（最多6项）
		}
		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 高度 = 子项高度之和 + 分隔线高度
		params.height = totalHeight + (listView.getDividerHeight())
				* (listAdapter.getCount() - 1);

		// 设置参数
		listView.setLayoutParams(params);
		listView.setMaxHeight(params.height);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupHolder {
		View groupView;
	}

	class ChildHolder {
		View childView;
	}

	/**
	 * Closes the group if it is open and opens it if it is closed.
	 */
	private void expandGroup(int groupPosition, final ImageView shopIndicator) {
		if (mShopListView.isGroupExpanded(groupPosition)) {
			mShopListView.collapseGroup(groupPosition);
		} else {
			mShopListView.expandGroup(groupPosition);
		}
	}

	/**
	 * Once this has run, getGroupCount reports 0 because the shop list is null.
	 */
	public void destroy() {
		mContext = null;
		mShopListView = null;
		mShopList = null;
		mListener = null;
		inflater = null;
	}

	/**
	 * Width comes from the width spec and height from the first item only, so every row is assumed
	 * to be as tall as item 0. With no items it measures as a plain LinearLayoutManager.
	 */
	public static class WrapContentLinearLayoutManager extends
			LinearLayoutManager {

		public WrapContentLinearLayoutManager(Context context) {
			super(context);
		}

		@Override
		public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
				int widthSpec, int heightSpec) {
			if (state.getItemCount() == 0) {
				super.onMeasure(recycler, state, widthSpec, heightSpec);
				return;
			}
			View view = recycler.getViewForPosition(0);
			if (view != null) {
				// Passing zero for the used width and height lets item 0 measure itself against
				// the whole parent.
				measureChild(view, 0, 0);
				int measuredWidth = View.MeasureSpec.getSize(widthSpec);
				int measuredHeight = view.getMeasuredHeight();
				setMeasuredDimension(measuredWidth, measuredHeight);
			}
		}
	}

}
