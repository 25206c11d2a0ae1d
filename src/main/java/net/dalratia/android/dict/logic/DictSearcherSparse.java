/*
 * Looks up keywords in a dictionary made of three sibling files: a sorted .idx of keyword records,
 * a .spr sparse table with one 8-byte entry per index segment, and a .dat of definitions. Lookup
 * binary-searches the segment heads through segmentPosition and firstKeywordOfSegment, then scans
 * the chosen segment with KeysInSegment. GetDefinition turns a found Record into text, and
 * Nextkeywords or NextKeys walk onward from the position Lookup reports. The three
 * RandomAccessFile readers are shared, so every seek-and-read pair runs under that reader's lock.
 */
package net.dalratia.android.dict.logic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalratia.android.dict.ui.Helper;

public class DictSearcherSparse {
	/**
	 * _offsetLength counts segments, one per 8-byte .spr entry.
	 */
	private int _offsetLength = 0, _segmentLength = 0;
	private boolean _inMemoryEnabled = false, _segmentCachingEnabled = true;
	/**
	 * With a limit of 1 the cache holds only the most recently read segment, and keysInSegment
	 * overwrites slot 0 once it is full.
	 */
	private int _segmentCachingLimit = 1;

	/**
	 * Filled only by loadSparseOffsets and null until in-memory mode is first enabled; it holds
	 * Start, Length int pairs, so segment i sits at 2i and 2i+1.
	 */
	private int[] _sparseOffsetList;
	private List<Segment> _segmentCache = null;// 段落缓存
	private RandomAccessFile _dataFileReader = null, _indexFileReader = null,
			_sparseOffsetFileReader = null;

	/**
	 * Byte lengths of .idx and .spr; the .idx length bounds the last segment, which has no
	 * following entry to take its end from.
	 */
	private int _indexFileLength = 0, _offsetFileLegth = 0;

	/**
	 * Derives the .dat and .spr paths from the index path's base name, so /d/en.idx gives
	 * /d/en.dat and /d/en.spr, and a name like en.v2.idx keeps only "en", the text before the
	 * first dot. Throws FileNotFoundException when DotNetToJavaStringHelper.isNullOrEmpty is true
	 * for the path, a plain Exception for a name not ending in .idx in any case, and IOException
	 * unless all three are regular files.
	 */
	public DictSearcherSparse(String indexfilePath, int segmentLength,
			boolean useInMomory) throws Exception {

		if (DotNetToJavaStringHelper.isNullOrEmpty(indexfilePath))
			throw new FileNotFoundException(indexfilePath);

		File indexFile = new File(indexfilePath).getAbsoluteFile();

		String indexFileName = indexFile.getName();

		if (!indexFileName.toLowerCase().endsWith(".idx"))
			throw new Exception("File type is not supported!");// 抛出文件类型判断异常

		String fileNameWithoutExtention = indexFileName.split("\\.")[0];// 分割文件

		String dataFilePath = indexFile.getParent() + File.separator
				+ fileNameWithoutExtention + ".dat",

		offsetFilePath = indexFile.getParent() + File.separator
				+ fileNameWithoutExtention + ".spr";// 构造查找偏移量

		File offsetFile = new File(offsetFilePath), dataFile = new File(
				dataFilePath);// 父目录下.spr文件

		if (!(indexFile.isFile() && offsetFile.isFile() && dataFile.isFile()))
			throw new IOException();

		_indexFileLength = (int) indexFile.length();
		_offsetFileLegth = (int) offsetFile.length();
		_segmentLength = segmentLength;
		_inMemoryEnabled = useInMomory;

		// 文件读取流
		_dataFileReader = new RandomAccessFile(dataFilePath, "r");
		_indexFileReader = new RandomAccessFile(indexfilePath, "r");
		_sparseOffsetFileReader = new RandomAccessFile(offsetFilePath, "r");

		// 1.load sparse _offsetList into memery
		if (useInMomory)
			loadSparseOffsets();

		// Each .spr entry is two 4-byte ints, so an 800-byte file gives 100 segments, numbered 0
		// to 99.
		_offsetLength = _offsetFileLegth / 8;
		_segmentCache = new ArrayList<Segment>(_segmentCachingLimit);
	}

