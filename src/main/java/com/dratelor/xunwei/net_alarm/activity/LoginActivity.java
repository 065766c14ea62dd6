/*
 * Login screen that fills in the last stored user and, unless the shared tmpData logout flag is
 * set, logs in with those credentials at once. Otherwise it waits for the confirm button, where
 * checkInput validates the fields before calling doLogin. doLogin posts the username and a hashed
 * password to the server. On success, setTmpData fills the shared session state, doLoginSucces
 * stores the user through UserUtil and opens MainActivity. On failure, doLoginFail turns the error
 * code into a toast. A popup list of stored users calls back into onUserSelected and onUserDeleted
 * through UserAdapter.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.bean.User;
import com.dratelor.xunwei.net_alarm.common.MySharedPreference;
import com.dratelor.xunwei.net_alarm.list.adapter.UserAdapter;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestUser;
import com.dratelor.xunwei.net_alarm.request.result.LoginResult;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.MD5Util;
import com.dratelor.xunwei.net_alarm.util.Network;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.util.UserUtil;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		UserAdapter.OnUserActionListener, TextWatcher {

	/**
	 * Log tag for the messages written by this activity.
	 */
	private String TAG = "LoginActivity";

	protected BaseActivity mActivity;

	private ImageView logoImg;

	private RelativeLayout mUsernameLayout;

	private EditText mUsername;

	private EditText mPassword;

	private Button mConfirm;

	private ImageView mMoreUser;

	private List<User> mUsers;

	private PopupWindow mMoreUserPopupWindow;

	private ListView mMoreUserListView;

	private UserAdapter mMoreUserAdapter;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inherited title bar is hidden on this screen even though showTitleBar returns true.
		getTitleBarView().setVisibility(View.GONE);
		setContentView(R.layout.login_layout);
		// With no network only the toast is shown, so every view field below stays null and no
		// listener is attached.
		if (!Network.isAvailable(this)) {
			ToastUtils.show(this, "网络不可用，请先连接网络！");
		} else {
			mActivity = this;
			logoImg = (ImageView) $(R.id.login_logo);
			// 获取手机屏幕分辨率，然后重新计算Logo id对应图片的layout params
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Only screens wider than 700 px and taller than 1200 px keep the layout's logo size.
			// For example, 720x1280 is left alone, while 480x800 gets a logo height of 350 px.
			if (dm.widthPixels > 700 && dm.heightPixels > 1200) {
				// 高分辨率
			} else {
				// 低分辨率
				ViewGroup.LayoutParams lp = logoImg.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.height = 350;
				logoImg.setLayoutParams(lp);
			}
			mUsernameLayout = (RelativeLayout) $(R.id.login_username_layout);
			mUsername = (EditText) $(R.id.username_et);
			mPassword = (EditText) $(R.id.password_et);
			mConfirm = (Button) $(R.id.login_confirm);
			mMoreUser = (ImageView) $(R.id.login_more_user);
			// The activity is its own TextWatcher, so each edit of the username reaches
			// onUserNameTextChanged through afterTextChanged.
			mUsername.addTextChangedListener(this);
			mConfirm.setOnClickListener(this);
			mMoreUser.setOnClickListener(this);
			// This list is handed to the popup's adapter, and onUserDeleted removes entries from
			// this same instance.
			mUsers = UserUtil.getUserList();
			if (mUsers != null && mUsers.size() > 0) {
				mMoreUser.setVisibility(View.GONE);
			} else {
				mMoreUser.setVisibility(View.GONE);
			}
			User user = UserUtil.getLatestUser();
			if (user != null) {
				// The username is set before the password because a change that leaves the
				// username empty clears the password field.
				mUsername.setText(user.getUsername());
				mPassword.setText(user.getPassword());
				// After an explicit logout, the stored alarm-notification preferences are reset
				// and auto-login is skipped, so the fields stay filled and the user must press
				// confirm. Without the flag the stored credentials are sent at once.
				if (tmpData.getInstance().isLogoutFlag()) {
					MySharedPreference.putBoolean("from_alarm_notification",
							false);
					MySharedPreference.putString("alarm_notification_devid", "");
					MySharedPreference.putInt("alarm_notification_channel", -1);
				} 
				if(!tmpData.getInstance().isLogoutFlag()){
					doLogin(user.getUsername(), user.getPassword());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.login_more_user: {
			showMoreUser();
			break;
		}

		case R.id.login_confirm: {
			// The network is checked again at click time because it may have dropped since
			// onCreate.
			if (!Network.isAvailable(this)) {
				ToastUtils.show(this, "网络不可用，请先连接网络！");
			} else {
				checkInput();
			}
			break;
		}

		case R.id.title_bar_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onUserSelected(User user) {
		// Picking a user fills only the username; the password is left for the user to type, so
		// focus moves there.
		if (user != null) {
			mMoreUserPopupWindow.dismiss();
			mUsername.setText(user.getUsername());
			mPassword.requestFocus();
		}
	}

	@Override
	public void onUserDeleted(User user) {
		if (user != null) {
			// The adapter shares mUsers, so removing here and notifying redraws the list without
			// the entry. When the last user goes, the popup closes and the toggle icon is hidden.
			mUsers.remove(user);
			mMoreUserAdapter.notifyDataSetChanged();
			if (mUsers.size() <= 0) {
				mMoreUserPopupWindow.dismiss();
				mMoreUser.setVisibility(View.GONE);
			}
			// remove user from the stored users
			UserUtil.deleteUser(user);
		}
	}

	/**
	 * An emptied username also empties the password, so a prefilled password is not sent with a
	 * newly typed name.
	 */
	public void onUserNameTextChanged(String username) {
		if (TextUtils.isEmpty(username)) {
			mPassword.setText("");
		}
	}

	@Override
	protected boolean showTitleBar() {
		return true;
	}

	/**
	 * 显示用户列表
	 */
	private void showMoreUser() {
		//隐藏输入框的软键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is closed before the popup is shown or dismissed.
		imm.hideSoftInputFromWindow(mUsername.getWindowToken(), 0);
		
		// The popup and its adapter are built only on the first call and reused afterwards, so the
		// adapter keeps the username text from that first call. Later calls only toggle
		// visibility.
		if (mMoreUserPopupWindow == null) {
			mMoreUserListView = new ListView(this);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			LinearLayout.LayoutParams params;
			// This uses the same resolution threshold as onCreate. High resolution gets a 400 px
			// list in a 400 px popup; low resolution gets a 200 px list in a 300 px popup. The
			// width copies mUsernameLayout, so the layout must already be measured.
			if (dm.widthPixels > 700 && dm.heightPixels > 1200) {
				// 高分辨率
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 400);
				mMoreUserPopupWindow = new PopupWindow(mMoreUserListView,
						mUsernameLayout.getWidth(), 400);
				
			} else {
				// 低分辨率
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 200);
				mMoreUserPopupWindow = new PopupWindow(mMoreUserListView,
						mUsernameLayout.getWidth(), 300);
				
			}

			mMoreUserListView.setLayoutParams(params);
			// 加载用户列表
			mMoreUserAdapter = new UserAdapter(this, mUsers, mUsername
					.getText().toString(), this);
			mMoreUserListView.setAdapter(mMoreUserAdapter);
			// 设置ListView的样式对齐LoginEditText
			mMoreUserListView.setVerticalScrollBarEnabled(false);
			mMoreUserListView.setHorizontalScrollBarEnabled(false);
			mMoreUserListView.setDivider(getResources().getDrawable(
					R.color.login_pop_bg));
			mMoreUserListView.setCacheColorHint(getResources().getColor(
					R.color.transparent));
			mMoreUserListView.setFadingEdgeLength(0);

			mMoreUserPopupWindow.setBackgroundDrawable(new ColorDrawable(
					android.R.color.transparent));
			mMoreUserPopupWindow.setTouchable(true);
			// An outside-touchable, focusable popup with a background drawable closes when the
			// user taps outside it.
			mMoreUserPopupWindow.setOutsideTouchable(true);
			mMoreUserPopupWindow.setFocusable(true);
			// Showing and dismissing are each posted 200 ms later on the inherited mHandler rather
			// than done at once.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMoreUserPopupWindow.showAsDropDown(mUsernameLayout);
				}
			}, 200);
		} else {
			// A second click while the popup is open closes it, so the icon works as a toggle.
			if (!mMoreUserPopupWindow.isShowing()) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMoreUserPopupWindow.showAsDropDown(mUsernameLayout);
					}
				}, 200);

			} else {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMoreUserPopupWindow.dismiss();
					}
				}, 200);
			}

		}
	}

	/**
	 * 检测用户输入
	 */
	private void checkInput() {
		String username = mUsername.getText().toString();
		String password = mPassword.getText().toString();
		// The username is checked before the password, so each click shows at most one toast.
		if (TextUtils.isEmpty(username)) {
			ToastUtils.show(this, "用户名不能为空");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.show(this, "密码不能为空");
		} else {
			doLogin(username, password);
		}
	}

	/**
	 * 登录
	 * 
	 * @param username
	 * @param password
	 */
	public void doLogin(String username, String password) {
		// This is reached both from auto-login in onCreate and from the confirm button.
		RequestUser reqUser = new RequestUser();
		reqUser.setUser(username);
		// The password is prefixed with a fixed string and hashed by MD5Util before sending.
		// ModifyPwdActivity hashes with the same prefix, so both must stay in step with what the
		// server expects.
		reqUser.setPwd(MD5Util.string2MD5("YOUR_PASSWORD_SALT" + password));
		// The receive_msg flag comes from a boolean preference keyed by the username itself.
		if(MySharedPreference.getBoolean(username)){
			reqUser.setReceive_msg(true);
		}else{
			reqUser.setReceive_msg(false);
		}
		// The phone id is "android:" followed by the stored "token" preference.
		reqUser.setPhone_id("android:"
				+ (MySharedPreference.getString("token")));
		String url = Consts.currentServerPath
				+ "/netalarm-rs/userauth/login";
		// The response is parsed into LoginResult with no caching. Only the typed onSuccess
		// overload does any work; the JSONObject overload is empty.
		Request.getRequest(this).post(url, LoginResult.class, reqUser, false,
				CachePolicy.NONE, new SuccListener<LoginResult>() {

					@Override
					public void onSuccess(IRequest<?> request,
							LoginResult result) {
						Log.i("test success", result.toString());
						// Session state is stored before MainActivity is started by doLoginSucces.
						setTmpData(result);
						doLoginSucces();
					}

					@Override
					public void onSuccess(IRequest<?> request, JSONObject jo) {

					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request, CubeError error) {
						Log.e("test error", error.toString());
						doLoginFail(error);
					}

				});
	}

	private void setTmpData(LoginResult t) {
		// Earlier session state is wiped first. Then logout is marked false, so the next launch of
		// this screen auto-logs in, and login is marked true.
		tmpData.getInstance().clearALl();
		tmpData.getInstance().setLogoutFlag(false);//非注销
		tmpData.getInstance().setLoginFlag(true);//已登录
		tmpData.getInstance().setLoginName(t.getUser());
		tmpData.getInstance().setSession(t.getSession());
		Log.i(TAG, "login session received");
		tmpData.getInstance().setUser_guid(t.getUser_guid());
	}

	/**
	 * 登录成功
	 */
	private void doLoginSucces() {
		ToastUtils.show(this, "登录成功");
		// The stored user is read from the text fields when the reply arrives, not from the
		// arguments passed to doLogin.
		User user = new User(mUsername.getText().toString(), mPassword
				.getText().toString());
		// Saving the user and marking them latest is what lets onCreate fill in the fields and
		// auto-login next time.
		UserUtil.addUser(user);
		UserUtil.setLatestUser(user);
		Intent i = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(i);
		// Finishing removes the login screen, so back from MainActivity does not return here.
		finish();
	}

	/**
	 * 登陆失败
	 * 
	 * @param error
	 */
	private void doLoginFail(CubeError error) {
		String msg = "";
		// Known codes map to fixed messages; for example, 1006 shows the wrong username or
		// password text. Any other code shows the error's own errmsg.
		switch (error.errcode) {
		case 1000:
			msg="请求超时";
			break;
		case 1001:
			msg="请求URL有误";
			break;
		case 1002:
			msg="客户端没有连网";
			break;
		case 1004:
			msg="网络或者服务端处理异常";
			break;
		case 1005:
			msg="服务端返回数据格式不正确";
			break;
		case 1006:
			msg="用户名或者密码错误";
			break;
		default:
			msg=error.errmsg;
			break;
		}
		ToastUtils.show(this, msg);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		onUserNameTextChanged(s.toString());
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
		// Handler messages are only logged here.
		Log.i(TAG, "what = " + what);
	}

}
