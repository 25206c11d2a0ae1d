package net.dalratia.android.dict.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

import android.util.Base64;

/**
 * Decodes the definitions stored in a .dat file: Base64 text of a zlib stream.
 */
public class Helper {

	/**
	 * Base64 text to bytes.
	 */
	public static byte[] getByteV2(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	/**
	 * Inflates a zlib stream.
	 */
	public static byte[] getByte(byte[] data) throws IOException {
		try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
			return in.readAllBytes();
		}
	}
}
