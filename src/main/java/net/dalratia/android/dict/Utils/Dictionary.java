/*
 * Holds the metadata of one installed dictionary, filled in by DictManager.iniToDictionary from
 * the [Dict] section of its ini file and written to disk in lists by DictManager.Serialize. Most
 * members are plain setters and getters. getKeywordLanguage, GetFullName and setVersion derive or
 * convert values, using fallbacks instead of reporting errors.
 */
package net.dalratia.android.dict.Utils;

import java.io.Serializable;

public class Dictionary implements Serializable {
	/**
	 * Kept fixed so that files written by DictManager.Serialize stay readable after compatible
	 * changes to the class, such as adding fields.
	 */
	private static final long serialVersionUID = 1L;
	private String _fullName_uy,_fullName_ch,_fullName_en,_identityName,_keywordLanguage,show_dict_name;
	private String _indexFileName;
	private String _fortmatString;
	/**
	 * wordNumber is separate from _wordCount; iniToDictionary sets only _wordCount, so wordNumber
	 * stays 0 there.
	 */
	private int _offsetLength,_wordCount,wordNumber;
	private float _version;
	private boolean _enable;
	private String _about;
	
	public void setIdentityName(String _IdentityName) {
		this._identityName = _IdentityName;
	}

	public String getIdentityName() {
		return _identityName;
	}


	public void setFullName_uy(String _fullName_uy) {
		this._fullName_uy = _fullName_uy;
	}


	public void setFullName_ch(String _fullName_ch) {
		this._fullName_ch = _fullName_ch;
	}


	public void setFullName_en(String _fullName_en) {
		this._fullName_en = _fullName_en;
	}


	public void setKeywordLanguage(String _keywordLanguage) {
		this._keywordLanguage = _keywordLanguage;
	}

	public String getKeywordLanguage() {
		// When no keyword language is set, falls back to the identity name's text before its first
		// hyphen, e.g. "uy-ch" gives "uy". An identity name without a hyphen is returned whole.
		if(_keywordLanguage==null||_keywordLanguage.length()==0)
			return _identityName.split("-")[0];
		else
			return _keywordLanguage;
	}
	

	public void setAbout(String _about) {
		this._about = _about;
	}

	public String getAbout() {
		return _about;
	}

	public void setEnabled(boolean _enable) {
		this._enable = _enable;
	}


	public boolean getEnabled() {
		return _enable;
	}

	public void setOffsetLength(int _offsetLength) {
		this._offsetLength = _offsetLength;
	}


	public int getOffsetLength() {
		return _offsetLength;
	}


	public void setFortmatString(String _fortmatString) {
		this._fortmatString = _fortmatString;
	}

	public String getFortmatString() {
		return _fortmatString;
	}


	/**
	 * @param name: to indicate the language
	 * @return the full name in that language, the Uyghur name by default
	 */
	public String GetFullName(String name)
	{
		// Matching is case-insensitive, so "EN" returns _fullName_en. Any code other than the
		// three checked falls through to _fullName_uy.
		String filter=name.toLowerCase();
		if(filter.compareTo("uy")==0)
			return _fullName_uy;
		if(filter.compareTo("ch")==0)
			return _fullName_ch;
		if(filter.compareTo("en")==0)
			return _fullName_en;
		return _fullName_uy;
	}

	public String GetFullNameDefault() {
		return this._fullName_uy;
	}

	public void setVersion(String _version) {
		try
		{
			// Any parse failure, including null input, stores 0, so "1.5" gives 1.5f but "v2"
			// gives 0.
			this._version=Float.valueOf(_version);
		}
		catch(Exception ex)
		{
			this._version=0f;
		}
	}

	public float getVersion() {
		return _version;
	}


	public void setWordCount(int _wordCount) {
		this._wordCount = _wordCount;
	}


	public int getWordCount() {
		return _wordCount;
	}


	@Override
	public String toString() {
		
		return this._identityName;
	}


	public void setIndexFileName(String _indexFileName) {
		this._indexFileName = _indexFileName;
	}


	public String getIndexFileName() {
		return _indexFileName;
	}


	public int getWordNumber() {
		return wordNumber;
	}


	public void setWordNumber(int wordNumber) {
		this.wordNumber = wordNumber;
	}
	
}
