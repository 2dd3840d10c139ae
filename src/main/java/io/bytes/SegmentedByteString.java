/*
 * Exposes the first byteCount bytes of a Buffer's segment chain as a ByteString without copying
 * them. The constructor keeps each segment's array, builds a directory of cumulative end offsets
 * and start positions, and marks those segments shared. getByte, rangeEquals, toByteArray, writeTo
 * and hashCode read the arrays through that directory. The text, hex, base64, case, reverse and
 * substring operations first copy everything into a flat ByteString.
 */
package io.bytes;

import java.util.Arrays;

/**
 * An immutable byte string composed of segmented byte arrays.
 */
final class SegmentedByteString extends ByteString {
  final transient byte[][] segments;
  /**
   * The first half holds cumulative end offsets and the second half holds start positions. For
   * example, segments of 3 and 5 bytes starting at positions 2 and 0 give {3, 8, 2, 0}.
   */
  final transient int[] directory;

  SegmentedByteString(Buffer buffer, int byteCount) {
    // Data stays null, so size and content come only from segments and directory.
    super(null); // Defer setting data until we init the segments!

    Util.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    // The first pass only counts segments; an empty segment fails here instead of producing a
    // zero-length directory entry.
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    this.segments = new byte[segmentCount][];
    this.directory = new int[segmentCount * 2];
    offset = 0;
    segmentCount = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentCount] = s.data;
      offset += s.limit - s.pos;
      // For example, if a 10-byte last segment is reached at offset 4 with byteCount 8, the offset
      // is clamped to 8 and only 4 of its bytes are used.
      if (offset > byteCount) {
        offset = byteCount; // The last segment may hold more bytes than requested.
      }
      directory[segmentCount] = offset;
      directory[segments.length + segmentCount] = s.pos;
      // The segment's array is now referenced here as well as by the buffer.
      s.shared = true;
      segmentCount++;
    }
  }

  /** Returns the segment that contains the {@code pos}th byte. */
  private int segment(int pos) {
    // Searches for pos + 1 among the end offsets {3, 8}: pos 2 finds 3 at index 0, while pos 3
    // misses 4 and ~i gives insertion point 1.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  private ByteString asByteString() {
    return new ByteString(toByteArray());
  }

  @Override
  public byte getByte(int pos) {
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int s = segment(pos);
    // For pos 5 in the example above, s is 1, segmentOffset is 3 and segmentPos is 0, so the byte
    // read is segments[1][2].
    int segmentOffset = s == 0 ? 0 : directory[s - 1];
    int segmentPos = directory[segments.length + s];
    return segments[s][pos - segmentOffset + segmentPos];
  }

  @Override
  public int size() {
    return directory[segments.length - 1];
  }

  @Override
  public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentCount = segments.length;
    for (int s = 0, pos = 0; s < segmentCount; s++) {
      int segPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      // Copies each segment's share, which is its end offset minus the bytes already copied.
      System.arraycopy(segments[s], segPos, result, pos, nextSegmentOffset - pos);
      pos = nextSegmentOffset;
    }
    return result;
  }

  @Override
  public ByteString substring(int beginIndex, int endIndex) {
    return asByteString().substring(beginIndex, endIndex);
  }

  @Override
  public String utf8() {
    return asByteString().utf8();
  }

  @Override
  void writeTo(Buffer buffer) {
    int offset = 0;
    int segmentCount = segments.length;
    for (int s = 0; s < segmentCount; s++) {
      int pos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      Segment segment = new Segment(
          segments[s], pos, pos + nextSegmentOffset - offset, true, false);

      if (buffer.head == null) {
        // An empty buffer becomes a one-segment circular list pointing to itself.
        buffer.head = segment.next = segment.prev = segment;
      } else {
        buffer.head.prev.push(segment);
      }

      offset = nextSegmentOffset;
    }
    // After the loop, offset equals size(), the total number of bytes added.
    buffer.size += offset;
  }

  @Override
  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // For example, with size 8 and byteCount 3, offset 6 is rejected because 6 > 5.
    if (offset < 0 || offset > size() - byteCount) return false;

    int s = segment(offset);
    for (; byteCount > 0; s++) {
      int segmentOffset = (s == 0) ? 0 : directory[s - 1];
      int segmentSize = directory[s] - segmentOffset;
      // Takes the smaller of the bytes still wanted and the bytes left in this segment from
      // offset; offset 2 in segment 0 ending at 3 gives at most 1.
      int count = Math.min(byteCount, segmentSize + segmentOffset - offset);
      int segmentPos = offset - segmentOffset + directory[segments.length + s];

      if (!other.rangeEquals(otherOffset, segments[s], segmentPos, count)) return false;

      offset += count;
      otherOffset += count;
      byteCount -= count;
    }
    return true;
  }

  @Override
  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }

    int s = segment(offset);
    for (; byteCount > 0; s++) {
      int segmentOffset = (s == 0) ? 0 : directory[s - 1];
      int segmentSize = directory[s] - segmentOffset;
      int count = Math.min(byteCount, segmentSize + segmentOffset - offset);
      int segmentPos = offset - segmentOffset + directory[segments.length + s];

      if (!Util.arrayRangeEquals(segments[s], segmentPos, other, otherOffset, count)) return false;

      offset += count;
      otherOffset += count;
      byteCount -= count;
    }
    return true;
  }

  @Override
  public String base64() {
    return asByteString().base64();
  }

  @Override
  public ByteString toAsciiLowercase() {
    return asByteString().toAsciiLowercase();
  }

  @Override
  public ByteString toAsciiUppercase() {
    return asByteString().toAsciiUppercase();
  }

  @Override
  public String hex() {
    return asByteString().hex();
  }

  @Override
  public boolean equals(Object o) {
    // Contents are compared byte by byte, so the result does not depend on how either side is
    // split into segments.
    if (o == this) return true;
    return o instanceof ByteString
        && ((ByteString) o).size() == size()
        && rangeEquals(0, (ByteString) o, 0, size());
  }

  @Override
  public ByteString reverse() {
    return asByteString().reverse();
  }

  @Override public int hashCode() {
    int result = hashCode;
    // Zero means not yet computed, so a hash that really is 0 is recomputed on each call.
    if (result != 0) return result;

    result = 1;
    int segmentCount = segments.length;
    for (int s = 0, pos = 0; s < segmentCount; s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      int segmentSize = nextSegmentOffset - pos;
      for (int i = segmentPos, limit = segmentPos + segmentSize; i < limit; i++) {
        result = 31 * result + segment[i];
      }
      pos = nextSegmentOffset;
    }
    hashCode = result;
    return result;
  }

  @Override
  public String toString() {
    return asByteString().toString();
  }
}
