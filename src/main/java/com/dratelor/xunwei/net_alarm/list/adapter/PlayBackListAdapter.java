/*
 * Feeds a list view with playback file rows, each showing the name given to the constructor as its
 * title and the file's name below it. Rows are recycled through a holder kept in the view tag. A
 * tap reports the row's position to the listener when one was given.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.bean.PlayBackFile;
import com.dratelor.xunwei.net_alarm.listener.PlayBackListItemClickListener;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

public class PlayBackListAdapter extends BaseAdapter {
	private List<PlayBackFile> mList;
	private Context mContext;
	private PlayBackListItemClickListener mListener;
	/**
	 * Every row shows this title; it is not read from the files.
	 */
	private String mName;

	public PlayBackListAdapter(Context context, List<PlayBackFile> list,String name,
			PlayBackListItemClickListener listener) {
		this.mContext = context;
		this.mList = list;
		this.mName = name;
		this.mListener= listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		playBackHolder holder = null;
		// A new row is inflated and its two text views are cached once. Recycled rows take the
		// holder from the tag and skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.playback_list_item, null);
			holder = new playBackHolder();
			holder.itemTitle = (TextView) convertView
					.findViewById(R.id.store_title);
			holder.startTimeTitle = (TextView) convertView.findViewById(R.id.file_start_time);
			convertView.setTag(holder);
		} else
			holder = (playBackHolder) convertView.getTag();
		holder.itemTitle.setText(mName);
		holder.startTimeTitle.setText(mList.get(position).getFilename());
		// The listener is replaced on every bind, so a recycled row reports its current position
		// instead of the one it was first bound to.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener!=null)
					mListener.onItemClick(position);
			}
		});
		return convertView;
	}

	static class playBackHolder {
		private TextView itemTitle;
		private TextView startTimeTitle;
	}

}
