package net.dalratia.android.dict;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes a dictionary into a folder as a user would install one: its ini and the .idx, .spr and
 * .dat files, three records to a segment.
 */
public class TestDictionaries {
	/** Keyword and definition pairs, sorted by keyword ignoring case. */
	public static final String[][] WORDS = { { "a", "first letter" }, { "apple", "a fruit" },
			{ "Apple", "a company" }, { "applesauce", "a sauce" }, { "apply", "to put on" },
			{ "banana", "a yellow fruit" }, { "Band", "a group" }, { "band", "a strip" },
			{ "bandage", "a dressing" }, { "cat", "a pet" }, { "dog", "another pet" },
			{ "door", "a way in" } };
	public static final int SEGMENT = 3;

	/** Writes name.ini naming the files name.idx, .spr and .dat; returns the .idx file. */
	public static File write(File folder, String name) throws IOException {
		folder.mkdirs();
		ini(folder, name, "en", "");
		ByteArrayOutputStream idx = new ByteArrayOutputStream(), spr = new ByteArrayOutputStream(),
				dat = new ByteArrayOutputStream();
		for (int i = 0; i < WORDS.length; i++) {
			byte[] key = WORDS[i][0].getBytes(StandardCharsets.UTF_8);
			byte[] definition = definition(WORDS[i][1]);
			if (i % SEGMENT == 0)
				spr.write(ints(idx.size(), key.length));
			idx.write(key);
			idx.write(0);
			idx.write(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putLong(dat.size())
					.putInt(definition.length).array());
			dat.write(definition);
		}
		Files.write(new File(folder, name + ".spr").toPath(), spr.toByteArray());
		Files.write(new File(folder, name + ".dat").toPath(), dat.toByteArray());
		File index = new File(folder, name + ".idx");
		Files.write(index.toPath(), idx.toByteArray());
		return index;
	}

	/** Writes name.ini with every required key but missingKey, keywordLang as given. */
	public static void ini(File folder, String name, String keywordLang, String missingKey)
			throws IOException {
		String[] lines = { "IdentityName=en-uy", "Name_uy=ئىنگلىزچە", "Name_ch=英维", "Name_en=English",
				"keywordLang=" + keywordLang, "FormatString=t", "Version=1.5", "FileName=" + name,
				"OffsetLength=" + SEGMENT, "WordCount=" + WORDS.length, "Enabled = true" };
		StringBuilder text = new StringBuilder("; test dictionary\n[Dict]\n");
		for (String line : lines)
			if (!line.startsWith(missingKey + "="))
				text.append(line).append('\n');
		Files.write(new File(folder, name + ".ini").toPath(),
				text.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] definition(String text) throws IOException {
		ByteArrayOutputStream zlib = new ByteArrayOutputStream();
		try (OutputStream out = new DeflaterOutputStream(zlib)) {
			out.write('m');
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encode(zlib.toByteArray());
	}

	private static byte[] ints(int a, int b) {
		return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(a).putInt(b).array();
	}
}
