// Stand-in for the GDT ad SDK's AbstractInterstitialADListener: what InterstitialAD reports to.
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
	public abstract void onNoAD(int errorCode);

	public abstract void onADReceive();
}
