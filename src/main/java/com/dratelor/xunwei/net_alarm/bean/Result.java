package com.dratelor.xunwei.net_alarm.bean;

/**
 * An outcome: whether it succeeded, and its value.
 */
public class Result<T> {
	private boolean succ;
	private T result;

	public boolean isSucc() {
		return succ;
	}

	public void setSucc(boolean succ) {
		this.succ = succ;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
