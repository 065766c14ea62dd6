/*
 * Shows a settings screen for one camera passed in the launching intent under "rescamera",
 * offering restart and reset actions. Each action builds a small command bean, wraps its string
 * form with the current session and the camera's device id, and posts it to the server's
 * push_to_device endpoint. The outcome is reported only as a toast. The title bar's left image
 * closes the screen through the same click handler, because onCreate registers the activity as the
 * title bar listener.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.bean.Camera;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.ResetBean;
import com.dratelor.xunwei.net_alarm.request.param.ResetInfo;
import com.dratelor.xunwei.net_alarm.request.param.RestartBean;
import com.dratelor.xunwei.net_alarm.request.param.RestartInfo;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import org.json.JSONObject;

/**
 * 摄像机设置页面
 * 
 */
public class CameraSettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set once in onCreate from the intent extra, and both actions read its device id, so the
	 * extra must be supplied or the title bar call in onCreate fails.
	 */
	private Camera camera;

	private TextView restart_tv, reset_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setting);
		camera = (Camera) getIntent().getSerializableExtra("rescamera");
		getTitleBarView().updateStatus(
				R.drawable.activity_back,
				camera.getDev_name()
						+ getString(R.string.str_title_bar_setting), -1, this);
		restart_tv = (TextView) findViewById(R.id.restart_tv);
		reset_tv = (TextView) findViewById(R.id.reset_tv);
		// Each icon gets fixed 40x40 bounds because setCompoundDrawables draws nothing for a
		// drawable whose bounds are empty; the icon sits to the right of the text.
		Drawable reboot = getResources().getDrawable(R.drawable.reboot);
		reboot.setBounds(0, 0, 40, 40);
		restart_tv.setCompoundDrawables(null, null, reboot, null);
		Drawable reset = getResources().getDrawable(R.drawable.reset);
		reset.setBounds(0, 0, 40, 40);
		reset_tv.setCompoundDrawables(null, null, reset, null);
		restart_tv.setOnClickListener(this);
		reset_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves the two text rows and the title bar's back image; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.restart_tv:
			doRestart();
			break;
		case R.id.reset_tv:
			doReset();
			break;
		case R.id.title_bar_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void doRestart() {
		RestartBean bean = new RestartBean();
		// The delay value 1000 travels inside the bean's string form, which becomes the req field
		// of the outer request.
		bean.setDelaymSec(1000);

		RestartInfo info = new RestartInfo();
		info.setSession(tmpData.getInstance().getSession());
		info.setDevId(camera.getDev_id());
		info.setReq(bean.toString());
		// Posted with CachePolicy.NONE so each tap reaches the server; on success the returned
		// JSON is not inspected, and only the fact of success is shown.
		Request.getRequest(this).post(
				Consts.currentServerPath + "/netalarm-rs/push/push_to_device",
				JSONObject.class, info, false, CachePolicy.NONE,
				new SuccListener<JSONObject>() {

					@Override
					public void onSuccess(IRequest<?> request,
							JSONObject result) {
						ToastUtils.show(CameraSettingActivity.this, "重启成功");
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						// error.errmsg is appended so the user sees the reason the request failed.
						ToastUtils.show(CameraSettingActivity.this, "重启失败:"
								+ error.errmsg);
					}
				});
	}

	private void doReset() {
		ResetBean bean = new ResetBean();
		// Requests the hard variant of reset; apart from the bean, this mirrors doRestart and
		// sends to the same endpoint.
		bean.setbHard(true);
		ResetInfo info = new ResetInfo();
		info.setSession(tmpData.getInstance().getSession());
		info.setDevId(camera.getDev_id());
		info.setReq(bean.toString());
		Request.getRequest(this).post(
				Consts.currentServerPath + "/netalarm-rs/push/push_to_device",
				JSONObject.class, info, false, CachePolicy.NONE,
				new SuccListener<JSONObject>() {

					@Override
					public void onSuccess(IRequest<?> request,
							JSONObject result) {
						ToastUtils.show(CameraSettingActivity.this, "复位成功");
					}
				}, new ErrorListener() {

					@Override
					public void onError(IRequest<?> request, CubeError error) {
						ToastUtils.show(CameraSettingActivity.this, "复位失败:"
								+ error.errmsg);
					}
				});
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {

	}
}
