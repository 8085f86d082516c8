/*
 * Binds each Audio in the inherited data list into an audio_item row, keeping its views in a
 * CacheView holder stored as the row's tag so recycled rows skip the lookups. The holder is kept
 * in a field, set again on every getView call before any binding. Thumbnails load through the
 * FinalBitmap instance made in the constructor, and the click handler reads the Audio back from
 * the clickable layout's tag.
 */
package com.cynovia.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.cynovia.bean.Audio;
import com.cynovia.viodplugcard.MainActivity;
import com.yx.jyx.video.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

/**
 * List adapter for Audio items. Each row shows title, duration, size and a thumbnail, and tapping
 * it opens MainActivity with the item's path under "url".
 */
public class AudioAdpter extends PAdapter {

	private CacheView cacheview;
	private FinalBitmap bitmapUtils;
	private Activity activity;

	public AudioAdpter(Activity act) {
		this.activity = act;
		try {
			// If creation throws, the error is only printed and the adapter is still built.
			bitmapUtils = FinalBitmap.create(act);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A null view means the list has no row to recycle, so a new one is inflated and its
		// holder attached; otherwise the holder from the recycled row is reused.
		if (view == null) {

			view = activity.getLayoutInflater().inflate(R.layout.audio_item,
					null);
			cacheview = new CacheView();
			cacheview.TOne = (TextView) view.findViewById(R.id.title);
			cacheview.TTwo = (TextView) view.findViewById(R.id.time);
			cacheview.TThree = (TextView) view.findViewById(R.id.size);
			cacheview.Image1 = (ImageView) view.findViewById(R.id.image1);
			cacheview.R1 = (RelativeLayout) view.findViewById(R.id.relat2);
			view.setTag(cacheview);
		} else {
			cacheview = (CacheView) view.getTag();
		}
		Audio audio = (Audio) this.data.get(position);
		// The current Audio rides on the clickable layout, so a recycled row's listener opens the
		// item bound last rather than the one it was first built for.
		cacheview.R1.setTag(audio);
		cacheview.TOne.setText(audio.title);

		// Duration is taken as milliseconds and shown as minutes and seconds, e.g. 125000 shows
		// "02:05"; an hour or longer shows hours too, e.g. 3725000 shows "01:02:05".
		SimpleDateFormat sDateFormat = new SimpleDateFormat(audio.duration >= 3600000 ? "HH:mm:ss" : "mm:ss");
		// Without GMT the local zone offset would be added to the duration; a zone with a
		// half-hour offset would shift the minutes shown.
		sDateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		String time = sDateFormat.format(new Date(audio.duration));
		cacheview.TTwo.setText(time);
		// Integer division truncates, so 1572864 bytes shows "1 MB" and anything under 1048576
		// bytes shows "0 MB".
		cacheview.TThree.setText(audio.size / 1024 / 1024 + " MB");
		bitmapUtils.display(cacheview.Image1, audio.image);
		cacheview.R1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Audio audio = (Audio) v.getTag();
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(activity, MainActivity.class);
				intent.putExtra("url", audio.path);
				activity.startActivity(intent);
			}

		});
		return view;
	}

}
