package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.AlarmVoiceActivity;
import com.dratelor.xunwei.net_alarm.activity.LoginActivity;
import com.dratelor.xunwei.net_alarm.activity.MainActivity;
import com.dratelor.xunwei.net_alarm.activity.ModifyPwdActivity;
import com.dratelor.xunwei.net_alarm.activity.MyAlbumListActivity;
import com.dratelor.xunwei.net_alarm.activity.UpdateVersionActivity;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.UserUtil;
import com.dratelor.xunwei.netalarm.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log in, log in again on start, log out, change the password, the More tab. */
public class AccountTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Presses 登录 on a fresh login screen and waits for the answer's toast. */
	private static void loginRefused(String user, String pwd, String expected) {
		pressLogin(user, pwd);
		waitToast(expected);
		assertNull(nextStarted());
	}

	@Test
	public void logInWithNameAndPassword() {
		MainActivity main = login("test", "123456");
		assertEquals("登录成功", toast());
		assertTrue(tmpData.getInstance().isLoginFlag());
		assertEquals("test", tmpData.getInstance().getLoginName());
		assertTrue(tmpData.getInstance().getSession().length() > 0);
		assertEquals("123456", UserUtil.getLatestUser().getPassword());
		assertFalse(main.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndNoNetwork() {
		loginRefused("", "123456", "用户名不能为空");
		loginRefused("test", "", "密码不能为空");
		loginRefused("test", "000000", "用户名或者密码错误");
		assertNull(UserUtil.getLatestUser());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start(LoginActivity.class, null);
		assertEquals("网络不可用，请先连接网络！", toast());
	}

	@Test
	public void logsInAgainOnStartUntilLoggedOut() {
		login("test", "123456");
		tmpData.getInstance().clearALl();
		LoginActivity again = start(LoginActivity.class, null);
		assertEquals("test", ((EditText) again.findViewById(R.id.username_et)).getText().toString());
		waitStarted(MainActivity.class);
		assertEquals("test", tmpData.getInstance().getLoginName());
	}

	@Test
	public void logOutFromTheMoreTab() {
		MainActivity main = login("test", "123456");
		openMore(main);
		click(main, R.id.login_out);
		waitStarted(LoginActivity.class);
		assertEquals("退出登录成功", toast());
		assertTrue(main.isFinishing());
		assertTrue(tmpData.getInstance().isLogoutFlag());
		assertEquals("", tmpData.getInstance().getSession());
		// the login screen now fills the fields but waits for the user
		LoginActivity login = start(LoginActivity.class, null);
		assertEquals("test", ((EditText) login.findViewById(R.id.username_et)).getText().toString());
		settle(); // a login request, had one been sent, has answered
		assertNull(nextStarted());
	}

	@Test
	public void changeThePassword() {
		login("test", "123456");
		ModifyPwdActivity modify = start(ModifyPwdActivity.class, null);
		click(modify, R.id.btn_confirm);
		assertEquals("原密码不能为空", toast());
		type(modify, R.id.origin_pwd, "123456");
		type(modify, R.id.new_pwd, "abc");
		click(modify, R.id.btn_confirm);
		assertEquals("新密码长度必须在6-20之间", toast());
		type(modify, R.id.new_pwd, "abc 123");
		type(modify, R.id.again_pwd, "abc 124");
		click(modify, R.id.btn_confirm);
		assertEquals("新密码与确认密码不一致", toast());
		type(modify, R.id.again_pwd, "abc 123");
		click(modify, R.id.btn_confirm);
		assertEquals("新密码不能包含空格", toast());
		type(modify, R.id.origin_pwd, "999999");
		type(modify, R.id.new_pwd, "abc1234");
		type(modify, R.id.again_pwd, "abc1234");
		click(modify, R.id.btn_confirm);
		waitToast("修改密码失败");
		assertFalse(modify.isFinishing());
		type(modify, R.id.origin_pwd, "123456");
		click(modify, R.id.btn_confirm);
		waitToast("修改密码成功");
		assertTrue(modify.isFinishing());
		loginRefused("test", "123456", "用户名或者密码错误");
		login("test", "abc1234");
	}

	@Test
	public void moreTabShowsTheUserAndOpensEachRowsScreen() {
		MainActivity main = login("demo", "654321");
		ListView list = openMore(main);
		assertEquals("demo", ((TextView) main.findViewById(R.id.more_uesrname)).getText().toString());
		String[] names = {"报警设置", "我的照片", "我的视频", "修改密码", "版本更新"};
		Class<?>[] screens = {AlarmVoiceActivity.class, MyAlbumListActivity.class, null, ModifyPwdActivity.class,
				UpdateVersionActivity.class};
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
			assertTrue(((ImageView) list.getChildAt(i).findViewById(R.id.item_img)).getDrawable() != null);
			list.getChildAt(i).performClick();
			Intent started = nextStarted();
			assertEquals(names[i], screens[i] == null ? null : screens[i].getName(),
					started == null ? null : started.getComponent().getClassName());
		}
	}
}
