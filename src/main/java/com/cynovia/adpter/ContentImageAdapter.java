package com.cynovia.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.yx.jyx.video.R;

import net.tsz.afinal.FinalBitmap;

public class ContentImageAdapter extends PAdapter implements View.OnClickListener{
	private CacheView cacheview;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout linear = null;
		// The condition is always true, so every call inflates a fresh row and the passed-in view
		// is never reused.
		if (true) {
			linear = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.j_image_item_ui, null);
			cacheview = new CacheView();
			cacheview.Image1 = (ImageView) linear.findViewById(R.id.imageView1);
			linear.setTag(cacheview);
		} else {
			cacheview = (CacheView) linear.getTag();
		}
		String msgbean = (String) this.data.get(position);

		// A FinalBitmap instance is created on every getView call.
		FinalBitmap bitmapUtils = FinalBitmap.create(activity);
		bitmapUtils
				.display(cacheview.Image1,
						"http://images.example/" + msgbean);

		return linear;
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
