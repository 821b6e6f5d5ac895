// Stand-in for the backend servers of both protocols (main /v231/ JSON API and the older AppRouteHandler.ashx),
// reached by the app through the JVM's http.proxyHost/http.proxyPort.
package com.dalvilor.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Extension API. Add an area class with {@code static void register(StubServer s)} and one line in {@code registerAreas()}.
 * <ul>
 * <li>{@code s.route("job/list", new Route(){...})}: main protocol, path /v231/job/list. {@link Req} gives
 * {@code param(n)}, {@code params(n)} (repeated), {@code data()} (JSON of the data param), {@code corp()}
 * (logged-in business or null), {@code login()} (the business, else the server answers status "501"),
 * {@code method}, {@code store}. Answer {@code ok()} plus payload keys, or {@code fail(msg)}.</li>
 * <li>{@code s.trans("2002", new OldRoute(){...})}: older protocol by transCode; gets the msg JSON, answers
 * {@code ret(dataList)} (plus any top-level keys) or {@code retFail(msg)}; TransCode is added here.</li>
 * <li>{@code s.page("GetSSQ.ashx", new Page(){...})}: a fixed URL by its last path segment, plain text.</li>
 * <li>{@link Store} holds all data (public fields); lock it ({@code synchronized (s.store)}) to change it while
 * the app runs. Uploaded images are served at MainProfileApi.IMG + their key; other unknown paths answer 404.</li>
 * </ul>
 */
public class StubServer implements HttpHandler {
	public final Store store;
	/** Each request's address as it arrived (as the proxy request names it, still encoded). */
	public final List<String> addresses = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, OldRoute> transes = new HashMap<String, OldRoute>();
	private final Map<String, Page> pages = new HashMap<String, Page>();

	private void registerAreas() {
		MainAccountApi.register(this);
		MainRegisterApi.register(this);
		OldFixedApi.register(this);
		MainWalletApi.register(this);
		MainRollCallApi.register(this);
		MainLegacyApi.register(this);
		MainProfileApi.register(this);
		MainMessageApi.register(this);
		MainSalaryApi.register(this);
		MainInsuranceApi.register(this);
		MainJobApi.register(this);
		MainResumeApi.register(this);
		OldApi.register(this);
		OldJobApi.register(this);
		OldPayApi.register(this);
	}

	static class Relogin extends Exception {
	}

	private StubServer() throws Exception {
		store = new Store();
		registerAreas();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
	}

	public static StubServer start() throws Exception {
		StubServer s = new StubServer();
		s.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		// https goes to the same place, so that nothing leaves this machine (the stand-in answers no CONNECT)
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(s.port()));
		System.clearProperty("http.nonProxyHosts");
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	public void route(String name, Route r) {
		if (routes.put(name, r) != null) {
			throw new IllegalStateException("two areas serve " + name);
		}
	}

	/** The endpoint an area registered under this route (for an endpoint that also answers as another does). */
	Route route(String name) {
		return routes.get(name);
	}

	public void trans(String code, OldRoute r) {
		if (transes.put(code, r) != null) {
			throw new IllegalStateException("two areas serve transCode " + code);
		}
	}

	public void page(String lastSegment, Page p) {
		pages.put(lastSegment, p);
	}

	public static JSONObject ok() throws Exception {
		return new JSONObject().put("status", "0").put("msg", "成功");
	}

	public static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("status", "1").put("msg", msg);
	}

	public static JSONObject ret(JSONArray dataList) throws Exception {
		return new JSONObject().put("RetCode", "0000").put("ErrorMsg", "").put("DataList", dataList);
	}

	public static JSONObject retFail(String msg) throws Exception {
		return new JSONObject().put("RetCode", "9999").put("ErrorMsg", msg).put("DataList", new JSONArray());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=utf-8";
		String out;
		byte[] file = null;
		try {
			URI uri = ex.getRequestURI();
			addresses.add(uri.toString());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			String path = uri.getRawPath();
			Req req = new Req(ex.getRequestMethod(), host, path, uri.getRawQuery(), read(ex.getRequestBody()),
					ct == null || ct.contains("x-www-form-urlencoded"), store);
			String last = path.substring(path.lastIndexOf('/') + 1);
			synchronized (store) {
				if (path.startsWith("/v231/") && routes.containsKey(path.substring(6))) {
					out = main(routes.get(path.substring(6)), req).toString();
				} else if ("AppRouteHandler.ashx".equals(last)) {
					out = old(req).toString();
				} else if (pages.containsKey(last)) {
					type = "text/plain; charset=utf-8";
					out = pages.get(last).handle(req);
				} else if (MainProfileApi.IMG.equals("http://" + host + "/") && image(path).isFile()) {
					type = "image/png";
					file = Files.readAllBytes(image(path).toPath());
					out = "";
				} else {
					code = 404;
					out = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e);
		}
		byte[] b = file != null ? file : out.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static JSONObject main(Route r, Req req) throws Exception {
		try {
			return r.handle(req);
		} catch (Relogin e) {
			return new JSONObject().put("status", "501").put("msg", "请重新登录");
		}
	}

	private JSONObject old(Req req) throws Exception {
		JSONObject msg = new JSONObject(req.param("msg"));
		String code = msg.optString("transCode");
		OldRoute r = transes.get(code);
		JSONObject reply = r == null ? retFail("未知交易码") : r.handle(msg);
		if (!reply.has("DataList")) {
			reply.put("DataList", new JSONArray());
		}
		return reply.put("TransCode", code);
	}

	/** An uploaded image, at the address MainProfileApi.IMG + its object key: the file the OSS stand-in stored in its bucket. */
	static File image(String path) {
		String root = System.getProperty("oss.dir", new File(System.getProperty("java.io.tmpdir"), "oss").getPath());
		return new File(new File(root, "tanlu"), path.substring(1));
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toString("UTF-8");
	}
}
