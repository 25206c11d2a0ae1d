/*
 * Holds a start offset and a length; the no-argument form sets both to -1 to mean unset.
 */
package net.dalratia.android.dict.logic;

public class PositionInfo {
	 public int Start;
     public int Length;
     public PositionInfo(int start, int len) {
            Start = start;
            Length = len;
     }     
     public PositionInfo() {
            Start = -1;
            Length = -1;
     } 
}
