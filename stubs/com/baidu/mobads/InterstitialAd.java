// Stand-in for the Baidu ad SDK's InterstitialAd: serves no ads; every load reports a failure and no ad is ever ready.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context) {
		// nothing to set up: no ads are served
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdFailed("no ads are served");
	}

	public boolean isAdReady() {
		return false;
	}

	public void showAd(Activity activity) {
		listener.onAdFailed("no ad to show");
	}
}
