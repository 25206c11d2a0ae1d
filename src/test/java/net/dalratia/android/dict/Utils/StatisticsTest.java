/*
 * Checks under Robolectric that a view and two events reach the Android log, in the order sent,
 * once dispatch is called.
 */
package net.dalratia.android.dict.Utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	@Test
	public void hitsReachTheAnalyticsSdkOnDispatch() {
		Statistics statistics = new Statistics(RuntimeEnvironment.getApplication());
		// Only the dispatch lines are expected under the GAV2 tag; in debug mode the Tracker also
		// logs a queued line there for every hit.
		statistics.setDebug(false);
		statistics.setDispatch(10);
		statistics.sendView("Main");
		statistics.sendEvent("DictName", "Open", "en-uy", 2);
		statistics.sendEvent(StatisticsCategory.Keyword, "Search", "apple");
		statistics.dispatch();

		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV2"))
			sent.add(item.msg);
		// The first event's value 2 appears as a trailing /2, while the Keyword event, sent
		// without a value, has no value part.
		assertEquals(List.of("dispatch UA-274129-18 view Main",
				"dispatch UA-274129-18 event DictName/Open/en-uy/2",
				"dispatch UA-274129-18 event Keyword/Search/apple"), sent);
	}
}
