/*
 * Shows system messages in a list, where every row has the same fixed title and the message
 * content below it. Rows are recycled through a holder stored in the view tag. A tap passes the
 * row position to the listener when one was given.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.SysMsg;
import com.dratelor.xunwei.net_alarm.listener.MsgListItemClickListener;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

public class SystemMsgListAdapter extends BaseAdapter {

	private List<SysMsg> mList;
	private BaseActivity mActivity;
	private MsgListItemClickListener mListener;

	public SystemMsgListAdapter(BaseActivity mActivity,
			List<SysMsg> mList,MsgListItemClickListener listener) {
		this.mList = mList;
		this.mActivity = mActivity;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// The list is read directly, so it must not be null; an empty list shows no rows.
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
		SystemMsgViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.sys_msg_list_item, null);
			holder = new SystemMsgViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.sys_msg_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.sys_msg_item_content);
			convertView.setTag(holder);
		} else
			holder = (SystemMsgViewHolder) convertView.getTag();
		// The title is a fixed string and does not come from the message.
		holder.title.setText("温馨提示");
		holder.content.setText(mList.get(position).getContent());

		// The listener is rebound on each call so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.itemClickCallBack(position);
			}
		});
		return convertView;
	}

	static class SystemMsgViewHolder {
		private TextView title;
		private TextView content;
	}

}
