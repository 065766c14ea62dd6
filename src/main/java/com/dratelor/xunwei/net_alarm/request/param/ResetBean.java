/*
 * Holds one hard-reset flag, and toString writes it into the fixed factory-default request string
 * shown below.
 */
package com.dratelor.xunwei.net_alarm.request.param;

public class ResetBean {

//	{"method":"dev_factory_default","param":{"bHard":true}}
	private boolean bHard;
	
	public boolean isbHard() {
		return bHard;
	}

	public void setbHard(boolean bHard) {
		this.bHard = bHard;
	}

	@Override
	public String toString() {
		return "{\"method\":\"dev_factory_default\",\"param\":{\"bHard\":"+isbHard()+"}}";
	}
}
