// Stand-in for the app's servers (version config, widget news, push group popup, paper popup image,
// push token register/unregister, and any paper file dropped under the data directory), for runs on
// this machine only. It listens on loopback; point the app at it with -Dmk.server=<its base URL>
// (app/core/Network sends every request there, keeping path and query). The host of a URL is not
// looked at: a request is answered by its path alone.
//
//   POST /api/push.insdel   form token, type: I adds the token, D removes it; replies
//                           {"_DATA":[{"RESULT":1}]}, or RESULT 0 when there is no token or nothing to remove
//   POST /unregister        legacy unregister, form regID: kept in unregistered(); replies OK
//   GET  /<path>            data/<path> (config/android.json, widget/news.json, paper files,
//                           popup/<yyyyMMdd>.png, pushgroup/<id> ...);
//                           404 with an empty body when there is no such file
//
// Start: java stubs/server/java/stubs/server/StubServer.java [port]   (from the project directory; port 0 or none = any free one)
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubServer {
	/** The data files, relative to the project directory (the working directory of Maven's tests). */
	public static final Path DATA = Paths.get("stubs", "server", "data").toAbsolutePath();

	private static final Set<String> tokens = new LinkedHashSet<>();
	private static final List<String> unregistered = new ArrayList<>();

	/**
	 * Starts the server on the loopback address, with no tokens registered; port 0 takes any free
	 * port. Stop it with stop(0).
	 */
	public static synchronized HttpServer start(int port) throws IOException {
		return start(port, DATA);
	}

	/** As start(port), serving the files of another data directory (e.g. a test's own config). */
	public static synchronized HttpServer start(int port, Path data) throws IOException {
		Path dir = data.toAbsolutePath();
		tokens.clear();
		unregistered.clear();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> handle(exchange, dir));
		server.start();
		return server;
	}

	/** The value for -Dmk.server, e.g. http://127.0.0.1:8080. */
	public static String baseUrl(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The push tokens registered through push.insdel, in the order they were added. */
	public static synchronized List<String> tokens() {
		return new ArrayList<>(tokens);
	}

	/** The tokens (regID) sent to the legacy unregister, in order. */
	public static synchronized List<String> unregistered() {
		return new ArrayList<>(unregistered);
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Serving " + DATA + " at " + baseUrl(server) + "  (run the app with -Dmk.server=" + baseUrl(server) + ")");
	}

	private static void handle(HttpExchange exchange, Path data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		if (path.endsWith("/push.insdel")) {
			body = insdel(form(exchange)).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/unregister")) {
			synchronized (StubServer.class) {
				unregistered.add(form(exchange).get("regID"));
			}
			type = "text/plain; charset=utf-8";
			body = "OK".getBytes(StandardCharsets.UTF_8);
		} else {
			Path file = data.resolve(path.substring(1)).normalize();
			if (file.startsWith(data) && Files.isRegularFile(file)) {
				type = contentType(file.toString());
				body = Files.readAllBytes(file);
			} else {
				status = 404;
				type = "text/plain; charset=utf-8";
				body = new byte[0];
			}
		}
		System.out.println("StubServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static synchronized String insdel(Map<String, String> form) {
		String token = form.get("token");
		boolean done = false;
		if (token != null && !token.isEmpty() && "I".equals(form.get("type"))) {
			tokens.add(token);
			done = true;
		} else if (token != null) {
			done = tokens.remove(token);
		}
		return "{\"_DATA\":[{\"RESULT\":" + (done ? 1 : 0) + "}]}";
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String contentType(String name) {
		return name.endsWith(".json") ? "application/json; charset=utf-8"
				: name.endsWith(".xml") ? "text/xml"
				: name.endsWith(".pdf") ? "application/pdf"
				: name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") ? "image/jpeg"
				: "application/octet-stream";
	}
}
