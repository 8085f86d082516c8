// Stand-in for the P2P download engine's GetDownloadActivity: shows the .torrent named by the "torrent" extra and its tracker, read with TorrentFile, or why it could not be read.
package com.romancetech.p2p;

import java.io.File;
import java.io.IOException;

import org.eclipse.ecf.protocol.bittorrent.TorrentFile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GetDownloadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("torrent");
		TextView text = new TextView(this);
		try {
			text.setText("种子：" + path + "\n服务器：" + new TorrentFile(new File(path)).getTracker());
		} catch (IOException | IllegalArgumentException e) {
			text.setText("种子：" + path + "\n无法读取：" + e.getMessage());
		}
		setContentView(text);
	}
}
