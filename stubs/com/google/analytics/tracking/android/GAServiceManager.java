// Stand-in for the Google Analytics v2 SDK's dispatcher: one per process, holding the queued
// hits. dispatch() writes each hit to the log and empties the queue; there is no network and
// no timer, so the dispatch period is ignored.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

import android.util.Log;

public class GAServiceManager {
	static final String TAG = "GAV2";
	private static final GAServiceManager instance = new GAServiceManager();
	private final List<String> hits = new ArrayList<String>();

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setDispatchPeriod(int seconds) {
	}

	synchronized void queue(String hit) {
		hits.add(hit);
	}

	public synchronized void dispatch() {
		for (String hit : hits)
			Log.i(TAG, "dispatch " + hit);
		hits.clear();
	}
}
