package net.dalratia.android.dict.logic;

/**
 * The .NET string helpers the searcher uses.
 */
public final class DotNetToJavaStringHelper {
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
