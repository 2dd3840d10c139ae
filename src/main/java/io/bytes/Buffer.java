package io.bytes;

/**
 * Bytes held in a circular, doubly-linked list of segments.
 */
public final class Buffer {
  Segment head;
  long size;
}
