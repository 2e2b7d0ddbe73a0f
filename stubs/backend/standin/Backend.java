/*
 * Stand-in for the app's backend servers (every host the code names; stubs/hosts points them at this machine).
 * One small in-memory HTTP server: the routes table maps each path the app calls to an operation on a named
 * collection, seeded from standin/seed.json, and wraps the answer in the JSON shape its caller parses.
 * Commands meant for a tracker are recorded in `commands` and answered as the caller expects.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
	/** An operation: the request's parameters in, the JSON answer out. */
	public interface Route {
		Object answer(Backend backend, Map<String, String> params);
	}

	/** path -> operation; each area's routes class adds its own. */
	static final Map<String, Route> ROUTES = new HashMap<>();
	static {
		// sign-in (carservice.example): the account's user, or the reason it is refused
		ROUTES.put("/login.do", (b, p) -> {
			Map<String, Object> user = b.find("users", "account", p.get("account"));
			if (user == null || !String.valueOf(user.get("password")).equals(p.get("password")))
				return body(Map.of("result", "用户名或密码错误"));
			Map<String, Object> answer = new LinkedHashMap<>(user);
			answer.remove("password");
			answer.put("result", "登录成功");
			return body(answer);
		});
		MapRoutes.register(ROUTES);
		ClubRoutes.register(ROUTES);
		OwnerRoutes.register(ROUTES);
		AccountRoutes.register(ROUTES);
		ChatRoutes.register(ROUTES);
		SettingRoutes.register(ROUTES);
		NewsRoutes.register(ROUTES);
		MarketRoutes.register(ROUTES);
		FriendRoutes.register(ROUTES);
		TravelRoutes.register(ROUTES);
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final Map<String, List<Map<String, Object>>> collections;
	/** Paths asked for, in order (tests read them while the server adds). */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	/** The paths of those that came over HTTPS. */
	public final List<String> httpsRequests = new CopyOnWriteArrayList<>();
	/** Commands sent to trackers, each with its path and parameters. */
	public final List<Map<String, String>> commands = new ArrayList<>();
	private final List<HttpServer> servers = new ArrayList<>();

	public Backend() {
		InputStream seed = Backend.class.getResourceAsStream("seed.json");
		collections = GSON.fromJson(new InputStreamReader(seed, StandardCharsets.UTF_8),
				new TypeToken<Map<String, List<Map<String, Object>>>>() {
				}.getType());
	}

	/**
	 * Starts a backend on -Dstandin.host (127.0.0.1 by default), port -Dstandin.port (80 by default) and 8787, and the
	 * same routes over HTTPS on port -Dstandin.httpsPort (443 by default).
	 */
	public static Backend start() throws IOException {
		Backend backend = new Backend();
		String host = System.getProperty("standin.host", "127.0.0.1");
		HttpsServer https = HttpsServer.create(new InetSocketAddress(host, Integer.getInteger("standin.httpsPort", 443)), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		backend.servers.add(https);
		for (int port : new int[] { Integer.getInteger("standin.port", 80), 8787 })
			backend.servers.add(HttpServer.create(new InetSocketAddress(host, port), 0));
		for (HttpServer server : backend.servers) {
			server.createContext("/", backend::handle);
			server.start();
		}
		return backend;
	}

	/*
	 * The HTTPS certificate: standin/standin.p12, self-signed for every host of stubs/hosts, made once with
	 * keytool -genkeypair -keystore stubs/data/standin/standin.p12 -storetype PKCS12 -storepass standin -alias standin
	 *   -keyalg RSA -keysize 2048 -startdate 2000/01/01 -validity 50000 -dname CN=standin
	 *   -ext SAN=$(awk '!/^#/ && NF==2 {printf "%sdns:%s", (n++?",":""), $2}' stubs/hosts)
	 * The test JVM trusts it through -Djavax.net.ssl.trustStore (surefire's argLine in pom.xml).
	 */
	private static SSLContext sslContext() throws IOException {
		char[] password = "standin".toCharArray();
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(Backend.class.getResourceAsStream("standin.p12"), password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public void stop() {
		for (HttpServer server : servers)
			server.stop(0);
	}

	public synchronized List<Map<String, Object>> collection(String name) {
		return collections.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first item of a collection whose field has the value. */
	public synchronized Map<String, Object> find(String name, String field, String value) {
		for (Map<String, Object> item : collection(name))
			if (value != null && value.equals(String.valueOf(item.get(field))))
				return item;
		return null;
	}

	public static Map<String, Object> body(Object body) {
		return Map.of("body", body);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] form = read(exchange.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data"))
			parseMultipart(new String(form, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
		else
			parse(new String(form, StandardCharsets.UTF_8), params);
		String path = exchange.getRequestURI().getPath();
		// a page <dir>/<id>.html: the route of <dir>/*.html, with the id
		Matcher page = Pattern.compile("(.*/)([^/]+)\\.html").matcher(path);
		if (!ROUTES.containsKey(path) && page.matches()) {
			path = page.group(1) + "*.html";
			params.put("id", page.group(2));
		}
		Route route = ROUTES.get(path);
		synchronized (this) {
			requests.add(exchange.getRequestURI().getPath());
			if (exchange instanceof HttpsExchange)
				httpsRequests.add(exchange.getRequestURI().getPath());
		}
		byte[] out;
		int status = 200;
		if (route == null) {
			status = 404;
			out = "no such path".getBytes(StandardCharsets.UTF_8);
		} else {
			Object answer;
			synchronized (this) {
				answer = route.answer(this, params);
			}
			out = answer instanceof byte[] ? (byte[]) answer
					: (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** A query or form's fields; a field sent twice keeps its first value, as a servlet's getParameter reads it. */
	private static void parse(String form, Map<String, String> params) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				params.putIfAbsent(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** A multipart form: each text field by its name; a file field's bytes as ISO-8859-1 text (one char a byte). */
	private static void parseMultipart(String form, String boundary, Map<String, String> params) {
		for (String part : form.split(Pattern.quote("--" + boundary))) {
			int start = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=)?").matcher(part);
			if (start < 0 || !name.find() || name.start() > start)
				continue;
			String value = part.substring(start + 4, Math.max(start + 4, part.length() - 2));
			params.put(name.group(1), name.group(2) != null ? value
					: new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toByteArray();
	}
}
