/*
 * Checks that the splash screen, after its 2 s wait, opens the login screen and finishes, both on
 * a fresh install and after a prior login. It also checks what each case leaves in the stored
 * sound switch.
 */
package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratelor.xunwei.net_alarm.activity.LoginActivity;
import com.dratelor.xunwei.net_alarm.activity.SplashActivity;
import com.dratelor.xunwei.net_alarm.common.MySPKey;
import com.dratelor.xunwei.net_alarm.common.MySharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestBase {

	@Test
	public void splashRoutesToLoginOnAFreshInstall() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the main looper by 2 s lets the splash's delayed step run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitStarted(LoginActivity.class);
		assertTrue(splash.isFinishing());
		// A fresh install ends with the sound switch stored as on.
		assertTrue(MySharedPreference.getBoolean(MySPKey.voiceSwitchKey));
	}

	@Test
	public void aPlainLaunchWhileLoggedInGoesToLoginAndKeepsTheSoundSwitchOff() {
		loginWithShops("test", "123456");
		// The switch is set off before launch and must survive the splash unchanged.
		MySharedPreference.putBoolean(MySPKey.voiceSwitchKey, false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitStarted(LoginActivity.class);
		assertFalse(MySharedPreference.getBoolean(MySPKey.voiceSwitchKey));
	}
}
