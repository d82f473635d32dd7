// Stand-in for the Google Analytics tracker, which this build cannot have: it sends nothing and
// only logs each hit that it is given.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", "send " + hit);
	}
}
