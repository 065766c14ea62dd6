package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.activity.AlarmVoiceActivity;
import com.dratelor.xunwei.net_alarm.common.MySPKey;
import com.dratelor.xunwei.net_alarm.common.MySharedPreference;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.AudioUtils;
import com.dratelor.xunwei.net_alarm.util.SPUtil;
import com.dratelor.xunwei.net_alarm.widget.CustomProgressDialog;
import com.dratelor.xunwei.netalarm.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The alarm settings screen, opened from the More tab's 报警设置 row. */
public class AlarmSettingsTest extends AppTestBase {

	/** The device's media store: audio rows inserted through the ContentResolver, as a device has them. */
	public static class MediaProvider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE audio(_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, _data TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			return db.query("audio", cols, sel, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String sel, String[] args) {
			return 0;
		}
	}

	private static final String BELL = "/storage/emulated/0/Music/bell.mp3";

	@Before
	public void deviceState() {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		song("bell", BELL);
		song("chime", "/storage/emulated/0/Music/chime.ogg");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BELL), new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	private static void song(String title, String path) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Media.TITLE, title);
		v.put(MediaStore.Audio.Media.TITLE_KEY, title);
		v.put(MediaStore.Audio.Media.DATA, path);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
	}

	private static ShadowMediaPlayer.State player() throws Exception {
		Field f = AudioUtils.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return shadowOf((MediaPlayer) f.get(null)).getState();
	}

	private static void tapSong(AlarmVoiceActivity a, int position) {
		a.findViewById(R.id.voice_show).performClick();
		ListView list = (ListView) a.findViewById(R.id.voice_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void choosingASongPlaysAndStoresItAsTheRingAndTappingItAgainClearsIt() throws Exception {
		AlarmVoiceActivity a = openFromMore(0, AlarmVoiceActivity.class);
		TextView chosen = (TextView) a.findViewById(R.id.select_song);
		ListView list = (ListView) a.findViewById(R.id.voice_list);
		assertEquals(2, list.getAdapter().getCount());

		tapSong(a, 0);
		assertEquals("bell.mp3", SPUtil.getString("songName"));
		assertEquals(BELL, SPUtil.getString("songURL"));
		assertEquals("bell.mp3", chosen.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(ShadowMediaPlayer.State.STARTED, player());

		tapSong(a, 0);
		assertEquals(ShadowMediaPlayer.State.PAUSED, player());
		assertEquals("", SPUtil.getString("songURL"));
		assertEquals("", chosen.getText().toString());
	}

	@Test
	public void soundSwitchFlipsTheStoredFlagAndItsIcon() {
		AlarmVoiceActivity a = openFromMore(0, AlarmVoiceActivity.class);
		assertEquals(R.drawable.ios_off_icon, icon(a, R.id.alarm_voice_witch));
		a.findViewById(R.id.alarm_voice_witch).performClick();
		assertTrue(MySharedPreference.getBoolean(MySPKey.voiceSwitchKey));
		assertEquals(R.drawable.ios_on_icon, icon(a, R.id.alarm_voice_witch));
		a.findViewById(R.id.alarm_voice_witch).performClick();
		assertFalse(MySharedPreference.getBoolean(MySPKey.voiceSwitchKey));
		assertEquals(R.drawable.ios_off_icon, icon(a, R.id.alarm_voice_witch));
	}

	@Test
	public void receiveSwitchTellsTheServerStoresItPerUserAndTheNextLoginSendsIt() {
		final AlarmVoiceActivity a = openFromMore(0, AlarmVoiceActivity.class);
		assertFalse(server.user("test").getBooleanValue("receive_msg"));
		assertEquals(R.drawable.ios_off_icon, icon(a, R.id.alarm_witch));

		a.findViewById(R.id.alarm_witch).performClick();
		final CustomProgressDialog dialog = (CustomProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		waitFor("answer", new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
		assertEquals("打开成功", toast());
		assertTrue(MySharedPreference.getBoolean("test"));
		assertEquals(R.drawable.ios_on_icon, icon(a, R.id.alarm_witch));
		assertTrue(server.user("test").getBooleanValue("receive_msg"));

		login("test", "123456");
		assertTrue(server.user("test").getBooleanValue("receive_msg"));
	}

	@Test
	public void aFailedReceiveSwitchLeavesTheStoredValue() {
		AlarmVoiceActivity a = openFromMore(0, AlarmVoiceActivity.class);
		tmpData.getInstance().setSession("expired");
		a.findViewById(R.id.alarm_witch).performClick();
		waitToast("打开失败");
		assertFalse(MySharedPreference.getBoolean("test"));
		assertEquals(R.drawable.ios_off_icon, icon(a, R.id.alarm_witch));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void volumeBarSetsTheMusicStream() {
		AlarmVoiceActivity a = openFromMore(0, AlarmVoiceActivity.class);
		AudioManager audio = a.getSystemService(AudioManager.class);
		SeekBar bar = (SeekBar) a.findViewById(R.id.alarm_voice_seekbar);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(max, bar.getMax());
		float y = bar.getHeight() / 2f;
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, y);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 1, y);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		touch(bar, MotionEvent.ACTION_DOWN, 0, y);
		touch(bar, MotionEvent.ACTION_UP, 0, y);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
