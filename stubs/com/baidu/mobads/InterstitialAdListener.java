// Stand-in for the Baidu ad SDK's InterstitialAdListener: what InterstitialAd reports to.
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdPresent();

	void onAdDismissed();

	void onAdFailed(String reason);

	void onAdClick(InterstitialAd ad);
}
