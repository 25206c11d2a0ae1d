/*
 * Declares an empty class with no fields or methods.
 */
package net.dalratia.android.dict.logic;

public class TransilationParser {
}
