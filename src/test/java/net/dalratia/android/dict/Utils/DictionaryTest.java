/*
 * Checks Dictionary's language-based name choice, its keyword language and its version parsing.
 */
package net.dalratia.android.dict.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DictionaryTest {
	@Test
	public void namesLanguageAndVersion() {
		Dictionary d = new Dictionary();
		d.setFullName_uy("ئۇيغۇرچە");
		d.setFullName_ch("维汉");
		d.setFullName_en("Uyghur");
		// The language code is matched ignoring case, and "fr" falls back to the Uyghur name.
		assertEquals("维汉", d.GetFullName("CH"));
		assertEquals("Uyghur", d.GetFullName("en"));
		assertEquals("ئۇيغۇرچە", d.GetFullName("fr"));

		d.setIdentityName("uy-ch");
		// Until it is set, the keyword language is the part of the identity name before the dash:
		// uy-ch gives uy.
		assertEquals("uy", d.getKeywordLanguage());
		d.setKeywordLanguage("ch");
		assertEquals("ch", d.getKeywordLanguage());

		d.setVersion("2.5");
		assertEquals(2.5f, d.getVersion(), 0f);
		d.setVersion("abc");
		// A version that is not a number reads as 0 rather than throwing.
		assertEquals(0f, d.getVersion(), 0f);
	}
}
