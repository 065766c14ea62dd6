/*
 * Exercises the version screen and the update path. The check finds version 1.3.0 and offers it;
 * confirming downloads the package into AppCacheManager's cache file under a progress dialog. The
 * app installs it only when the archive's package name and signing certificate match the installed
 * app. signApp and pkg shape what Robolectric's package manager reports for the installed app and
 * for the downloaded archive, so each test chooses whether the match holds.
 */
package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.UpdateVersionActivity;
import com.dratelor.xunwei.net_alarm.util.AppCacheManager;
import com.dratelor.xunwei.netalarm.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

/**
 * The version screen, the update check, download and install. The package file is the test resource
 * /server/net_alarm.apk (a manifest-only, unsigned package of this app), served by the server stand-in.
 */
public class VersionTest extends AppTestBase {

	/**
	 * The rows exist only once the list has laid out all three entries, so callers wait here
	 * before indexing them.
	 */
	private static ListView rows(final UpdateVersionActivity a) {
		final ListView list = (ListView) a.findViewById(R.id.update_ver_list);
		waitFor("version rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 3;
			}
		});
		return list;
	}

	/** Waits for the update offer and returns it. */
	private static AlertDialog offer() {
		// A one-slot array carries the dialog out of the anonymous Callable, whose captured locals
		// must be final.
		final AlertDialog[] d = new AlertDialog[1];
		waitFor("update offer", new Callable<Boolean>() {
			public Boolean call() {
				d[0] = ShadowAlertDialog.getLatestAlertDialog();
				// Only the offer for version 1.3.0 counts; an older or hidden dialog keeps the
				// wait going.
				return d[0] != null && d[0].isShowing()
						&& "下载最新版本V1.3.0?".equals(String.valueOf(shadowOf(d[0]).getMessage()));
			}
		});
		return d[0];
	}

	/** Checks for an update on the version screen, confirms, and waits for the download's end. */
	private static void download(String endToast) {
		UpdateVersionActivity a = start(UpdateVersionActivity.class, null);
		// Row 0 starts the update check.
		rows(a).getChildAt(0).performClick();
		offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the looper lets the confirm click replace the offer with the progress dialog.
		shadowOf(Looper.getMainLooper()).idle();
		final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.findViewById(R.id.progress_horizontal) != null);
		// With null, the caller waits for the install intent itself instead of an ending toast.
		if (endToast != null) {
			waitFor(endToast, new Callable<Boolean>() {
				public Boolean call() {
					return !progress.isShowing();
				}
			});
			assertEquals(endToast, toast());
		}
	}

	private static PackageInfo pkg(String name, String cert) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		p.signatures = new Signature[] {new Signature(cert)};
		return p;
	}

	/** Signs the app as installed here (Robolectric gives it no signatures); returns the package manager's shadow. */
	private static ShadowPackageManager signApp(String cert) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ShadowPackageManager spm = shadowOf(pm);
		// Edits the package info the manager already holds for this app, so later signature reads
		// see the given certificate.
		spm.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
				new Signature[] {new Signature(cert)};
		return spm;
	}

	@Test
	public void versionScreenFromTheMoreTabShowsTheVersionName() {
		// Entry 4 of the More tab's list opens the version screen.
		openMore(login("test", "123456")).getChildAt(4).performClick();
		UpdateVersionActivity a = start(UpdateVersionActivity.class, waitStarted(UpdateVersionActivity.class));
		ListView list = rows(a);
		String[] names = {"检查更新", "版本名称", "应用介绍"};
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.update_ver_list_txt)).getText());
			assertTrue(list.getChildAt(i).findViewById(R.id.update_ver_list_left_img).getBackground() != null);
		}
		// Row 1 reports the version name in a toast.
		list.getChildAt(1).performClick();
		assertEquals("版本名: 1.0", toast());
	}

	@Test
	public void updateIsOfferedOnStartAndCancelClosesTheOffer() {
		login("test", "123456");
		AlertDialog offer = offer();
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		assertNull(nextStarted());
	}

	@Test
	public void matchingPackageIsDownloadedAndInstalled() {
		String cert = "3082010a0282010100c0ffee";
		// Makes parsing the cache file report this app's package name and the same certificate, so
		// the downloaded file is accepted.
		signApp(cert).setPackageArchiveInfo(AppCacheManager.cache_update_apk_file.getAbsolutePath(),
				pkg(RuntimeEnvironment.getApplication().getPackageName(), cert));
		download(null);
		final Intent[] install = new Intent[1];
		waitFor("installer", new Callable<Boolean>() {
			public Boolean call() {
				install[0] = nextStarted();
				return install[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(AppCacheManager.cache_update_apk_file.getAbsolutePath(), install[0].getData().getPath());
		// The cache file's length must equal the served package's size.
		assertEquals(549, AppCacheManager.cache_update_apk_file.length());
	}

	@Test
	public void packageNotMatchingTheAppIsRefused() {
		String cert = "3082010a0282010100c0ffee";
		// the served file as it is: read by the platform's own parser, it has no signing certificates
		signApp(cert);
		download("安装文件下载失败");
		// the same certificate but another package
		signApp(cert).setPackageArchiveInfo(AppCacheManager.cache_update_apk_file.getAbsolutePath(),
				pkg("com.example.other", cert));
		download("安装文件下载失败");
		// A refused download leaves no file in the cache and starts no installer.
		assertFalse(AppCacheManager.cache_update_apk_file.exists());
		assertNull(nextStarted());
	}
}
