// Stand-in for the GDT ad SDK's InterstitialAD: serves no ads; loading or showing reports onNoAD.
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {
	/** The code reported with onNoAD: there is no ad to serve. */
	private static final int NO_AD = 1;
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
		// nothing to set up: no ads are served
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		listener.onNoAD(NO_AD);
	}

	public void show() {
		listener.onNoAD(NO_AD);
	}

	public void showAsPopupWindow() {
		listener.onNoAD(NO_AD);
	}
}
