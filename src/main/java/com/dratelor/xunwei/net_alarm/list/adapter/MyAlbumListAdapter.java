/*
 * Shows a photo list only once a positive item width has been set, so getCount reports 0 until
 * then and update does not notify while the width is 0. setItemWidth notifies only when the width
 * actually changes, so data set before the width appears as soon as the width arrives.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import com.dratelor.xunwei.net_alarm.bean.Photo;

import java.util.List;

public class MyAlbumListAdapter extends ListViewDataAdapterBase<Photo> {

	private List<Photo> mPhotoList;
	private int mItemWidth = 0;

	public MyAlbumListAdapter(List<Photo> photoList) {
		this.mPhotoList = photoList;
		this.update(photoList);
	}

	@Override
	public void update(List<Photo> mPhotoList) {
		this.mPhotoList = mPhotoList;
		if (mItemWidth != 0) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mPhotoList == null || mItemWidth <= 0 ? 0 : mPhotoList.size();
	}

	@Override
	public Photo getItem(int position) {
		return mPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Photo> getItemList() {
		return mPhotoList;
	}

	public void setItemWidth(int width) {
		if (width != mItemWidth) {
			this.mItemWidth = width;
			this.notifyDataSetChanged();
		}
	}

	public int getItemWidth() {
		return this.mItemWidth;
	}
}
