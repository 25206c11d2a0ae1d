// Stand-in for the Google Analytics v2 SDK, which no registry here serves: only the members
// this app calls. Hits stay in memory until GAServiceManager.dispatch() logs them; nothing is
// sent over the network.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	boolean debug;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