	public boolean GetUseInMemory() {
		return _inMemoryEnabled;
	}

	/**
	 * Loads the table before raising the flag so segmentPosition never sees the flag with a null
	 * array; turning the flag off keeps the loaded array, and turning it on again reloads it from
	 * the .spr file.
	 */
	public void SetUseInMemory(boolean b) throws IOException {
		if (b)
			loadSparseOffsets();
		_inMemoryEnabled = b;
	}

	public void SetUseSegmentCaching(boolean value) {
		_segmentCachingEnabled = value;
	}

	public boolean GetUseSegmentCaching() {
		return _segmentCachingEnabled;
	}

	/**
	 * The readers are closed only here, when the garbage collector finalizes the object.
	 */
	protected void finalize() throws Throwable {
		if (_sparseOffsetFileReader != null)
			_sparseOffsetFileReader.close();
		if (_indexFileReader != null)
			_indexFileReader.close();
		if (_dataFileReader != null)
			_dataFileReader.close();

		_sparseOffsetList = null;
		_segmentCache = null;
	}

	// 加载索引偏移量

	private void loadSparseOffsets() throws IOException {
		// Reads the whole .spr file from its start in one call. Entry i's int is at byte i*4.
		byte[] buf = new byte[(int) _sparseOffsetFileReader.length()];
		_sparseOffsetList = new int[buf.length / 4];

		synchronized (_sparseOffsetFileReader) {
			_sparseOffsetFileReader.seek(0);
			_sparseOffsetFileReader.read(buf, 0, buf.length);
		}
		// Little-endian order matches every other integer this class decodes from the .spr and
		// .idx files.
		ByteBuffer byteBuffer = ByteBuffer.allocate(buf.length);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.put(buf);

		for (int i = 0; i < _sparseOffsetList.length; i++) {
			_sparseOffsetList[i] = byteBuffer.getInt(i * 4);
		}
	}

	// 非实时缓存获取当前段落数据
	private KeysInSegment keysInSegment(int segmentIndex) throws IOException {

		// Returns an iterator over all records of one segment, with the bytes taken from the
		// segment cache or read from the .idx file.
		byte[] data = null;
		int dataLength = 0;
		PositionInfo startPos;
		int indexInCache;
		// 有缓存时，先到缓存中获取segment
		if (_segmentCachingEnabled
				&& (indexInCache = _segmentCache.indexOf(new Segment(
						segmentIndex, null))) > -1) {
			data = _segmentCache.get(indexInCache).Data;
		} else {
			// A segment runs from its own start to the next segment's start, and the last one runs
			// to the end of the .idx file; starts 4000 and 4210 give a 210-byte read.
			startPos = segmentPosition(segmentIndex);
			if (segmentIndex == _offsetLength - 1)
				dataLength = _indexFileLength - startPos.Start;
			else
				dataLength = segmentPosition(segmentIndex + 1).Start
						- startPos.Start;

			// Seek and read must happen as one step because other methods move the same file
			// pointer.
			synchronized (_indexFileReader) {
				data = new byte[dataLength];
				_indexFileReader.seek(startPos.Start);// 从offset开始的字节偏移度
				_indexFileReader.read(data, 0, data.length);// 从缓存字节数组的第offset个字节开始写入长度为len个字节的数据
			}
			// With the limit of 1, a full cache has its only slot replaced, so the newest segment
			// takes it.
			if (_segmentCachingEnabled) {
				synchronized (this) {
					if (_segmentCache.size() == _segmentCachingLimit)
						_segmentCache.set(0, new Segment(segmentIndex, data));
					else
						_segmentCache.add(new Segment(segmentIndex, data));
				}
			}

		}

		return new KeysInSegment(data);

	}

