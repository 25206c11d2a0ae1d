/*
 * Empty class with no fields or methods.
 */
package net.dalratia.android.dict.Utils;

public class Result {
	
}
