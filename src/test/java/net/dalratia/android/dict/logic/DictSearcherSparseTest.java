/*
 * Writes TestDictionaries' twelve words into a temporary folder and checks DictSearcherSparse's
 * lookup, case handling, definitions, the walk to following keywords, and the refusal of bad
 * files. The records sit three to a segment: a apple Apple, then applesauce apply banana, then
 * Band band bandage, then cat dog door. Every Lookup sets segment and inner, and the Nextkeywords
 * or NextKeys call that follows starts from them.
 */
package net.dalratia.android.dict.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.dalratia.android.dict.TestDictionaries;

@RunWith(RobolectricTestRunner.class)
public class DictSearcherSparseTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private File index;
	private DictSearcherSparse searcher;
	private RefObject<Integer> segment = new RefObject<Integer>(0), inner = new RefObject<Integer>(0);

	@Before
	public void writeDictionary() throws Exception {
		index = TestDictionaries.write(temp.getRoot(), "en_uy");
		// The segment size given here must match the spacing that TestDictionaries wrote into the
		// .spr file.
		searcher = new DictSearcherSparse(index.getPath(), TestDictionaries.SEGMENT, false);
	}

	private List<String> lookup(String word) throws Exception {
		Record[] found = searcher.Lookup(word, segment, inner);
		return found == null ? null : keywords(Arrays.asList(found));
	}

	private static List<String> keywords(List<Record> records) {
		List<String> words = new ArrayList<String>();
		for (Record r : records)
			words.add(r.Keyword);
		return words;
	}

	@Test
	public void lookupFindsTheKeywordAndItsCaseVariants() throws Exception {
		assertEquals(List.of("apple", "Apple"), lookup("apple"));
		// Matching ignores case, and the variants come back in file order.
		assertEquals(List.of("apple", "Apple"), lookup("APPLE"));
		assertEquals(List.of("dog"), lookup("dog"));
		assertEquals(List.of("cat"), lookup("cat"));
		assertNull(lookup("bandit"));
		// "0" sorts before the first record and zebra after the last, which tests both ends of the
		// file.
		assertNull(lookup("0"));
		assertNull(lookup("zebra"));
		assertEquals(List.of("a"), lookup("a"));

		// In-memory mode and no segment caching must give the same answers as reading from the
		// file.
		searcher.SetUseInMemory(true);
		assertEquals(List.of("a"), lookup("a"));
		assertEquals(List.of("door"), lookup("door"));
		searcher.SetUseSegmentCaching(false);
		assertEquals(List.of("applesauce"), lookup("applesauce"));
	}

	@Test
	public void lookupFindsCaseVariantsOfASegmentsFirstKeyword() throws Exception {
		// Band is the first record of the third segment, so variants must also be found when the
		// match sits at a segment's start.
		assertEquals(List.of("Band", "band"), lookup("band"));
		assertEquals(List.of("Band", "band"), lookup("BAND"));
	}

	@Test
	public void definitionIsTheStoredText() throws Exception {
		Record[] found = searcher.Lookup("Apple", segment, inner);
		// TestDictionaries puts one 'm' byte before each text before compressing it, and the
		// expected strings show GetDefinition returns the text without that byte.
		assertEquals("a fruit", searcher.GetDefinition(found[0]));
		assertEquals("a company", searcher.GetDefinition(found[1]));
		assertEquals("a way in", searcher.GetDefinition(searcher.Lookup("door", segment, inner)[0]));
	}

	@Test
	public void nextKeywordsFollowTheLookup() throws Exception {
		// app is not found, but the position it leaves comes just before apple, and the uppercase
		// APP still matches as a prefix.
		lookup("app");
		List<Record> next = searcher.Nextkeywords(segment.argvalue, inner.argvalue, "APP", true, false, 10);
		assertEquals(List.of("apple", "Apple", "applesauce", "apply"), keywords(next));
		assertEquals("to put on", searcher.GetDefinition(next.get(3)));

		// With the last flag true, the first record comes back with DefinitionStart -1.
		assertEquals(-1, searcher.Nextkeywords(segment.argvalue, inner.argvalue, "app", true, true, 10).get(0).DefinitionStart);
		assertEquals(2, searcher.Nextkeywords(segment.argvalue, inner.argvalue, "app", true, false, 2).size());

		// bandit misses between bandage and cat. Without the prefix flag the next two are cat and
		// dog; with it, nothing starts with bandit, so the list is empty.
		lookup("bandit");
		assertEquals(List.of("cat", "dog"),
				keywords(searcher.Nextkeywords(segment.argvalue, inner.argvalue, "bandit", false, false, 2)));
		assertEquals(List.of(), keywords(searcher.Nextkeywords(segment.argvalue, inner.argvalue, "bandit", true, false, 2)));
	}

	@Test
	public void nextKeysWalkTheSameKeywords() throws Exception {
		for (String word : new String[] { "app", "b", "d" }) {
			lookup(word);
			// NextKeys, walked until it returns null, must give the same keywords as Nextkeywords
			// called with -1 as the count, and the same first definition.
			List<Record> expected = searcher.Nextkeywords(segment.argvalue, inner.argvalue, word, true, false, -1);
			DictSearcherSparse.NextKeys keys = searcher.NextKeys(segment.argvalue, inner.argvalue, word, true, false);
			List<Record> walked = new ArrayList<Record>();
			for (Record r = keys.next(); r != null; r = keys.next())
				walked.add(r);
			assertEquals(word, keywords(expected), keywords(walked));
			assertEquals(searcher.GetDefinition(expected.get(0)), searcher.GetDefinition(walked.get(0)));
		}
	}

	@Test
	public void badFilesThrow() throws Exception {
		File other = temp.newFile("en_uy.txt");
		// An empty path, a file that is not .idx, and a missing .idx must all make the constructor
		// throw.
		for (String path : new String[] { "", other.getPath(), new File(temp.getRoot(), "none.idx").getPath() })
			try {
				new DictSearcherSparse(path, 3, false);
				fail(path);
			} catch (Exception expected) {
			}
		new File(temp.getRoot(), "en_uy.spr").delete();
		try {
			// With the third argument true, a missing .spr must also make the constructor throw.
			new DictSearcherSparse(index.getPath(), 3, true);
			fail("no .spr");
		} catch (Exception expected) {
		}
	}
}
