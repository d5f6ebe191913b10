// Stand-in for Google Play services' AdRequest: a request for an ad; nothing is sent.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
