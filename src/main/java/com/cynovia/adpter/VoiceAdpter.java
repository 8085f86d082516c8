/*
 * Lists VoiceBean items as news rows showing the HTML-rendered title, the content, the time and
 * the bean's first image from a fixed image host. Tapping a row opens ContentActivity with mark 1
 * and the whole bean as extras, the bean being read back from the row layout's tag.
 */
package com.cynovia.adpter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.cynovia.bean.VoiceBean;
import com.cynovia.viodplugcard.ContentActivity;
import com.yx.jyx.video.R;

import net.tsz.afinal.FinalBitmap;

public class VoiceAdpter extends PAdapter  implements View.OnClickListener{
	private CacheView cacheview;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout linear = null;
		// Always true, so a fresh row is inflated on every call and recycled views are not used.
		if (true) {
			linear = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.news_item_ui, null);
			cacheview = new CacheView();
			cacheview.TOne = (TextView) linear.findViewById(R.id.text1);
			cacheview.TThree = (TextView) linear.findViewById(R.id.text3);
			cacheview.TTwo = (TextView) linear.findViewById(R.id.time);
			cacheview.linear1=(LinearLayout)linear.findViewById(R.id.l1);
			cacheview.Image1=(ImageView)linear.findViewById(R.id.image0);
			linear.setTag(cacheview);
		} else {
			cacheview = (CacheView) linear.getTag();
		}
		VoiceBean msgbean = (VoiceBean) this.data.get(position);
		cacheview.linear1.setOnClickListener(this);
		// Markup in the title is rendered via Html.fromHtml instead of shown literally.
		cacheview.TOne.setText(Html.fromHtml(msgbean.title));
		cacheview.TThree.setText(msgbean.content);
		cacheview.linear1.setTag(msgbean);
		cacheview.TTwo.setText(msgbean.time);
		// Nothing is loaded when the image string is null or empty, leaving the layout's default
		// image.
		if(msgbean.image!=null&&!msgbean.image.equals("")){
			if(msgbean.image.contains(",")){
				String []imgparts=msgbean.image.split(",");
				FinalBitmap bitmapUtils = FinalBitmap.create(activity);
				bitmapUtils.display(cacheview.Image1,"http://images.example/" + imgparts[0]);
			}else{
				FinalBitmap bitmapUtils = FinalBitmap.create(activity);
				bitmapUtils.display(cacheview.Image1,"http://images.example/" + msgbean.image);
			}
		}
		return linear;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l1:
			Intent intent = new Intent();
			intent.setClass(activity, ContentActivity.class);
			intent.putExtra("intentkey_mark",1);
			// The VoiceBean cast selects the Serializable or Parcelable putExtra overload, so the
			// bean must implement one of them.
			intent.putExtra("intentkey_value", (VoiceBean) v.getTag());
			activity.startActivity(intent);
			break;
		}
	}

}
