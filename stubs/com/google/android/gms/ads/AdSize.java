// Stand-in for the Google Mobile Ads banner size, which this build cannot have.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
