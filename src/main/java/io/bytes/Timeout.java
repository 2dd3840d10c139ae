package io.bytes;

/**
 * The time a Sink may take for an operation; this one sets no limit.
 */
public class Timeout {
}
