/*
 * Points Configs at a temporary folder, writes dictionary files with TestDictionaries, and checks
 * what DictManager's folder scan and its saved list give back.
 */
package net.dalratia.android.dict.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.dalratia.android.dict.TestDictionaries;
import net.dalratia.android.dict.Utils.Dictionary;
import net.dalratia.android.dict.ui.Configs;

@RunWith(RobolectricTestRunner.class)
public class DictManagerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private File folder;

	@Before
	public void pointConfigsAtTemp() {
		// Configs holds static fields that DictManager reads, so each test resets both. The folder
		// path keeps its trailing separator because file names are joined to it directly.
		folder = new File(temp.getRoot(), "dict");
		Configs.dictionaFolder_new = folder.getPath() + File.separator;
		Configs.installedDIctInfoFile_new = Configs.dictionaFolder_new + "installed.lst";
	}

	@Test
	public void loadsEachValidIniAndSkipsTheOthers() throws Exception {
		TestDictionaries.write(folder, "en_uy");
		// Two ini files that must be refused, one lacking WordCount and one whose keywordLang is
		// eng. Only en_uy is expected to load.
		TestDictionaries.ini(folder, "nocount", "en", "WordCount");
		TestDictionaries.ini(folder, "badlang", "eng", "");

		ArrayList<Dictionary> list = new DictManager().getDictionaries();

		assertEquals(1, list.size());
		Dictionary d = list.get(0);
		assertEquals("en-uy", d.getIdentityName());
		// The index path is the folder path joined with the ini's FileName and the .idx extension.
		assertEquals(Configs.dictionaFolder_new + "en_uy.idx", d.getIndexFileName());
		assertEquals(3, d.getOffsetLength());
		assertEquals(12, d.getWordCount());
		assertTrue(d.getEnabled());
		assertEquals("英维", d.GetFullName("ch"));
	}

	@Test
	public void noDictionaryGivesNull() throws Exception {
		// The scan returns null, not an empty list, when the folder is missing, holds no ini, or
		// holds no valid ini. MainActivity checks for that null.
		assertNull("no folder", new DictManager().getDictionaries());
		folder.mkdirs();
		assertNull("no ini", new DictManager().getDictionaries());
		TestDictionaries.ini(folder, "badlang", "e", "");
		assertNull("no valid ini", new DictManager().getDictionaries());
	}

	@Test
	public void installedListIsSavedAndReadBack() throws Exception {
		TestDictionaries.write(folder, "en_uy");
		DictManager manager = new DictManager();
		// No list file exists yet, so Deserialize returns null.
		assertNull(manager.Deserialize());

		assertTrue(manager.Serialize(manager.getDictionaries()));
		// A fresh manager reads the list back, which shows the data came from the saved file.
		ArrayList<Dictionary> back = new DictManager().Deserialize();

		assertEquals(1, back.size());
		assertEquals("en-uy", back.get(0).getIdentityName());
		assertEquals(1.5f, back.get(0).getVersion(), 0f);
		assertEquals(Configs.dictionaFolder_new + "en_uy.idx", back.get(0).getIndexFileName());
	}
}
