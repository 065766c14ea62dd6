/*
 * Shows one shop's details and lets the user arm or disarm it and open live video of its cameras.
 * onCreate builds five list rows from the "shop" extra and binds them to an expandable list. It
 * then treats the launch intent like onNewIntent: when the intent carries from_notification, the
 * play URL for the given camera is requested at once. Arming and disarming POST the shop id with
 * the session. On success they update the button and the protect flag, both on this shop and in
 * the cached shop list. Play URL replies open VideoPlayActivity with the returned URL.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.bean.ShopDetailBean;
import com.dratelor.xunwei.net_alarm.list.adapter.ShopDetailExpandableListAdapter;
import com.dratelor.xunwei.net_alarm.listener.OnCameraListClickListener;
import com.dratelor.xunwei.net_alarm.listener.OnExListViewClickListener;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestPlayUrl;
import com.dratelor.xunwei.net_alarm.request.param.RequestPro;
import com.dratelor.xunwei.net_alarm.request.result.ResultPlayUrl;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.AudioUtils;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener,
		OnExListViewClickListener, OnCameraListClickListener {

	private ImageView shopImg;

	private TextView shopName;

	private ExpandableListView mShopDetailListView;

	private ShopDetailExpandableListAdapter mShopDetailListAdapter;

	private Shop shop;

	private List<ShopDetailBean> mList;

	private Button dispectButton;

	private BaseActivity mActivity;
	
	/**
	 * Boxed Boolean assigned only in onNewIntent. onResume unboxes it, so onCreate must route the
	 * launch intent through onNewIntent before the first resume.
	 */
	private Boolean fromNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);

		getTitleBarView().updateStatus(R.drawable.activity_back,
				R.string.str_title_bar_shop, -1, this);
		// initList must run before initUI, which reads both shop and mList.
		initList(getIntent());
		initUI();

		mActivity = this;
		// The launch intent takes the same path as later intents. This also sets fromNotification
		// before onResume runs.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if(intent != null) {
			fromNotification = intent.getBooleanExtra("from_notification", false);
			if(fromNotification) {
				Camera camera = (Camera) intent.getSerializableExtra("camera");
				List<Camera> cameraList = new ArrayList<Camera>(1);
				cameraList.add(camera);
				getPlayUrl(camera, cameraList);
			}
		}
	}
	
	@Override
	public void onResume() {
		// With the notification flag set, the activity finishes on every resume, including the
		// first one right after onCreate.
		if (fromNotification) {
			finish();
		}
		// Any sound started through AudioUtils is stopped whenever this screen comes to the front.
		AudioUtils.stopMusic();
		super.onResume();
	}

	private void initList(Intent intent) {
		if (intent != null) {
			shop = (Shop) intent.getSerializableExtra("shop");
			mList = new ArrayList<ShopDetailBean>();

			// Rows are fixed by index. Row 0 is the device list carrying the shop's cameras, 1 the
			// address, 2 the contact person, 3 the contact phone, and 4 a fixed label. Every row
			// gets the same right arrow.
			for (int i = 0; i < 5; i++) {
				ShopDetailBean bean = new ShopDetailBean();
				switch (i) {
				case 0:
					bean.setLeftImgRes(R.drawable.shop_detail_device_icon);
					bean.setName("设备列表");
					bean.setRightImgRes(R.drawable.right);
					bean.setCameras(shop.getCameras());
					break;

				case 1:
					bean.setLeftImgRes(R.drawable.shop_detail_address_icon);
					bean.setName(shop.getAddress());
					bean.setRightImgRes(R.drawable.right);
					break;

				case 2:
					bean.setLeftImgRes(R.drawable.shop_detail_master_icon);
					bean.setName(shop.getCon_person());
					bean.setRightImgRes(R.drawable.right);
					break;

				case 3:
					bean.setLeftImgRes(R.drawable.shop_detail_phone_icon);
					bean.setName(shop.getCon_phone());
					bean.setRightImgRes(R.drawable.right);
					break;

				case 4:
					bean.setLeftImgRes(R.drawable.shop_detail_info_icon);
					bean.setName("超期提示欠费");
					bean.setRightImgRes(R.drawable.right);
					break;
				}

				mList.add(bean);
			}
		}
	}

	private void initUI() {
		shopImg = $(R.id.shop_img);
		shopName = $(R.id.shop_name);
		shopName.setText(shop.getName());

		dispectButton = $(R.id.shop_detail_dispact_button);

		// Button text and background mirror shop.isProtect(). The click handler reads the same
		// flag at click time, so each tap picks closeProtect or openProtect from the current
		// state.
		if (shop.isProtect()) {
			dispectButton.setText(R.string.str_cancel_dispect);
			dispectButton.setBackgroundResource(R.drawable.button_normal_bg);
		} else {
			dispectButton.setText(R.string.str_dispect);
			dispectButton.setBackgroundResource(R.drawable.button_click_bg);
		}

		dispectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shop.isProtect()) {
					closeProtect();
				} else {
					openProtect();
				}
			}
		});

		mShopDetailListView = $(R.id.shop_detail_list);
		mShopDetailListView.setGroupIndicator(null);
		// This activity is passed twice, once as the group click listener and once as the camera
		// list listener.
		mShopDetailListAdapter = new ShopDetailExpandableListAdapter(this,
				mShopDetailListView, mList, this, this);
		mShopDetailListView.setAdapter(mShopDetailListAdapter);

		// Row 0 holds the device list. It is expanded only when the shop has at least one camera.
		if (mList.get(0).getCameras().size() > 0) {
			mShopDetailListView.expandGroup(0);
		}
	}

	private void openProtect() {
		RequestPro req = new RequestPro();
		req.setSession(tmpData.getInstance().getSession());
		// store_id
		req.setStore_id(shop.getId());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/protect_state/open_protection";

		// The button changes only after the server reports success. A failure leaves both the
		// button and shop.isProtect() unchanged and only shows a toast.
		Request.getRequest(this).post(url, JSONObject.class, req, false,
				CachePolicy.NONE, new SuccListener<JSONObject>() {

					@Override
					public void onSuccess(IRequest<?> request, JSONObject t) {
						ToastUtils.show(mActivity, "布控成功");
						dispectButton.setText(R.string.str_cancel_dispect);
						dispectButton.setBackgroundResource(R.drawable.button_normal_bg);
						doProtectByFlag(true);
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						ToastUtils.show(mActivity, "布控失败");
					}
				});
	}

	private void closeProtect() {
		RequestPro req = new RequestPro();
		req.setSession(tmpData.getInstance().getSession());
		// store_id
		req.setStore_id(shop.getId());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/protect_state/close_protection";

		Request.getRequest(this).post(url, JSONObject.class, req, false,
				CachePolicy.NONE, new SuccListener<JSONObject>() {

					@Override
					public void onSuccess(IRequest<?> request, JSONObject t) {
						ToastUtils.show(mActivity, "撤控成功");
						dispectButton.setText(R.string.str_dispect);
						dispectButton.setBackgroundResource(R.drawable.button_click_bg);
						doProtectByFlag(false);
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						ToastUtils.show(mActivity, "撤控失败");
					}
				});
	}

	/**
	 * Sets the flag on this activity's shop and on every cached shop with the same id, so
	 * tmpData's list agrees with the button shown here.
	 */
	private void doProtectByFlag(boolean protect) {
		shop.setProtect(protect);

		List<Shop> shops = tmpData.getInstance().getShopList();

		for (Shop s : shops) {
			if (s.getId().equals(shop.getId())) {
				s.setProtect(protect);
			}
		}
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.title_bar_img_left:
			finish();
			break;
		}
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {

	}

	@Override
	public void onGotoShopDetailClicked(Shop shop) {

	}

	@Override
	public void onGotoVideoPlayClicked(Camera camera) {

	}

	@Override
	public void onGetCameraPlayUrl(Camera camera, List<Camera> cameraList) {
		// 获取视频播放地址
		getPlayUrl(camera, cameraList);
	}

	private void getPlayUrl(final Camera camera, final List<Camera> cameraList) {
		RequestPlayUrl req = new RequestPlayUrl();
		req.setDevId(camera.getDev_id());
		// The channel number is held as a string and parsed here. A non-numeric value throws
		// NumberFormatException before any request is sent.
		req.setChannelid(Integer.parseInt(camera.getDev_chn_no()));

		req.setDevType(camera.getDev_type());

		// The remaining fields are fixed: type "video", stream 1, "live" mode, plus the session
		// from tmpData.
		req.setType("video");
		req.setStreamid(1);
		req.setVideoType("live"); // live为监控
		req.setSession(tmpData.getInstance().getSession());

		String url = Consts.currentServerPath
				+ "/netalarm-rs/videoplay/playvideo";

		Request.getRequest(this).post(url, ResultPlayUrl.class, req, false,
				CachePolicy.ALWAYS, new SuccListener<ResultPlayUrl>() {

					@Override
					public void onSuccess(IRequest<?> request,
							ResultPlayUrl t) {
						Intent i = new Intent(mActivity,
								VideoPlayActivity.class);
						i.putExtra("PlayUrl", t.getUrl());
						Bundle bundle = new Bundle();
						bundle.putSerializable("camera", camera);

						// The cast needs an ArrayList at runtime. A null or empty list is not put
						// in the bundle, so VideoPlayActivity then receives only the single
						// camera.
						if (cameraList != null && cameraList.size() > 0) { // 多画面播放,传递设备列表
							bundle.putSerializable("cameraList",
									(ArrayList) cameraList);
						}
						
						i.putExtras(bundle);
						startActivity(i);
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {

					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						ToastUtils.show(mActivity, "获取播放地址失败");
					}
				});
	}

	@Override
	public void onGotoPlayBackClicked() {
		// Only shows a toast; no playback screen is opened from here.
		ToastUtils.show(mActivity, "此功能暂时没有开启");
	}

	@Override
	public void onCameraSettingClicked(Camera camera) {
		Intent intent = new Intent(this, CameraSettingActivity.class);
		Bundle bundle = new Bundle();
		// The settings screen receives the camera under the "rescamera" key, not the "camera" key
		// used for video playback.
		bundle.putSerializable("rescamera", camera);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
