/*
 * Runs the alarm sound settings screen. It picks a ringtone from songs found on the device,
 * toggles a local voice switch, switches server-side message reception on and off, and sets the
 * media stream volume. The chosen song's name and URL are stored through SPUtil under "songName"
 * and "songURL", and onResume shows the saved name again. The fields count, selectPosition and
 * isMusicpause are shared between the list's click handler and the voice_show button, which
 * together decide whether the list is shown and whether a tap plays, pauses or resumes. The alarm
 * switch shows a progress dialog that closes on the request result, after the 10-second
 * MainFrameTask ends, or when that task is cancelled, whichever comes first.
 */
package com.dratelor.xunwei.net_alarm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratelor.xunwei.net_alarm.BaseActivity;
import com.dratelor.xunwei.net_alarm.Consts;
import com.dratelor.xunwei.net_alarm.bean.Song;
import com.dratelor.xunwei.net_alarm.common.MySPKey;
import com.dratelor.xunwei.net_alarm.common.MySharedPreference;
import com.dratelor.xunwei.net_alarm.list.adapter.SongAdapter;
import com.dratelor.xunwei.net_alarm.request.Request;
import com.dratelor.xunwei.net_alarm.request.param.RequestRecMsg;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.net_alarm.util.AudioUtils;
import com.dratelor.xunwei.net_alarm.util.SPUtil;
import com.dratelor.xunwei.net_alarm.util.ToastUtils;
import com.dratelor.xunwei.net_alarm.widget.CustomProgressDialog;
import com.dratelor.xunwei.netalarm.R;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.SuccListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlarmVoiceActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private SeekBar soundBar;
	private AudioManager audiomanage;
	private int maxVolume, currentVolume;
	private ImageButton voiceSwitch, alarmSwitch;
	private CustomProgressDialog progressDialog = null;
	private MainFrameTask mMainFrameTask = null;
	private int volume = 0;
	private SongAdapter adapter;
	private ArrayList<Song> songs;
	private ListView voice_list;
	private ImageButton voice_show;
	private String username;
	private BaseActivity mActivity;
	/**
	 * Its parity decides what the next voice_show click does: even shows the song list and odd
	 * hides it.
	 */
	private int count=0;
	/**
	 * Holds -1 until a row is tapped in this visit to the screen, so the first tap always counts
	 * as a new selection.
	 */
	private int selectPosition=-1;
	private TextView select_song;
	private boolean isMusicpause=false;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_voice);

		MySharedPreference.init(this);

		songs = AudioUtils.getAllSongs(this);

		getTitleBarView().updateStatus(R.drawable.activity_back,
				getString(R.string.str_title_bar_alarm_voice), -1, this);

		mActivity = this;
		username = tmpData.getInstance().getLoginName();
		initUI();
	}

	private void initUI() {
		soundBar = (SeekBar) $(R.id.alarm_voice_seekbar);
		voiceSwitch = (ImageButton) $(R.id.alarm_voice_witch);
		alarmSwitch = (ImageButton) $(R.id.alarm_witch);
		voice_show=(ImageButton) $(R.id.voice_show);
		voice_list=(ListView) $(R.id.voice_list);
		select_song=(TextView) $(R.id.select_song);
		
		voice_show.setBackgroundResource(R.drawable.morefragment_next_icon);
		
		adapter=new SongAdapter(this, songs);
		voice_list.setAdapter(adapter);
		
		voice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Song song = songs.get(position);
				// A tap on the row that is already selected toggles pause and resume, while a tap
				// on any other row starts that song.
				if (selectPosition==position) {
					if(isMusicpause){
						AudioUtils.startMusic();
						isMusicpause=false;
						SPUtil.putString("songName", song.getTitle()+"."+song.getType());
						SPUtil.putString("songURL", song.getFileUrl());
						select_song.setText(song.getTitle()+"."+song.getType());
						voice_list.setVisibility(View.GONE);
						voice_show.setBackgroundResource(R.drawable.morefragment_next_icon);
						select_song.setTextColor(getResources().getColor(R.color.red));
						count=0;
						ToastUtils.show(AlarmVoiceActivity.this, "已选择继续播放铃声:"+song.getTitle());
						
					}else{
						// Pausing also clears the saved ringtone and reopens the list; count is
						// set to 1 so the next voice_show click hides the list.
						AudioUtils.pauseMusic();
						isMusicpause=true;
						SPUtil.putString("songName", null);
						SPUtil.putString("songURL", null);
						select_song.setText("");
						voice_list.setVisibility(View.VISIBLE);
						voice_show.setBackgroundResource(R.drawable.dropdown);
						count=1;
						ToastUtils.show(AlarmVoiceActivity.this, "已暂停播放:"+song.getTitle()+",已取消铃声选择！");
					}
				}else{
					// A new row replaces the selection and its playback, saves it as the ringtone,
					// and collapses the list with count reset to 0.
					selectPosition=position;
					isMusicpause=false;
					SPUtil.putString("songName", song.getTitle()+"."+song.getType());
					SPUtil.putString("songURL", song.getFileUrl());
					AudioUtils.songplay(song.getFileUrl());
					voice_list.setVisibility(View.GONE);
					voice_show.setBackgroundResource(R.drawable.morefragment_next_icon);
					count=0;
					select_song.setText(song.getTitle()+"."+song.getType());
					select_song.setTextColor(getResources().getColor(R.color.red));
					ToastUtils.show(AlarmVoiceActivity.this, "已选择播放铃声:"+song.getTitle());
				}
			}
		});

		// The voice switch icon mirrors the stored voiceSwitchKey flag, while the alarm switch
		// state is stored under the logged-in username as its key.
		if (MySharedPreference.getBoolean(MySPKey.voiceSwitchKey)) {
			voiceSwitch.setImageResource(R.drawable.ios_on_icon);
		} else {
			voiceSwitch.setImageResource(R.drawable.ios_off_icon);
		}

		if (MySharedPreference.getBoolean(username)) {
			alarmSwitch.setImageResource(R.drawable.ios_on_icon);
		} else {
			alarmSwitch.setImageResource(R.drawable.ios_off_icon);
		}

		audiomanage = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The bar's range is the device's own maximum for the music stream, so each progress value
		// maps directly to a volume step.
		maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundBar.setMax(maxVolume);
		currentVolume = audiomanage
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundBar.setProgress(currentVolume);

		voiceSwitch.setOnClickListener(this);
		alarmSwitch.setOnClickListener(this);
		voice_show.setOnClickListener(this);
		soundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// After setting the volume, it reads the stream volume back and moves the bar to
				// it, so the bar shows the level the system actually applied.
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
				currentVolume = audiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				soundBar.setProgress(currentVolume);
			}
		});

	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the selection state on every resume, so a tap on the previously chosen row plays
		// it again instead of pausing it.
		count=0;
		selectPosition=-1;
		isMusicpause=false;
		String songTitle=SPUtil.getString("songName");
		// The label is only filled when a name was saved; a pause leaves it null, so the label
		// keeps its layout default.
		if (songTitle!=null) {
			select_song.setText(songTitle);
			select_song.setTextColor(getResources().getColor(R.color.red));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops any preview playback so it does not continue after the screen is gone.
		AudioUtils.stopMusic();
		// A pending switch request's wait ends; its onCancelled dismisses the progress dialog.
		if (mMainFrameTask != null) {
			mMainFrameTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onHandler(int what, int arg1, int arg2, Object obj) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.alarm_witch:
			doAlarmSwitchClicked();
			break;
		case R.id.alarm_voice_witch:
			doSwitchClicked();
			break;
		case R.id.voice_show:
			// Trace from count 0: show, count becomes 1; hide, count becomes 2; show, count is
			// reset to 0 and then becomes 1. The list therefore alternates on each click.
			if ((count%2)==0) {
				voice_list.setVisibility(View.VISIBLE);
				voice_show.setBackgroundResource(R.drawable.dropdown);
			}else{
				voice_list.setVisibility(View.GONE);
				voice_show.setBackgroundResource(R.drawable.morefragment_next_icon);
			}
			if (count == 2) {
				count = 0;
			}
			count++;
			break;
		case R.id.title_bar_img_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void doAlarmSwitchClicked() {
		// Starts the dialog timer before the request; the requested state is the opposite of the
		// flag stored under username.
		mMainFrameTask = new MainFrameTask(this);
		mMainFrameTask.execute();

		if (MySharedPreference.getBoolean(username)) {
			doRecMsg(false);
		} else {
			doRecMsg(true);
		}

	}

	private void doSwitchClicked() {

		if (MySharedPreference.getBoolean(MySPKey.voiceSwitchKey)) {
			MySharedPreference.putBoolean(MySPKey.voiceSwitchKey, false);
			voiceSwitch.setImageResource(R.drawable.ios_off_icon);
		} else {
			MySharedPreference.putBoolean(MySPKey.voiceSwitchKey, true);
			voiceSwitch.setImageResource(R.drawable.ios_on_icon);
		}

	}

	/**
	 * Posts the session and the wanted flag. Only on success is the new state stored and the icon
	 * changed, so after an error the switch keeps its previous state. Both outcomes close the
	 * progress dialog.
	 */
	public void doRecMsg(boolean receive) {
		RequestRecMsg req = new RequestRecMsg();

		req.setSession(tmpData.getInstance().getSession());
		req.setReceive_msg(receive);
		String url = Consts.currentServerPath
				+ "/netalarm-rs/userauth/set_receivemsg";

		Request.getRequest(this).post(url, JSONObject.class, req, false,
				CachePolicy.NONE, new SuccListener<JSONObject>() {
					@Override
					public void onSuccess(IRequest<?> request,
							JSONObject t) {
						if (receive) {
							MySharedPreference.putBoolean(username, true);
							alarmSwitch.setImageResource(R.drawable.ios_on_icon);
							ToastUtils.show(mActivity, "打开成功");
						} else {
							MySharedPreference.putBoolean(username, false);
							alarmSwitch.setImageResource(R.drawable.ios_off_icon);
							ToastUtils.show(mActivity, "关闭成功");
						}
						stopProgressDialog();
					}
				}, new ErrorListener() {
					@Override
					public void onError(IRequest<?> request,
							CubeError cubeError) {
						stopProgressDialog();

						if (receive) {
							ToastUtils.show(mActivity, "打开失败");
						} else {
							ToastUtils.show(mActivity, "关闭失败");
						}
					}
				});
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * Setting the field to null makes any later call do nothing, and the next start builds a fresh
	 * dialog.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Keeps the progress dialog open for at most 10 seconds: it opens in onPreExecute and closes
	 * in onPostExecute, or in onCancelled if the task is cancelled.
	 */
	public class MainFrameTask extends AsyncTask<Integer, String, Integer> {

		@SuppressWarnings("unused")
		private Context mContext = null;

		public MainFrameTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onCancelled() {
			stopProgressDialog();
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// Cancelling with cancel(true) interrupts this sleep; the exception is caught here
				// and onCancelled runs instead of onPostExecute.
				Thread.sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			startProgressDialog();
		}

		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
		}
	}

}
