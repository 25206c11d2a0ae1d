package net.dalratia.android.dict.ui;

import java.io.File;

import android.os.Environment;

/**
 * Where the dictionaries and the installed-dictionary list are kept.
 */
public class Configs {
	/**
	 * Ends with a separator, since DictManager joins file names to it directly.
	 */
	public static String dictionaFolder_new = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "dict" + File.separator;
	public static String installedDIctInfoFile_new = dictionaFolder_new + "installed.lst";
}
