/*
 * Wraps a Google Analytics tracker for sending screen views and events. The constructor takes the
 * shared GoogleAnalytics instance for the given context, gets a tracker for one fixed property ID,
 * and sets the dispatch period before any hit is sent.
 */
package net.dalratia.android.dict.Utils;

import android.content.Context;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class Statistics {
	
	
	private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;

	
	
	public Statistics(Context cntx)
	{
		mGaInstance=GoogleAnalytics.getInstance(cntx);
		mGaTracker=mGaInstance.getTracker("UA-274129-18");
		setDispatch(30);
	}
	
	
	public void sendView(String strView)
	{
		mGaTracker.sendView(strView);
	}
	
	public void setDebug(boolean bln)
	{
		mGaInstance.setDebug(bln);
	}
	
	public void setDispatch(int n)
	{
		// Sets the period on the GAServiceManager singleton, so it applies to every hit and not
		// only to this instance's tracker.
		GAServiceManager.getInstance().setDispatchPeriod(n);
	}
	
	public void dispatch()
	{
		GAServiceManager.getInstance().dispatch();
	}
	
	public void sendEvent(String category,String action,String label,long value)
	{
		mGaTracker.sendEvent(category, action, label, value);
	}
	
	public void sendEvent(StatisticsCategory category,String action,String label)
	{
		// Sends the enum constant's name, e.g. "Keyword", as the category and null as the value.
		mGaTracker.sendEvent(category.name(), action, label, null);
	}
	
}
