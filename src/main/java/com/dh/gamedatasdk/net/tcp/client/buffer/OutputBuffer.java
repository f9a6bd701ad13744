/*
 * Writes big-endian shorts, ints and byte arrays at a moving position, then flip turns the written
 * part into a readable range for get. Every write goes through ensure, which throws past the limit
 * unless auto-expand is on. With auto-expand on, the limit moves to the end of the write and the
 * array grows to at least double its size. Auto-expand starts off.
 */
package com.dh.gamedatasdk.net.tcp.client.buffer;

import java.util.Arrays;

/**
 * A big-endian byte buffer with a position and a limit. With auto-expand on, writing past the limit moves
 * the limit, and the storage grows as needed.
 */
public final class OutputBuffer {
    private byte[] data;
    private int position;
    private int limit;
    private boolean autoExpand;

    private OutputBuffer(int capacity) {
        data = new byte[capacity];
        limit = capacity;
    }

    public static OutputBuffer allocate(int capacity) {
        return new OutputBuffer(capacity);
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public void position(int newPosition) {
        // Moving past the limit goes through ensure, so it throws without auto-expand and extends
        // the limit with it.
        if (newPosition > limit) {
            ensure(newPosition);
        }
        position = newPosition;
    }

    public int limit() {
        return limit;
    }

    /**
     * The limit becomes the position, and the position 0, ready to read what was written.
     */
    public void flip() {
        limit = position;
        position = 0;
    }

    public void putShort(short value) {
        ensure(position + 2);
        // High byte first: 0x1234 is stored as 0x12, then 0x34.
        data[position++] = (byte) (value >> 8);
        data[position++] = (byte) value;
    }

    public void putInt(int value) {
        ensure(position + 4);
        for (int shift = 24; shift >= 0; shift -= 8) {
            data[position++] = (byte) (value >> shift);
        }
    }

    public void putBytes(byte[] bytes) {
        ensure(position + bytes.length);
        System.arraycopy(bytes, 0, data, position, bytes.length);
        position += bytes.length;
    }

    public void get(byte[] dst) {
        if (position + dst.length > limit) {
            throw new IndexOutOfBoundsException("read past limit " + limit);
        }
        System.arraycopy(data, position, dst, 0, dst.length);
        position += dst.length;
    }

    private void ensure(int end) {
        // Example: capacity 8, auto-expand on, a putInt at position 6 needs end 10; the array
        // grows to max(10, 16) = 16 and the limit becomes 10.
        if (end <= limit) {
            return;
        }
        if (!autoExpand) {
            throw new IndexOutOfBoundsException("write past limit " + limit);
        }
        if (end > data.length) {
            data = Arrays.copyOf(data, Math.max(end, data.length * 2));
        }
        limit = end;
    }
}
