/*
 * Screen that changes the logged-in user's password. checkInput checks the three fields in a fixed
 * order and stops with a toast at the first failure. Only when all checks pass does doModify post
 * the old and new passwords, each prefixed and MD5-hashed as at login, with the session and login
 * name taken from tmpData. Success shows a toast and closes the screen; failure shows a toast and
 * keeps it open.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestModifyPasswd;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.MD5Util;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{
	
	private BaseActivity mActivity;
	
	private Button confirmBtn;
	
	private EditText originPwd;
	
	private EditText newPwd;
	
	private EditText againPwd;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		// This activity is passed as the click listener, so the title bar's back icon reaches
		// onClick as title_bar_img_left.
		getTitleBarView().updateStatus(R.drawable.activity_back,R.string.str_title_bar_modify_pwd, -1, this) ;
		
		originPwd = (EditText)$(R.id.origin_pwd);
		newPwd = (EditText)$(R.id.new_pwd);
		againPwd = (EditText)$(R.id.again_pwd);
		confirmBtn = (Button)$(R.id.btn_confirm);
		// mActivity lets the anonymous request listeners show toasts, since inside them "this" is
		// the listener.
		mActivity = this;
		confirmBtn.setOnClickListener(this);
	}
	
	@Override
	protected boolean showTitleBar() {
		return true;
	}


	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_confirm:
			checkInput();
			break;
			case R.id.title_bar_img_left :
				finish();
				break;
		default:
			break;
		}
	}
	
	/**
	 * 检测用户输入
	 */
	private void checkInput() {
		String origin = originPwd.getText().toString();
		if(TextUtils.isEmpty(origin)){
			ToastUtils.show(this, "原密码不能为空");
		}else{
			String newPw = newPwd.getText().toString();
			if(TextUtils.isEmpty(newPw)){
				ToastUtils.show(this, "新密码不能为空");
			}else{
				// Length counts characters, so "abc12" (5) is rejected and "abcdef" (6) passes.
				// This check returns early, while the others fall through nested branches.
				if(newPw.length()<6||newPw.length()>20){
					ToastUtils.show(ModifyPwdActivity.this, "新密码长度必须在6-20之间");
					return;
				}
				String again = againPwd.getText().toString();
				if(TextUtils.isEmpty(again)){
					ToastUtils.show(this, "确认密码不能为空");
				}else{
					if(!newPw.equals(again)){
						ToastUtils.show(this, "新密码与确认密码不一致");
					}else{
						// Spaces are checked only after the two new passwords match.
						if(newPw.contains(" ")){
							ToastUtils.show(this, "新密码不能包含空格");
						}else{
							if(again.contains(" ")){
								ToastUtils.show(this, "确认密码不能包含空格");
							}
							else{
								doModify();
							}
						}
					}
				}
			}
		}
	}
	
	private void doModify(){
		RequestModifyPasswd req = new RequestModifyPasswd();
		// Session and login name come from the state set by LoginActivity.setTmpData, so the user
		// must already be logged in.
		req.setSession(tmpData.getInstance().getSession());
		req.setUser(tmpData.getInstance().getLoginName());
		String oldPasswd = MD5Util.string2MD5("YOUR_PASSWORD_SALT"
				+ originPwd.getText().toString());
		req.setOld_pwd(oldPasswd);
		String newPasswd = MD5Util.string2MD5("YOUR_PASSWORD_SALT"
				+ newPwd.getText().toString());
		req.setNew_pwd(newPasswd);
		String url = Consts.currentServerPath + "/netalarm-rs/userauth/set_pwd";
		// The reply is read as a plain JSONObject, and its content is not inspected on success.
		Request.getRequest(this).post(url, JSONObject.class, req, false,
				CachePolicy.ALWAYS, new SuccListener<JSONObject>() {

					@Override
					public void onSuccess(IRequest<?> request,
							JSONObject result) {
						ToastUtils.show(mActivity, "修改密码成功");
						finish();
					}

				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						// Every error shows the same message, whatever its code.
						ToastUtils.show(mActivity, "修改密码失败");
					}

				});
	}
	
	public void confirmSave(){
		ToastUtils.show(this, "修改成功");
		finish();
	}

}
