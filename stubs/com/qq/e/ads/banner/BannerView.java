// Stand-in for the GDT ad SDK's BannerView: serves no ads, so loading leaves an empty view that takes no room.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;

public class BannerView extends View {
	/** Kept as given: with no ads there is nothing to refresh. */
	private int refreshSeconds;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
		refreshSeconds = seconds;
	}

	public void loadAD() {
		setVisibility(GONE);
	}
}
