/*
 * Holds ADTS header fields and offers a static writer that packs a 7-byte header in place in front
 * of an AAC frame. The writer does not read the holder's fields. It takes its values as arguments
 * and overwrites bytes 0 to 6 of the caller's array, so that array must be at least 7 long.
 */
package app.adts;

/** The 7-byte ADTS header in front of each AAC frame (no CRC). */
public final class AdtsHeader {
    public int profile;
    public int channelConfig;
    public int protectionAbsent;
    public int rawDataBlocks;
    public int samplingFrequencyIndex;
    public int frameLength;
    public int mpegVersion;
    public int layer;
    public int privateBit;
    public int originalCopy;
    public int home;
    public int copyrightIdBit;
    public int copyrightIdStart;
    public int bufferFullness;
    public int crc;

    public AdtsHeader() {
    }

    public AdtsHeader(int profile, int channelConfig, int protectionAbsent, int rawDataBlocks, int samplingFrequencyIndex,
            int frameLength, int mpegVersion, int layer, int privateBit, int originalCopy, int home, int copyrightIdBit,
            int copyrightIdStart, int bufferFullness, int crc) {
        this.profile = profile;
        this.channelConfig = channelConfig;
        this.protectionAbsent = protectionAbsent;
        this.rawDataBlocks = rawDataBlocks;
        this.samplingFrequencyIndex = samplingFrequencyIndex;
        this.frameLength = frameLength;
        this.mpegVersion = mpegVersion;
        this.layer = layer;
        this.privateBit = privateBit;
        this.originalCopy = originalCopy;
        this.home = home;
        this.copyrightIdBit = copyrightIdBit;
        this.copyrightIdStart = copyrightIdStart;
        this.bufferFullness = bufferFullness;
        this.crc = crc;
    }

    /** Writes the header into packet[0..6]; packetLength counts the header too. */
    public static void addADTStoPacket(byte[] packet, int profile, int frequencyIndex, int channels, int packetLength,
            int bufferFullness, int rawDataBlocks) {
        packet[0] = (byte) 0xFF;
        // Sets the 12-bit sync word 0xFFF, then MPEG-4, layer 00 and protection absent 1, so no
        // CRC follows.
        packet[1] = (byte) 0xF1;
        // The profile is written as the AAC object type minus 1, so AAC LC (2) becomes 01.
        // frequencyIndex takes four bits, and the channel count's high bit lands in bit 0.
        packet[2] = (byte) (((profile - 1) << 6) | (frequencyIndex << 2) | (channels >> 2));
        // packetLength is split 2+8+3 over bytes 3 to 5 and must fit 13 bits. For 1031 (1024
        // payload plus 7), the parts are 0, then 128, then 7<<5.
        packet[3] = (byte) (((channels & 3) << 6) | (packetLength >> 11));
        packet[4] = (byte) ((packetLength >> 3) & 0xFF);
        packet[5] = (byte) (((packetLength & 7) << 5) | (bufferFullness >> 6));
        // bufferFullness (11 bits) is split 5+6 over bytes 5 and 6. rawDataBlocks must be 0 to 3,
        // since nothing is masked.
        packet[6] = (byte) (((bufferFullness & 0x3F) << 2) | rawDataBlocks);
    }
}
