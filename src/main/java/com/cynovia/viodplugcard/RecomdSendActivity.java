/*
 * Hosts two fragment pages in a ViewPager under a title bar, ChinaFragment first and
 * ContryFragment second. The back button, the back key and a slide gesture on SildingFinishLayout
 * all close the screen; the first two use the right slide-out animation.
 */
package com.cynovia.viodplugcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.solmelix.view.SildingFinishLayout;
import com.yx.jyx.video.R;

/**
 * Recommended seeds: domestic films on the first page, overseas films on the second.
 */
public class RecomdSendActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The fragments are created with the activity. FragmentPagerAdapter calls getItem only when
	 * the fragment manager holds no fragment for that position, so each entry is handed over at
	 * most once per position.
	 */
	private Fragment[] fragments = { new ChinaFragment(), new ContryFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, as BaseActivity requires.
		setnotififull();
		setContentView(R.layout.recomd_send_ui);
		TextView titleview = (TextView) findViewById(R.id.title);
		titleview.setText(R.string.title_recomd);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						RecomdSendActivity.this.finish();
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// An enter animation of 0 keeps the screen below still while this one slides out to the
		// right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		default:
			break;
		}
	}
}
