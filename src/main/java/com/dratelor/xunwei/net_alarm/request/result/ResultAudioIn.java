package com.dratelor.xunwei.net_alarm.request.result;

/**
 * The device's audio input parameters (from the ai_get_param answer), filled by hand.
 */
public class ResultAudioIn {
	private int bitWidth;
	private int sampleRate;
	private String encType;

	public int getBitWidth() {
		return bitWidth;
	}

	public void setBitWidth(int bitWidth) {
		this.bitWidth = bitWidth;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setEncType(String encType) {
		this.encType = encType;
	}
}
