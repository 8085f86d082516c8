// Stand-in for the ECF BitTorrent protocol's TorrentFile: reads a .torrent (bencoded metainfo) and gives its tracker.
package org.eclipse.ecf.protocol.bittorrent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TorrentFile {
	private byte[] data;
	private int pos;
	private Map<?, ?> meta;

	/**
	 * Throws IOException when the file cannot be read and IllegalArgumentException when it is not a
	 * bencoded dictionary holding an info dictionary.
	 */
	public TorrentFile(File file) throws IOException {
		data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		Object root;
		try {
			root = read();
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("not a torrent: " + file, e);
		}
		if (!(root instanceof Map) || !(((Map<?, ?>) root).get("info") instanceof Map)) {
			throw new IllegalArgumentException("not a torrent: " + file);
		}
		meta = (Map<?, ?>) root;
	}

	/** The announce url, null when the torrent names none. */
	public String getTracker() {
		return (String) meta.get("announce");
	}

	/** One bencoded value: i..e gives a Long, l..e a List, d..e a Map, n:bytes a String. */
	private Object read() {
		byte c = data[pos];
		if (c == 'i') {
			int end = find('e');
			Long value = Long.valueOf(new String(data, pos + 1, end - pos - 1));
			pos = end + 1;
			return value;
		}
		if (c == 'l' || c == 'd') {
			pos++;
			List<Object> items = new ArrayList<Object>();
			while (data[pos] != 'e') {
				items.add(read());
			}
			pos++;
			if (c == 'l') {
				return items;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < items.size(); i += 2) {
				map.put((String) items.get(i), items.get(i + 1));
			}
			return map;
		}
		int colon = find(':');
		int length = Integer.parseInt(new String(data, pos, colon - pos));
		pos = colon + 1 + length;
		return new String(data, colon + 1, length, Charset.forName("UTF-8"));
	}

	private int find(char c) {
		int i = pos;
		while (data[i] != c) {
			i++;
		}
		return i;
	}
}
