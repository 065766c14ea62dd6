/*
 * Holds a reboot delay in milliseconds, and toString builds the dev_reboot request from it; a
 * delay of 1000 yields the sample below.
 */
package com.dratelor.xunwei.net_alarm.request.param;

public class RestartBean {

//	{"method":"dev_reboot","param":{"delaymSec":1000}}
	private int delaymSec;

	public int getDelaymSec() {
		return delaymSec;
	}

	public void setDelaymSec(int delaymSec) {
		this.delaymSec = delaymSec;
	}

	@Override
	public String toString() {
		return "{\"method\":\"dev_reboot\",\"param\":{\"delaymSec\":"+getDelaymSec()+"}}" ;
	}
}
