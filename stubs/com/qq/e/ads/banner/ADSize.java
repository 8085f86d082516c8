// Stand-in for the GDT ad SDK's ADSize: the banner size callers ask for.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