	/**
	 * Reads entry segmentIndex of the sparse table: Start is the segment's byte offset in .idx and
	 * Length the byte length of its first keyword. Segment 3 reads ints 6 and 7 in memory, or
	 * bytes 24 to 31 of the .spr file.
	 */
	private PositionInfo segmentPosition(int segmentIndex) throws IOException {
		PositionInfo result = new PositionInfo();
		if (_inMemoryEnabled) {
			int realIndex = segmentIndex * 2;
			result.Start = _sparseOffsetList[realIndex];
			result.Length = _sparseOffsetList[realIndex + 1];
		} else {
			byte[] buf = new byte[8];
			synchronized (_sparseOffsetFileReader) {
				_sparseOffsetFileReader.seek(segmentIndex * 8);
				_sparseOffsetFileReader.read(buf, 0, buf.length);
			}
			ByteBuffer byteBuffer = ByteBuffer.allocate(8);
			byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
			byteBuffer.put(buf);
			result.Start = byteBuffer.getInt(0);// Start开始
			result.Length = byteBuffer.getInt(4);
		}
		return result;
	}

	/**
	 * Reads the segment's first record in one go: Length keyword bytes, the 0 terminator, an
	 * 8-byte definition offset and a 4-byte definition length, hence the extra 13 bytes. With
	 * Length 5 it reads 18 bytes, keyword at 0 to 4, offset at 6 and length at 14.
	 */
	private Record firstKeywordOfSegment(int segmentIndex) throws IOException {

		PositionInfo posInfo = segmentPosition(segmentIndex);

		byte[] values = new byte[posInfo.Length + 13];
		Record result = new Record();

		synchronized (_indexFileReader) {
			_indexFileReader.seek(posInfo.Start);
			_indexFileReader.read(values, 0, values.length);
		}

		// KeyStart here is an absolute .idx offset, whereas KeysInSegment stores offsets within
		// the segment's bytes.
		result.KeyStart = posInfo.Start;

		byte[] keywordBuf = new byte[values.length - 13];
		System.arraycopy(values, 0, keywordBuf, 0, values.length - 13);
		result.Keyword = new String(keywordBuf, "UTF-8");
		ByteBuffer byteBuffer = ByteBuffer.allocate(values.length);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.put(values);
		result.DefinitionStart = byteBuffer.getLong(values.length - 12);
		result.DefinitionLength = byteBuffer.getInt(values.length - 4);
		return result;

	}

	/**
	 * 在稀疏索引中二分查找关键字所在段落
	 * 
	 * @param length
	 *            索引偏移量长度
	 * @param keyword
	 *            关键字
	 * @param result
	 *            最后比较的段落首条记录
	 * @return 段落索引，未找到时为 ~插入位置
	 * @throws IOException
	 */
	private int binarySearch(int length, String keyword,
			RefObject<Record> result) throws IOException {

		// The search is steered by case-insensitive comparison, and only an exact case-sensitive
		// match ends it early.
		Record ignorecasePeer = null;
		int low = 0;
		int high = length - 1;
		int mid, compare;

		while (low <= high) {
			mid = low + ((high - low) >> 1);
			result.argvalue = firstKeywordOfSegment(mid);
			compare = result.argvalue.Keyword.compareToIgnoreCase(keyword);
			if (compare != 0) {
				if (compare < 0)
					low = mid + 1;
				else
					high = mid - 1;
			} else {
				if (result.argvalue.Keyword.compareTo(keyword) == 0)
					return mid;// 段落索引
				else {
					ignorecasePeer = result.argvalue;
					// Continues in the right half, so that Lookup scans the segment this peer
					// heads.
					low = mid + 1;
				}
			}
		}
		if (ignorecasePeer != null)
			result = new RefObject<Record>(ignorecasePeer);// ref
		// ~low equals -(low + 1), the insertion point: if every head sorts after the keyword, low
		// stays 0 and the result is -1; if heads 0 to 4 sort before it, low ends at 5 and the
		// result is -6.
		return ~low;
	}

