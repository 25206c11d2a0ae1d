/*
 * Event categories; Statistics.sendEvent sends each constant's name as the category string.
 */
package net.dalratia.android.dict.Utils;

public enum StatisticsCategory {
	Keyword, DictName,Word;
}
