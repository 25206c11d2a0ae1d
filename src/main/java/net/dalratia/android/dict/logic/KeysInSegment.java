/*
 * Walks the records of one index segment in order: each next call decodes the keyword before the
 * next 0 byte and the little-endian definition offset and length after it, returning null after
 * the last record. hasNext always returns false, so callers loop on next until null.
 */
package net.dalratia.android.dict.logic;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;

public class KeysInSegment implements Iterator<Record>{

	int indexInCache;
	private ByteBuffer _dataBuffer = null;
	int flag=0;
	/**
	 * pos scans for the terminator, and flag marks where the current keyword began.
	 */
	int pos=0;

	byte[] data ;
		public KeysInSegment(byte[] data) {
			this.data = data;
			_dataBuffer = ByteBuffer.allocate(this.data.length);
			_dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
			_dataBuffer.put(this.data);
		}
	
	@Override
	public boolean hasNext() {
		
		return false;
	}

	@Override
	public Record next() {
		while (pos < data.length) {
			if (data[pos] == 0x00) {
				
				try {
					// KeyStart is the keyword's offset within this segment's bytes, not within the
					// .idx file.
					Record foundRecord = new Record(new String(data, flag, pos-flag ,	"UTF-8"), flag,
												_dataBuffer.getLong(pos + 1),
												_dataBuffer.getInt(pos + 9));
					pos += 12;// 再加1即为下一个字节开始
					flag = pos + 1;// 将其初始化为下一字符开始位置
					pos += 1;// 移到下一关键字开始
					 	
				 return foundRecord;
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
		}
			pos += 1;
			
		}
		return null;
	}

	
	
	
	public void remove() {
		
	}
}
