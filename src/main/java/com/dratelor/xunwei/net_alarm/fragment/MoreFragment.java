/*
 * Builds the "More" tab: the signed-in user's name, a list of five fixed menu entries made from
 * string resources and icons, and a logout button. onViewCreated sets the title bar, fills
 * dataList and then runs initUI, which hands that list to the adapter, so the data must exist
 * before the adapter is built. Logout posts the session to the server and, only when the request
 * succeeds, clears the shared tmpData state, sets the logout flag, opens the login screen and
 * finishes the host activity. A ringtone picked in the picker is saved to preferences.
 */
package com.dratelor.xunwei.net_alarm.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.BaseFragment;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.activity.LoginActivity;
import com.dratelor.xunwei.net_alarm.bean.MoreFragmentBean;
import com.dratelor.xunwei.net_alarm.list.adapter.MoreListAdapter;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestCommon;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.Contants;
import com.dratelor.xunwei.net_alarm.util.ListViewUtil;
import com.dratelor.xunwei.net_alarm.util.SPUtil;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.util.Updater;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

	private ListView more_listView;
	private List<MoreFragmentBean> dataList;				//数据列表
	private MoreListAdapter adapter;
	/**
	 * Hides the mActivity inherited from BaseFragment; initUI fills it by casting getActivity() to
	 * BaseActivity, and logoutFinish uses it.
	 */
	protected BaseActivity mActivity;
	private Button logout;
	private Updater updater;


	@Override
	@SuppressLint("InflateParams")
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more, null);
	}

	/**
	 * 1.初始化数据列表
	 * 2.初始化界面信息
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getTitleBarView().updateStatus(-1, "更多", -1, this);
		initDataList();
		initUI(view);
	}

	/**
	 * 初始化数据列表
	 */
	private void initDataList() {
		// The order of the adds fixes the row order: alarm setting, photos, video, password
		// change, version update.
		dataList = new ArrayList<>();
		//	更多-报警设置
		MoreFragmentBean alarmVoice = new MoreFragmentBean();
		alarmVoice.setName(getResources().getString(R.string.str_more_alarm_setting));
		alarmVoice.setItem_img(R.drawable.more_alarm_voice);
		dataList.add(alarmVoice);
		//	更多-照片
		MoreFragmentBean myPhoto = new MoreFragmentBean();
		myPhoto.setName(getResources().getString(R.string.str_more_my_photo));
		myPhoto.setItem_img(R.drawable.more_photos);
		dataList.add(myPhoto);
		//	更多-视频
		MoreFragmentBean myVideio = new MoreFragmentBean();
		myVideio.setName(getResources().getString(R.string.str_more_my_video));
		myVideio.setItem_img(R.drawable.more_video);
		dataList.add(myVideio);
		//	更多-修改密码
		MoreFragmentBean PasswdBean = new MoreFragmentBean();
		PasswdBean.setName(getResources().getString(R.string.str_more_modify_passwd));
		PasswdBean.setItem_img(R.drawable.more_password);
		dataList.add(PasswdBean);
		//	更多-版本更新
		MoreFragmentBean verUpdate = new MoreFragmentBean();
		verUpdate.setName(getResources().getString(R.string.str_more_version_update));
		verUpdate.setItem_img(R.drawable.more_update);
		dataList.add(verUpdate);
	}

	/**
	 * 初始化界面信息
	 */
	private void initUI(View view) {
		// Must be set before the adapter is built and before a logout can finish.
		mActivity = (BaseActivity) getActivity();

		TextView moreUser = (TextView) view.findViewById(R.id.more_uesrname);
		moreUser.setText(tmpData.getInstance().getLoginName());

		more_listView = (ListView) view.findViewById(R.id.more_listView);
		adapter = new MoreListAdapter(mActivity, dataList, true);
		more_listView.setAdapter(adapter);

		// Runs after setAdapter because the height is measured from the adapter's rows.
		ListViewUtil.setListViewHeightBasedOnChildren(more_listView);

		logout = (Button) view.findViewById(R.id.login_out);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doLogout();
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// REULT_ALARM_RINGTONE is the request code checked for a ringtone picker result. Only a non-null picked URI
		// is saved, so picking nothing keeps the stored tone.
		if (resultCode == Activity.RESULT_OK && requestCode == Contants.Request.REULT_ALARM_RINGTONE) {
			// Assumes the returned Intent is non-null whenever the result is RESULT_OK.
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

			if (uri != null) {
				SPUtil.put("alarm_ringtone", uri.toString());
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Released only when an Updater was created.
		if (updater != null) {
			updater.destroy();
		}

	}

	/**
	 * A failed logout request is only logged; the session and the current screen stay as they are.
	 */
	private void doLogout() {
		final RequestCommon req = new RequestCommon();
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath + "/netalarm-rs/userauth/logout";
		Request.getRequest(this).post(url, JSONObject.class, req, false,
				CachePolicy.ALWAYS, new SuccListener<JSONObject>() {

					@Override
					public void onSuccess(IRequest<?> request, JSONObject t) {
						logoutFinish();
					}

				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						Log.e("test error", error.toString());
					}
				});
	}

	private void logoutFinish() {
		ToastUtils.show(mActivity, "退出登录成功");
		// Shared state is cleared before the login screen opens, and finishing the activity
		// removes this screen from the back stack.
		tmpData.getInstance().clearALl();
		tmpData.getInstance().setLogoutFlag(true);
		Intent i = new Intent(mActivity, LoginActivity.class);
		mActivity.startActivity(i);
		mActivity.finish();
	}

}
