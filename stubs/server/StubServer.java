/*
 * Stand-in for the app's back end (the "netalarm-rs" HTTP server, plus the update package download),
 * which can't be had. It is a small working replacement, not the real thing: it keeps its state in
 * memory, loaded at start from the data file beside it (class-path resource /server/data.json), and
 * computes every answer from that state and the request.
 *
 * POST /netalarm-rs/<group>/<name> with a JSON body; answers {"errcode":"0","errmsg":"success","data":{...}}
 * or errcode != "0" with an errmsg on refusal. Every call but userauth/login needs a session from login.
 * push/push_to_device stands for the devices that the real server relays commands to.
 * GET /web/upload/net_alarm.apk serves the class-path file /server/net_alarm.apk (404 if there is none).
 *
 * Start: StubServer.start(port) (0 = a free port) in the same JVM, or main() on port 18080, the default
 * of Consts.currentServerPath. Uses only the JDK HTTP server and fastjson, so it runs outside Android too.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StubServer implements HttpHandler {

	private static final String SALT = "YOUR_PASSWORD_SALT";
	private static final int FRAME_RATE = 25;

	private final HttpServer http;
	private final JSONObject db;
	/** session token -> user name */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** apis (e.g. "storedata/get_points") that are refused from now on, as a failing back end would */
	private final Set<String> refused = new HashSet<String>();
	/** commands relayed by push/push_to_device, in order, as "<devId> <method>" */
	private final List<String> pushed = new ArrayList<String>();
	/** recording stream token -> {dev_id, filename, frames, started} */
	private final Map<String, JSONObject> streams = new HashMap<String, JSONObject>();

	/** A refusal: becomes an envelope with errcode != "0". */
	private static class Refused extends Exception {
		final String code;

		Refused(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private StubServer(int port) throws IOException {
		byte[] data = resource("/server/data.json");
		if (data == null) {
			throw new IOException("class-path resource /server/data.json is missing");
		}
		db = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
		for (JSONObject u : list("users")) {
			u.put("pwd", md5(SALT + u.getString("password")));
		}
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this);
		http.start();
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A user's stored record, e.g. the phone_id sent at login (the push address). */
	public synchronized JSONObject user(String name) {
		return findUser(name);
	}

	/** The commands the devices were sent through push/push_to_device, in order, as "<devId> <method>". */
	public synchronized List<String> pushed() {
		return new ArrayList<String>(pushed);
	}

	/** Removes every row of a data table (e.g. "alarms"), as when the back end holds none any more. */
	public synchronized void empty(String table) {
		db.getJSONArray(table).clear();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(18080);
		System.out.println("stub server listening on http://127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}

	// ------------------------------------------------------------------ HTTP

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && path.equals("/web/upload/net_alarm.apk")) {
				byte[] apk = resource("/server/net_alarm.apk");
				if (apk == null) {
					send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, HttpURLConnection.HTTP_OK, "application/vnd.android.package-archive", apk);
				}
				return;
			}
			if (!"POST".equals(ex.getRequestMethod()) || !path.startsWith("/netalarm-rs/")) {
				send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
			JSONObject env = new JSONObject(true);
			try {
				JSONObject req = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
				Object data = call(path.substring("/netalarm-rs/".length()), req, ex);
				env.put("errcode", "0");
				env.put("errmsg", "success");
				env.put("data", data);
			} catch (Refused r) {
				env.put("errcode", r.code);
				env.put("errmsg", r.getMessage());
			} catch (RuntimeException e) {
				env.put("errcode", "1001");
				env.put("errmsg", "bad request: " + e);
			}
			send(ex, HttpURLConnection.HTTP_OK, "application/json;charset=utf-8", env.toJSONString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Makes the given api refuse every later call (errcode 1001), to try the app's error paths. */
	public synchronized void refuse(String api) {
		refused.add(api);
	}

	private Object call(String api, JSONObject req, HttpExchange ex) throws Refused {
		if (refused.contains(api)) {
			throw new Refused("1001", "server error");
		}
		if (api.equals("userauth/login")) {
			return login(req);
		}
		// build_vc carries the session as client_id
		String session = req.containsKey("session") ? req.getString("session") : req.getString("client_id");
		String user = session == null ? null : sessions.get(session);
		if (user == null) {
			throw new Refused("1002", "session invalid, please log in");
		}
		String host = ex.getLocalAddress().getAddress().getHostAddress();
		switch (api) {
		case "userauth/logout":
			sessions.remove(session);
			return new JSONObject();
		case "userauth/set_pwd":
			return setPwd(user, req);
		case "userauth/set_receivemsg":
			findUser(user).put("receive_msg", req.getBooleanValue("receive_msg"));
			return new JSONObject();
		case "storedata/get_stores":
			return page(storesOf(user), "id", "name", "address", "con_person", "con_phone", "area_id", "protect");
		case "storedata/get_points":
			return page(pointsOf(user, null), "point_id", "dev_id", "dev_name", "dev_type", "dev_chn_no",
					"dev_chn_name", "comment", "netuser", "netpwd", "store_id");
		case "storedata/get_areas":
			return page(rowsIn("areas", "area_id", values(storesOf(user), "area_id")));
		case "protect_state/get_protection_by_account":
			List<JSONObject> pro = new ArrayList<JSONObject>();
			for (JSONObject s : storesOf(user)) {
				pro.add(pick(s, "is_protected", "protect_state").fluentPut("store_id", s.getString("id")));
			}
			return page(pro);
		case "protect_state/open_protection":
			return protect(user, req, true);
		case "protect_state/close_protection":
			return protect(user, req, false);
		case "device_state/get_channel_state":
			return channelState(user);
		case "device_state/get_device_state":
			return page(channelsOf(user, null), "device_id", "channel_num", "state");
		case "oss/get_ali_info":
			return pick(db.getJSONObject("cloud"), "endpoint", "id", "secret", "bucket");
		case "videoplay/playvideo":
			return playVideo(user, req, host);
		case "voice_gw/build_vc":
			String dev = device(user, req.getString("dev_id"), null).getString("dev_id");
			return new JSONObject(true).fluentPut("dev_id", dev).fluentPut("voiceserver_ip", host)
					.fluentPut("voiceserver_port", db.getIntValue("voice_port"));
		case "alarm/get_alarm":
			return alarms(user, req);
		case "alarm/get_alarm_records":
			return alarmRecords(user, req);
		case "push/push_to_device":
			return push(user, req);
		default:
			throw new Refused("1005", "unknown api " + api);
		}
	}

	// ------------------------------------------------------------------ userauth

	private Object login(JSONObject req) throws Refused {
		JSONObject u = findUser(req.getString("user"));
		if (u == null || !u.getString("pwd").equalsIgnoreCase(String.valueOf(req.getString("pwd")))) {
			throw new Refused("1003", "wrong user name or password");
		}
		if (req.containsKey("receive_msg")) {
			u.put("receive_msg", req.getBooleanValue("receive_msg"));
		}
		if (req.containsKey("phone_id")) {
			u.put("phone_id", req.getString("phone_id"));
		}
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, u.getString("user"));
		return new JSONObject(true).fluentPut("user", u.getString("user")).fluentPut("session", session)
				.fluentPut("user_guid", u.getString("user_guid"));
	}

	private Object setPwd(String user, JSONObject req) throws Refused {
		JSONObject u = findUser(user);
		if (req.getString("user") != null && !user.equals(req.getString("user"))) {
			throw new Refused("1004", "user does not match the session");
		}
		if (!u.getString("pwd").equalsIgnoreCase(String.valueOf(req.getString("old_pwd")))) {
			throw new Refused("1003", "old password is wrong");
		}
		String np = req.getString("new_pwd");
		if (np == null || np.isEmpty()) {
			throw new Refused("1001", "new password missing");
		}
		u.put("pwd", np.toLowerCase());
		return new JSONObject();
	}

	private JSONObject findUser(String name) {
		for (JSONObject u : list("users")) {
			if (u.getString("user").equals(name)) {
				return u;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ stores, cameras, states

	private List<JSONObject> storesOf(String user) {
		return rowsIn("stores", "user", Collections.singletonList(user));
	}

	private JSONObject store(String user, String id) throws Refused {
		for (JSONObject s : storesOf(user)) {
			if (s.getString("id").equals(id)) {
				return s;
			}
		}
		throw new Refused("1004", "no such store: " + id);
	}

	/** The user's points (cameras), of one device when dev is given. */
	private List<JSONObject> pointsOf(String user, String dev) {
		List<JSONObject> r = rowsIn("points", "store_id", values(storesOf(user), "id"));
		return dev == null ? r : rowsIn(r, "dev_id", Collections.singletonList(dev));
	}

	/** A point of the user's device (in the given store, when given); refused when there is none. */
	private JSONObject device(String user, String dev, String storeId) throws Refused {
		for (JSONObject p : pointsOf(user, dev)) {
			if (storeId == null || storeId.isEmpty() || storeId.equals(p.getString("store_id"))) {
				return p;
			}
		}
		throw new Refused("1004", "no such device: " + dev);
	}

	/** Channel states of the user's devices (of one device when dev is given). */
	private List<JSONObject> channelsOf(String user, String dev) {
		return rowsIn("channel_state", "device_id", values(pointsOf(user, dev), "dev_id"));
	}

	private boolean online(String user, String dev, int channel) {
		for (JSONObject c : channelsOf(user, dev)) {
			if ((channel <= 0 || c.getIntValue("channel_num") == channel) && c.getIntValue("state") == 1) {
				return true;
			}
		}
		return false;
	}

	private Object channelState(String user) {
		Map<String, JSONArray> byDev = new LinkedHashMap<String, JSONArray>();
		for (JSONObject c : channelsOf(user, null)) {
			JSONArray chs = byDev.get(c.getString("device_id"));
			if (chs == null) {
				byDev.put(c.getString("device_id"), chs = new JSONArray());
			}
			chs.add(pick(c, "channel_num", "state"));
		}
		JSONArray param = new JSONArray();
		for (Map.Entry<String, JSONArray> e : byDev.entrySet()) {
			param.add(new JSONObject(true).fluentPut("device_id", e.getKey()).fluentPut("channels", e.getValue()));
		}
		return new JSONObject().fluentPut("param", param);
	}

	private Object protect(String user, JSONObject req, boolean on) throws Refused {
		JSONObject s = store(user, req.getString("store_id"));
		if (!s.getBooleanValue("protect")) {
			throw new Refused("2001", "service of this store is not open");
		}
		s.put("is_protected", on);
		return pick(s, "is_protected", "protect_state").fluentPut("store_id", s.getString("id"));
	}

	// ------------------------------------------------------------------ video

	private Object playVideo(String user, JSONObject req, String host) throws Refused {
		String dev = req.getString("devId");
		JSONObject p = device(user, dev, null);
		JSONObject r = new JSONObject(true);
		if ("record".equals(req.getString("videoType"))) {
			// file is "<dir>/<day>/<name>.mp4" as PlayBackFragment builds it from the filename "<dir>/<name>"
			// and the chosen day (yyyyMMdd), which must be the recording's day
			String file = String.valueOf(req.getString("file"));
			String[] parts = file.split("/");
			String name = parts[0] + "/" + parts[parts.length - 1].replaceAll("\\.mp4$", "");
			JSONObject rec = null;
			for (JSONObject x : recordings(dev)) {
				String day = x.getString("date").replaceAll("\\D", "").substring(0, 8);
				if (x.getString("filename").equals(name) && parts.length == 3 && parts[1].equals(day)) {
					rec = x;
				}
			}
			if (rec == null) {
				throw new Refused("2002", "no such recording: " + file);
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			streams.put(token, new JSONObject().fluentPut("dev_id", dev).fluentPut("filename", name)
					.fluentPut("frames", rec.getIntValue("frames")).fluentPut("started", System.currentTimeMillis()));
			r.put("url", "rtmp://" + host + "/vod/" + dev + "/" + file);
			r.put("streamToken", token);
		} else {
			int chn = req.getIntValue("channelid");
			if (!online(user, dev, chn)) {
				throw new Refused("2003", "device is offline");
			}
			r.put("url", "rtmp://" + host + "/live/" + p.getString("dev_id") + "_" + chn + "_" + req.getIntValue("streamid"));
		}
		return r;
	}

	private List<JSONObject> recordings(String dev) {
		JSONArray a = db.getJSONObject("recordings").getJSONArray(dev);
		return a == null ? new ArrayList<JSONObject>() : a.toJavaList(JSONObject.class);
	}

	// ------------------------------------------------------------------ alarms

	private List<JSONObject> alarmsOf(String user) {
		return rowsIn("alarms", "store_id", values(storesOf(user), "id"));
	}

	private Object alarms(String user, JSONObject req) {
		String storeId = req.getString("store_id");
		int state = req.getIntValue("state");
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject a : alarmsOf(user)) {
			if ((storeId == null || storeId.isEmpty() || storeId.equals(a.getString("store_id")))
					&& (state == 0 || state == a.getIntValue("state"))) {
				JSONObject o = new JSONObject(true);
				o.putAll(a);
				o.remove("records");
				r.add(o);
			}
		}
		Collections.sort(r, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("alarm_time").compareTo(a.getString("alarm_time"));
			}
		});
		int total = r.size();
		int begin = Math.max(0, Math.min(req.getIntValue("begin_index"), total));
		int count = req.containsKey("count") ? req.getIntValue("count") : total;
		List<JSONObject> pageRows = r.subList(begin, Math.min(total, begin + Math.max(0, count)));
		return new JSONObject(true).fluentPut("list", new ArrayList<JSONObject>(pageRows)).fluentPut("total_cnt", total);
	}

	private Object alarmRecords(String user, JSONObject req) throws Refused {
		String id = req.getString("alarm_id");
		int chn = req.containsKey("chn_num") ? req.getIntValue("chn_num") : -1;
		for (JSONObject a : alarmsOf(user)) {
			if (a.getString("alarm_id").equals(id)) {
				JSONArray files = new JSONArray();
				for (JSONObject f : a.getJSONArray("records").toJavaList(JSONObject.class)) {
					if (chn < 0 || chn == f.getIntValue("chn_num")) {
						JSONObject o = new JSONObject(true);
						o.putAll(f);
						o.put("device_id", a.getString("dev_id"));
						o.put("store_id", a.getString("store_id"));
						o.put("alarm_id", id);
						o.put("aliBucket", db.getJSONObject("cloud").getString("bucket"));
						o.put("fileType", "msgRecord");
						files.add(o);
					}
				}
				return new JSONObject(true).fluentPut("count", files.size()).fluentPut("files", files);
			}
		}
		throw new Refused("1004", "no such alarm: " + id);
	}

	// ------------------------------------------------------------------ devices (push)

	/** Stands for the devices: answers the command in req as the device would, as res (JSON text). */
	private Object push(String user, JSONObject req) throws Refused {
		String dev = req.getString("devId");
		device(user, dev, req.getString("storeId"));
		JSONObject cmd = JSON.parseObject(req.getString("req"));
		String method = cmd.getString("method");
		JSONObject param = cmd.getJSONObject("param");
		if (param == null) {
			param = new JSONObject();
		}
		if (!online(user, dev, 0)) {
			throw new Refused("2003", "device is offline");
		}
		pushed.add(dev + " " + method);
		JSONObject result = new JSONObject(true);
		switch (String.valueOf(method)) {
		case "ai_get_param":
			JSONObject audio = db.getJSONObject("audio").getJSONObject(dev);
			if (audio == null) {
				throw new Refused("2004", "device has no audio input");
			}
			result.putAll(audio);
			break;
		case "get_record_list":
			String from = param.getString("starttime");
			String to = param.getString("endtime");
			int chn = param.getIntValue("channelid");
			JSONArray list = new JSONArray();
			for (JSONObject r : recordings(dev)) {
				String t = r.getString("date").replaceAll("\\D", "");
				if ((from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) <= 0)
						&& (chn <= 0 || chn == r.getIntValue("channelid"))) {
					list.add(pick(r, "channelid", "date", "filename"));
				}
			}
			result.put("recordlist", list);
			break;
		case "get_record_info":
		case "play_record":
			JSONObject st = streams.get(param.getString("session"));
			if (st == null || !dev.equals(st.getString("dev_id"))) {
				throw new Refused("2005", "no such record stream");
			}
			int total = st.getIntValue("frames");
			long played = (System.currentTimeMillis() - st.getLongValue("started")) * FRAME_RATE / 1000;
			result.put("currframe", (int) Math.min(total, played));
			result.put("totalframe", total);
			break;
		case "ptz_move_start":
		case "ptz_move_stop":
		case "ptz_fi_start":
		case "ptz_fi_stop":
		case "dev_reboot":
		case "dev_factory_default":
			result.putAll(param);
			break;
		default:
			throw new Refused("2006", "device does not know method " + method);
		}
		JSONObject res = new JSONObject(true).fluentPut("method", method).fluentPut("result", result);
		return new JSONObject().fluentPut("res", res.toJSONString());
	}

	// ------------------------------------------------------------------ helpers

	private List<JSONObject> list(String key) {
		JSONArray a = db.getJSONArray(key);
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = 0; i < a.size(); i++) {
			r.add(a.getJSONObject(i));
		}
		return r;
	}

	/** The rows of the data file's list key whose field is one of values. */
	private List<JSONObject> rowsIn(String key, String field, List<String> values) {
		return rowsIn(list(key), field, values);
	}

	private static List<JSONObject> rowsIn(List<JSONObject> rows, String field, List<String> values) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (values.contains(o.getString(field))) {
				r.add(o);
			}
		}
		return r;
	}

	/** The field of each row. */
	private static List<String> values(List<JSONObject> rows, String field) {
		List<String> r = new ArrayList<String>();
		for (JSONObject o : rows) {
			r.add(o.getString(field));
		}
		return r;
	}

	private static JSONObject pick(JSONObject src, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			o.put(k, src.get(k));
		}
		return o;
	}

	/** {"list":[rows, each cut to keys when given],"total_cnt":n} */
	private static JSONObject page(List<JSONObject> rows, String... keys) {
		JSONArray list = new JSONArray();
		for (JSONObject r : rows) {
			list.add(keys.length == 0 ? r : pick(r, keys));
		}
		return new JSONObject(true).fluentPut("list", list).fluentPut("total_cnt", rows.size());
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = StubServer.class.getResourceAsStream(name);
		if (in == null) {
			return null;
		}
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
