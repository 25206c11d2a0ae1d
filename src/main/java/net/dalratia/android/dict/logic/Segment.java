/*
 * Pairs a segment number with that segment's raw index bytes for the segment cache; compareTo
 * orders segments by number alone.
 */
package net.dalratia.android.dict.logic;

public class Segment implements Comparable<Segment> {// segment段落 comparison比较方法
	public int Index;
	public byte[] Data;

	public Segment(int index, byte[] data) {
		this.Index = index;
		this.Data = data;
	}

	@Override
	public int compareTo(Segment other) {
		return Index == other.Index ? 0 : (Index > other.Index ? 1 : -1);

	}
}
