/*
 * Shows the server's alarm messages in a pull-to-refresh list, reveals them ten at a time, and
 * starts video playback for a tapped message. onResume and pull-down both call getAlarmMsg, which
 * posts one request for up to 50 messages, stores the reply in msgList and in the shared tmpData
 * holder, then lets showMsgList copy the first mCurIndex entries into mListItems, the list the
 * adapter draws. Pull-up runs LoadMoreTask, which appends the next ten entries from msgList and
 * advances mCurIndex. A tap matches the message to a camera from tmpData's shop list; "ipc"
 * cameras first ask for cloud recordings, and other cameras ask for a live play URL.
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
import android.widget.ListView;

import com.dratelor.xunwei.net_alarm.BaseFragment;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.activity.JVCloudVideoPlayActivity;
import com.dratelor.xunwei.net_alarm.activity.VideoPlayActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.list.adapter.AlarmMsgListAdapter;
import com.dratelor.xunwei.net_alarm.list.adapter.ListViewDataAdapter;
import com.dratelor.xunwei.net_alarm.listener.MsgListItemClickListener;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestAlarmMsg;
import com.dratelor.xunwei.net_alarm.request.param.RequestCloudStoragePlay;
import com.dratelor.xunwei.net_alarm.request.param.RequestPlayUrl;
import com.dratelor.xunwei.net_alarm.request.result.GetAlarmMsg;
import com.dratelor.xunwei.net_alarm.request.result.GetM3u8Result;
import com.dratelor.xunwei.net_alarm.request.result.ResultAlarmMsg;
import com.dratelor.xunwei.net_alarm.request.result.ResultPlayUrl;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.AppCacheManager;
import com.dratelor.xunwei.net_alarm.util.DialogManager;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.widget.pullrefresh.PullToRefreshBase;
import com.dratelor.xunwei.net_alarm.widget.pullrefresh.PullToRefreshListView;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row-click callback, so clicks come back through itemClickCallBack with a
 * row position.
 */
