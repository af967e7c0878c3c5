/*
 * Sends HttpUtils requests and the token request through the app's queue, to VipServer or to no
 * server, and collects each answer as a string in answers. Success listeners record the call name,
 * result and info; every failure records just error.
 */
package app.brinovan.com.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import app.brinovan.com.vip.bean.BaseBean;
import app.brinovan.com.vip.util.HttpUtils;
import app.brinovan.com.vip.util.Util;

import com.android.volley.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** HttpUtils' VIP calls and the token, through the app's own request queue. */
public class ServerCallsTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
	private final Response.ErrorListener error = e -> answers.add("error");
	private final Util.TokenCallback token = new Util.TokenCallback() {
		public void onTokenSuc() {
			answers.add("token");
		}

		public void onTokenError() {
			answers.add("error");
		}
	};

	private <T extends BaseBean> Response.Listener<T> answer(final String call) {
		return bean -> answers.add(call + " " + bean.getResult() + " " + bean.getInfo());
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("vip", Context.MODE_PRIVATE);
	}

	@Test
	public void vipCallsAreAnsweredUnpaid() throws Exception {
		startServer("1.0", 1, "", new byte[] { 1 });
		HttpUtils.payTest(app, "13800000000", 2, answer("payTest"), error);
		HttpUtils.isUseBalance(app, "SN1", answer("isUseBalance"), error);
		HttpUtils.payUseBalance(app, "123456", "", answer("payUseBalance"), error);
		HttpUtils.isSetPwd(app, "SN1", answer("isSetPwd"), error);
		assertTrue(waitFor(() -> answers.size() == 4));
		// Answers may arrive in any order, so they are sorted before comparing; every call gets
		// result 0, and payUseBalance alone gets a different info text.
		Collections.sort(answers);
		assertEquals(List.of("isSetPwd 0 未支付", "isUseBalance 0 未支付", "payTest 0 未支付", "payUseBalance 0 参数错误"),
				answers);
	}

	@Test
	public void unreachableServerReachesErrorListener() throws Exception {
		// No server is started here, so the request can only fail and must reach the error
		// listener.
		HttpUtils.isSetPwd(app, "SN1", answer("isSetPwd"), error);
		assertTrue(waitFor(() -> answers.contains("error")));
	}

	@Test
	public void tokenIsStored() throws Exception {
		startServer("1.0", 1, "", new byte[] { 1 });
		Util.getTokenAndPutToSP(app, token);
		assertTrue(waitFor(() -> answers.contains("token")));
		// expir_time is expected in seconds and later than now, as it is compared with
		// currentTimeMillis divided by 1000.
		assertFalse(prefs().getString("token", "").isEmpty());
		assertTrue(prefs().getLong("expir_time", 0) > System.currentTimeMillis() / 1000);
	}

	@Test
	public void tokenAnswerWithoutTokenStoresNothing() throws Exception {
		// A hand-made server answers result 1 with an empty data object, so there is no token to
		// store.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), AppData.PORT), 0);
		server.createContext("/token", ex -> {
			byte[] body = "{\"result\":1,\"data\":{}}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		Util.getTokenAndPutToSP(app, token);
		assertTrue(waitFor(() -> answers.contains("error")));
		// Nothing at all may be written to the preferences, not even expir_time, and the callback
		// must report an error.
		assertTrue(prefs().getAll().isEmpty());
	}

	@Test
	public void networkAndNumbers() {
		assertTrue(Util.isNetworkAvailable(app));
		// Deactivates the shadowed default network, which the next check must read as no network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		assertFalse(Util.isNetworkAvailable(app));
		// parseInt gives back the default 7 when the text is not a whole number or is null.
		assertEquals(42, Util.parseInt("42", 7));
		assertEquals(7, Util.parseInt("4x", 7));
		assertEquals(7, Util.parseInt(null, 7));
	}
}
