/*
 * Shows a folder listing held in its own FileBean list rather than an inherited one, picking an
 * icon from the directory flag or the file extension. A tap opens FilepackAgeActivity with the
 * bean's path, and a long press opens a rename dialog whose callback redraws the list. Rows are
 * recycled through a CacheView holder stored as the view tag.
 */
package com.cynovia.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.cache.CacheView;
import com.cynovia.bean.FileBean;
import com.cynovia.plugapp.util.TextOnbackClass;
import com.cynovia.viodplugcard.ChangeFileNameDialog;
import com.cynovia.viodplugcard.FilepackAgeActivity;
import com.yx.jyx.video.R;

import java.util.List;

public class SdAdpter extends BaseAdapter implements View.OnClickListener {

	private Activity act;
	private List<FileBean> filebeans;

	public SdAdpter(Activity act, List<FileBean> filebeans) {
		this.act = act;
		this.filebeans = filebeans;
	}

	/**
	 * The list is only replaced; the caller must call notifyDataSetChanged for the rows to update.
	 */
	public void setdata(List<FileBean> filebeans) {
		this.filebeans = filebeans;
	}

	public List<FileBean> getdata() {
		return this.filebeans;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return filebeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the FileBean, so callers needing the item must go through
		// getdata().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final CacheView cacheview;
		if (view == null) {
			cacheview = new CacheView();
			view = act.getLayoutInflater()
					.inflate(R.layout.list_item, null);
			TextView nametext = (TextView) view.findViewById(R.id.temp);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.imageflew);
			ImageView imageviewtag = (ImageView) view
					.findViewById(R.id.image);
			cacheview.textview1 = nametext;
			cacheview.Image1 = imageview;
			cacheview.R1=(RelativeLayout)view.findViewById(R.id.r1);
			cacheview.imageOne = imageviewtag;
			view.setTag(cacheview);
		} else {
			cacheview = (CacheView) view.getTag();
		}

		// With an empty list the row is returned without any data bound.
		if (filebeans.size() != 0) {
			FileBean bean = filebeans.get(position);
			if (bean.isdir) {
				// Directories get 18sp text, files 14sp.
				cacheview.textview1.setTextSize(18);
				cacheview.Image1.setImageResource(R.drawable.j_icon_b_2);
			} else {
				cacheview.textview1.setTextSize(14);
				// Extension checks are case-sensitive and tried in order: video, then image, then
				// audio, with a generic icon last. For example "clip.mp4" gets the video icon,
				// while "CLIP.MP4" falls through to the generic one.
				if (bean.name.endsWith(".3gp") || bean.name.endsWith(".asf")
						|| bean.name.endsWith(".avi")
						|| bean.name.endsWith(".m4u")
						|| bean.name.endsWith(".m4v")
						|| bean.name.endsWith(".mov")
						|| bean.name.endsWith(".mp4")
						|| bean.name.endsWith(".mpe")
						|| bean.name.endsWith(".mpeg")
						|| bean.name.endsWith(".mpg")
						|| bean.name.endsWith(".mpg4")
						|| bean.name.endsWith(".rmvb")) {
					cacheview.Image1.setImageResource(R.drawable.j_icon_b_12);
				} else if (bean.name.endsWith(".png")
						|| bean.name.endsWith(".gif")
						|| bean.name.endsWith(".bmp")
						|| bean.name.endsWith(".jpeg")
						|| bean.name.endsWith(".jpg")) {
					cacheview.Image1.setImageResource(R.drawable.j_icon_b_4);
				} else if (bean.name.endsWith(".m3u")
						|| bean.name.endsWith(".m4a")
						|| bean.name.endsWith(".m4b")
						|| bean.name.endsWith(".m4p")
						|| bean.name.endsWith(".mp2")
						|| bean.name.endsWith(".mp3")
						|| bean.name.endsWith(".mpga")
						|| bean.name.endsWith(".ogg")
						|| bean.name.endsWith(".wav")
						|| bean.name.endsWith(".wmv")) {
					cacheview.Image1.setImageResource(R.drawable.j_icon_b_13);
				} else {
					cacheview.Image1.setImageResource(R.drawable.j_icon_a_3);
				}
			}
			cacheview.textview1.setText(bean.name);
			// The bean is kept on the row layout so the click and long-click handlers read the
			// item bound last.
			cacheview.R1.setTag(bean);
			cacheview.R1.setOnClickListener(this);
			cacheview.R1.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The dialog is shown first and only then given the bean to rename.
					ChangeFileNameDialog dialog = new ChangeFileNameDialog(act, R.style.MyDialog);
					dialog.show();
					dialog.settext((FileBean) v.getTag());
					dialog.setonbackclass(new TextOnbackClass() {
						@Override
						public void onbacktext(FileBean fileBean) {
							// The bean passed back is not used; notifyDataSetChanged redraws every
							// row from filebeans.
							notifyDataSetChanged();
						}
					});
					// Returning true consumes the long press, so the ordinary click does not fire
					// as well.
					return true;
				}
			});
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r1:
			FileBean bean = (FileBean) v.getTag();
			Intent intent0 = new Intent();
			// The path of the tapped entry travels under "intentkey_mark".
			intent0.putExtra("intentkey_mark", bean.path);
			intent0.setClass(act, FilepackAgeActivity.class);
			act.startActivity(intent0);
			break;
		}
	}
}
