/*
 * Tests live video end to end: logging in, expanding a shop in the list, tapping a camera,
 * starting VideoPlayActivity and creating its surface, then waiting until Jni.rtmpUrl is set and
 * the loading view has gone. The tests then check what the app sends to the camera layer: the
 * stream address in Jni.rtmpUrl, the visible part of the picture in Jni.viewPort, and the commands
 * recorded by server.pushed(). Toasts and button icons show the result of recording, snapshots,
 * talk and volume. The fields video and root are shared by the helpers, so a second camera in one
 * test reuses the screen that is already logged in.
 */
package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratelor.Jni;
import com.dratelor.xunwei.net_alarm.activity.VideoPlayActivity;
import com.dratelor.xunwei.net_alarm.util.AppCacheManager;
import com.dratelor.xunwei.netalarm.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Live video through the shop list, VideoPlayActivity and the camera SDK stand-in. */
public class LiveVideoTest extends AppTestBase {
	/**
	 * The player screen of the camera opened last; the tests read its views.
	 */
	private VideoPlayActivity video;

	/**
	 * The main screen's decor view; it stays null until the first tapCamera, which logs in and
	 * expands the shop.
	 */
	private View root;

	/** Logs in as test, expands the shop in the list and taps the camera's name. */
	private void tapCamera(String shop, String camera) {
		// Only the first call logs in and expands the shop; later calls tap another camera on the
		// same list.
		if (root == null) {
			// Jni.rtmpUrl is static, so it is cleared first, or waitPlaying could see the address
			// of an earlier test.
			Jni.rtmpUrl = null;
			root = login("test", "123456").getWindow().getDecorView();
			((View) waitText(root, shop).getParent()).findViewById(R.id.shop_goto_detail).performClick();
		}
		// waitText waits until the camera's row is shown, then taps its name.
		waitText(root, camera).performClick();
	}

	/** Opens the camera's live video, the window system creating the picture's surface. */
	private void open(String shop, String camera) {
		tapCamera(shop, camera);
		video = start(VideoPlayActivity.class, waitStarted(VideoPlayActivity.class));
		// Without a surface the player would never start, so it is created here as the window
		// system would.
		createSurface((SurfaceView) video.findViewById(R.id.surfaceview));
		waitPlaying();
		settle(); // the stream spinner's first selection asks for the address too
	}

	private void waitPlaying() {
		waitFor("picture", new Callable<Boolean>() {
			public Boolean call() {
				// Playing needs both an address given to the player and the loading view hidden.
				return Jni.rtmpUrl != null && video.findViewById(R.id.videoloading).getVisibility() != View.VISIBLE;
			}
		});
	}

