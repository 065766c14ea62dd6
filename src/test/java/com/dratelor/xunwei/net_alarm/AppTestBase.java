package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.LoginActivity;
import com.dratelor.xunwei.net_alarm.activity.MainActivity;
import com.dratelor.xunwei.net_alarm.request.CubeRequest;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.netalarm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;

/** Runs each test against a fresh server stand-in on a free port, with the app's setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {
	protected StubServer server;
	private final AtomicInteger pending = new AtomicInteger();
	private Executor executor;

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
		// count the requests in flight, for settle()
		executor = CubeRequest.executor;
		CubeRequest.executor = new Executor() {
			public void execute(final Runnable r) {
				pending.incrementAndGet();
				executor.execute(new Runnable() {
					public void run() {
						try {
							r.run();
						} finally {
							pending.decrementAndGet();
						}
					}
				});
			}
		};
	}

	@After
	public void stopServer() {
		CubeRequest.executor = executor;
		server.stop();
	}

	/** Lets every request sent so far answer and its callback run. */
	protected void settle() {
		waitFor("requests answered", new Callable<Boolean>() {
			public Boolean call() {
				return pending.get() == 0;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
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

	protected static void waitToastStarting(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(toast()).startsWith(text);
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

	/** A fresh login screen with name and password typed and 登录 pressed. */
	protected static ActivityController<LoginActivity> pressLogin(String user, String password) {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) c.get().findViewById(R.id.username_et)).setText(user);
		((EditText) c.get().findViewById(R.id.password_et)).setText(password);
		click(c.get(), R.id.login_confirm);
		return c;
	}

	/** Logs in as a user does: the login screen, name and password typed, 登录 pressed; returns the main screen. */
	protected MainActivity login(String user, String password) {
		pressLogin(user, password);
		Intent main = waitStarted(MainActivity.class);
		MainActivity activity = start(MainActivity.class, main);
		assertNotNull(activity);
		return activity;
	}

	/** Logs in and waits for the shop list that the main screen loads (the whole request chain). */
	protected MainActivity loginWithShops(String user, String password) {
		MainActivity main = login(user, password);
		waitFor("shops", new Callable<Boolean>() {
			public Boolean call() {
				return !tmpData.getInstance().getShopList().isEmpty();
			}
		});
		return main;
	}

	/** Opens the 更多 tab (the third foot-bar item) and returns its list. */
	protected static ListView openMore(final MainActivity main) {
		((ViewGroup) main.findViewById(R.id.foot_bar_view)).getChildAt(2).performClick();
		final ListView[] list = new ListView[1];
		waitFor("More tab", new Callable<Boolean>() {
			public Boolean call() {
				list[0] = (ListView) main.findViewById(R.id.more_listView);
				return list[0] != null && list[0].getChildCount() == 5;
			}
		});
		return list[0];
	}

	/** Logs in as test, opens the More tab and taps its row (0 报警设置, 1 我的照片); returns the screen started. */
	protected <T extends Activity> T openFromMore(int row, Class<T> cls) {
		openMore(login("test", "123456")).getChildAt(row).performClick();
		return start(cls, waitStarted(cls));
	}

	/** Creates the view's surface, as the window system would (Robolectric does not by itself). */
	protected static void createSurface(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			c.surfaceCreated(holder);
		}
	}

	/** The first shown TextView under root whose text is the given one (null if none). */
	protected static TextView find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView t = find(((ViewGroup) root).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Waits until a TextView under root shows the text, and returns it. */
	protected static TextView waitText(final View root, final String text) {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return find(root, text) != null;
			}
		});
		return find(root, text);
	}

	/** The drawable resource an ImageView (or ImageButton) shows. */
	protected static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Dispatches a touch event with one pointer per (x, y) pair. */
	protected static void touch(View v, int action, float... xy) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < pp.length; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, pp.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** A finger drag from (x, y1) to (x, y2) through the middle of the view (or along x when horizontal). */
	protected static void drag(View v, float from, float to, boolean horizontal) {
		long t = SystemClock.uptimeMillis();
		float c = horizontal ? v.getHeight() / 2f : v.getWidth() / 2f;
		for (int i = 0; i <= 10; i++) {
			float p = from + (to - from) * i / 10;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, horizontal ? p : c, horizontal ? c : p, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, horizontal ? to : c, horizontal ? c : to, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("view " + id, v);
		v.performClick();
	}
}
