/*
 * A plain list adapter for the cameras in the shop detail child row, used there both to measure
 * rows and to fill the nested list. Each getView call inflates a new row and ignores convertView.
 * It then sets the camera name, an online or offline label with matching colours, and a settings
 * icon beside the label. Tapping an online camera's name sends the camera and the whole list to
 * onGetCameraPlayUrl. Tapping the label calls onCameraSettingClicked.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.listener.OnCameraListClickListener;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

@SuppressLint("ViewHolder")
public class ShopListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity context;
	private List<Camera> cameraList;
	private OnCameraListClickListener cListener;

	public ShopListAdapter(Activity context,List<Camera> cameras, OnCameraListClickListener cListener) {
		this.context = context;
		this.cameraList = cameras;
		this.cListener = cListener;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return cameraList.size();
	}

	@Override
	public Object getItem(int position) {
		return cameraList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row on every call means no colour, text or listener carries over from another
		// camera.
		convertView = mInflater.inflate(R.layout.shop_camera_list_item, null);
		TextView cTxt = (TextView) convertView.findViewById(R.id.camera_name);
		TextView camera_status = (TextView) convertView.findViewById(R.id.camera_status);
		final Camera camera = cameraList.get(position);
		String devType = camera.getDev_type();
		// nvr and dvr types, compared without case, show the name joined to the channel name with
		// a dash.
		if("nvr".equalsIgnoreCase(devType)||"dvr".equalsIgnoreCase(devType)){
			cTxt.setText(camera.getDev_name()+"-"+camera.getDev_chn_name());   
		}else{
			cTxt.setText(camera.getDev_name());   
		}
		// Only statuses 1 and 0 are styled. Any other status keeps the layout's default label and
		// colours, and its name has no click listener.
		if (camera.getStatus() == 1) {
			cTxt.setTextColor(0x86000000);
			camera_status.setText("在线");
			camera_status.setTextColor(0x9600BC12);
			cTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cListener != null) {
						Log.i("xx", "camera = " + camera.getDev_name());
						cListener.onGetCameraPlayUrl(camera, cameraList);
					}
				}
			});
		} else if (camera.getStatus() == 0) {
			cTxt.setOnClickListener(null);
			cTxt.setTextColor(0x36000000);
			camera_status.setText("不在线");
			camera_status.setTextColor(0x36000000);
		}
		camera_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cListener.onCameraSettingClicked(camera);
			}
		});
        Drawable drawable= convertView.getResources().getDrawable(R.drawable.setting);
        // A compound drawable is drawn only inside its bounds, so this 40 by 40 pixel box sets the
        // icon's size.
        drawable.setBounds(0, 0, 40,40);
        //这一步必须要做,否则不会显示.
        camera_status.setCompoundDrawables(null, null, drawable,null);
		return convertView;
	}

}
