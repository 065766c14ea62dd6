/*
 * Checks that the login screen reports each kind of request failure with its own toast and opens
 * no next screen. It also checks that a login screen ended before its answer arrives gets neither
 * a toast nor a login. answering() binds a local HttpServer and repoints Consts.currentServerPath
 * at it, so each server is stopped before the next one is made.
 */
package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;

/** The request layer's failures, as the login screen reports them, and its cancel on an owner's end. */
public class RequestTest extends AppTestBase {

	private static void loginFailsWith(String text) {
		pressLogin("test", "123456");
		waitToast(text);
		assertNull(nextStarted());
	}

	/** A server that answers every request with the given status and body. */
	private static HttpServer answering(final int status, final String body) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] b = body.getBytes("UTF-8");
				ex.sendResponseHeaders(status, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			}
		});
		s.start();
		Consts.currentServerPath = "http://127.0.0.1:" + s.getAddress().getPort();
		return s;
	}

	@Test
	public void failuresAreToldApart() throws Exception {
		HttpServer s = answering(HttpURLConnection.HTTP_OK, "<html>maintenance</html>");
		loginFailsWith("服务端返回数据格式不正确");
		s.stop(0);
		s = answering(HttpURLConnection.HTTP_INTERNAL_ERROR, "{}");
		loginFailsWith("网络或者服务端处理异常");
		s.stop(0);
		// With both servers stopped, the path still names a closed port, so the connection fails
		// as it would offline.
		loginFailsWith("客户端没有连网");
	}

	@Test
	public void anEndedScreenGetsNoAnswer() {
		pressLogin("test", "123456").pause().stop().destroy();
		settle();
		assertNull(toast());
		assertNull(nextStarted());
		assertFalse(tmpData.getInstance().isLoginFlag());
	}
}
