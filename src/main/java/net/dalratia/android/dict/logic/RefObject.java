/*
 * Mutable holder that lets a method pass a value back through a parameter, as Lookup does for its
 * positions.
 */
package net.dalratia.android.dict.logic;

public final class RefObject<T> {
        public T argvalue;
        public RefObject(T value) {
               this.argvalue = value;
        }
}
