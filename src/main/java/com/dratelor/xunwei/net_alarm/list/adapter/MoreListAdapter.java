/*
 * Feeds the More tab's list from MoreFragmentBean rows. It recycles row views and fills each with
 * the bean's icon, its name and an arrow that is the same for every row. Each bind sets a fresh
 * click listener, which maps the bean's icon id to an activity class through targetOf and starts
 * that activity from the host. An icon with no mapping starts nothing.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.AlarmVoiceActivity;
import com.dratelor.xunwei.net_alarm.activity.ModifyPwdActivity;
import com.dratelor.xunwei.net_alarm.activity.MyAlbumListActivity;
import com.dratelor.xunwei.net_alarm.activity.UpdateVersionActivity;
import com.dratelor.xunwei.net_alarm.bean.MoreFragmentBean;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

/**
 * The More tab's rows (layout fragment_more_item): icon, name and, when showNext, an arrow. A row
 * tap opens the screen of its icon; the "my video" row has no screen and opens nothing.
 */
public class MoreListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<MoreFragmentBean> mList;
	/**
	 * Applies to every row alike: true shows the item_next arrow, false removes it from the
	 * layout.
	 */
	private boolean mShowNext;

	public MoreListAdapter(Activity activity, List<MoreFragmentBean> list, boolean showNext) {
		mActivity = activity;
		mList = list;
		mShowNext = showNext;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false gives the row its layout params
			// without adding it to the list directly.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_more_item, parent, false);
		}
		final MoreFragmentBean bean = mList.get(position);
		((ImageView) convertView.findViewById(R.id.item_img)).setImageResource(bean.getItem_img());
		((TextView) convertView.findViewById(R.id.item_name)).setText(bean.getName());
		convertView.findViewById(R.id.item_next).setVisibility(mShowNext ? View.VISIBLE : View.GONE);
		// Set on every bind, not only on inflation, so a recycled view opens the screen of the
		// bean it shows now rather than the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Class<?> target = targetOf(bean.getItem_img());
				if (target != null) {
					mActivity.startActivity(new Intent(mActivity, target));
				}
			}
		});
		return convertView;
	}

	/** MoreFragment gives each row its own icon, so the icon tells the row. */
	private static Class<?> targetOf(int itemImg) {
		// Two rows sharing an icon would open the same screen; any icon outside these four cases
		// yields null.
		switch (itemImg) {
		case R.drawable.more_alarm_voice: return AlarmVoiceActivity.class;
		case R.drawable.more_photos: return MyAlbumListActivity.class;
		case R.drawable.more_password: return ModifyPwdActivity.class;
		case R.drawable.more_update: return UpdateVersionActivity.class;
		default: return null; // more_video: no screen
		}
	}
}
