/* Stand-in for the app's backend server: its HTTP side on 127.0.0.1 (envelope and flat endpoints,
 * DES3 / gzip+Base64 wire encodings, the h5 pages and the generated PNG / WAV files). */
package backend;

import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.DES3CBCUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

class Wire implements HttpHandler {
	static final int IMAGE_SIZE = 64;

	private final BackendServer server;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);

	Wire(BackendServer server, int port) throws IOException {
		this.server = server;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.setExecutor(pool);
		http.createContext("/", this);
		http.start();
	}

	int port() {
		return http.getAddress().getPort();
	}

	void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			boolean post = "POST".equals(ex.getRequestMethod());
			if (post && path.matches("/app/(comm|base|sync)")) envelope(ex, path.equals("/app/sync"));
			else if (post && path.matches("/(chat|order)/.*")) flat(ex, path);
			else if (path.startsWith("/h5/")) page(ex, path.substring(4));
			else if (path.matches("/img/[\\w.-]+\\.png")) send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
			else if (path.matches("/audio/[\\w.-]+\\.wav")) send(ex, 200, "audio/wav", wav(query(ex).getOrDefault("ms", "1000")));
			else text(ex, 404, "text/plain", "not found: " + path);
		} catch (Exception e) {
			text(ex, 500, "text/plain", "server error: " + e);
		} finally {
			ex.close();
		}
	}

	/** Envelope: plain JSON, or DES3 text (then the reply is DES3 too); /app/sync replies Base64(gzip(json)). */
	private void envelope(HttpExchange ex, boolean sync) throws Exception {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		boolean des3 = !body.startsWith("{");
		JSONObject reply;
		try {
			String plain = des3 ? DES3CBCUtil.des3DecodeCBC(body, Constant.ComValue.DES3KEY, Constant.ComValue.DES3IV) : body;
			reply = server.envelope(new JSONObject(plain));
		} catch (Exception e) {
			reply = BackendServer.o("r", BackendServer.o("c", "400", "m", "bad request: " + e.getMessage()), "d", new JSONObject());
		}
		String out = reply.toString();
		if (sync) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
				gz.write(out.getBytes(StandardCharsets.UTF_8));
			}
			text(ex, 200, "text/plain", Base64.getEncoder().encodeToString(bytes.toByteArray()));
		} else if (des3) {
			text(ex, 200, "text/plain", DES3CBCUtil.des3EncodeCBC(out, Constant.ComValue.DES3KEY, Constant.ComValue.DES3IV));
		} else {
			text(ex, 200, "application/json", out);
		}
	}

	private void flat(HttpExchange ex, String path) throws Exception {
		JSONObject body;
		try {
			body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			text(ex, 200, "application/json", BackendServer.o("code", "304", "msg", "bad request").toString());
			return;
		}
		JSONObject reply = server.flat(path, body);
		if (reply == null) text(ex, 404, "text/plain", "not found: " + path);
		else text(ex, 200, "application/json", reply.toString());
	}

	private void page(HttpExchange ex, String page) throws IOException {
		String title = server.pageTitle(page);
		if (title == null) {
			text(ex, 404, "text/html", "<html><head><title>404</title></head><body>no page " + esc(page) + "</body></html>");
			return;
		}
		Map<String, String> q = query(ex);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(title))
				.append("</title></head><body><h1>").append(esc(title)).append("</h1>");
		for (String fact : server.pageFacts(q)) html.append("<p>").append(esc(fact)).append("</p>");
		html.append("<dl>");
		for (Map.Entry<String, String> e : q.entrySet())
			html.append("<dt>").append(esc(e.getKey())).append("</dt><dd>").append(esc(e.getValue())).append("</dd>");
		text(ex, 200, "text/html", html.append("</dl></body></html>").toString());
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new LinkedHashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A solid IMAGE_SIZE² RGB PNG whose colour comes from the name. */
	static byte[] png(String name) throws IOException {
		CRC32 hash = new CRC32();
		hash.update(name.getBytes(StandardCharsets.UTF_8));
		int rgb = (int) hash.getValue();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < IMAGE_SIZE; y++) {
				z.write(0);
				for (int x = 0; x < IMAGE_SIZE; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(IMAGE_SIZE).putInt(IMAGE_SIZE).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	/** A silent 8 kHz 8-bit mono WAV of the given length in ms (at most 5 minutes). */
	static byte[] wav(String ms) {
		int n = 8 * Math.max(0, Math.min(300000, Integer.parseInt(ms)));
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		while (b.hasRemaining()) b.put((byte) 0x80);
		return b.array();
	}

	private static void text(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}
}
