package com.dratelor.xunwei.net_alarm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.dratelor.xunwei.net_alarm.activity.LoginActivity;
import com.dratelor.xunwei.net_alarm.tmp.tmpData;
import com.dratelor.xunwei.netalarm.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;

/** The request layer's failures, as the login screen reports them, and its cancel on an owner's end. */
public class RequestTest extends AppTestBase {

	private static ActivityController<LoginActivity> pressLogin() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) c.get().findViewById(R.id.username_et)).setText("test");
		((EditText) c.get().findViewById(R.id.password_et)).setText("123456");
		click(c.get(), R.id.login_confirm);
		return c;
	}

	private static void loginFailsWith(String text) {
		pressLogin();
		waitToast(text);
		assertNull(nextStarted());
	}

	/** A server that answers every request with the given status and body. */
	private static HttpServer answering(final int status, final String body) throws Exception {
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
		HttpServer s = answering(200, "<html>maintenance</html>");
		loginFailsWith("服务端返回数据格式不正确");
		s.stop(0);
		s = answering(500, "{}");
		loginFailsWith("网络或者服务端处理异常");
		s.stop(0);
		loginFailsWith("客户端没有连网");
	}

	@Test
	public void anEndedScreenGetsNoAnswer() throws Exception {
		pressLogin().pause().stop().destroy();
		Thread.sleep(1000);
		assertNull(toast());
		assertNull(nextStarted());
		assertFalse(tmpData.getInstance().isLoginFlag());
	}
}
