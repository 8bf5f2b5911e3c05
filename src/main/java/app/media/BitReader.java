package app.media;

import java.nio.ByteBuffer;

/** Reads bits, most significant first, from a buffer taken a 32-bit word at a time. */
public final class BitReader {
    public final ByteBuffer buffer;
    public int currentWord;
    public int bitsRead;

    public BitReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /** The next four bytes, big-endian; missing bytes past the end read as 0. */
    public int nextWord() {
        int word = 0;
        for (int i = 0; i < 4; i++) {
            word = (word << 8) | (buffer.hasRemaining() ? buffer.get() & 0xff : 0);
        }
        return word;
    }

    public int readBit() {
        if (bitsRead == 32) {
            currentWord = nextWord();
            bitsRead = 0;
        }
        return (currentWord >>> (31 - bitsRead++)) & 1;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | readBit();
        }
        return value;
    }
}
