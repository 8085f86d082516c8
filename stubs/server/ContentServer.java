// Stand-in for the app's content servers (api.example, video-api.example, seeds.example, images.example,
// video-images.example): the film lists, search, film details, header items, .torrent files and images the
// app asks for, computed from the plain data file beside this one (system property content.data, default
// stubs/server/films.tsv). The app reaches it as its http proxy, so any host works; requests are routed by path.
// Run by hand: java stubs/server/ContentServer.java <port>; in tests: server.ContentServer.start(0).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ContentServer {
	// Columns of the data file; "list" is films, head1 or head2 (the header items of selecthead.php?index=1, 2).
	static final String[] FIELDS = { "list", "id", "type", "title", "content", "time", "image", "mark", "code", "baidu", "p2p" };

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("ContentServer on port " + server.getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("content.data", "stubs/server/films.tsv")), UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] v = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < FIELDS.length; i++) {
				row.put(FIELDS[i], i < v.length ? v[i] : "");
			}
			rows.add(row);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			try {
				answer(ex, rows);
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		});
		server.start();
		return server;
	}

	static void answer(HttpExchange ex, List<Map<String, String>> rows) throws Exception {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int e = p.indexOf('=');
				q.put(URLDecoder.decode(e < 0 ? p : p.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(p.substring(e + 1), UTF_8));
			}
		}
		List<Map<String, String>> films = select(rows, "list", "films");
		if (path.endsWith(".torrent")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			List<Map<String, String>> f = select(films, "id", name.substring(0, name.length() - 8));
			if (f.isEmpty()) {
				send(ex, 404, "text/plain", "no such film".getBytes(UTF_8));
			} else {
				send(ex, 200, "application/x-bittorrent", torrent(f.get(0)));
			}
		} else if (path.endsWith(".jpg") || path.endsWith(".png")) {
			send(ex, 200, "image/png", png(path));
		} else if (path.equals("/Mothed/Interface/SelectSeedsMoveinfo.php")) {
			json(ex, "{\"J_return\":true,\"J_data\":" + page(select(films, "type", q.get("type")), q.get("page")) + "}");
		} else if (path.equals("/Mothed/Interface/Sreachmyseed.php")) {
			String term = q.getOrDefault("term", "");
			List<Map<String, String>> found = films.stream().filter(r -> r.get("title").contains(term)).collect(Collectors.toList());
			json(ex, term.isEmpty() ? "{\"J_return\":false}" : "{\"J_return\":true,\"J_data\":" + page(found, q.get("page")) + "}");
		} else if (path.equals("/Mothed/Interface/SelectitemSeedsMoveinfo.php")) {
			List<Map<String, String>> f = select(films, "id", q.get("id"));
			json(ex, f.isEmpty() ? "{\"J_return\":false}" : "{\"J_return\":true,\"X_data\":" + object(f.get(0)) + "}");
		} else if (path.equals("/Mothed/Interface/selecthead.php")) {
			json(ex, "{\"J_return\":true,\"J_data\":" + array(select(rows, "list", "head" + q.get("index"))) + "}");
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
		}
	}

	static List<Map<String, String>> select(List<Map<String, String>> rows, String field, String value) {
		return rows.stream().filter(r -> r.get(field).equals(value)).collect(Collectors.toList());
	}

	// Page n (from 0) of 20 rows; an empty array past the end.
	static String page(List<Map<String, String>> rows, String page) {
		int from = Math.min(Integer.parseInt(page) * 20, rows.size());
		return array(rows.subList(from, Math.min(from + 20, rows.size())));
	}

	static String array(List<Map<String, String>> rows) {
		return rows.stream().map(ContentServer::object).collect(Collectors.joining(",", "[", "]"));
	}

	static String object(Map<String, String> row) {
		StringBuilder s = new StringBuilder("{");
		for (int i = 1; i < FIELDS.length; i++) {
			s.append(i > 1 ? "," : "").append('"').append(FIELDS[i]).append("\":\"")
					.append(row.get(FIELDS[i]).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return s.append('}').toString();
	}

	static void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", body.getBytes(UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	// Bencoded metainfo: the film's title as the file name, (id % 4 + 1) pieces of 256 KiB, each piece hash the
	// SHA-1 of "title#piece".
	static byte[] torrent(Map<String, String> film) throws Exception {
		int n = Integer.parseInt(film.get("id")) % 4 + 1;
		ByteArrayOutputStream hashes = new ByteArrayOutputStream();
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		for (int i = 0; i < n; i++) {
			hashes.writeBytes(sha.digest((film.get("title") + "#" + i).getBytes(UTF_8)));
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.writeBytes(("d8:announce" + str("http://tracker.example/announce") + "4:infod6:lengthi" + n * 262144 + "e4:name"
				+ str(film.get("title") + ".mp4") + "12:piece lengthi262144e6:pieces" + hashes.size() + ":").getBytes(UTF_8));
		hashes.writeTo(b);
		b.writeBytes("ee".getBytes(UTF_8));
		return b.toByteArray();
	}

	static String str(String s) {
		return s.getBytes(UTF_8).length + ":" + s;
	}

	// A 16x16 PNG of one colour taken from the path, so different images look different.
	static byte[] png(String path) throws IOException {
		int c = path.hashCode(), w = 16;
		byte[] raw = new byte[w * (1 + 3 * w)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + 3 * w);
			raw[i] = x == 0 ? 0 : (byte) (c >> (8 * ((x - 1) % 3)));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.writeBytes(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
		chunk(b, "IDAT", z.toByteArray());
		chunk(b, "IEND", new byte[0]);
		return b.toByteArray();
	}

	static void chunk(ByteArrayOutputStream b, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(UTF_8));
		crc.update(data);
		b.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		b.writeBytes(type.getBytes(UTF_8));
		b.writeBytes(data);
		b.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