	public Record[] Lookup(String keyword, RefObject<Integer> segmentIndexOut,
			RefObject<Integer> innerIndexOut) throws IOException {

		// Returns the records equal to keyword ignoring case, or null if there are none, and
		// reports in segmentIndexOut and innerIndexOut where the keyword sits, the start position
		// Nextkeywords and NextKeys take.
		Record[] res = null;
		int nIndexInSparseCache;// 稀疏索引偏移量

		// 初始化其他参数
		segmentIndexOut.argvalue = -1;
		innerIndexOut.argvalue = 0;

		Record placeholder = new Record(), foundRecord;
		ArrayList<Record> list = new ArrayList<Record>(5);
		RefObject<Record> resultRef = new RefObject<Record>(placeholder);

		nIndexInSparseCache = binarySearch(_offsetLength, keyword, resultRef);// 稀疏表段落索引

		foundRecord = resultRef.argvalue;
		if (nIndexInSparseCache < 0) {// 小于0为二分查找未查到的结果位置
			// -1 means the keyword sorts before every segment head; mapping it to -2 makes the
			// formula below pick segment 0 instead of -1.
			if (nIndexInSparseCache == -1) {
				nIndexInSparseCache = -2;
			}

			// For a result of ~low this gives low - 1, the last segment whose head sorts before
			// the keyword: -6 gives segment 4.
			int nSegmentIndex = nIndexInSparseCache * -1 - 2;
			int nInnerIndex = 0;
			KeysInSegment ks = keysInSegment(nSegmentIndex);

			while (true) {
				Record item = ks.next();
				if (item == null)
					break;
				// Keys equal ignoring case are all collected whatever their case, and the first
				// one fixes the reported position.
				int nCompareResult = item.Keyword.compareToIgnoreCase(keyword);
				if (nCompareResult == 0) {
					// 忽略大小写相等
					if (item.Keyword.compareTo(keyword) == 0) {
						// 区分大小写相等
						if (segmentIndexOut.argvalue == -1) {
							segmentIndexOut.argvalue = nSegmentIndex;
							innerIndexOut.argvalue = nInnerIndex;
						}
						list.add(item);
					} else {
						if (segmentIndexOut.argvalue == -1) {
							segmentIndexOut.argvalue = nSegmentIndex;
							innerIndexOut.argvalue = nInnerIndex;
						}
						list.add(item);
					}
				} else {
					// Keys are sorted, so the first key after the keyword ends the scan and marks
					// where the keyword would go.
					if (nCompareResult > 0) {
						if (segmentIndexOut.argvalue == -1) {
							segmentIndexOut.argvalue = nSegmentIndex;
							innerIndexOut.argvalue = nInnerIndex;
						}
						break;
					}
				}
				nInnerIndex++;
			}

			// Every key in the segment sorts before the keyword, so the position moves to the
			// start of the next segment with inner index 0.
			if (segmentIndexOut.argvalue == -1) {
				// 第一次未找到匹配的
				segmentIndexOut.argvalue = nSegmentIndex + 1;// 更新为下一个
			}
			if (list.size() != 0)
				res = list.toArray(new Record[0]);

		}

		else {
			// An exact hit is the segment's first key, so the inner index stays 0 and only that
			// one record is returned.
			segmentIndexOut.argvalue = nIndexInSparseCache;// 章节索引
			res = new Record[] { foundRecord };
		}
		return res;

	}

	/**
	 * 得到解释
	 * 
	 * @param key
	 * @return
	 * @throws IOException
	 */
	public String GetDefinition(Record key) throws IOException {

		// Reads DefinitionLength bytes at DefinitionStart from .dat, passes them through
		// Helper.getByteV2 and then Helper.getByte, and decodes all but the first byte of the
		// result as UTF-8, so that result must hold at least one byte. Records made for spell
		// checking carry -1 here, which makes the array allocation throw.
		byte[] buf = new byte[key.DefinitionLength];
		synchronized (_dataFileReader) {
			_dataFileReader.seek(key.DefinitionStart);
			_dataFileReader.read(buf, 0, buf.length);
		}
		byte[] compressed = Helper.getByteV2(buf);
		buf = Helper.getByte(compressed);
		return new String(buf, 1, buf.length - 1, "UTF-8");
	}