public class AlarmMsgListFragment extends BaseFragment implements
		MsgListItemClickListener {

	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private ListViewDataAdapter<ResultAlarmMsg> mAdapter;
	/**
	 * Rows on screen; the adapter keeps this same instance, so it is cleared and refilled in place
	 * rather than replaced. It always holds a prefix of msgList, which keeps row positions equal
	 * to msgList indexes.
	 */
	private LinkedList<ResultAlarmMsg> mListItems;
	/**
	 * Latest fetched messages, replaced whole on each successful fetch.
	 */
	private List<ResultAlarmMsg> msgList = new ArrayList<ResultAlarmMsg>();
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private SimpleDateFormat mDateFormatForMsg = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private AlarmMsgListAdapter alarmAdapter;

	/**
	 * Set false on the first pull-up and never set back in this class; LoadMoreTask only appends
	 * rows while it is false.
	 */
	private boolean mIsStart = true;
	private static final int mLoadDataCount = 10;
	/**
	 * Count of messages revealed so far. Example with 23 messages: it starts at 10, the first
	 * pull-up takes it to 20, and the second clamps it to 23 and reports no more data.
	 */
	private int mCurIndex = 0;

	private DialogManager manage;
	private int defaultMsgCount = 50;
	/**
	 * Chooses in showMsgList between notifying the current adapter (pull-down) and building a new
	 * one (resume).
	 */
	private boolean isPullDownRefresh = false;

	@Override
	@SuppressLint("InflateParams")
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_alarm_msg_list, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		manage = new DialogManager(mActivity);
		mPullListView = $(view, R.id.alarm_msg_pull_listview);

		// Paging is triggered by scrolling to the end, not by the pull-up gesture.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		// The first screen shows ten messages.
		mCurIndex = mLoadDataCount;

		mListItems = new LinkedList<ResultAlarmMsg>();

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isPullDownRefresh = true;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						isPullDownRefresh = false;
						new LoadMoreTask().execute();
					}

				});

		setLastUpdateTime();
		mListView = mPullListView.getRefreshableView();
		mListView.setHeaderDividersEnabled(true);
		// Stays open until showMsgList or the fetch error callback dismisses it.
		manage.openLoadingDialog("正在加载数据...", true);
	}

	private void showMsgList() {
		manage.dismissLoadingDialog();
		// Clearing first keeps a refill from duplicating rows.
		mListItems.clear();
		if (msgList != null && !msgList.isEmpty()) {
			if (isPullDownRefresh) {
				// The end index is clamped to the list size; with mCurIndex 10 and 4 messages this
				// copies subList(0, 4).
				mListItems
						.addAll(msgList.subList(
								0,
								mCurIndex < msgList.size() ? mCurIndex
										: msgList.size()));

				// The existing adapter already holds mListItems, so a notify is enough after the
				// refill.
				if (alarmAdapter == null) {
					alarmAdapter = new AlarmMsgListAdapter(mActivity,
							mListItems, this);

					mListView.setAdapter(alarmAdapter);
				} else {
					alarmAdapter.notifyDataSetChanged();
				}
			} else {
				mListItems
						.addAll(msgList.subList(
								0,
								mCurIndex < msgList.size() ? mCurIndex
										: msgList.size()));
				alarmAdapter = new AlarmMsgListAdapter(mActivity, mListItems,
						this);

				mListView.setAdapter(alarmAdapter);
			}
		} else if (alarmAdapter != null) {
			// No messages any more: the list shows the emptied rows.
			alarmAdapter.notifyDataSetChanged();
		}
	}

	public void getAlarmMsg() {
		final RequestAlarmMsg req = new RequestAlarmMsg();
		req.setSession(tmpData.getInstance().getSession());
		// Asks for messages from index 0 with no store filter and state 0, limited to
		// defaultMsgCount.
		req.setStore_id(null);
		req.setBegin_index(0);
		req.setCount(defaultMsgCount);
		req.setState(0);
		String url = Consts.currentServerPath + "/netalarm-rs/alarm/get_alarm";
		Request.getRequest(this).post(url, GetAlarmMsg.class, req, false,
				CachePolicy.ALWAYS, new SuccListener<GetAlarmMsg>() {
					@Override
					public void onSuccess(IRequest<?> request, GetAlarmMsg t) {
						// Replaces msgList before showMsgList runs, so the rows and click
						// positions follow the new reply.
						msgList = t.getList();

						setTmpMsgList(t);
						showMsgList();
						Log.i("test success", "area == " + msgList.size());
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {

					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						Log.e("test error", error.toString());
						manage.dismissLoadingDialog();
						ToastUtils.show(mActivity, "获取报警消息失败");
					}
				});
	}

	private void setTmpMsgList(GetAlarmMsg t) {
		tmpData.getInstance().setMsgList(t.getList());

	}

	@Override
	protected boolean showTitleBar() {
		return false;
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	private String formatDateTimeForMsg(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormatForMsg.format(new Date(time));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting the flag makes showMsgList build a fresh adapter after the fetch.
		isPullDownRefresh = false;
		getAlarmMsg();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Does no background work; the AsyncTask only moves the refresh step to onPostExecute on
		 * the UI thread.
		 */
		protected String[] doInBackground(Void... params) {
			return null;
		}

		protected void onPostExecute(String[] result) {
			// The fetch is asynchronous, so the refresh header closes at once and setHasMoreData
			// below uses the msgList from the previous fetch.
			getAlarmMsg();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(mCurIndex < msgList.size());
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}

	private class LoadMoreTask extends AsyncTask<Void, Void, String[]> {
		protected String[] doInBackground(Void... params) {
			try {
				// Waits one second off the UI thread before rows are appended.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;

			if (!mIsStart) {
				int start = mCurIndex;
				int end = mCurIndex + mLoadDataCount;

				// Clamps to the list end and marks paging finished.
				if (end >= msgList.size()) {
					end = msgList.size();
					hasMoreData = false;
				}

				for (int i = start; i < end; i++) {
					mListItems.add(msgList.get(i));
				}

				mCurIndex = end;
			}

			// Relies on showMsgList having already created alarmAdapter.
			alarmAdapter.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}

	@Override
	public void itemClickCallBack(int position) {
		// The position indexes msgList directly, which matches the tapped row because the rows are
		// a prefix of msgList.
		Camera camera = getCameraByMsg(msgList.get(position));
		// The placeholder from getCameraByMsg carries the dev_id "null" when no shop camera
		// matches the message.
		if ("null" == camera.getDev_id()) { // 店铺下没有该设备
			ToastUtils.show(mActivity, "店铺下没有此设备");
		} else {
			if (camera.getDev_type().equals("ipc")) {
				getCloudStoragePlay(position);
			} else {
				getPlayUrl(camera, msgList.get(position).getChannel());
			}
		}
	}

	/**
	 * Packs the storage endpoint, id, key and bucket from tmpData into a JSON string for the cloud
	 * player; a JSONException leaves it null.
	 */
	private String getJSON() {
		JSONObject jsonObject = new JSONObject();
		String json = null;
		try {

			// oss配置信息
			jsonObject.put("cshost", tmpData.getInstance().getAliParam()
					.getEndpoint());
			jsonObject.put("csid", tmpData.getInstance().getAliParam().getId());
			jsonObject.put("cskey", tmpData.getInstance().getAliParam()
					.getSecret());
			jsonObject.put("csspace", tmpData.getInstance().getAliParam()
					.getBucket());

			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Searches every camera of every shop for the same device id and channel. The channel is
	 * compared as text, so channel 2 matches dev_chn_no "2". It never returns null: without a
	 * match it returns a new Camera whose dev_id is "null".
	 */
	private Camera getCameraByMsg(ResultAlarmMsg msg) {
		List<Shop> shopList = tmpData.getInstance().getShopList();
		for (Shop shop : shopList) {
			for (Camera camera : shop.getCameras()) {
				Log.i("xxx", "dev id = " + camera.getDev_id());
				if (camera.getDev_id().equals(msg.getDev_id())
						&& camera.getDev_chn_no().equals("" + msg.getChannel())) {
					return camera;
				}
			}
		}
		Camera c = new Camera();
		c.setDev_id("null");
		return c;
	}

	/**
	 * Requests a live stream (stream 1, type "ipc") for the camera channel, then opens
	 * VideoPlayActivity with the returned URL and the camera passed as a Serializable.
	 */
	private void getPlayUrl(final Camera camera, int channelid) {
		final RequestPlayUrl req = new RequestPlayUrl();
		req.setDevId(camera.getDev_id());
		req.setChannelid(channelid);
		req.setDevType("ipc");
		req.setType("video");
		req.setStreamid(1);
		req.setVideoType("live");
		req.setSession(tmpData.getInstance().getSession());
		String url = Consts.currentServerPath
				+ "/netalarm-rs/videoplay/playvideo";
		Request.getRequest(this).post(url, ResultPlayUrl.class, req, false,
				CachePolicy.ALWAYS, new SuccListener<ResultPlayUrl>() {

					@Override
					public void onSuccess(IRequest<?> request,
							ResultPlayUrl t) {

						Intent i = new Intent(mActivity, VideoPlayActivity.class);
						i.putExtra("PlayUrl", t.getUrl());
						Bundle bundle = new Bundle();
						bundle.putSerializable("camera", camera);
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

	/**
	 * Asks for the alarm's stored recordings across channels (chn_num -1). A count of zero or less
	 * falls back to a live URL, and otherwise the first file is played as HLS.
	 */
	private void getCloudStoragePlay(final int position) {
		RequestCloudStoragePlay req = new RequestCloudStoragePlay();
		req.setAlarm_id(msgList.get(position).getAlarm_id());
		req.setSession(tmpData.getInstance().getSession());
		req.setChn_num(-1);
		String url = Consts.currentServerPath
				+ "/netalarm-rs/alarm/get_alarm_records";
		Request.getRequest(this).post(url, GetM3u8Result.class, req, false,
				CachePolicy.ALWAYS, new SuccListener<GetM3u8Result>() {

					@Override
					public void onSuccess(IRequest<?> request, GetM3u8Result t) {
						if (t.getCount() <= 0) {
							Camera camera = getCameraByMsg(msgList
									.get(position));
							if (camera == null) {
								ToastUtils.show(mActivity, "店铺下没有此设备");
							} else {
								getPlayUrl(camera, msgList.get(position)
										.getChannel());
							}
						} else {
							playHLS(t, position);
						}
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

	private void playHLS(GetM3u8Result t, int position) {
		// Only the first returned file is checked and played.
		if (!t.getFiles().get(0).getPath().contains("m3u8")) {
			ToastUtils.show(mActivity, "此报警不支持云存储播放");
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), JVCloudVideoPlayActivity.class);
			intent.putExtra("filePath",
					AppCacheManager.cloud_video_dir.getAbsolutePath());
			intent.putExtra("playUrl",
					getPlayUrl(t.getFiles().get(0).getPath()));
			intent.putExtra("fileName",
					getFileName(t.getFiles().get(0).getPath()));
			intent.putExtra("authJson", getJSON());
			intent.putExtra("alarmSubType", msgList.get(position).getType());
			intent.putExtra("ystNum", msgList.get(position).getDev_id());
			intent
					.putExtra("channelNum", 0);
			startActivity(intent);
		}
	}

	/**
	 * Builds the bucket-relative folder of a file path by dropping the last segment. Example:
	 * bucket "b" and path "a/c/x.m3u8" split into [a, c, x.m3u8], the loop adds "a" and "c", and
	 * the result is "/b/a/c". A path with no slash gives "/b".
	 */
	public String getPlayUrl(String path) {
		String[] segments = path.split("/");
		String playUrl = "/" + tmpData.getInstance().getAliParam().getBucket();
		for (int i = 0; i < segments.length - 1; i++) {
			if (i == 0) {
				playUrl += "/" + segments[0];
			} else {
				playUrl += "/" + segments[i];
			}

		}
		Log.i(getTag(), "xxxxx" + playUrl);
		return playUrl;
	}

	/**
	 * Expects the last segment to contain ".m3u8"; "x.m3u8" gives "x". Without it, indexOf returns
	 * -1 and substring throws StringIndexOutOfBoundsException.
	 */
	public String getFileName(String path) {
		String[] segments = path.split("/");
		int extIndex = segments[segments.length - 1].indexOf(".m3u8");
		return segments[segments.length - 1].substring(0, extIndex);
	}
}
