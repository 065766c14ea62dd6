/*
 * Backs a list view with a List<T>. update replaces the list, and accumulate merges new items in
 * through MergeUtil using the caller's equality test; both then notify the view. A null list
 * counts as empty, and getItem returns null for a position outside the list.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import com.dratelor.xunwei.net_alarm.util.MergeUtil;

import java.util.List;

public class ListViewDataAdapter<T> extends ListViewDataAdapterBase<T> {

	protected List<T> mItemDataList;

	public ListViewDataAdapter(List<T> itemDataList) {
		this.update(itemDataList);
	}

	@Override
	public void update(List<T> list) {
		this.mItemDataList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public void accumulate(List<T> addList, MergeUtil.Equable<T> equable) {
		this.mItemDataList = MergeUtil.merge(this.mItemDataList, addList, equable);
		this.notifyDataSetChanged();
	}

	public List<T> getDataList() {
		return this.mItemDataList;
	}

	@Override
	public int getCount() {
		return mItemDataList == null ? 0 : mItemDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mItemDataList.size() <= position || position < 0 ? null
				: mItemDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}
}
