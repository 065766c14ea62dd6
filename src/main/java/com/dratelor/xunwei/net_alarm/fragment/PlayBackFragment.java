/*
 * Lists the recorded video files a camera holds for one day and starts playback of a chosen file.
 * getPlayBackList wraps a get_record_list call in a push request to the server. The reply string
 * is parsed into PlayBackFile items shown through PlayBackListAdapter, which reports taps back to
 * onItemClick. A tap asks the server for a play URL for that file and opens
 * NVRPlayBackPlayActivity with the URL, stream token and camera. The day comes from the shared
 * calendarData singleton and the session from tmpData; the day used for the request is kept in
 * listDay for building file paths.
 */
package com.dratelor.xunwei.net_alarm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.activity.NVRPlayBackPlayActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.PlayBackFile;
import com.dratelor.xunwei.net_alarm.list.adapter.PlayBackListAdapter;
import com.dratelor.xunwei.net_alarm.listener.PlayBackListItemClickListener;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestPlayBackList;
import com.dratelor.xunwei.net_alarm.request.param.RequestPlayUrl;
import com.dratelor.xunwei.net_alarm.request.param.RequestPush;
import com.dratelor.xunwei.net_alarm.request.param.RequestPushReq;
import com.dratelor.xunwei.net_alarm.request.result.ResultPlayUrl;
import com.dratelor.xunwei.net_alarm.request.result.ResultPushToDevice;
import com.dratelor.xunwei.net_alarm.tmp.calendarData;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayBackFragment extends Fragment
implements PlayBackListItemClickListener{

    /**
     * Key under which mContent is saved and restored across instance-state saves.
     */
    private static final String KEY_CONTENT = "PlayBackFragment:Content";
    private String mContent = "???";
    private List<PlayBackFile> fileList;
    private ListView playBackList;
    private PlayBackListAdapter adapter;
    /** The day (yyyyMMdd) the listed files were fetched for. */
    private String listDay;
    
    private BaseActivity mContext;
    /**
     * Read back from the arguments in onCreate, so it is still available after the system
     * recreates the fragment.
     */
    private Camera camera;
    
    /**
     * Each instance keeps the camera it was made for in its arguments, and its activity as context.
     */
    public static PlayBackFragment newInstance(BaseActivity context, Camera c) {
    	PlayBackFragment fragment = new PlayBackFragment();
    	Bundle args = new Bundle();
    	args.putSerializable("camera", c);
    	fragment.setArguments(args);
    	
    	// mContent becomes the device id repeated 20 times, separated by spaces; deleteCharAt
    	// drops the trailing space, so id "A1" gives twenty "A1" joined by 19 spaces.
    	StringBuilder builder = new StringBuilder();
    	for (int i = 0; i < 20; i++) {
    		builder.append(c.getDev_id()).append(" ");
    	}
    	builder.deleteCharAt(builder.length() - 1);
    	fragment.mContent = builder.toString();
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and camera are set here, before onCreateView sends the first request that uses
        // them.
        mContext = (BaseActivity) getActivity();
        camera = (Camera) getArguments().getSerializable("camera");

        // A saved value replaces the one built in newInstance.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view =  inflater.inflate(R.layout.fragment_playback, null);
    	playBackList = (ListView) view.findViewById(R.id.playBackList);
    	// The list is requested each time the view is created; the result arrives asynchronously
    	// and fills playBackList later.
    	getPlayBackList();
    	return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
    }

    /***************************************************************************
     * list
     **************************************************************************/
    public void getPlayBackList(){
    	RequestPlayBackList reqPList = new RequestPlayBackList();
    	reqPList.setChannelid(0);
    	// Captured before sending, so listDay matches the day actually requested even if
    	// calendarData changes before the reply.
    	final String day = calendarData.getInstance().getDate();
    	// Start and end are the day string with 000000 and 235959 appended, covering the whole day
    	// to the second.
    	reqPList.setStarttime(getStartTime());
    	reqPList.setEndtime(getEndTime());
    	JSON.toJSONString(reqPList);
    	
    	// The record-list parameters are nested: they become the param of a get_record_list call,
    	// which is serialized to a string and carried in the req field of the push request.
    	RequestPushReq pushReq = new RequestPushReq();
    	pushReq.setMethod("get_record_list");
    	pushReq.setParam(reqPList);
    	String pushJson = JSON.toJSONString(pushReq);
    	
    	RequestPush req = new RequestPush();
    	// Session, store id and device id address the push to this camera under the current
    	// session.
    	req.setSession(tmpData.getInstance().getSession());
    	req.setStoreId(camera.getStore_id());
    	req.setDevId(camera.getDev_id());
    	req.setReq(pushJson);
    	
    	JSON.toJSONString(req);
    	
    	String url = new StringBuilder().append(Consts.currentServerPath).append("/netalarm-rs/push/push_to_device").toString();
    	
    	Request.getRequest(mContext).post(url, ResultPushToDevice.class, req, false, CachePolicy.NONE, new SuccListener<ResultPushToDevice>() {
			
			@Override
			public void onSuccess(IRequest<?> request, ResultPushToDevice t) {
				// The device's reply arrives as a JSON string in res and is parsed into the file
				// list.
				String js = t.getRes();
				listDay = day;
				parsePlaybackListJson(js);
			}
			
			@Override
			public void onSuccess(IRequest<?> request, JSONObject jo) {
				
			}
		}, new ErrorListener() {
			
			@Override
			public void onError(IRequest<?> request, CubeError error) {
				// On failure only a toast is shown, and any list already displayed stays as it is.
				ToastUtils.show(mContext, "获取回放列表失败");
			}
		});
    }
    
    /**
     * Expects {"result":{"recordlist":[{channelid,date,filename}]}}. fileList is replaced before
     * parsing, so after a JSONException it can be empty or partial, and the list view is emptied
     * too.
     */
    private void parsePlaybackListJson(String json){
    	fileList = new ArrayList<PlayBackFile>();
    	try{
    		JSONObject jo = new JSONObject(json);
    		JSONObject jores = jo.getJSONObject("result");
    		JSONArray data = jores.getJSONArray("recordlist");
    		for (int i = 0; i < data.length(); i++) {
				JSONObject info = data.getJSONObject(i);
				PlayBackFile file = new PlayBackFile();
				file.setChannelid(info.getInt("channelid"));
				file.setDate(info.getString("date"));
				file.setFilename(info.getString("filename"));
				
				fileList.add(file);
			}
    		// The adapter gets the camera's name and this fragment as its item-click listener,
    		// which routes taps to onItemClick.
    		adapter = new PlayBackListAdapter(mContext, fileList, camera.getDev_name(), this);
    		playBackList.setAdapter(adapter);
    	} catch (JSONException e) {
			e.printStackTrace();
			playBackList.setAdapter(null);
		}
    }
    
    @Override
	public void onItemClick(int position) {
		// The position is used directly as an index into fileList.
		getPlayUrl(position);
	}
    
    /***************************************************************************
     * playUrl
     **************************************************************************/
    private void getPlayUrl(int index){
    	RequestPlayUrl req = new RequestPlayUrl();
    	req.setDevId(camera.getDev_id());
    	req.setChannelid(-1);
    	req.setDevType("nvr");
    	req.setType("video");
    	req.setStreamid(fileList.get(index).getChannelid());
    	req.setStreamid(-1);
    	req.setVideoType("record");
    	// getFileName turns the listed filename into a dated .mp4 path using listDay.
    	String filename = getFileName(fileList.get(index).getFilename());
    	req.setFile(filename);
    	req.setSession(tmpData.getInstance().getSession());
    	
    	String url = new StringBuilder().append(Consts.currentServerPath).
    			append("/netalarm-rs/videoplay/playvideo").toString();
    	
    	// On success the returned URL and stream token are passed, with the camera, to the
    	// playback activity.
    	Request.getRequest(mContext).post(url, ResultPlayUrl.class, 
    			req, false, CachePolicy.ALWAYS,         
    			new SuccListener<ResultPlayUrl>() {
					
					@Override
					public void onSuccess(IRequest<?> request, ResultPlayUrl t) {
						Intent i = new Intent(mContext, NVRPlayBackPlayActivity.class);
						i.putExtra("PlayUrl", t.getUrl());
						i.putExtra("streamToken", t.getStreamToken());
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
						ToastUtils.show(mContext, "获取播放地址失败");
					}
				});
    }
    
    /**
     * The name must contain at least one "/", otherwise parts[1] throws. "ch1/rec" becomes
     * "ch1/<listed day>/rec.mp4", and any parts after the second are dropped.
     */
    private String getFileName(String name){
    	String[] parts = name.split("/");
    	return new StringBuilder().append(parts[0]).append("/").append(listDay)
    			.append("/").append(parts[1]).append(".mp4").toString();
    }
    
    public String ConverToString(Date date) {
        // Formats as yyyyMMdd, the same shape as the day kept in listDay.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(date);
    }

    public Date ConverToDate(String strDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Returns null when strDate does not match yyyy-MM-dd; the ParseException is only printed.
        Date date = null;
        
        try {
        	date = df.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        return date;
    }
    
    private String getStartTime(){
    	// Example: a day string D yields D000000 here, and getEndTime yields D235959.
    	return new StringBuilder().append(calendarData.getInstance().getDate()).append("000000").toString();
    }
    
    private String getEndTime(){
    	return new StringBuilder().append(calendarData.getInstance().getDate()).append("235959").toString();
    }
}
