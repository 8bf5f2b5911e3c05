/*
 * Receives binary messages from a WebRTC data channel, checks each for an ADTS sync pattern and
 * passes the bytes to the AAC decoder held in the session's ADTS input. The decoder is built
 * lazily from the first valid frame's header, which is parsed bit by bit; later frames skip
 * parsing because input.header is already set. A state change resumes the session whenever the
 * peer client reports the channel open.
 */
package app.mideren;

import android.util.Log;


import app.adts.AdtsHeader;
import com.evnovio.recorder.engine.apprtc.aaccoder.ADTSStreamDecoder;
import com.evnovio.recorder.engine.apprtc.aaccoder.AACFormat;
import app.media.BitReader;
import app.media.OutputCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.webrtc.DataChannel;

public final class DataChannelListener implements DataChannel.Observer {
    public final PeerSession session;

    public DataChannelListener(PeerSession session) {
        this.session = session;
    }

    @Override
    public void onBufferedAmountChange(long previousAmount) {
        Log.d("n", "Data channel buffered amount changed");
    }

    @Override
    public void onStateChange() {
        Log.d("n", "Data channel state changed");
        if (session.peerClient.isDataChannelOpen()) {
            session.resume();
        }
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        AdtsInput input = session.adtsStream;
        // Text messages, and any message arriving while the input is inactive, are dropped without
        // logging.
        if (input.active && buffer.binary) {
            // The array is sized by the buffer's limit, and get copies into it before any parsing,
            // so the header parser and the decoder both work on this copy rather than the
            // channel's buffer.
            byte[] data = new byte[buffer.data.limit()];
            buffer.data.get(data);

            // Seven bytes is the shortest ADTS header. 0xFF followed by 0xF1 is the 12-bit sync
            // word plus MPEG-4, layer 0 and protection absent, so only frames without a CRC pass
            // this test.
            boolean isAdts =
                    (data.length >= 7) &&
                            (data[0] == (byte) 0xff) &&
                            (data[1] == (byte) 0xf1);
            if (isAdts) {
                // Only the first accepted frame configures the decoder; header fields in later
                // frames are never re-read.
                if (input.header == null) {
                    // Parse the ADTS header of the first frame.
                    ByteBuffer wrapped = ByteBuffer.wrap(data);
                    // The duplicate shares the bytes but keeps its own position, so the bit reader
                    // can advance it independently of wrapped.
                    ByteBuffer view = wrapped.duplicate();
                    BitReader reader = new BitReader(view);
                    reader.currentWord = reader.nextWord();
                    reader.bitsRead = 0;
                    AdtsHeader header;
                    // 4095 is twelve one-bits, the ADTS sync word.
                    if (reader.readBits(12) == 4095) {
                        AdtsHeader parsed = new AdtsHeader();
                        parsed.mpegVersion = reader.readBit();
                        parsed.layer = reader.readBits(2);
                        parsed.protectionAbsent = reader.readBit();
                        // The two-bit field stores the audio object type minus one, so a field
                        // value of 1 becomes profile 2.
                        parsed.profile = reader.readBits(2) + 1;
                        parsed.samplingFrequencyIndex = reader.readBits(4);
                        parsed.privateBit = reader.readBit();
                        parsed.channelConfig = reader.readBits(3);
                        parsed.originalCopy = reader.readBit();
                        parsed.home = reader.readBit();
                        parsed.copyrightIdBit = reader.readBit();
                        parsed.copyrightIdStart = reader.readBit();
                        int frameLength = reader.readBits(13);
                        // The frame length counts the header itself, so a value below 7 cannot
                        // describe a real frame and the header is rejected.
                        if (frameLength >= 7) {
                            parsed.frameLength = frameLength;
                            parsed.bufferFullness = reader.readBits(11);
                            parsed.rawDataBlocks = reader.readBits(11) + 1;
                            // Give back the bytes of the current word that were not consumed.
                            ByteBuffer source = reader.buffer;
                            ((Buffer) source).position(source.position() - (32 - reader.bitsRead >> 3));
                            ((Buffer) wrapped).position(view.position());
                            // The two position calls above give back the unread bytes of the
                            // reader's 32-bit word, computed as (32 - bitsRead) >> 3, so 8 bits
                            // read returns 3 bytes; wrapped then takes the view's position.
                            header = new AdtsHeader(parsed.profile, parsed.channelConfig, parsed.protectionAbsent,
                                    parsed.rawDataBlocks, parsed.samplingFrequencyIndex, parsed.frameLength,
                                    parsed.mpegVersion, parsed.layer, parsed.privateBit, parsed.originalCopy,
                                    parsed.home, parsed.copyrightIdBit, parsed.copyrightIdStart,
                                    parsed.bufferFullness, 0);
                        } else {
                            header = null;
                        }
                    } else {
                        header = null;
                    }
                    // If the header is rejected, input.header stays null, so the next ADTS message
                    // tries parsing again. The index must fall inside AAC_SAMPLE_RATES before it
                    // is used below.
                    if (header == null
                            || header.samplingFrequencyIndex < 0
                            || header.samplingFrequencyIndex >= AACFormat.AAC_SAMPLE_RATES.length) {
                        Log.e("c", "Invalid ADTS header in buffer from DataChannel");
                        return;
                    }
                    input.header = header;
                    // The sampling index is turned into an actual rate through AAC_SAMPLE_RATES.
                    AACFormat format = new AACFormat(
                            header.profile,
                            AACFormat.AAC_SAMPLE_RATES[header.samplingFrequencyIndex],
                            header.channelConfig, 320000
                    );
                    input.decoder = new ADTSStreamDecoder(
                            new OutputCallback(input, 4),
                            format
                    );
                }
                // Every ADTS message, including the one that configured the decoder, is passed
                // whole to decode.
                input.decoder.decode(data);
            } else {
                Log.e("c", "Buffer from DataChannel is not adts");
            }
        }
    }
}
