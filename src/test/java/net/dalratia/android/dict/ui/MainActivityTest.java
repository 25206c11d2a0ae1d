/*
 * Each test starts MainActivity fully under Robolectric and reads the text it shows.
 */
package net.dalratia.android.dict.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import net.dalratia.android.dict.TestDictionaries;

/**
 * The app's start, run under Robolectric on a dictionary installed in the dictionary folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void typedWordShowsItsDefinitionsAndTheFollowingWords() throws Exception {
		// English makes GetFullName return the English name, which begins the expected text.
		Locale.setDefault(Locale.ENGLISH);
		// The dictionary is written into whatever folder Configs names now, which is the folder
		// onCreate scans.
		TestDictionaries.write(new File(Configs.dictionaFolder_new), "en_uy");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		activity.word.setText("apple");
		activity.search.performClick();

		// Lookup returns apple and Apple with their definitions. The Next line stops at applesauce
		// because only words starting with apple are kept.
		assertEquals("English\napple: a fruit\nApple: a company\nNext: apple Apple applesauce\n\n",
				activity.results.getText().toString());
		// With no saved list, onCreate scanned the folder and saved what it found, so the list
		// file must now exist.
		assertTrue(new File(Configs.installedDIctInfoFile_new).isFile());
		// Destroying the activity runs onDestroy, which dispatches the statistics.
		controller.destroy();
	}

	@Test
	public void noDictionarySaysSo() {
		// An empty temporary folder, so nothing loads. Both Configs fields are reset so the list
		// file follows the folder.
		Configs.dictionaFolder_new = temp.getRoot().getPath() + File.separator;
		Configs.installedDIctInfoFile_new = Configs.dictionaFolder_new + "installed.lst";
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("No dictionary found in " + Configs.dictionaFolder_new, activity.results.getText().toString());
	}
}