	public ArrayList<Record> Nextkeywords(int segmentIndex, int innerIndex,
			String key, boolean startsWith, boolean forSpellChecking,
			int needCount) throws IOException {

		// Reads whole segments from segmentIndex onward and collects at most needCount records; a
		// needCount of 0 returns an empty list at once.
		boolean bStartsWithfound = false, bContinue = true;
		int nCurrentSegment;
		byte[] data;

		ArrayList<Record> list = new ArrayList<Record>(10);

		nCurrentSegment = segmentIndex;

		while (nCurrentSegment < _offsetLength && bContinue
				&& list.size() != needCount) {

			int nLength, nPos, nFlag, nStartPos = segmentPosition(
					nCurrentSegment).Start;
			ByteBuffer buffer;

			if (nCurrentSegment == _offsetLength - 1)
				nLength = _indexFileLength - nStartPos;
			else
				nLength = segmentPosition(nCurrentSegment + 1).Start
						- nStartPos;
			synchronized (_indexFileReader) {
				_indexFileReader.seek(nStartPos);
				data = new byte[nLength];
				_indexFileReader.read(data, 0, data.length);
				buffer = ByteBuffer.allocate(data.length);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				buffer.put(data);
				nPos = 0;
				nFlag = 0;
			}

			for (; nPos < data.length; nPos++) {
				if (list.size() == needCount)
					return list;
				if (data[nPos] == 0) {// 遇到关键字结束符
					String word = new String(data, nFlag, nPos - nFlag, "UTF-8");
					// In prefix mode the matches form one sorted run: the first non-matching word
					// after a match ends the search, and a segment with no match before any has
					// been found ends it too.
					if (startsWith) {
						// 判断接下来的词语是否以给出的字符开头
						if (word.toLowerCase().startsWith(key.toLowerCase())) {
							bStartsWithfound = true;
							if (forSpellChecking)// 是否为拼写检查
								list.add(new Record(word, -1, -1, -1));
							else
								list.add(new Record(word, -1, buffer
										.getLong(nPos + 1), buffer
										.getInt(nPos + 9)));// 读取该词条释义的位置和长度
						} else {
							if (bStartsWithfound) { // 如果之前已经遇到了，则不再继续
								bContinue = false;
								break;
							}
						}
					} else {// 不以key开头的查找
						// compareToIgnoreCase is negative only for words sorting before key, so
						// this keeps every word from key onward.
						if (word.compareToIgnoreCase(key) > -1)// 不区分大小写比较
						{
							if (forSpellChecking) {
								list.add(new Record(word, -1, -1, -1));
							} else {
								list.add(new Record(word, -1, buffer
										.getLong(nPos + 1), buffer
										.getInt(nPos + 9)));
							}

						}
					}
					// Skips the 12 bytes of offset and length after the terminator; the loop's
					// nPos++ then lands on the next keyword.
					nPos += 12;// 再加1即为下一个字节开始
					nFlag = nPos + 1;// 将其初始化为下一字符开始位置

				}

			}

			// Next Segment
			if (startsWith)
				if (!bStartsWithfound)
					return list;
			nCurrentSegment++;

		}

		return list;
	}

	// 新建对象
	public NextKeys NextKeys(int segmentIndex, int innerIndex, String key,
			boolean startsWith, boolean forSpellChecking) {
		return new NextKeys(segmentIndex, innerIndex, key, startsWith,
				forSpellChecking);
	}

	/**
	 * Cursor that hands out one matching record per next call, keeping its segment, byte position
	 * and prefix state between calls. hasNext always returns false, so callers loop on next until
	 * it returns null.
	 */
	public class NextKeys implements Iterator<Record> {

		/**
		 * The first innerIndex keys of the first segment are skipped; innerCounter counts keys
		 * passed across all segments.
		 */
		private int innerIndex = -1, innerCounter = 0;
		private boolean startsWith = false, forSpellChecking = false;
		private String key = "";
		/**
		 * Points at the segment to load next, and is advanced right after a segment is read.
		 */
		private int nCurrentSegment = -1;

