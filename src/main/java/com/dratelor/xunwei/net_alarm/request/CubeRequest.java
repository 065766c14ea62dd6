/*
 * Carries one JSON POST through cube's RequestBase. doSendRequest registers the request with
 * Request under its owner, runs call() on the shared executor, then posts the outcome to the main
 * looper, where the request is unregistered and, unless cancelled, handed to the success or error
 * listener. call() sends param as JSON, and parse() unwraps the errcode/data envelope into clazz;
 * every failure becomes a CubeError with its own code.
 */
package com.dratelor.xunwei.net_alarm.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestAble;
import in.srain.cube.request.RequestBase;
import in.srain.cube.request.SuccListener;

/**
 * One POST of the request layer (see Request). send() runs it on the executor and delivers the
 * outcome on the main thread, unless it has been cancelled by then; send() again re-sends it.
 */
public class CubeRequest<T> extends RequestBase<T> {
	/** Runs the requests off the main thread. */
	public static Executor executor = Executors.newCachedThreadPool(r -> {
		// The cached pool starts threads as needed and reuses idle ones.
		Thread t = new Thread(r, "CubeRequest");
		// Daemon threads do not keep the JVM alive at exit.
		t.setDaemon(true);
		return t;
	});

	private final RequestAble owner;
	private final String url;
	private final Class<T> clazz;
	private final Object param;
	private final SuccListener<T> succ;
	private final ErrorListener err;
	/**
	 * Volatile because call() sets it on an executor thread while onCancel reads it on the thread
	 * that cancels.
	 */
	private volatile HttpURLConnection conn;

	CubeRequest(RequestAble owner, String url, Class<T> clazz, Object param, SuccListener<T> succ, ErrorListener err) {
		this.owner = owner;
		this.url = url;
		this.clazz = clazz;
		this.param = param;
		this.succ = succ;
		this.err = err;
	}

	@Override
	protected void prepareRequest() {
		getRequestData().setRequestUrl(url).usePost(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doSendRequest() {
		// Registered before the work starts, so Request can find and cancel it under its owner.
		Request.add(owner, this);
		executor.execute(() -> {
			// If it was cancelled before running, no connection is made, and the null that travels
			// on is dropped by the main-thread cancel check.
			Object out = hasBeenCanceled() ? null : call();
			new Handler(Looper.getMainLooper()).post(() -> {
				// Removed before the cancel check, so a cancelled request does not stay
				// registered.
				Request.remove(owner, this);
				if (hasBeenCanceled()) {
					return;
				}
				if (out instanceof CubeError) {
					// The CubeError's errcode becomes the FailData code, and the error itself is
					// the raw data that onRequestFail hands to err.
					onRequestFail(FailData.customizedError(this, ((CubeError) out).errcode, out));
				} else {
					onRequestSuccess((T) out);
				}
			});
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doRequestSync() {
		Object out = call();
		// Runs on the caller's thread without Request registration and turns any CubeError into
		// null.
		return out instanceof CubeError ? null : (T) out;
	}

	@Override
	public void onRequestSuccess(T data) {
		succ.onSuccess(this, data);
	}

	@Override
	public void onRequestFail(FailData failData) {
		setFailData(failData);
		err.onError(this, (CubeError) failData.getRawData());
	}

	/** Answers are read by call(), not through cube's JsonData. */
	@Override
	public T processOriginDataFromServer(JsonData jsonData) {
		return null;
	}

	@Override
	protected void onCancel() {
		// Read once into a local, so conn cannot change between the null check and disconnect.
		HttpURLConnection c = conn;
		if (c != null) {
			c.disconnect();
		}
	}

	/** Does the POST; gives the result (T) or a CubeError. */
	private Object call() {
		HttpURLConnection c = null;
		try {
			// Stored in conn before any I/O, so a cancel during the exchange can disconnect it.
			c = conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s to connect and 10 s per read; a timeout ends as code 1000.
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = c.getOutputStream();
			// fastjson writes param as JSON, sent in UTF-8 to match the Content-Type header.
			os.write(JSON.toJSONString(param).getBytes("UTF-8"));
			os.close();
			// Any status but 200, such as 201 or 500, gives code 1004 without reading the body.
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new CubeError(1004, "HTTP " + c.getResponseCode());
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads in chunks of up to 4096 bytes until end of stream; a 10000-byte body takes at
			// least three reads.
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return parse(body.toString("UTF-8"));
		} catch (MalformedURLException e) {
			return new CubeError(1001, String.valueOf(e));
		} catch (SocketTimeoutException e) {
			// These catches must precede IOException, of which they are subclasses; placed below
			// it, the code would not compile.
			return new CubeError(1000, String.valueOf(e));
		} catch (UnknownHostException | ConnectException e) {
			return new CubeError(1002, String.valueOf(e));
		} catch (IOException e) {
			return new CubeError(1004, String.valueOf(e));
		} finally {
			// Runs on success and on every failure, releasing the connection.
			if (c != null) {
				c.disconnect();
			}
		}
	}

	/** Unpacks the envelope {"errcode","errmsg","data"}; errcode may be a string or a number. */
	private Object parse(String body) {
		try {
			JSONObject jo = new JSONObject(body);
			Object code = jo.opt("errcode");
			// Comparing toString() with "0" accepts both 0 and "0". For example, errcode 3 with
			// errmsg "no shop" gives CubeError(1006, "no shop"), and errcode 3 without errmsg
			// gives "errcode 3". A missing errcode counts as success.
			if (code != null && !"0".equals(code.toString())) {
				return new CubeError(1006, jo.optString("errmsg", "errcode " + code));
			}
			JSONObject data = jo.optJSONObject("data");
			// With no data object (absent, or not an object), the whole body is the payload.
			if (data == null) {
				data = jo;
			}
			// JSONObject callers get the tree as is; other types go through fastjson, and a
			// mapping failure lands in the catch as code 1005.
			return clazz == JSONObject.class ? data : JSON.parseObject(data.toString(), clazz);
		} catch (Exception e) {
			return new CubeError(1005, String.valueOf(e));
		}
	}
}
