/*
 * Sends real requests through NetWorkRequest to the local server and checks both callbacks. send
 * collects every outcome of one request in a list and waits for the first, turning a failure into
 * a "code message" string. reply asserts that this outcome is a JSONObject. The tests cover
 * envelope, encrypted and flat endpoints. They also check the codes for an unknown operation, an
 * expired token and an unreachable server, and a flat reply that is not JSON.
 */
package com.drasafen.health.utils.http.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.drasafen.health.AppTest;
import com.drasafen.health.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class NetWorkRequestTest extends AppTest {

	/** Sends one request and returns its first outcome: the reply, or "code message" of a failure. */
	private static Object send(String url, boolean isEncryption, Object... params) {
		final List<Object> outcomes = new ArrayList<Object>();
		new NetWorkRequest(new DataCallBackNew() {
			@Override
			public void onSuccess(JSONObject json) {
				outcomes.add(json);
			}

			@Override
			public void onFail(String code, String des) {
				outcomes.add(code + " " + des);
			}
		}, url, isEncryption).started(params);
		await(() -> !outcomes.isEmpty());
		return outcomes.get(0);
	}

	private static JSONObject reply(String url, boolean isEncryption, Object... params) {
		Object outcome = send(url, isEncryption, params);
		assertTrue("failed: " + outcome, outcome instanceof JSONObject);
		return (JSONObject) outcome;
	}

	@Test
	public void eachKindOfRequestGetsItsComputedReplyAfterOneTokenExchange() {
		JSONObject hospital = reply(Constant.ComValue.Base_URL, false, "hospital.introduction.data", "hsp_id", Constant.ComValue.DEFAULT_HSP_ID);
		assertEquals("安康市第一人民医院", hospital.optString("hsp_name"));
		// The first request leaves a token in Constant.ComValue.CS. It must stay the same after
		// the encrypted account.info call, so that call must not cause a second token exchange.
		String token = Constant.ComValue.CS;
		assertNotEquals("", token);

		String session = server().signIn("10001");
		JSONObject info = reply(Constant.ComValue.Comm_URL, true, "account.info", "session", session, "accounttype", "1");
		assertEquals("小安", info.optString("nickname"));
		assertEquals(token, Constant.ComValue.CS);

		JSONObject kf = reply(Constant.ComValue.Auto_Kf, false, "username", "10001", "msg", "头疼", "source", "4");
		assertEquals("0", kf.optString("code"));
		assertEquals("d_wang", kf.optString("kf_username"));
	}

	@Test
	public void failuresReachOnFailWithTheirCode() throws Exception {
		assertEquals("404 unknown operation", send(Constant.ComValue.Base_URL, false, "no.such.op"));

		// Expiring the current token makes the next envelope request fail with 700 instead of
		// being given a new token.
		server().expireToken(Constant.ComValue.CS);
		assertEquals("700 会话已过期，请重新登录", send(Constant.ComValue.Comm_URL, true, "account.info", "session", ""));

		// With the server stopped, the connection itself fails, and this must surface as code 900.
		stopServer();
		assertEquals("900 当前网络不可用,请检查网络设置再用~", send(Constant.ComValue.Base_URL, false, "no.such.op"));
	}

	/** A flat endpoint answered with a page that is no JSON (a gateway's error page) fails rather than succeeding with null. */
	@Test
	public void aReplyThatIsNoJsonReachesOnFail() throws Exception {
		stopServer();
		// The server is stopped first to free the configured SERVER port. The gateway then binds
		// that same port so the flat request reaches it, and it answers with status 200 and an
		// HTML body.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Constant.ComValue.SERVER).getPort()), 0);
		gateway.createContext("/", ex -> {
			byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		gateway.start();
		try {
			assertEquals("904 非常抱歉，当前没有可用信息~", send(Constant.ComValue.Auto_Kf, false, "username", "10001", "msg", "头疼", "source", "4"));
		} finally {
			gateway.stop(0);
		}
	}
}
