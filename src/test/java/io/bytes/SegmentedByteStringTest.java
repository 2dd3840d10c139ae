/*
 * Checks that a SegmentedByteString over a Buffer of several segments gives the same answers as a
 * ByteString over the same bytes in one array. buffer() spreads a UTF-8 text over segments whose
 * bytes start at offset 3 inside arrays padded with '#', so any code that ignores a segment's pos
 * or limit reads padding and fails. read() walks the circular segment list to collect a buffer's
 * bytes in order.
 */
package io.bytes;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class SegmentedByteStringTest {
    private static final byte[] ALL = "Hello, wörld! 0123456789 ☃ end".getBytes(StandardCharsets.UTF_8);
    /** Segment cuts; 9 splits 'ö' and 27 splits '☃'. */
    private static final int[] CUTS = {0, 5, 9, 17, 27, ALL.length};

    /** Segments holding ALL, each inside a larger array. */
    private static Buffer buffer() {
        Buffer buffer = new Buffer();
        for (int i = 0; i + 1 < CUTS.length; i++) {
            int n = CUTS[i + 1] - CUTS[i];
            byte[] data = new byte[n + 7];
            Arrays.fill(data, (byte) '#');
            System.arraycopy(ALL, CUTS[i], data, 3, n);
            // Only the bytes from index 3 to 3 + n - 1 belong to the segment; the padding on both
            // sides must never show up in any answer.
            Segment s = new Segment(data, 3, 3 + n, false, true);
            // The first segment is linked to itself, which forms the circular list; each later one
            // is pushed after the current tail, head.prev.
            if (buffer.head == null) buffer.head = s.next = s.prev = s;
            else buffer.head.prev.push(s);
            // The buffer's size is kept equal to the sum of the segment lengths, which
            // SegmentedByteString is given along with the segments.
            buffer.size += n;
        }
        return buffer;
    }

    private static byte[] read(Buffer buffer) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Segment s = buffer.head;
        // A do-while is needed because the list is circular: the loop stops when it comes back to
        // head, so the buffer must hold at least one segment.
        do {
            out.write(s.data, s.pos, s.limit - s.pos);
            s = s.next;
        } while (s != buffer.head);
        return out.toByteArray();
    }

    @Test
    public void answersLikeTheFlatByteStringAndWritesItsBytes() {
        // Taking fewer bytes than the buffer holds checks that the count given, not the last
        // segment's limit, bounds the string.
        int count = ALL.length - 2; // the last segment holds more than taken
        ByteString seg = new SegmentedByteString(buffer(), count);
        ByteString flat = new ByteString(Arrays.copyOf(ALL, count));
        assertEquals(count, seg.size());
        for (int i = 0; i < count; i++) assertEquals("byte " + i, flat.getByte(i), seg.getByte(i));
        // Reading at index count must throw, even though the last segment still holds bytes at
        // that place.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> seg.getByte(count));
        assertArrayEquals(flat.toByteArray(), seg.toByteArray());
        assertEquals(flat.utf8(), seg.utf8());
        assertEquals(flat.hex(), seg.hex());
        assertEquals(flat.base64(), seg.base64());
        // The substring covers bytes 4 to 16, across the cuts at 5 and 9, one of which splits 'ö';
        // those 13 bytes decode to 12 characters because 'ö' takes two bytes.
        assertEquals("o, wörld! 01", seg.substring(4, 17).utf8());
        assertEquals(flat, seg);
        assertEquals(seg, flat);
        assertEquals(flat.hashCode(), seg.hashCode());
        // The whole of ALL is two bytes longer than seg, so the two must differ.
        assertNotEquals(seg, new ByteString(ALL));
        byte[] changed = flat.toByteArray();
        // Byte 10 lies in the third segment, between the cuts at 9 and 17; changing it must break
        // equality in both directions.
        changed[10]++;
        assertNotEquals(seg, new ByteString(changed));
        assertNotEquals(new ByteString(changed), seg);

        Buffer out = new Buffer();
        seg.writeTo(out);
        new ByteString("<>".getBytes(StandardCharsets.UTF_8)).writeTo(out);
        seg.writeTo(out);
        // The segmented string is written twice around a two-byte string, so the size is 2 × count
        // + 2 and the bytes come out in order.
        assertEquals(2 * seg.size() + 2, out.size);
        assertEquals(seg.utf8() + "<>" + seg.utf8(), new String(read(out), StandardCharsets.UTF_8));
    }

    @Test
    public void rangeEqualsAcrossSegmentBoundaries() {
        ByteString seg = new SegmentedByteString(buffer(), ALL.length);
        // shifted holds ALL from index 2, so offset from in seg lines up with from + 2 in the
        // other side.
        byte[] shifted = new byte[ALL.length + 2];
        System.arraycopy(ALL, 0, shifted, 2, ALL.length);
        for (int from = 0; from < ALL.length; from++) {
            // Every start and every length, n = 0 included, is compared against both a ByteString
            // and a byte array, so ranges that cross each cut are covered.
            for (int n = 0; from + n <= ALL.length; n++) {
                assertTrue(seg.rangeEquals(from, new ByteString(shifted), from + 2, n));
                assertTrue(seg.rangeEquals(from, shifted, from + 2, n));
                if (n == 0) continue;
                byte[] other = shifted.clone();
                // Index from + 1 + n in shifted holds ALL[from + n - 1], the last byte of the
                // range.
                other[from + 1 + n]++; // the last byte of the range differs
                assertFalse(from + "+" + n, seg.rangeEquals(from, new ByteString(other), from + 2, n));
                assertFalse(from + "+" + n, seg.rangeEquals(from, other, from + 2, n));
            }
        }
        // Each request that falls outside a side returns false: a negative offset, a range running
        // past seg's end, and a range running past the array's end.
        assertFalse(seg.rangeEquals(-1, ALL, 0, 1));
        assertFalse(seg.rangeEquals(ALL.length - 3, new ByteString(ALL), 0, 4));
        assertFalse(seg.rangeEquals(0, ALL, ALL.length - 3, 4));
    }
}
