/*
 * Wraps a byte array that is never written after construction and offers copies, slices,
 * comparisons and text forms of it. Transforming methods return a new ByteString, or this one when
 * nothing changes. writeTo lends the array to a Buffer as a segment the buffer does not own.
 */
package io.bytes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
  static final char[] HEX_DIGITS =
      {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  final byte[] data;
  transient int hashCode; // Lazily computed; 0 if unknown.

  ByteString(byte[] data) {
    this.data = data; // Trusted internal constructor doesn't clone data.
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    // Returns a copy, so writes to the result never reach data.
    return data.clone();
  }

  public ByteString substring(int beginIndex, int endIndex) {
    if (beginIndex < 0) throw new IllegalArgumentException("beginIndex < 0");
    if (endIndex > data.length) throw new IllegalArgumentException("endIndex > length(" + data.length + ")");
    if (endIndex < beginIndex) throw new IllegalArgumentException("endIndex < beginIndex");
    // The full range returns this uncopied; any other range copies its bytes.
    if (beginIndex == 0 && endIndex == data.length) return this;
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public String utf8() {
    return new String(data, StandardCharsets.UTF_8);
  }

  /** Appends these bytes to the buffer as one shared segment; the bytes are not copied. */
  void writeTo(Buffer buffer) {
    if (data.length == 0) return;
    // Shared and not owner, so the buffer never appends into this array and the string's bytes
    // stay as they are.
    Segment segment = new Segment(data, 0, data.length, true, false);
    if (buffer.head == null) {
      buffer.head = segment.next = segment.prev = segment;
    } else {
      // head.prev is the tail of the ring, so pushing after it adds the segment at the end.
      buffer.head.prev.push(segment);
    }
    buffer.size += data.length;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    return other.rangeEquals(otherOffset, this.data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Compared as offset <= length - byteCount so a large byteCount cannot overflow; bad ranges
    // give false, not an exception.
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  public String base64() {
    return Base64.getEncoder().encodeToString(data);
  }

  public ByteString toAsciiLowercase() {
    return mapAscii('A', 'Z', 'a' - 'A');
  }

  public ByteString toAsciiUppercase() {
    return mapAscii('a', 'z', 'A' - 'a');
  }

  /** Shifts the bytes in [from, to] by delta; returns this when none is in that range. */
  private ByteString mapAscii(char from, char to, int delta) {
    byte[] result = null;
    for (int i = 0; i < data.length; i++) {
      if (data[i] >= from && data[i] <= to) {
        if (result == null) result = data.clone();
        // Bytes are signed, so 0x80 and up never match; the array is cloned at the first match,
        // e.g. 'A' (65) plus 32 becomes 'a' (97).
        result[i] = (byte) (data[i] + delta);
      }
    }
    return result == null ? this : new ByteString(result);
  }

  public String hex() {
    char[] result = new char[data.length * 2];
    int c = 0;
    for (byte b : data) {
      // The mask after the shift strips sign extension: byte 0xfc (-4) gives (-4 >> 4) & 0xf = 15
      // and -4 & 0xf = 12, so "fc".
      result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
      result[c++] = HEX_DIGITS[b & 0xf];
    }
    return new String(result);
  }

  public ByteString reverse() {
    byte[] result = new byte[data.length];
    for (int i = 0; i < data.length; i++) {
      result[i] = data[data.length - 1 - i];
    }
    return new ByteString(result);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    return o instanceof ByteString
        && ((ByteString) o).size() == data.length
        && ((ByteString) o).rangeEquals(0, data, 0, data.length);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // 0 means not yet computed; the first call caches Arrays.hashCode, though an array hashing to
    // 0 is rehashed on each call.
    return result != 0 ? result : (hashCode = Arrays.hashCode(data));
  }

  @Override
  public String toString() {
    return data.length == 0 ? "[size=0]" : "[size=" + data.length + " hex=" + hex() + "]";
  }
}
