/*
 * Row holder for system messages: createView inflates the row and keeps its content text, time,
 * unread marker and clickable layout in fields, and showData fills them. The message shown is
 * taken from the shared tmpData list by position. A tap on the row reports that position to the
 * fragment acting as MsgListItemClickListener.
 */
package com.dratelor.xunwei.net_alarm.list.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.SysMsg;
import com.dratelor.xunwei.net_alarm.fragment.SystemMsgListFragment;
import com.dratelor.xunwei.net_alarm.list.adapter.ViewHolderBase;
import com.dratelor.xunwei.net_alarm.listener.MsgListItemClickListener;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.DateUtil;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

public class SystemMsgListHolder extends ViewHolderBase<SysMsg> {

	private BaseActivity mContext;
	private MsgListItemClickListener mListener;
	private TextView mItemContent;
	private TextView tv_time;
	private ImageView readImg;
	private LinearLayout layout;
	private List<SysMsg> mList;

	public SystemMsgListHolder(SystemMsgListFragment mMsgListFragment,
			SystemMsgListFragment systemMsgListFragment) {
		this.mContext = (BaseActivity) mMsgListFragment.getActivity();
		// Clicks go to the second fragment argument; the first one only supplies the activity used
		// as the context.
		mListener = systemMsgListFragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View mItemView = LayoutInflater.from(mContext).inflate(
				R.layout.sys_msg_list_item, null);

		mItemContent = (TextView) mItemView
				.findViewById(R.id.sys_msg_item_content);
		tv_time = (TextView) mItemView.findViewById(R.id.tv_time);
		layout = (LinearLayout) mItemView.findViewById(R.id.sys_item_layout);
		readImg = (ImageView) mItemView.findViewById(R.id.read_status_img);
		return mItemView;
	}

	@Override
	public void showData(final int position, final SysMsg itemData) {
		if (itemData != null) {
			// The passed item only has to be non-null; the text, time and read status come from
			// tmpData's list at the same position, so both lists must line up.
			SysMsg sysMsg = tmpData.getInstance().getSysMsgList().get(position);
			mItemContent.setText(sysMsg.getContent());

			tv_time.setText(String.valueOf(DateUtil.getDateTime(sysMsg
					.getDate())));
			if (sysMsg.isRead()) {
				// INVISIBLE keeps the marker's space, so read and unread rows stay aligned.
				readImg.setVisibility(View.INVISIBLE);
			} else {
				readImg.setVisibility(View.VISIBLE);
			}
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					if (mListener != null) {
						mListener.itemClickCallBack(position);
					}
				}
			});
		}

	}

}
