/*
 * Shows the account's protected shops in a pull-to-refresh expandable list, with each shop
 * grouping its cameras and their online state. Loading is a chain of server calls, each started
 * from the previous one's success callback: stores, then protection state, then monitoring points,
 * then per-channel device state. After that chain, showListView merges the stored results into
 * Shop objects, shares them through tmpData and installs a new adapter. Once tmpData holds a list,
 * later views reuse it unless a pull-down sets refreshShopList to force a reload. A first load
 * with no cached list shows a progress dialog, which either the finished chain or a 10-second
 * timer task dismisses.
 */
package com.dratelor.xunwei.net_alarm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.BaseFragment;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.activity.CameraSettingActivity;
import com.dratelor.xunwei.net_alarm.activity.ShopDetailActivity;
import com.dratelor.xunwei.net_alarm.activity.VideoPlayActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.common.MySharedPreference;
import com.dratelor.xunwei.net_alarm.list.adapter.ExpandableListAdapter;
import com.dratelor.xunwei.net_alarm.listener.OnCameraListClickListener;
import com.dratelor.xunwei.net_alarm.listener.OnExListViewClickListener;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestAliInfo;
import com.dratelor.xunwei.net_alarm.request.param.RequestChanel;
import com.dratelor.xunwei.net_alarm.request.param.RequestCommon;
import com.dratelor.xunwei.net_alarm.request.param.RequestPlayUrl;
import com.dratelor.xunwei.net_alarm.request.result.DeviceOnlineStatus;
import com.dratelor.xunwei.net_alarm.request.result.GetAreaResult;
import com.dratelor.xunwei.net_alarm.request.result.GetDeviceStatus;
import com.dratelor.xunwei.net_alarm.request.result.GetPointsResult;
import com.dratelor.xunwei.net_alarm.request.result.GetProtectionResult;
import com.dratelor.xunwei.net_alarm.request.result.GetShopResult;
import com.dratelor.xunwei.net_alarm.request.result.ProtectionResult;
import com.dratelor.xunwei.net_alarm.request.result.ResultAliParam;
import com.dratelor.xunwei.net_alarm.request.result.ResultPlayUrl;
import com.dratelor.xunwei.net_alarm.request.result.ResultPoint;
import com.dratelor.xunwei.net_alarm.request.result.ResultShop;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.SortComparator;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.widget.CustomProgressDialog;
import com.dratelor.xunwei.net_alarm.widget.pullrefresh.PullToRefreshBase;
import com.dratelor.xunwei.net_alarm.widget.pullrefresh.PullToRefreshExpandableListView;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the title bar click listener and as the adapter's listener for shop and camera
 * actions, which is why the adapter is given this fragment for several of its constructor
 * arguments.
 */
