/*
 * Builds the screen in code, loads the installed dictionaries and opens a DictSearcherSparse for
 * each enabled one, then looks up the typed word in every open dictionary when Search is clicked.
 * The results list each dictionary's name, its matches with their definitions, and the keywords
 * that follow. searchers and dictionaries are parallel lists that search walks together by index.
 * Statistics records a view in onCreate and an event for each search, and onDestroy dispatches the
 * queued hits.
 */
package net.dalratia.android.dict.ui;

import java.util.ArrayList;
import java.util.Locale;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.dalratia.android.dict.Utils.Dictionary;
import net.dalratia.android.dict.Utils.Statistics;
import net.dalratia.android.dict.Utils.StatisticsCategory;
import net.dalratia.android.dict.logic.DictManager;
import net.dalratia.android.dict.logic.DictSearcherSparse;
import net.dalratia.android.dict.logic.Record;
import net.dalratia.android.dict.logic.RefObject;

/**
 * The app's start: opens the installed dictionaries and looks up the word typed in.
 */
public class MainActivity extends Activity {
	private Statistics statistics;
	/**
	 * Parallel to searchers, so index i in both lists refers to the same dictionary; search relies
	 * on this to print each dictionary's name above its results.
	 */
	private ArrayList<Dictionary> dictionaries = new ArrayList<Dictionary>();
	private ArrayList<DictSearcherSparse> searchers = new ArrayList<DictSearcherSparse>();
	/**
	 * word, search and results are package-private so MainActivityTest can type a word, click and
	 * read the text shown.
	 */
	EditText word;
	Button search;
	TextView results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statistics = new Statistics(this);
		statistics.sendView("Main");

		DictManager manager = new DictManager();
		// The saved list is tried first. The folder is scanned only when Deserialize returns null,
		// and a found list is saved so later starts skip the scan. If both return null, no
		// searcher is opened.
		ArrayList<Dictionary> installed = manager.Deserialize();
		if (installed == null) {
			installed = manager.getDictionaries();
			if (installed != null)
				manager.Serialize(installed);
		}
		if (installed != null)
			for (Dictionary d : installed)
				if (d.getEnabled())
					try {
						// The searcher is added before its dictionary, so a constructor that
						// throws skips both and the two lists stay aligned. The dictionary that
						// failed is only logged.
						searchers.add(new DictSearcherSparse(d.getIndexFileName(), d.getOffsetLength(), false));
						dictionaries.add(d);
					} catch (Exception e) {
						Log.e("MainActivity", "Can't open " + d.getIndexFileName(), e);
					}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		word = new EditText(this);
		search = new Button(this);
		search.setText("Search");
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The word is trimmed, and search returns at once on an empty word.
				search(word.getText().toString().trim());
			}
		});
		results = new TextView(this);
		// Shown only when no searcher opened, for example when the folder holds no dictionary.
		if (searchers.isEmpty())
			results.setText("No dictionary found in " + Configs.dictionaFolder_new);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(results);
		layout.addView(word);
		layout.addView(search);
		layout.addView(scroll);
		setContentView(layout);
	}

	private void search(String keyword) {
		if (keyword.length() == 0)
			return;
		StringBuilder text = new StringBuilder();
		// segment and inner are shared by all searchers. Each Lookup sets them, even on a miss,
		// and the Nextkeywords that follows reads them, so that order must hold within each
		// iteration.
		RefObject<Integer> segment = new RefObject<Integer>(0), inner = new RefObject<Integer>(0);
		for (int i = 0; i < searchers.size(); i++) {
			DictSearcherSparse searcher = searchers.get(i);
			// The device language picks the name. DictionaryTest shows that an unknown code falls
			// back to the Uyghur name.
			text.append(dictionaries.get(i).GetFullName(Locale.getDefault().getLanguage())).append('\n');
			try {
				Record[] found = searcher.Lookup(keyword, segment, inner);
				if (found == null)
					text.append(keyword).append(": not found\n");
				else
					for (Record r : found)
						text.append(r.Keyword).append(": ").append(searcher.GetDefinition(r)).append('\n');
				text.append("Next:");
				// For apple, MainActivityTest expects "Next: apple Apple applesauce", so apply,
				// which does not start with apple, is left out.
				for (Record r : searcher.Nextkeywords(segment.argvalue, inner.argvalue, keyword, true, true, 10))
					text.append(' ').append(r.Keyword);
				text.append("\n\n");
			} catch (Exception e) {
				// Only this dictionary's block stops, keeping whatever text it already appended;
				// the loop goes on to the next searcher.
				Log.e("MainActivity", "Search failed", e);
			}
		}
		results.setText(text);
		statistics.sendEvent(StatisticsCategory.Keyword, "Search", keyword);
	}

	@Override
	protected void onDestroy() {
		// The queued hits are written out only by dispatch, so those still waiting are flushed as
		// the activity ends.
		statistics.dispatch();
		super.onDestroy();
	}
}
