/*
 * Binds ResultAlarmMsg items to rows of alarm_msg_list_item and reports row taps by position to a
 * MsgListItemClickListener. Each row title is built from the shop and camera matched in tmpData's
 * shop list, using the message's store id, device id and channel. The time is copied straight from
 * the message, and a marker appears when the state is 1.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.bean.Shop;
import com.dratelor.xunwei.net_alarm.listener.MsgListItemClickListener;
import com.dratelor.xunwei.net_alarm.request.result.ResultAlarmMsg;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.netalarm.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgListAdapter extends BaseAdapter{
	private List<ResultAlarmMsg> dataList;
	private MsgListItemClickListener mListener;
	private BaseActivity mActivity;

	/**
	 * A null list is replaced with an empty one, so getCount and getItem never need to check for
	 * null.
	 */
	public AlarmMsgListAdapter(BaseActivity activity,List<ResultAlarmMsg> dataList, MsgListItemClickListener listener) {
		if(dataList != null){
			this.dataList = dataList;
		}else{
			this.dataList = new ArrayList<ResultAlarmMsg>();
		}
		this.mActivity = activity;
		this.mListener = listener;
	}
	

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row views are recycled with their holder stored as the tag, so the child views are looked up
	 * only when a row is first inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AlarmMsgViewHolder viewHolder;

		if (view == null) {
			LayoutInflater vi = LayoutInflater.from(mActivity);
			view = vi.inflate(R.layout.alarm_msg_list_item, null);
			viewHolder = new AlarmMsgViewHolder();
			viewHolder.itemImg = (ImageView) view
					.findViewById(R.id.alarm_msg_item_image);
			viewHolder.itemTitle = (TextView) view
					.findViewById(R.id.alarm_msg_item_title);
			viewHolder.itemTime = (TextView) view
					.findViewById(R.id.alarm_msg_time);
			viewHolder.itemType = (Button) view
					.findViewById(R.id.alarm_msg_type);
			viewHolder.itemRightImg = (ImageView) view
					.findViewById(R.id.alarm_msg_new);

			view.setTag(viewHolder);
		} else {
			viewHolder = (AlarmMsgViewHolder) view.getTag();
		}
		viewHolder.itemTitle.setText(getTitleByMsg(dataList.get(position)));
		viewHolder.itemTime.setText(dataList.get(position).getAlarm_time());

		// INVISIBLE rather than GONE keeps the marker's space, so row layouts match whether or not
		// the marker is shown.
		if(dataList.get(position).getState() == 1){
			viewHolder.itemRightImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.itemRightImg.setVisibility(View.INVISIBLE);
		}
		// The listener is set again on every bind so that a recycled view reports its current
		// position rather than the one it was first made for.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.itemClickCallBack(position);
				}
			}
		});

		return view;
	}
	
	/**
	 * Builds the title as shop-camera, adding the channel name for nvr and dvr devices: shop A
	 * with camera Cam1 of type nvr and channel name Ch2 gives A-Cam1-Ch2. If either the shop or
	 * the camera is not found, the fixed default title is returned instead of a partial shop name.
	 */
	private String getTitleByMsg(ResultAlarmMsg msg){
		String title = "";
		Shop shop = getShop(msg);
		if(shop != null){
			title += shop.getName();
			Camera c = getCamera(msg, shop);
			if(c!=null){
				title += "-" + c.getDev_name();
				if("nvr".equals(c.getDev_type()) || "dvr".equals(c.getDev_type())){
					title += "-" + c.getDev_chn_name();
				}
				return title;
			}
		}
		return "默认店铺";
	}
	
	private Shop getShop(ResultAlarmMsg msg){
		List<Shop> shopList = tmpData.getInstance().getShopList();
		for(Shop shop : shopList){
			if(shop.getId().equals(msg.getStore_id())){
				return shop;
			}
		}
		return null;
	}

	/**
	 * The channel number is compared as text, so channel 3 matches a camera whose channel number
	 * is the string 3.
	 */
	private Camera getCamera(ResultAlarmMsg msg,Shop shop){
		List<Camera> cameraList = shop.getCameras();
		for(Camera c : cameraList){
			if((c.getDev_id().equals(msg.getDev_id()))&&(c.getDev_chn_no().equals(msg.getChannel()+""))){
				return c;
			}
		}
		return null;
	}

	static class AlarmMsgViewHolder {
		private ImageView itemImg;
		private TextView itemTitle;
		private TextView itemTime;
		private Button itemType;
		private ImageView itemRightImg;
	}

}