public class ShopListFragment extends BaseFragment implements View.OnClickListener,
		OnExListViewClickListener, OnCameraListClickListener {

	private BaseActivity mContext;
	private PullToRefreshExpandableListView mPullListView;
	private ExpandableListView mShopListView;
	private ExpandableListAdapter mShopListAdapter;
	/**
	 * Set only when onViewCreated found no cached shops and started the dialog timer;
	 * onDestroyView cancels it if set.
	 */
	private MainFrameTask mMainFrameTask = null;
	/**
	 * Created lazily by startProgressDialog and reset to null on dismiss, so calling
	 * stopProgressDialog twice does nothing the second time.
	 */
	private CustomProgressDialog progressDialog = null;

	/**
	 * Raw server results kept between the chained callbacks; getShopsByResponse reads all of them
	 * together once the chain reaches showListView.
	 */
	private List<ResultShop> shopResultList = null;
	private List<ResultPoint> pointsResultlist = null;
	/**
	 * Stays null if the protection request fails, and the chain still continues; shops are then
	 * built without a protection value from this list.
	 */
	private List<ProtectionResult> proResultList = null;
	/**
	 * Starts empty so getShopsByResponse can loop over it, and getChannelStatus can clear and
	 * refill it in place, before any status has arrived.
	 */
	private List<DeviceOnlineStatus> deviceStatusList = new ArrayList<DeviceOnlineStatus>();
	/**
	 * Month-day and hour:minute, used only for the pull view's last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * The list the current adapter shows and the one passed on to VideoPlayActivity; it is
	 * replaced by the cached list, by a freshly built list, or by tmpData's list in
	 * getCameraByMsg.
	 */
	private ArrayList<Shop> shopList = new ArrayList<Shop>();

	public View getmView() {
		return mView;
	}

	public void setmView(View mView) {
		this.mView = mView;
	}

	private View mView;

	/**
	 * When true, the next getShopsList call skips the cached tmpData list and fetches from the
	 * server; that branch resets it to false.
	 */
	private boolean refreshShopList = false;

	@SuppressLint("InflateParams")
	@Override
	protected View createView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the lint warning about a null root is suppressed above.
		return layoutInflater
				.inflate(R.layout.fragment_shop_list, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = (BaseActivity) this.getActivity();
		// Keeps the soft keyboard hidden when the screen opens and lets the window resize around
		// it.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Passing this makes onClick receive the title bar taps, where the left image finishes the
		// activity.
		getTitleBarView().updateStatus(-1, "店铺列表", -1, this);

		mPullListView = (PullToRefreshExpandableListView) $(view, R.id.shop_list_pull_view);
		// Only pull-down refresh is used: loading more on pull-up or on scroll is disabled, and
		// the pull-up callback below does nothing.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.setHasMoreData(false);
		mPullListView.setFocusable(false);
		mPullListView.setFocusableInTouchMode(false);
		mShopListView = mPullListView.getRefreshableView();
		mShopListView.setGroupIndicator(null);
		mShopListView.setDivider(this.getResources().getDrawable(
				R.color.list_frame_color));
		mShopListView.setDividerHeight(1);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
			}
		});
		// Fills the label with the current time before any refresh happens.
		setLastUpdateTime();

		setmView(view);

		// The timed progress dialog is shown only when no shop list is cached yet, because the
		// cached path below fills the list at once.
		if (tmpData.getInstance().getShopList().size() <= 0) {
			mMainFrameTask = new MainFrameTask(this);
			mMainFrameTask.execute();
		}
		// Must run after mShopListView is set, since both branches of getShopsList hand that view
		// to a new adapter.
		getShopsList();
		// Independent of the shop chain; its result only goes into tmpData.
		getAliParam();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows from the adapter's current data each time the fragment resumes.
		if (mShopListAdapter != null) {
			mShopListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_bar_img_left:
			mActivity.finish();
			break;
		}
	}

	@Override
	public void onGotoShopDetailClicked(Shop shop) {
		// The adapter reports the tapped shop, which goes to ShopDetailActivity under the key
		// "shop".
		Intent i = new Intent(mActivity, ShopDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("shop", shop);
		i.putExtras(bundle);
		mActivity.startActivity(i);
	}

	@Override
	public void onGotoVideoPlayClicked(Camera camera) {
		// Opens the player without a play URL, unlike getPlayUrl, passing only the camera and the
		// whole shop list.
		Intent i = new Intent(mActivity, VideoPlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("camera", camera);
		bundle.putSerializable("shoplist", shopList);
		i.putExtras(bundle);
		mActivity.startActivity(i);
	}

	@Override
	public void onGotoPlayBackClicked() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mShopListAdapter != null) {
			mShopListAdapter.destroy();
		}
		// Ends the first load's wait; its onCancelled dismisses the progress dialog.
		if (mMainFrameTask != null) {
			mMainFrameTask.cancel(true);
		}
	}

	// ===========================网络请求================================

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Setting the flag first makes getShopsList bypass the cache and post a new
				// get_stores request, which restarts the whole loading chain.
				refreshShopList = true;
				getShopsList();
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (mShopListAdapter != null) {
				mShopListAdapter.notifyDataSetChanged();
			}
			// Finish the pull refresh state once the list has been reloaded.
			mPullListView.onPullDownRefreshComplete();
			// Both refresh states are closed and load-more stays off, matching the setup in
			// onViewCreated.
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(false);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero returns an empty label; setLastUpdateTime always passes the current time, so it
		// gets a formatted value.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * Posts the session to get_areas and only logs the parsed result; nothing in this class keeps
	 * the area data.
	 */
	public void getAreasLists() {
		RequestCommon req = new RequestCommon();
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/storedata/get_areas";
		Request.getRequest(this).post(url, GetAreaResult.class, req, false,
				CachePolicy.NONE, new SuccListener<GetAreaResult>() {
					@Override
					public void onSuccess(IRequest<?> request,
							GetAreaResult t) {
						Log.i("test success", "area == " + t.toString());
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {

					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						Log.e("test error", error.toString());
					}
				});
	}

	private void getShopsList() {
		// Cache branch: reuses tmpData's list without any request, so status values are whatever
		// they were when that list was built.
		if (tmpData.getInstance().getShopList().size() > 0 && !refreshShopList) {
			shopList = tmpData.getInstance().getShopList();
			mShopListAdapter = new ExpandableListAdapter(this, mShopListView,
					shopList, this, this);
			mShopListView.setAdapter(mShopListAdapter);
		} else {
			// Cleared here so that after this reload, later calls fall back to the cache that
			// showListView will refresh.
			refreshShopList = false;
			RequestCommon req = new RequestCommon();
			req.setSession(tmpData.getInstance().getSession());
			String url = Consts.currentServerPath
					+ "/netalarm-rs/storedata/get_stores";
			Request.getRequest(this).post(url, GetShopResult.class, req, false,
					CachePolicy.NONE, new SuccListener<GetShopResult>() {
						@Override
						public void onSuccess(IRequest<?> request,
								GetShopResult t) {
							shopResultList = t.getList();
							// Unprotected shops are dropped before the protection request, so only
							// the remaining shops are built into the list.
							removeUnopenShop();
							getProtectionLists();
						}

						@Override
						public void onSuccess(IRequest<?> request,
								JSONObject jo) {
						}
					}, new ErrorListener() {
						@Override
						public void onError(IRequest<?> request, CubeError error) {
							Log.e("test error", error.toString());
							ToastUtils.show(mActivity, "获取店铺列表失败");
						}
					});
		}
	}

	/**
	 * Keeps only shops whose getProtect() is true, preserving their order; for example, five
	 * stores with two unprotected leave three. A null or empty list is left unchanged.
	 */
	private void removeUnopenShop() {
		if (shopResultList != null && shopResultList.size() > 0) {
			List<ResultShop> list = new ArrayList<ResultShop>(
					shopResultList.size());
			for (ResultShop shop : shopResultList) {
				if (shop.getProtect()) {
					list.add(shop);
				}
			}
			shopResultList = list;
		}
	}

	public void getProtectionLists() {
		RequestCommon req = new RequestCommon();
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/protect_state/get_protection_by_account";
		Request.getRequest(this).post(url, GetProtectionResult.class, req,
				false, CachePolicy.NONE,
				new SuccListener<GetProtectionResult>() {
					@Override
					public void onSuccess(IRequest<?> request,
							GetProtectionResult t) {
						proResultList = t.getList();
						getPointsLists();
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {
					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						Log.e("test error", error.toString());
						// A failed protection request still moves on to points, so the list
						// appears without protection values rather than not at all.
						getPointsLists();
					}
				});
	}

	public void getPointsLists() {
		RequestCommon req = new RequestCommon();
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/storedata/get_points";
		Request.getRequest(this).post(url, GetPointsResult.class, req, false,
				CachePolicy.NONE, new SuccListener<GetPointsResult>() {
					@Override
					public void onSuccess(IRequest<?> request,
							GetPointsResult t) {
						pointsResultlist = t.getList();
						// Points arrive before channel state, so every camera can be matched to a
						// status when the list is built.
						getChannelStatus();
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {
					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						Log.e("test error", error.toString());
						// A failure here ends the chain: showListView is not reached, and the
						// dialog stays until the timer task dismisses it.
						ToastUtils.show(mActivity, "获取设备列表失败");
					}
				});
	}

	/**
	 * Replaces deviceStatusList with the response's list by reference and rebuilds the list view;
	 * the chain in this class uses getChannelStatus instead.
	 */
	private void getDeviceStatus() {
		RequestCommon req = new RequestCommon();
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/device_state/get_device_state";
		Request.getRequest(this).post(url, GetDeviceStatus.class, req, false,
				CachePolicy.NONE, new SuccListener<GetDeviceStatus>() {

					@Override
					public void onSuccess(IRequest<?> request,
							GetDeviceStatus t) {
						deviceStatusList = t.getList();
						showListView();
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {
					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						Log.e("test error", error.toString());
						ToastUtils.show(mActivity, "获取设备状态表失败");
					}
				});
	}

	private void getChannelStatus() {
		RequestChanel req = new RequestChanel();
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/device_state/get_channel_state";
		// The only request in this class sent with CachePolicy.ALWAYS; its body is read as raw
		// JSON instead of a result class.
		Request.getRequest(this).post(url, JSONObject.class, req, false,
				CachePolicy.ALWAYS, new SuccListener<JSONObject>() {
					@Override
					public void onSuccess(IRequest<?> request, JSONObject t) {
						try {
							List<DeviceOnlineStatus> statuses = new ArrayList<DeviceOnlineStatus>();

							// Expects param to be an array of devices, each with device_id and a
							// channels array of channel_num and state; two devices with four and
							// two channels yield six status entries.
							JSONArray devices = t.getJSONArray("param");
							for (int i = 0; i < devices.length(); i++) {
								JSONObject device = (JSONObject) devices.get(i);
								JSONArray channels = device.getJSONArray("channels");
								for (int j = 0; j < channels.length(); j++) {
									JSONObject channel = (JSONObject) channels
											.get(j);
									DeviceOnlineStatus deviceStatus = new DeviceOnlineStatus();
									deviceStatus.setChannel_num(channel
											.getInt("channel_num"));
									deviceStatus.setState(channel
											.getInt("state"));
									deviceStatus.setDevice_id(device
											.getString("device_id"));
									statuses.add(deviceStatus);
								}
							}
							// The new entries are collected before the old ones are cleared, so a
							// JSONException partway through leaves the previous statuses and the
							// shown list untouched.
							if (!deviceStatusList.isEmpty())
								deviceStatusList.clear();
							deviceStatusList.addAll(statuses);
							showListView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						// The library's error message is prepended to the toast text; the list is
						// not rebuilt on this path.
						ToastUtils.show(mActivity, error.errmsg + "获取通道状态失败");
					}
				});
	}

	private void showListView() {
		// Builds from the latest stored results and also publishes the list to tmpData, which
		// getCameraByMsg then reads.
		shopList = getShopsByResponse();
		mShopListAdapter = new ExpandableListAdapter(this, mShopListView,
				shopList, this, this);
		mShopListView.setAdapter(mShopListAdapter);
		// Dismisses the first-load dialog as soon as data is shown, ahead of the 10-second timer.
		stopProgressDialog();
		// When the app was opened from an alarm notification, the stored device id and channel
		// pick a camera, and its live video is fetched and opened straight away.
		if (MySharedPreference.getBoolean("from_alarm_notification")) {
			String devid = MySharedPreference
					.getString("alarm_notification_devid");
			int channel = MySharedPreference
					.getInt("alarm_notification_channel");
			Camera camera = getCameraByMsg(devid, channel);
			if (camera != null) {
				getPlayUrl(camera, null);
			}
		}
	}

	/**
	 * Searches every shop's cameras in order and returns the first camera matching both values, or
	 * null; it also points shopList at tmpData's list.
	 */
	private Camera getCameraByMsg(String id, int channel) {
		Camera resultCamera = null;
		shopList = tmpData.getInstance().getShopList();
		for (Shop shop : shopList) {
			for (Camera camera : shop.getCameras()) {
				Log.i("xxx", "dev id = " + camera.getDev_id());
				// The channel is compared as text, so channel 3 becomes "3" and must equal
				// dev_chn_no exactly.
				if (camera.getDev_id().equals(id)
						&& camera.getDev_chn_no().equals(channel + "")) {
					resultCamera = camera;
					break;
				}
			}
			if (resultCamera != null) {
				break;
			}
		}
		return resultCamera;
	}

	/**
	 * Builds Shop objects from the stored results and publishes them to tmpData as the shared shop
	 * list. A response without a list (shopResultList or pointsResultlist null) counts as empty.
	 */
	private ArrayList<Shop> getShopsByResponse() {
		ArrayList<Shop> list = new ArrayList<Shop>();
		for (int i = 0; this.shopResultList != null && i < this.shopResultList.size(); i++) {
			Shop shop = new Shop();
			shop.setId(this.shopResultList.get(i).getId());
			shop.setName(this.shopResultList.get(i).getName());
			shop.setAddress(this.shopResultList.get(i).getAddress());
			shop.setCon_person(this.shopResultList.get(i).getCon_person());
			shop.setCon_phone(this.shopResultList.get(i).getCon_phone());
			// Every protection entry is checked, so if several share a store id, the last one sets
			// the value.
			if (proResultList != null) {
				for (ProtectionResult p : proResultList) {
					if (p.getStore_id().equals(
							this.shopResultList.get(i).getId())) {
						shop.setProtect(p.isIs_protected());
					}
				}
			}
			shop.setArea_id(this.shopResultList.get(i).getArea_id());

			List<Camera> cameraList = new ArrayList<Camera>();
			for (int j = 0; this.pointsResultlist != null && j < this.pointsResultlist.size(); j++) {
				// Points are assigned to the shop whose id equals their store_id; points for
				// filtered-out stores appear in no shop.
				if (pointsResultlist.get(j).getStore_id().equals(shop.getId())) {
					Camera camera = new Camera();
					camera.setPoint_id(pointsResultlist.get(j).getPoint_id());
					camera.setDev_id(pointsResultlist.get(j).getDev_id());
					camera.setDev_name(pointsResultlist.get(j).getDev_name());
					camera.setDev_type(pointsResultlist.get(j).getDev_type());
					camera.setDev_chn_no(pointsResultlist.get(j).getDev_chn_no());
					camera.setDev_chn_name(pointsResultlist.get(j)
							.getDev_chn_name());
					camera.setComment(pointsResultlist.get(j).getComment());
					camera.setNetuser(pointsResultlist.get(j).getNetuser());
					camera.setNetpwd(pointsResultlist.get(j).getNetpwd());
					camera.setStore_id(pointsResultlist.get(j).getStore_id());
					for (DeviceOnlineStatus device : deviceStatusList) {
						// Channel numbers are compared as integers here, so a dev_chn_no of "03"
						// matches channel_num 3; the first matching entry sets the status, and
						// with no match the camera's status is never set.
						if (device.getDevice_id().equals(camera.getDev_id())
								&& device.getChannel_num() == Integer
										.parseInt(camera.getDev_chn_no())) {
							camera.setStatus(device.getState());
							break;
						}

					}
					cameraList.add(camera);
				}
			}

			// Cameras are ordered by SortComparator before being attached to the shop.
			Collections.sort(cameraList, new SortComparator());
			shop.setCameras(cameraList);
			list.add(shop);
		}
		tmpData.getInstance().setShopList(list);
		return list;
	}

	@Override
	public void onGetCameraPlayUrl(Camera camera, List<Camera> cameraList) {
		getPlayUrl(camera, cameraList);
	}

	private void getPlayUrl(final Camera camera, final List<Camera> cameraList) {
		RequestPlayUrl req = new RequestPlayUrl();
		req.setDevId(camera.getDev_id());
		req.setChannelid(Integer.parseInt(camera.getDev_chn_no()));
		// Always asks for the live video stream 1 of an ipc device; only the device id, channel
		// and session vary.
		req.setDevType("ipc");
		req.setType("video");
		req.setStreamid(1);
		req.setVideoType("live");
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/videoplay/playvideo";
		Request.getRequest(this).post(url, ResultPlayUrl.class, req, false,
				CachePolicy.NONE, new SuccListener<ResultPlayUrl>() {
					@Override
					public void onSuccess(IRequest<?> request,
							ResultPlayUrl t) {
						Intent i = new Intent(mActivity,
								VideoPlayActivity.class);
						i.putExtra("PlayUrl", t.getUrl());
						Bundle bundle = new Bundle();
						bundle.putSerializable("camera", camera);
						// The camera list and shop list are attached only when non-empty, and the
						// camera list is cast, so the caller must pass an ArrayList.
						if (cameraList != null && cameraList.size() > 0) {
							bundle.putSerializable("cameraList",
									(ArrayList<Camera>) cameraList);
						}
						if (shopList != null && shopList.size() > 0) {
							bundle.putSerializable("shoplist", shopList);
						}
						i.putExtras(bundle);
						mActivity.startActivity(i);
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

	private void getAliParam() {
		RequestAliInfo req = new RequestAliInfo();
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/oss/get_ali_info";
		Request.getRequest(this).post(url, ResultAliParam.class, req, false,
				CachePolicy.NONE, new SuccListener<ResultAliParam>() {
					@Override
					public void onSuccess(IRequest<?> request, ResultAliParam t) {
						// Stored in tmpData for other screens to read; a failure below is only
						// logged.
						tmpData.getInstance().setAliParam(t);
						Log.i("test success", "ResultAliParam == " + t.toString());
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {

					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						Log.e("test error", error.toString());
					}
				});
	}

	// =========================进度条==================================
	public class MainFrameTask extends AsyncTask<Integer, String, Integer> {
		private BaseFragment fragment = null;

		public MainFrameTask(BaseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute when onDestroyView cancels the task, so the dialog is
			// not left showing.
			stopProgressDialog();
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// Waiting on a background thread caps the dialog at ten seconds if the loading
				// chain never reaches showListView.
				Thread.sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread before the wait starts, so the dialog appears immediately.
		 */
		protected void onPreExecute() {
			startProgressDialog();
		}

		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
		}
	}

	private void startProgressDialog() {
		// Reuses a dialog that is already showing instead of creating a second one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onCameraSettingClicked(Camera camera) {
        // The settings screen receives the camera under the key "rescamera", unlike the "camera"
        // key used for the player.
        Intent intent = new Intent(getActivity(), CameraSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rescamera", camera);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
