/*
 * Base for list-row holders: createView builds a row view, showData fills it for one item, and
 * setItemData records the position and view.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewHolderBase<T> {
	protected int mPosition = -1;
	protected View mCurrentView;
	
    public void setItemData(int position, View view) {
    	this.mPosition = position;
        mCurrentView = view;
    }

    public abstract View createView(LayoutInflater layoutInflater);
    public abstract void showData(int position, T itemData);
}
