/*
 * A RecyclerView version of the shop camera list, where each row shows a camera name and an online
 * or offline label with a settings icon. onCreateViewHolder builds each holder once, caching both
 * text views and attaching the icon. onBindViewHolder then sets text, colours and click handlers
 * for whichever camera the holder shows now. Tapping an online camera's name sends it, with the
 * full list, to onGetCameraPlayUrl. Tapping the label calls onCameraSettingClicked for that
 * camera.
 */
package com.dratelor.xunwei.net_alarm.list.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.listener.OnCameraListClickListener;
import com.dratelor.xunwei.netalarm.R;

import java.util.List;

public class ShopCameraListAdapter2 extends RecyclerView.Adapter<ShopCameraListAdapter2.ViewHolder> {
	
    private LayoutInflater mInflater;
	private Activity context;
	private List<Camera> cameraList;
	private OnCameraListClickListener cListener;
	
    public ShopCameraListAdapter2(Activity context, List<Camera> cameras, OnCameraListClickListener listener) {
    	this.context = context;
    	this.cListener = listener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cameraList = cameras;
    }

	@Override
	public int getItemCount() {
		return cameraList.size();
	}


	@SuppressLint("ResourceAsColor")
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		final Camera camera = cameraList.get(position);
		 String devType = camera.getDev_type();
		// For device types nvr or dvr, compared without regard to case, the channel name is
		// appended. For example, name Shop with channel CH1 shows as Shop-CH1.
		if("nvr".equalsIgnoreCase(devType)||"dvr".equalsIgnoreCase(devType)){
			viewHolder.cTxt.setText(camera.getDev_name()+"-"+camera.getDev_chn_name());   
		}else{
			viewHolder.cTxt.setText(camera.getDev_name());   
		}
        
        
        if(camera.getStatus()==1){
        	// Colours are ARGB ints, so alpha 0x86 draws online names darker than the 0x36 alpha
        	// used for offline rows.
        	viewHolder.cTxt.setTextColor(0x86000000);
        	viewHolder.camera_status.setText("在线");
        	viewHolder.camera_status.setTextColor(0x9600BC12);
	        viewHolder.cTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cListener != null){
						Log.i("xx", "camera = "+camera.getDev_name());
						cListener.onGetCameraPlayUrl(camera,cameraList);
					}
				}
			});
        }else{
        	// The listener is cleared because a recycled holder may still carry the one bound for
        	// an online camera.
        	viewHolder.cTxt.setOnClickListener(null);
        	viewHolder.cTxt.setTextColor(0x36000000); 
        	viewHolder.camera_status.setText("不在线");
        	viewHolder.camera_status.setTextColor(0x36000000); 
        }
        
        // This is set for every camera whatever its status, so settings stay reachable from
        // offline rows.
        viewHolder.camera_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cListener.onCameraSettingClicked(camera);
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Passing the parent with attachToRoot false applies the row's layout params without
		// adding the row to the parent yet.
		View view = mInflater.inflate(R.layout.shop_camera_list_item, viewGroup, false);// 关联布局
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.cTxt = (TextView) view.findViewById(R.id.camera_name);
        viewHolder.camera_status = (TextView) view.findViewById(R.id.camera_status);
     // 这里是调用Resources.getDrawable方法获取Drawable，
        //然后用Drawable.setBounds设置里边图片的大小
        Drawable drawable= view.getResources().getDrawable(R.drawable.setting);
        //必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, 40,40);
        //这一步必须要做,否则不会显示.
        viewHolder.camera_status.setCompoundDrawables(null, null, drawable,null);
        return viewHolder;
	}

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cTxt,camera_status;
        
		public ViewHolder(View itemView) {
			super(itemView);
		}
    }
}
