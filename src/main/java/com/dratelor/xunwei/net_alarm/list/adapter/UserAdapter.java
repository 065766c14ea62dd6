/*
 * Backs a list of saved users for an Android list view. Each row shows a username, tinted blue
 * when it matches the entered name and gray otherwise, next to a delete icon. Row views are
 * recycled through a ViewHolder stored as the view's tag. Taps on the name or on the icon are
 * passed to an OnUserActionListener together with that row's User.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.User;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

public class UserAdapter extends BaseAdapter {

	private BaseActivity mActivity;
	private List<User> mUsers;
	private String mInputName;
	private LayoutInflater mInflater;
	private OnUserActionListener mListener;

	/**
	 * inputName is the name currently entered. The row whose user matches it is drawn in blue.
	 */
	public UserAdapter(BaseActivity activity, List<User> users, String inputName,
			OnUserActionListener listener) {
		this.mActivity = activity;
		this.mUsers = users;
		this.mInputName = inputName;
		this.mListener = listener;
		// The inflater is looked up once here and reused for every new row.
		mInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is edited.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.user_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.login_more_user_name);
			holder.delImageView = (ImageView) convertView
					.findViewById(R.id.login_more_user_delete);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder it was given when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		final User user = mUsers.get(position);
		holder.textView.setText(user.getUsername());

		// Case is ignored, so the input "admin" highlights the user "Admin"; a null input name
		// matches no row and leaves every row gray.
		if (user.getUsername().equalsIgnoreCase(mInputName)) {
			holder.textView.setTextColor(mActivity.getResources().getColor(
					R.color.blue));
		} else {
			holder.textView.setTextColor(mActivity.getResources().getColor(
					R.color.gray1));
		}

		// Both listeners are replaced on every bind, so a recycled row reports its current user
		// rather than the one it was first built for.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onUserSelected(user);
				}
			}
		});
		holder.delImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onUserDeleted(user);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView textView;
		ImageView delImageView;
	}

	public interface OnUserActionListener {
		public void onUserSelected(User user);
		public void onUserDeleted(User user);
	}

}
