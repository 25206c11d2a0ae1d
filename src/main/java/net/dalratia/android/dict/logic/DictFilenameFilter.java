package net.dalratia.android.dict.logic;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only the file names that end in the extension given to OnlyExt, ignoring case.
 */
public class DictFilenameFilter implements FilenameFilter {
	private String _ext = "";

	public void OnlyExt(String ext) {
		_ext = "." + ext.toLowerCase();
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(_ext);
	}
}
