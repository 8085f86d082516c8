/*
 * Lists FileBean torrent files, showing each file's name and path and the tracker read by parsing
 * the file with TorrentFile. Tapping a row passes the path to GetDownloadActivity under "torrent";
 * the adapter itself is the click listener.
 */
package com.cynovia.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.romancetech.p2p.GetDownloadActivity;
import com.cynovia.bean.FileBean;
import com.yx.jyx.video.R;

import java.io.File;
import java.io.IOException;

import org.eclipse.ecf.protocol.bittorrent.TorrentFile;

public class MyseedsAdpter extends PAdapter implements View.OnClickListener {

	private CacheView cacheview;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout linear = null;
		// Always true, so a new row is inflated on every call and the recycled view is ignored.
		if (true) {
			linear = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.mysends_item_ui, null);
			cacheview = new CacheView();
			cacheview.TOne = (TextView) linear.findViewById(R.id.text1);
			cacheview.TThree = (TextView) linear.findViewById(R.id.text3);
			cacheview.TTwo = (TextView) linear.findViewById(R.id.time);
			cacheview.L1 = (LinearLayout) linear.findViewById(R.id.l1);
			linear.setTag(cacheview);
		} else {
			cacheview = (CacheView) linear.getTag();
		}
		FileBean msgbean = (FileBean) this.data.get(position);
		cacheview.TOne.setText(msgbean.name);
		cacheview.TTwo.setText(msgbean.path);
		// The path is kept on the clickable layout for onClick to read back.
		cacheview.L1.setTag(msgbean.path);
		cacheview.L1.setOnClickListener(this);
		// The torrent file is opened and parsed each time a row is bound. On a parse or read
		// failure the trace is printed and the tracker text keeps the freshly inflated layout's
		// default.
		try {
			TorrentFile torrent = new TorrentFile(new File(
					msgbean.path));
			String trackerurl = torrent.getTracker();
			cacheview.TThree.setText(trackerurl);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return linear;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the row layout is handled; clicks from other views do nothing.
		case R.id.l1:
			Intent intent = new Intent();
			intent.putExtra("torrent", v.getTag().toString());
			intent.setClass(activity, GetDownloadActivity.class);
			activity.startActivity(intent);
			break;
		}
	}

}
