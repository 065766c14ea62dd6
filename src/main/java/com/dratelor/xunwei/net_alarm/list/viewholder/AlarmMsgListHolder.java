/*
 * Row holder for alarm messages: createView inflates the alarm message item layout and keeps its
 * title text view and image view in fields for showData.
 */
package com.dratelor.xunwei.net_alarm.list.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.AlarmMsg;
import com.dratelor.xunwei.net_alarm.fragment.AlarmMsgListFragment;
import com.dratelor.xunwei.net_alarm.list.adapter.ViewHolderBase;
import com.dratelor.xunwei.netalarm.R;

public class AlarmMsgListHolder extends ViewHolderBase<AlarmMsg> {

	private BaseActivity mContext;
	private ImageView mAlarmMsgImage;
	private TextView mAlarmMsgTitle;

	public AlarmMsgListHolder(AlarmMsgListFragment mAlarmMsgListFragment) {
		// The fragment must be attached to its activity at this point, because that activity is
		// the context createView inflates with.
		this.mContext = (BaseActivity) mAlarmMsgListFragment.getActivity();
	}

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View mItemView = LayoutInflater.from(mContext).inflate(
				R.layout.alarm_msg_list_item, null);
		// These fields point at the views of the last row created, so each row view needs its own
		// holder.
		mAlarmMsgTitle = (TextView) mItemView.findViewById(R.id.alarm_msg_item_title);
		mAlarmMsgImage = (ImageView) mItemView.findViewById(R.id.alarm_msg_item_image);

		return mItemView;
	}

	@Override
	public void showData(final int position, final AlarmMsg itemData) {

	}

}
