/*
 * Callbacks for a camera list: a camera's play request together with the full list, or a request
 * to open that camera's settings.
 */
package com.dratelor.xunwei.net_alarm.listener;

import com.dratelor.xunwei.net_alarm.bean.Camera;

import java.util.List;

public interface OnCameraListClickListener {
	public void onGetCameraPlayUrl(Camera camera, List<Camera> cameras);

	public void onCameraSettingClicked(Camera camera);
}