	@Test
	public void onlineCameraPlaysOfflineOneDoesNotAndBackStopsTheStream() {
		// The offline camera is tapped first; after every request has answered, none of the
		// activity starts queued up may be the player.
		tapCamera("西街超市", "后门");
		settle();
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			assertNotEquals("offline camera opened", VideoPlayActivity.class.getName(), i.getComponent().getClassName());
		}
		// This second tap reuses the logged-in list, so there is no second login.
		open("西街超市", "西街DVR-门口");
		assertEquals("西街DVR-门口", ((TextView) video.findViewById(R.id.video_play_title)).getText().toString());
		// The address ends with the stream path for this camera and its default stream.
		assertTrue(Jni.rtmpUrl.endsWith("/live/DVR0001_1_1"));
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(video.isFinishing());
		// the SDK's disconnect arrives: the stream is not asked for again
		settle();
		assertNull(Jni.rtmpUrl);
	}

	@Test
	public void anotherStreamReconnects() {
		open("东门便利店", "收银台");
		((Spinner) video.findViewById(R.id.streamSpinner)).setSelection(0);
		waitFor("stream 0", new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(Jni.rtmpUrl).endsWith("/live/IPC0001_1_0");
			}
		});
		waitPlaying();
	}

	@Test
	public void swipeGoesToNextAndPreviousCameraAndAnOfflineOneShowsTheFailure() {
		open("西街超市", "西街DVR-门口");
		View picture = video.findViewById(R.id.surfaceview);
		// A 250 px move to the left across the picture switches to the next camera, here the
		// offline one, so a failure toast shows and the title changes to it.
		touch(picture, MotionEvent.ACTION_DOWN, 300, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 50, 100);
		waitToastStarting("device is offline /数据请求异常");
		assertEquals("后门", ((TextView) video.findViewById(R.id.video_play_title)).getText().toString());
		// Three seconds of main-looper time let the delayed work of the failed switch run before
		// swiping back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A move to the right goes back to the previous camera, which plays its old stream again.
		touch(picture, MotionEvent.ACTION_DOWN, 50, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 300, 100);
		waitPlaying();
		assertEquals("西街DVR-门口", ((TextView) video.findViewById(R.id.video_play_title)).getText().toString());
		assertTrue(Jni.rtmpUrl.endsWith("/live/DVR0001_1_1"));
	}

	@Test
	public void pinchZoomsAndDragPansThePicture() {
		open("东门便利店", "收银台");
		View picture = video.findViewById(R.id.surfaceview);
		// Two fingers 100 px apart and then 200 px apart double the distance, so the visible
		// height in viewPort[2] becomes twice the screen height.
		touch(picture, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		touch(picture, MotionEvent.ACTION_UP, 250, 100);
		int[] zoomed = Jni.viewPort;
		assertEquals(2 * in.srain.cube.util.LocalDisplay.SCREEN_HEIGHT_PIXELS, zoomed[2]);
		// Afterwards a one-finger drag of 30 px to the right moves viewPort[0] by 30 and keeps the
		// zoom.
		touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 130, 100);
		assertEquals(zoomed[0] + 30, Jni.viewPort[0]);
		assertEquals(zoomed[2], Jni.viewPort[2]);
	}

	@Test
	public void theFingerLeftAfterAPinchPansOnAndPinchingInShowsTheWholePicture() {
		open("东门便利店", "收银台");
		View picture = video.findViewById(R.id.surfaceview);
		touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger's down carries its pointer index in the action bits, as a real
		// pointer-down event does.
		touch(picture, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		int[] zoomed = Jni.viewPort;
		// the second finger lifts; the first goes on 30 px
		touch(picture, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 100, 250, 100);
		// The remaining first finger moves from 50 to 80, 30 px, and the picture pans by that
		// much.
		touch(picture, MotionEvent.ACTION_MOVE, 80, 100);
		assertEquals(zoomed[0] + 30, Jni.viewPort[0]);
		touch(picture, MotionEvent.ACTION_UP, 80, 100);
		// a pinch in to a quarter of the distance: back to the whole picture, not below it
		touch(picture, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 100, 100, 150, 100);
		assertEquals(0, Jni.viewPort[0]);
		assertEquals(in.srain.cube.util.LocalDisplay.SCREEN_HEIGHT_PIXELS, Jni.viewPort[2]);
	}

	@Test
	public void aResumeKeepsTheOnePlayer() {
		open("东门便利店", "收银台");
		SurfaceView picture = (SurfaceView) video.findViewById(R.id.surfaceview);
		// each player listens to the picture's surface
		int callbacks = shadowOf(picture).getFakeSurfaceHolder().getCallbacks().size();
		// A pause and a resume must reuse the player, so the surface has no more callbacks than
		// before.
		new Instrumentation().callActivityOnPause(video);
		new Instrumentation().callActivityOnResume(video);
		settle();
		assertEquals(callbacks, shadowOf(picture).getFakeSurfaceHolder().getCallbacks().size());
	}

	@Test
	public void holdingAnArrowMovesTheCameraUntilReleased() {
		open("东门便利店", "收银台");
		// The settings button shows the direction arrows.
		video.findViewById(R.id.video_setting_button).performClick();
		final View up = video.findViewById(R.id.video_yunnan_up);
		assertEquals(View.VISIBLE, up.getVisibility());
		// Pressing an arrow pushes a move-start command for the camera, and releasing it pushes
		// move-stop.
		touch(up, MotionEvent.ACTION_DOWN, 5, 5);
		waitFor("ptz start", new Callable<Boolean>() {
			public Boolean call() {
				return server.pushed().contains("IPC0001 ptz_move_start");
			}
		});
		touch(up, MotionEvent.ACTION_UP, 5, 5);
		waitFor("ptz stop", new Callable<Boolean>() {
			public Boolean call() {
				return server.pushed().contains("IPC0001 ptz_move_stop");
			}
		});
	}

	@Test
	public void holdingTheVoiceButtonTalksUntilReleased() {
		open("东门便利店", "收银台");
		View voice = video.findViewById(R.id.video_voice_button);
		touch(voice, MotionEvent.ACTION_DOWN, 5, 5);
		// One second of main-looper time lets the delayed work after the press run before the
		// toast is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		waitToast("语音连接成功，请开始对讲");
		assertTrue(server.pushed().contains("IPC0001 ai_get_param"));
		assertEquals(R.drawable.video_play_voice_clicked, icon(video, R.id.video_voice_button));
		touch(voice, MotionEvent.ACTION_UP, 5, 5);
		waitToast("语音通道关闭成功");
		assertEquals(R.drawable.video_play_voice_default, icon(video, R.id.video_voice_button));
	}

	@Test
	public void recordStartsAndStopsAFileOfTheDay() {
		open("东门便利店", "收银台");
		video.findViewById(R.id.video_record_button).performClick();
		assertEquals("开始录制", toast());
		assertEquals(R.drawable.video_play_recording, icon(video, R.id.video_record_button));
		// Recording makes one folder for the day in the record directory, holding an .mp4 file.
		File[] days = AppCacheManager.video_record_dir.listFiles();
		assertEquals(1, days.length);
		assertTrue(days[0].listFiles()[0].getName().endsWith(".mp4"));
		video.findViewById(R.id.video_record_button).performClick();
		assertEquals("录制结束", toast());
		assertEquals(R.drawable.video_play_unrecording, icon(video, R.id.video_record_button));
	}

	@Test
	public void snapshotIsSavedAndItsPathShown() {
		open("东门便利店", "收银台");
		video.findViewById(R.id.video_photo_button).performClick();
		// The toast gives the saved file's path after its fixed prefix.
		String path = toast().replace("截图成功，保存路径:", "");
		assertEquals(AppCacheManager.image_capture_dir, new File(path).getParentFile());
		assertTrue(new File(path).length() > 0);
	}

	@Test
	public void volumeBarSetsTheMusicVolume() {
		open("东门便利店", "收银台");
		AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 7 means both the drop to 0 and the rise to the maximum change the volume.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		video.findViewById(R.id.video_sound_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View bar = popup.getContentView();
		// A touch at the bottom of the bar sets the volume to 0 and the mute icon; a touch at the
		// top sets the maximum.
		touch(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight());
		touch(bar, MotionEvent.ACTION_UP, 5, bar.getHeight());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.video_play_volume_off, icon(video, R.id.video_sound_button));
		touch(bar, MotionEvent.ACTION_DOWN, 5, 0);
		touch(bar, MotionEvent.ACTION_UP, 5, 0);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.video_play_volume_on, icon(video, R.id.video_sound_button));
	}

	@Test
	public void aDropWhileTheCameraChangesEndsTheRecording() {
		open("东门便利店", "收银台");
		View picture = video.findViewById(R.id.surfaceview);
		touch(picture, MotionEvent.ACTION_DOWN, 300, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 50, 100); // the next camera: the old stream stops
		video.findViewById(R.id.video_record_button).performClick();
		((BaseApplication) RuntimeEnvironment.getApplication()).onJniNotify(161, 1, 164, null); // an abnormal disconnect
		// After the drop the player reconnects; the recording has ended, so the icon is reset and
		// the next press starts a new file.
		waitPlaying();
		assertEquals(R.drawable.video_play_unrecording, icon(video, R.id.video_record_button));
		video.findViewById(R.id.video_record_button).performClick();
		assertEquals("开始录制", toast());
	}

	@Test
	public void aTimedOutConnectionShowsItsTextAndClosesTheScreen() {
		open("东门便利店", "收银台");
		((BaseApplication) RuntimeEnvironment.getApplication()).onJniNotify(161, 1, 165, null);
		shadowOf(Looper.getMainLooper()).idle();
		// The grey back view is shown over the screen before it closes.
		assertEquals(View.VISIBLE, video.findViewById(R.id.back_click_gray_view).getVisibility());
		// the player's stop makes the SDK report the RTMP disconnect: no switch is under way
		assertEquals("连接超时", toast());
		assertTrue(video.isFinishing());
	}
}
