package com.cynovia.viodplugcard;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solmelix.father.BaseActivity;
import com.cynovia.adpter.HomeAdapter;
import com.cynovia.bean.J_Bean;
import com.cynovia.plugapp.util.CustomAdview;
import com.cynovia.plugapp.util.HandleFile;
import com.yx.jyx.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a grid of the seven entries, in the order HomeAdapter routes them, and a banner
 * at the bottom.
 */
public class HomeActivity extends BaseActivity {
	private int[] images = { R.drawable.home_video, R.drawable.home_search,
			R.drawable.home_folder, R.drawable.home_message, R.drawable.home_seed,
			R.drawable.home_recommend, R.drawable.home_night };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_ui);
		// makes the folder the downloads are written into
		HandleFile.getinstance();
		List<J_Bean> data = new ArrayList<J_Bean>();
		for (int i = 0; i < images.length; i++) {
			J_Bean bean = new J_Bean();
			bean.imagesrc = images[i];
			data.add(bean);
		}
		HomeAdapter homeadapter = new HomeAdapter();
		homeadapter.setactivity(this);
		homeadapter.setdata(data);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(homeadapter);
		CustomAdview cadview = new CustomAdview();
		cadview.setHomeViewadview((LinearLayout) findViewById(R.id.adlayout), this,
				ContryFragment.class.getName());
	}
}
