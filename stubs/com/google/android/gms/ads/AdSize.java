// Stand-in for Google Play services' AdSize: the banner size asked for; no ad is drawn.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
