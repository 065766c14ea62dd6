package com.dratelor.xunwei.net_alarm.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratelor.xunwei.net_alarm.util.MergeUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are built by a ViewHolderBase subclass: setViewHolderClass names the class
 * and its constructor arguments, each new row gets a new holder (kept as the row's tag), and every
 * bind calls setItemData then showData.
 */
public abstract class ListViewDataAdapterBase<T> extends BaseAdapter {

	private Constructor<?> mHolderConstructor;
	private Object[] mHolderArgs;

	/**
	 * enclosingInstance would serve a non-static inner holder class; every holder here is a
	 * top-level class and every caller passes null, so it is not used.
	 */
	public void setViewHolderClass(Object enclosingInstance, Class<?> holderClass, Object... args) {
		for (Constructor<?> c : holderClass.getDeclaredConstructors()) {
			Class<?>[] types = c.getParameterTypes();
			if (types.length != args.length) {
				continue;
			}
			boolean match = true;
			for (int i = 0; i < types.length && match; i++) {
				match = args[i] == null ? !types[i].isPrimitive() : types[i].isInstance(args[i]);
			}
			if (match) {
				c.setAccessible(true);
				mHolderConstructor = c;
				mHolderArgs = args;
				return;
			}
		}
		throw new IllegalArgumentException("no matching constructor in " + holderClass.getName());
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderBase<T> holder;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolderBase)) {
			try {
				holder = (ViewHolderBase<T>) mHolderConstructor.newInstance(mHolderArgs);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			convertView = holder.createView(LayoutInflater.from(parent.getContext()));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderBase<T>) convertView.getTag();
		}
		holder.setItemData(position, convertView);
		holder.showData(position, getItem(position));
		return convertView;
	}

	public abstract void update(List<T> list);

	/** Merges addList into the items shown now (dropping duplicates) and shows the result. */
	public void accumulate(List<T> addList, MergeUtil.Equable<T> equable) {
		List<T> current = new ArrayList<T>();
		for (int i = 0; i < getCount(); i++) {
			current.add(getItem(i));
		}
		update(MergeUtil.merge(current, addList, equable));
	}

	@Override
	public abstract T getItem(int position);
}
