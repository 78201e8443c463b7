// 应用服务器的替身，供运行和测试使用；不是真正的服务器。
// 用法（在仓库根目录）：java stubs/server/HoroscopeServer.java PORT [DATA_DIR]
// PORT 为 0 时自动选一个空闲端口；就绪后打印一行 "listening on <port>"。
// 既可直接访问，也可作为 HTTP 代理（请求行带绝对 URI），只按路径分发。

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves four loopback HTTP routes: a horoscope JSON per starid, a data-source config that points
 * back at this server, a login counter, and files from a data directory. handle picks a route by
 * path, each route answers through send, RuntimeExceptions become a 500 reply, and the exchange is
 * closed in finally. port is set only after start, and config builds its URLs from it. Login
 * counts sit in a concurrent map shared across pool threads: for example, an openid's third login
 * returns rank 1, ownmoney 30, rewardstatus 0.
 */
public class HoroscopeServer {
	// 数据目录（默认 stubs/server/data，可用第二个参数覆盖）
	private static Path dataDir;
	// 实际监听的端口
	private static int port;
	// 每个 openid 的登录次数
	private static final Map<String, Integer> LOGINS = new ConcurrentHashMap<>();
	// 从登录请求体里取 openid
	private static final Pattern OPENID = Pattern.compile("\"openid\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
	private static final String JSON = "application/json; charset=utf-8";
	private static final String TEXT = "text/plain; charset=utf-8";

	public static void main(String[] args) throws IOException {
		int wanted = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
		server.createContext("/", HoroscopeServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		port = server.getAddress().getPort();
		System.out.println("listening on " + port);
		System.out.flush();
	}

	// 按路径分发请求
	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			if (path == null) {
				path = "";
			}
			if (path.equals("/yunshi")) {
				yunshi(ex, query);
			} else if (path.equals("/cfgdomain/99baoyou.html")) {
				config(ex, query);
			} else if (path.equals("/login")) {
				login(ex);
			} else if (path.startsWith("/files/")) {
				file(ex, path.substring("/files/".length()));
			} else {
				send(ex, 404, TEXT, "not found");
			}
		} catch (RuntimeException e) {
			send(ex, 500, TEXT, "server error: " + e);
		} finally {
			ex.close();
		}
	}

	// 星座运势：starid 为 1..12，对应 data/yunshi/N.json
	private static void yunshi(HttpExchange ex, String query) throws IOException {
		int star;
		try {
			star = Integer.parseInt(param(query, "starid"));
		} catch (NumberFormatException e) {
			star = 0;
		}
		Path f = dataDir.resolve("yunshi").resolve(star + ".json");
		if (star < 1 || star > 12 || !Files.isRegularFile(f)) {
			send(ex, 404, TEXT, "no such star");
			return;
		}
		send(ex, 200, JSON, Files.readAllBytes(f));
	}

	// 数据源配置：目标就是本服务器自己
	private static void config(HttpExchange ex, String query) throws IOException {
		String self = "http://127.0.0.1:" + port;
		String source = self + "/cfgdomain/99baoyou.html";
		int usedefault = 1;
		if ("0".equals(param(query, "usedefault"))) {
			usedefault = 0;
			// 保留查询串，保存下来的数据源仍然是 usedefault=0
			source += "?" + query;
		}
		send(ex, 200, JSON, "{\"source\":" + quote(source) + ",\"target\":" + quote(self)
				+ ",\"usedefault\":" + usedefault + "}");
	}

	// 登录：按 openid 计数，返回 PersonInfo
	private static void login(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Allow", "POST");
			send(ex, 405, TEXT, "use POST");
			return;
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher m = OPENID.matcher(body);
		String openid = m.find() ? m.group(1) : "";
		if (openid.isEmpty()) {
			send(ex, 400, TEXT, "missing openid");
			return;
		}
		int count = LOGINS.merge(openid, 1, Integer::sum);
		send(ex, 200, JSON, "{\"rank\":" + (count / 10 + 1) + ",\"ownmoney\":" + count * 10
				+ ",\"rewardstatus\":" + (count == 1 ? 1 : 0) + ",\"logincount\":" + count + "}");
	}

	// 静态文件：data/files/NAME，不允许跳出目录
	private static void file(HttpExchange ex, String name) throws IOException {
		if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) {
			send(ex, 404, TEXT, "not found");
			return;
		}
		Path f = dataDir.resolve("files").resolve(name);
		if (!Files.isRegularFile(f)) {
			send(ex, 404, TEXT, "not found");
			return;
		}
		String type = "application/octet-stream";
		if (name.endsWith(".png")) {
			type = "image/png";
		} else if (name.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		} else if (name.endsWith(".html")) {
			type = "text/html; charset=utf-8";
		}
		send(ex, 200, type, Files.readAllBytes(f));
	}

	// 取查询参数的值（未解码），没有时返回 null
	private static String param(String query, String key) {
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(key)) {
					return pair.substring(eq + 1);
				}
			}
		}
		return null;
	}

	// 生成 JSON 字符串字面量
	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	// 写出响应
	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
