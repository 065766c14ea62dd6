package com.dratelor.xunwei.net_alarm.request.param;

/**
 * A device command: {method, param}; param is a bean written as a nested object.
 */
public class RequestPushReq {
	private String method;
	private Object param;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}
}