		byte[] data;
		ByteBuffer buffer;
		int nPos = 0, nFlag = 0;
		boolean bStartsWithfound = false, bContinue = true;
		String word = "";

		public NextKeys(int segmentIndex, int innerIndex, String key,
				boolean startsWith, boolean forSpellChecking) {

			this.innerIndex = innerIndex;
			this.startsWith = startsWith;
			this.forSpellChecking = forSpellChecking;
			this.key = key;
			this.nCurrentSegment = segmentIndex;

		}

		public void remove() {
		}

		public boolean hasNext() {
			return false;
		}

		public Record next() {
			Record record = null;
			boolean flag = false;

			// Loads a segment on the first call, or once the current one has been read to its end;
			// the cache's slot 0 supplies the bytes when it holds that segment.
			if ((data == null && -1 < nCurrentSegment && nCurrentSegment < _offsetLength)
					|| (data != null && nPos == data.length && nCurrentSegment < _offsetLength))// 段落转换
			{
				// innerIndex applies to the first segment only: later segments are read from
				// their start.
				if (data != null && nPos == data.length)
					innerIndex = 0;

				try {
					if (_segmentCache.size() > 0
							&& _segmentCache.get(0).Index == nCurrentSegment)
						data = _segmentCache.get(0).Data;
					else {
						PositionInfo p1 = segmentPosition(nCurrentSegment),
						p2 = p1;
						int length;
						if (nCurrentSegment == _offsetLength - 1)
							length = _indexFileLength - p1.Start;
						else {
							p2 = segmentPosition(nCurrentSegment + 1);
							length = p2.Start - p1.Start;
						}

						synchronized (_indexFileReader) {
							_indexFileReader.seek(p1.Start);
							data = new byte[length];
							_indexFileReader.read(data, 0, data.length);
						}
					}
					buffer = ByteBuffer.allocate(data.length);
					buffer.order(ByteOrder.LITTLE_ENDIAN);
					buffer.put(data);
					nCurrentSegment++;
					nPos = 0;
					nFlag = 0;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}

			}

			if (data == null)
				return null;

			while (nPos < data.length) {
				if (data[nPos] == 0x00) {
					// Keys before innerIndex are counted but neither decoded nor returned.
					if (innerIndex <= innerCounter) {
						try {
							word = new String(data, nFlag, nPos - nFlag,
									"UTF-8");

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							return null;
						}
						if (startsWith) {
							// 判断接下来的词语是否以给出的字符开头
							if (word.toLowerCase()
									.startsWith(key.toLowerCase())) {
								bStartsWithfound = true;
								if (forSpellChecking) {
									record = new Record(word, -1, -1, -1);
								} else {
									record = new Record(word, -1,
											buffer.getLong(nPos + 1),
											buffer.getInt(nPos + 9));
								}
								flag = true;
							} else {
								if (bStartsWithfound) { // 如果之前已经遇到了，则不再继续
									return null;
								}
							}
						} else {
							if (word.compareToIgnoreCase(key) > -1) {

								if (forSpellChecking) {
									record = new Record(word, -1, -1, -1);
								} else {
									record = new Record(word, -1,
											buffer.getLong(nPos + 1),
											buffer.getInt(nPos + 9));
								}
								flag = true;
							}
						}
					}

					innerCounter++;
					// A returned match leaves nPos at the next keyword's start, 13 bytes past the
					// terminator, so the following call resumes there.
					if (flag) {
						nPos += 13;
						nFlag = nPos;
						return record;
					} else {
						nPos += 12;// 再加1即为下一个字节开始
						nFlag = nPos + 1;// 将其初始化为下一字符开始位置
					}

				}
				nPos++;
			}

			// Reaching the end of a segment returns null; the following call then loads the next
			// segment.
			return null;
		}

		protected void finalize() throws Throwable {
			data = null;
		}
	}

}
