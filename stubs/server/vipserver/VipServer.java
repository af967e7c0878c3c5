/*
 * Stand-in for the app's server, which can't be had here: a small JDK-only HTTP server on
 * loopback. It answers the update check from the version, status and message it was started
 * with, serves the apk it was given, hands out tokens, and answers every pay call unpaid.
 * Run: java stubs/server/vipserver/VipServer.java PORT LATEST_VERSION STATUS MESSAGE APK_FILE
 */
package vipserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VipServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]), args[3], new File(args[4]));
		System.out.println("VipServer listening on 127.0.0.1:" + args[0]);
	}

	public static HttpServer start(final int port, final String latest, final int status, final String msg,
			final File apk) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/checkUpdate", ex -> {
			String var = form(ex).get("var");
			if (var == null || var.isEmpty()) {
				reply(ex, "{\"result\":0,\"info\":\"参数错误\"}");
			} else if (compare(var, latest) >= 0) {
				reply(ex, "{\"result\":1,\"info\":\"已是最新版本\",\"data\":{\"status\":1,\"version\":" + quote(latest) + "}}");
			} else {
				reply(ex, "{\"result\":1,\"info\":\"有新版本\",\"data\":{\"status\":" + status + ",\"msg\":" + quote(msg)
						+ ",\"url\":\"http://127.0.0.1:" + port + "/app.apk\",\"version\":" + quote(latest) + "}}");
			}
		});
		server.createContext("/app.apk", ex -> {
			byte[] body = Files.readAllBytes(apk.toPath());
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			send(ex, body);
		});
		server.createContext("/token", ex -> reply(ex, "{\"result\":1,\"data\":{\"token\":\"" + UUID.randomUUID()
				+ "\",\"expir_time\":" + (System.currentTimeMillis() / 1000 + 7200) + "}}"));
		billing(server, "/pay", "mobile_phone", "pay_type");
		billing(server, "/vip/canUseBalance", "order_sn");
		billing(server, "/vip/useBalancePay", "t_pwd", "order_sn");
		billing(server, "/vip/isSetPwd", "order_sn");
		server.start();
		return server;
	}

	/** Billing is not rebuilt here: every complete call is answered unpaid. */
	private static void billing(HttpServer server, String path, final String... fields) {
		server.createContext(path, ex -> {
			Map<String, String> form = form(ex);
			for (String field : fields) {
				String value = form.get(field);
				if (value == null || value.isEmpty()) {
					reply(ex, "{\"result\":0,\"info\":\"参数错误\"}");
					return;
				}
			}
			reply(ex, "{\"result\":0,\"info\":\"未支付\"}");
		});
	}

	/** Dotted versions compared part by part as numbers; a missing part counts as 0. */
	public static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The form fields of the body; Volley ends the body with a trailing '&'. */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void reply(HttpExchange ex, String json) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		send(ex, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
