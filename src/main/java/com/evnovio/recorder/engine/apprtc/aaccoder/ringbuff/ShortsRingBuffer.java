/*
 * Fixed-size queue of 16-bit samples: write copies a whole block in at the write index and read
 * copies a whole block out at the read index. Each call is all-or-nothing and returns 0 when the
 * block does not fit or is not yet fully stored. One slot always stays empty, so equal indices
 * mean empty and the stored count is the modular distance from the read index to the write index.
 */
package com.evnovio.recorder.engine.apprtc.aaccoder.ringbuff;

public class ShortsRingBuffer {

    private final short[] mBuffer;
    private final int mBufferLength;

    // Volatile, so one writer thread and one reader thread see each other's progress.
    private volatile int mWriteIndex;
    private volatile int mReadIndex;

    private int nextIndex(int i) {
        return (i + 1) % mBufferLength;
    }

    private int prevIndex(int i) {
        return (i + mBufferLength - 1) % mBufferLength;
    }

    public ShortsRingBuffer(int capacity) {
        // The extra slot tells full apart from empty; with capacity 4 the array has 5 slots, and
        // after writing 3 samples peek() is 3 and getRemainLen() is 1.
        mBufferLength = capacity + 1;
        mBuffer       = new short[mBufferLength];

        this.mReadIndex  = 0;
        this.mWriteIndex = 0;
    }

    public int peek() {
        return (mWriteIndex + mBufferLength - mReadIndex) % mBufferLength;
    }

    public int write(short[] data, int len) {
        int i = 0;
        int tail = mWriteIndex;

        int dataLen = data.length;

        if (dataLen <= 0 || len > data.length) {
            return 0;
        }

        if ((getRemainLen() - len + 1) <= 0) {
            return 0;
        }

        while (i < len) {
            this.mBuffer[tail] = data[i];
            i++;
            tail = nextIndex(tail);
        }
        this.mWriteIndex = tail;

        return i;
    }

    public int read(short[] data, int len) {
        int i = 0;
        int head = mReadIndex;

        int size = peek();

        if (size < len) {
            return 0;
        }

        while (i < len) {
            data[i] = this.mBuffer[head];
            i++;
            head = nextIndex(head);
        }
        this.mReadIndex = head;

        return i;
    }

    public boolean isFull() {
        return nextIndex(mWriteIndex) == (mReadIndex);
    }

    public boolean isEmpty() {
        return mWriteIndex == mReadIndex;
    }

    public int getRemainLen() {
        return mBufferLength - peek() - 1;
    }

    public void flush() {
        mReadIndex = mWriteIndex;
    }

    public void skip(int len) {
        mReadIndex = (mReadIndex + len) % mBufferLength;
    }

}
