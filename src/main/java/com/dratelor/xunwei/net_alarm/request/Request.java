package com.dratelor.xunwei.net_alarm.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.RequestAble;
import in.srain.cube.request.SuccListener;

/**
 * The app's request layer: Request.getRequest(owner).post(...) sends a JSON POST in the
 * background and calls back on the main thread; Request.cancel(owner) drops all requests of
 * an owner, after which none of them calls back.
 */
public class Request {
	private static final Map<RequestAble, List<CubeRequest<?>>> RUNNING = new WeakHashMap<RequestAble, List<CubeRequest<?>>>();
	private final RequestAble owner;

	private Request(RequestAble owner) {
		this.owner = owner;
	}

	public static Request getRequest(RequestAble owner) {
		return new Request(owner);
	}

	/**
	 * POSTs param (as fastjson writes it) to url; the answer's "data" is mapped onto clazz (or handed
	 * over as an org.json JSONObject where clazz is JSONObject). showDialog is not used (all callers pass
	 * false); policy: every request asks the network.
	 */
	public <T> CubeRequest<T> post(String url, Class<T> clazz, Object param, boolean showDialog,
			CachePolicy policy, SuccListener<T> succ, ErrorListener err) {
		CubeRequest<T> request = new CubeRequest<T>(owner, url, clazz, param, succ, err);
		request.send();
		return request;
	}

	public static void cancel(RequestAble owner) {
		List<CubeRequest<?>> list;
		synchronized (RUNNING) {
			list = RUNNING.remove(owner);
		}
		if (list != null) {
			for (CubeRequest<?> request : list) {
				request.cancelRequest();
			}
		}
	}

	static void add(RequestAble owner, CubeRequest<?> request) {
		synchronized (RUNNING) {
			List<CubeRequest<?>> list = RUNNING.get(owner);
			if (list == null) {
				list = new ArrayList<CubeRequest<?>>();
				RUNNING.put(owner, list);
			}
			list.add(request);
		}
	}

	static void remove(RequestAble owner, CubeRequest<?> request) {
		synchronized (RUNNING) {
			List<CubeRequest<?>> list = RUNNING.get(owner);
			if (list != null) {
				list.remove(request);
			}
		}
	}
}
