/*
 * Lists the entries of the version update screen, each with a left icon, a name and a right icon
 * taken from its UpdateVerListBean. Recycled rows reuse the three views cached in a holder on the
 * tag. A tap calls the callback with the row's position.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.bean.UpdateVerListBean;
import com.dratelor.xunwei.net_alarm.listener.UpdateVersionCallBack;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

public class UpdateVersionListAdapter extends BaseAdapter {
	private Activity mContext;
	private List<UpdateVerListBean> mList;
	private UpdateVersionCallBack mListener;
	private LayoutInflater inflater;

	public UpdateVersionListAdapter(Activity context, List<UpdateVerListBean> list,
			UpdateVersionCallBack listener) {
		this.mContext = context;
		this.mList = list;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// The list must be non-null because its size is read directly; an empty list shows no
		// rows.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UpdateVerViewHolder holder = null;
		if (convertView == null) {
			// The row is inflated with a null parent, so the layout params of the item's root are
			// not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_update_version_list_item,
					null);
			holder = new UpdateVerViewHolder();
			holder.leftImg = (ImageView) convertView
					.findViewById(R.id.update_ver_list_left_img);
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.update_ver_list_txt);
			holder.rightImg = (ImageView) convertView
					.findViewById(R.id.update_ver_list_right_img);
			convertView.setTag(holder);
		} else
			holder = (UpdateVerViewHolder) convertView.getTag();

		// Icon resource ids are applied as backgrounds rather than image sources, so each drawable
		// is stretched to the view's bounds.
		holder.leftImg.setBackgroundResource(mList.get(position).getLeftImg());
		holder.rightImg
				.setBackgroundResource(mList.get(position).getRightImg());
		holder.nameTxt.setText(mList.get(position).getName());

		// A new listener on each bind keeps the captured position current for recycled rows. With
		// a null callback, taps do nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.callBack(position);
			}
		});
		return convertView;
	}

	/**
	 * Caches both icons and the name view so recycled rows skip findViewById.
	 */
	class UpdateVerViewHolder {
		private ImageView leftImg;
		private TextView nameTxt;
		private ImageView rightImg;
	}
}
