// Stand-in for the Google Analytics v2 SDK's Tracker: each hit is queued in GAServiceManager
// and, in debug mode, logged at once.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private final GoogleAnalytics analytics;
	private final String trackingId;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void sendView(String appScreen) {
		send("view " + appScreen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		send("event " + category + "/" + action + "/" + label + (value == null ? "" : "/" + value));
	}

	private void send(String hit) {
		hit = trackingId + " " + hit;
		if (analytics.debug)
			Log.d(GAServiceManager.TAG, "queued " + hit);
		GAServiceManager.getInstance().queue(hit);
	}
}
