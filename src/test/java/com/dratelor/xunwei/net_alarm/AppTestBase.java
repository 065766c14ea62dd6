package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dratelor.xunwei.net_alarm.activity.LoginActivity;
import com.dratelor.xunwei.net_alarm.activity.MainActivity;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.netalarm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import server.StubServer;

/** Runs each test against a fresh server stand-in on a free port, with the app's setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Each login starts the shop list's 10 s loading timer (MainFrameTask) on AsyncTask's serial queue,
		// which outlives the test: later tests' tasks would queue behind all of them.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		server = StubServer.start(0);
		Consts.currentServerPath = "http://127.0.0.1:" + server.getPort();
		tmpData.getInstance().clearALl();
		tmpData.getInstance().setLoginFlag(false);
		tmpData.getInstance().setLogoutFlag(false);
		// the app's preference holders are static and outlive the test's application: start empty
		com.dratelor.xunwei.net_alarm.util.SPUtil.clear();
		com.dratelor.xunwei.net_alarm.common.MySharedPreference.clearAll();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper run until the condition holds (requests answer on worker threads). */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	protected static void waitToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	protected static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the next activity start and checks it is of the given class. */
	protected static Intent waitStarted(final Class<? extends Activity> cls) {
		final Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName() + " started", new Callable<Boolean>() {
			public Boolean call() {
				Intent i = nextStarted();
				if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs in as a user does: the login screen, name and password typed, 登录 pressed; returns the main screen. */
	protected MainActivity login(String user, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.username_et)).setText(user);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_confirm).performClick();
		Intent main = waitStarted(MainActivity.class);
		MainActivity activity = start(MainActivity.class, main);
		assertNotNull(activity);
		return activity;
	}

	/** Logs in as test, opens the More tab and taps its row (0 报警设置, 1 我的照片); returns the screen started. */
	protected <T extends Activity> T openFromMore(int row, Class<T> cls) {
		MainActivity main = login("test", "123456");
		((ViewGroup) main.findViewById(R.id.foot_bar_view)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) main.findViewById(R.id.more_listView)).getChildAt(row).performClick();
		return start(cls, waitStarted(cls));
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("view " + id, v);
		v.performClick();
	}
}
