// Stand-in for the app's backend API (the real server cannot be had here): a small HTTP server on
// this machine, at the address of R.string.api_base_url. It accepts GET queries and POST bodies
// (url-encoded or multipart), checks no sign, and answers {"status":0,"msg":"…","data":[…]};
// a refusal has status 1 and a message. State and rules are in Backend; data in seed.json.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	public static final int DEFAULT_PORT = 18084;
	/** The seed file, relative to the project directory; the system property stubserver.seed overrides it. */
	public static final String DEFAULT_SEED = "stubs/server/seed.json";

	private static final Gson GSON = new Gson();
	private static final Pattern NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final HttpServer http;
	private final Backend backend;
	/** Prints one line per call when true (main sets it). */
	public volatile boolean log;

	private StubServer(HttpServer http, Backend backend) {
		this.http = http;
		this.backend = backend;
	}

	/** Starts a server with fresh state from the default seed file; port 0 picks a free port. */
	public static StubServer start(int port) throws IOException {
		return start(port, Paths.get(System.getProperty("stubserver.seed", DEFAULT_SEED)));
	}

	public static StubServer start(int port, Path seedFile) throws IOException {
		Backend.Seed seed;
		try (Reader in = new InputStreamReader(Files.newInputStream(seedFile), StandardCharsets.UTF_8)) {
			seed = GSON.fromJson(in, Backend.Seed.class);
		}
		Backend backend = new Backend(seed, Files.createTempDirectory("stubserver-uploads"));
		HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
		StubServer server = new StubServer(http, backend);
		http.createContext("/", server::serve);
		http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Where uploaded avatars are saved (an avatar path "user/photo/x.jpg" is a file under it). */
	public Path uploadDir() {
		return backend.uploadDir;
	}

	/** The clock used for "today", the time of day and record times (tests may fix it). */
	public void setClock(Clock clock) {
		backend.clock = clock;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		Map<String, Object> reply = new LinkedHashMap<>();
		try {
			Backend.Req r = parse(ex);
			Backend.Handler h = backend.routes.get(path);
			if (h == null) throw new Backend.Refusal("接口不存在: " + path);
			Object data;
			synchronized (backend) {
				data = h.handle(r);
			}
			reply.put("status", 0);
			reply.put("msg", "ok");
			reply.put("data", data);
		} catch (Backend.Refusal e) {
			reply.put("status", 1);
			reply.put("msg", e.getMessage());
			reply.put("data", List.of());
		} catch (Exception e) {
			e.printStackTrace();
			reply.put("status", 1);
			reply.put("msg", "服务器错误: " + e);
			reply.put("data", List.of());
		}
		String json;
		synchronized (backend) {
			json = GSON.toJson(reply);
		}
		if (log) System.out.println(ex.getRequestMethod() + " /" + path + " -> " + reply.get("status") + " " + reply.get("msg"));
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Parameters from the query string and from a url-encoded or multipart body. */
	private static Backend.Req parse(HttpExchange ex) throws IOException {
		Backend.Req r = new Backend.Req();
		form(r, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
			// ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive the split
			for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
				int sep = part.indexOf("\r\n\r\n");
				if (sep < 0) continue;
				String head = part.substring(0, sep);
				String content = part.substring(sep + 4);
				if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				Matcher name = NAME.matcher(head);
				Matcher file = FILENAME.matcher(head);
				if (!name.find()) continue;
				if (file.find()) {
					r.files.put(name.group(1), bytes);
					r.fileNames.put(name.group(1), file.group(1));
				} else {
					r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		} else {
			form(r, new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private static void form(Backend.Req r, String encoded) {
		if (encoded == null || encoded.isEmpty()) return;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			if (!key.isEmpty()) {
				r.params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
	}

	/** Runs the server on port 18084 (or the port given) until stopped with Ctrl-C. */
	public static void main(String[] args) throws Exception {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		server.log = true;
		System.out.println("Stand-in API server: http://localhost:" + server.port() + "/ (Ctrl-C to stop)");
		Thread.currentThread().join();
	}
}
