package com.dratelor.xunwei.net_alarm.util;

import android.content.Context;

/**
 * STAND-IN for the camera SDK's talk-back recorder (it records the microphone and feeds the native
 * voice channel, which can't be had): one instance; recording does nothing.
 */
public class MyAudio {

	private static MyAudio instance;

	public static synchronized MyAudio getIntance(int what, Context context, int sampleRate) {
		if (instance == null) {
			instance = new MyAudio();
		}
		return instance;
	}

	public void startRec(int i, int j, int bitWidth, int blockSize, boolean b) {
	}

	public void stopRec() {
	}
}
