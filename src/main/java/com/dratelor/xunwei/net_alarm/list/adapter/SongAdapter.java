/*
 * Lists songs by title, recycling row views. The list passed in is held as is, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.bean.Song;
import com.dratelor.xunwei.netalarm.R;

import java.util.ArrayList;

/**
 * One row per song on the device, showing its title (layout song_list_item).
 */
public class SongAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Song> mSongs;

	public SongAdapter(Context context, ArrayList<Song> songs) {
		mContext = context;
		mSongs = songs;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks getItem and getView for no position
		// and mSongs is never dereferenced.
		return mSongs == null ? 0 : mSongs.size();
	}

	@Override
	public Object getItem(int position) {
		return mSongs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only for a new row; a recycled view just has its title replaced.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.song_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.song_name_tv)).setText(mSongs.get(position).getTitle());
		return convertView;
	}
}
