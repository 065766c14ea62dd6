package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratelor.xunwei.net_alarm.activity.LoginActivity;
import com.dratelor.xunwei.net_alarm.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestBase {

	@Test
	public void splashRoutesToLoginOnAFreshInstall() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitStarted(LoginActivity.class);
		assertTrue(splash.isFinishing());
	}
}
