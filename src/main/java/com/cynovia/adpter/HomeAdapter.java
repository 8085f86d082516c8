/*
 * Shows J_Bean items as home tiles whose image is the bean's drawable resource, and starts one of
 * seven activities when a tile's image is tapped. The target is chosen from the row position
 * stored in the image's tag. A CacheView holder kept as the row tag carries the views between
 * bindings.
 */
package com.cynovia.adpter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.cynovia.bean.J_Bean;
import com.cynovia.viodplugcard.FolderActivity;
import com.cynovia.viodplugcard.MessageActivity;
import com.cynovia.viodplugcard.MySeedActivity;
import com.cynovia.viodplugcard.NightColorActivity;
import com.cynovia.viodplugcard.RecomdSendActivity;
import com.cynovia.viodplugcard.SearchActivity;
import com.cynovia.viodplugcard.VideoActivity;
import com.yx.jyx.video.R;

public class HomeAdapter extends PAdapter implements View.OnClickListener {
	@Override
	public int getCount() {
		// The count comes straight from the inherited data list, so that list must be set before
		// the adapter is attached.
		return data.size();
	}

	CacheView holder;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.home_item, null);
			holder = new CacheView();
			holder.textview1 = (TextView) view.findViewById(R.id.name);
			holder.Image1 = (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(holder);
		} 
			// This runs for new and recycled rows alike; for a new row it reads back the holder
			// just attached.
			holder = (CacheView) view.getTag();
		J_Bean bean = (J_Bean) data.get(position);
		holder.Image1.setImageResource(bean.imagesrc);
		// The position is kept on the image so the shared listener can tell which tile was tapped;
		// it is read back with toString and parseInt.
		holder.Image1.setTag(position);
		holder.Image1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				int position = Integer.parseInt(v.getTag().toString());
				// Positions 0 to 6 each start one activity, e.g. tile 3 opens MessageActivity; any
				// higher position matches no case and nothing starts.
				switch (position) {
				case 0:
					intent.setClass(activity, VideoActivity.class);
					activity.startActivity(intent);
					break;
				case 1:
					intent.setClass(activity, SearchActivity.class);
					activity.startActivity(intent);
					break;
				case 2:
					intent.setClass(activity, FolderActivity.class);
					activity.startActivity(intent);
					break;
				case 3:
					intent.setClass(activity, MessageActivity.class);
					activity.startActivity(intent);
					break;
				case 4:
					intent.setClass(activity, MySeedActivity.class);
					activity.startActivity(intent);
					break;
				case 5:
					intent.setClass(activity, RecomdSendActivity.class);
					activity.startActivity(intent);
					break;
				case 6:
					intent.setClass(activity, NightColorActivity.class);
					activity.startActivity(intent);
					break;
				}

			}
		});

		return view;
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}

}
