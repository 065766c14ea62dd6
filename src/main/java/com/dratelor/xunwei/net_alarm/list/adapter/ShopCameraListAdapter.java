/*
 * Binds cameras to list rows that show each device name, and only cameras with status 1 can be
 * tapped. A tap hands the camera and the whole list to onGetCameraPlayUrl on the listener. Rows
 * are recycled, and a view keeps its enabled flag and click listener between uses. Each bind
 * therefore resets them for the camera it now shows.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.listener.OnCameraListClickListener;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

public class ShopCameraListAdapter extends BaseAdapter {
	
    private LayoutInflater mInflater;
	private Activity context;
	private List<Camera> cameraList;
	private OnCameraListClickListener cListener;
	
    public ShopCameraListAdapter(Activity context, List<Camera> cameras, OnCameraListClickListener listener) {
    	this.context = context;
    	this.cListener = listener;
        // The inflater is fetched from the activity once and reused for each new row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cameraList = cameras;
    }

    public int getCount() {
        return cameraList.size();  
    }

    public Object getItem(int position) {
        return cameraList.get(position); 
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder = null;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.shop_camera_list_item, null);
            holder = new GridHolder();
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        
        // The name view is looked up on every bind because the holder does not store it.
        TextView cTxt = (TextView) convertView.findViewById(R.id.camera_name);
        final Camera camera = cameraList.get(position);
        cTxt.setText(cameraList.get(position).getDev_name());
        // Status 1 makes the row tappable, and any other value disables it.
        if(cameraList.get(position).getStatus()==1){
        	// a recycled view may have been disabled for an offline camera
        	convertView.setEnabled(true);
	        convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cListener != null){
						Log.i("xx", "camera = "+camera.getDev_name());
						cListener.onGetCameraPlayUrl(camera,cameraList);
					}
				}
			});
        }else{
        	// A disabled view consumes touches without performing a click. A listener left over
        	// from an online camera therefore never fires here.
        	convertView.setEnabled(false);
        }
        return convertView;
    }

    private class GridHolder {
        ImageView cImage;
        TextView cName;
    }
}
