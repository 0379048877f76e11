/*
 * Builds silent AAC audio in memory. adts() repeats one silent raw frame, each copy behind a
 * seven-byte ADTS header. packedAudio() puts an ID3 timestamp tag in front of those frames for HLS
 * segment i. mp4() wraps the same frames in nested boxes, which box, full and descriptor build
 * from big-endian ints and shorts. frames() rounds a duration up to whole 1024-sample frames, so
 * every output lasts at least the time asked for.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The media the server stand-in streams, made on the fly: silent mono AAC-LC at 8 kHz, as ADTS
 * frames (the packed-audio segments of its HLS playlists) or in an MP4 file with one audio track.
 */
final class MediaFiles {
    static final int SAMPLE_RATE = 8000;
    /** sampling_frequency_index of 8000 Hz. */
    static final int RATE_INDEX = 11;
    static final int SAMPLES_PER_FRAME = 1024;
    /** One raw AAC-LC frame of silence for one channel. */
    static final byte[] SILENCE = {0x01, 0x40, 0x20, 0x07};

    private MediaFiles() {
    }

    static int frames(double seconds) {
        return (int) Math.ceil(seconds * SAMPLE_RATE / SAMPLES_PER_FRAME);
    }

    /** ADTS frames (no CRC) of silence lasting the given time. */
    static byte[] adts(double seconds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = 7 + SILENCE.length;
        for (int i = 0; i < frames(seconds); i++) {
            out.write(0xFF);
            out.write(0xF1);
            out.write((1 << 6) | (RATE_INDEX << 2));
            out.write((1 << 6) | (length >> 11));
            out.write((length >> 3) & 0xFF);
            out.write(((length & 7) << 5) | 0x1F);
            out.write(0xFC);
            out.writeBytes(SILENCE);
        }
        return out.toByteArray();
    }

    /**
     * HLS segment i of packed audio: an ID3 tag whose PRIV frame gives the segment's start on the
     * 90 kHz clock, as HLS asks of packed audio, then its ADTS frames.
     */
    static byte[] packedAudio(int i, double seconds) {
        long start = 90000L * i * frames(seconds) * SAMPLES_PER_FRAME / SAMPLE_RATE;
        byte[] priv = concat(ascii("com.apple.streaming.transportStreamTimestamp\0"),
                ByteBuffer.allocate(8).putLong(start).array());
        byte[] frame = concat(ascii("PRIV"), syncsafe(priv.length), new byte[2], priv);
        return concat(ascii("ID3"), new byte[]{4, 0, 0}, syncsafe(frame.length), frame, adts(seconds));
    }

    private static byte[] syncsafe(int n) {
        return new byte[]{(byte) ((n >> 21) & 0x7F), (byte) ((n >> 14) & 0x7F), (byte) ((n >> 7) & 0x7F), (byte) (n & 0x7F)};
    }

    /** An MP4 (ftyp, moov, mdat) with one track of silence lasting the given time. */
    static byte[] mp4(double seconds) {
        int n = frames(seconds);
        int durationMs = (int) (1000L * n * SAMPLES_PER_FRAME / SAMPLE_RATE);
        byte[] ftyp = box("ftyp", ascii("isom"), ints(512), ascii("isomiso2mp41"));
        byte[] moov = moov(n, durationMs, 0);
        // The one chunk starts after ftyp, moov and mdat's header.
        moov = moov(n, durationMs, ftyp.length + moov.length + 8);
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            samples.writeBytes(SILENCE);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(moov);
        out.writeBytes(box("mdat", samples.toByteArray()));
        return out.toByteArray();
    }

    private static byte[] moov(int n, int durationMs, int chunkOffset) {
        byte[] unity = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = full("mvhd", ints(0, 0, 1000, durationMs, 0x10000), shorts(0x100, 0), ints(0, 0), unity,
                new byte[24], ints(2));
        byte[] tkhd = fullFlags("tkhd", 3, ints(0, 0, 1, 0, durationMs, 0, 0), shorts(0, 0, 0x100, 0), unity, ints(0, 0));
        byte[] mdhd = full("mdhd", ints(0, 0, SAMPLE_RATE, n * SAMPLES_PER_FRAME), shorts(0x55C4, 0));
        byte[] hdlr = full("hdlr", ints(0), ascii("soun"), ints(0, 0, 0), ascii("SoundHandler\0"));
        byte[] asc = {(byte) ((2 << 3) | (RATE_INDEX >> 1)), (byte) (((RATE_INDEX & 1) << 7) | (1 << 3))};
        byte[] decoderConfig = descriptor(4, new byte[]{0x40, 0x15, 0, 0, 0}, ints(0, 0), descriptor(5, asc));
        byte[] esds = full("esds", descriptor(3, shorts(1), new byte[]{0}, decoderConfig, descriptor(6, new byte[]{2})));
        byte[] mp4a = box("mp4a", new byte[6], shorts(1), ints(0, 0), shorts(1, 16, 0, 0), ints(SAMPLE_RATE << 16), esds);
        byte[] stbl = box("stbl",
                full("stsd", ints(1), mp4a),
                full("stts", ints(1, n, SAMPLES_PER_FRAME)),
                full("stsc", ints(1, 1, n, 1)),
                full("stsz", ints(SILENCE.length, n)),
                full("stco", ints(1, chunkOffset)));
        byte[] dinf = box("dinf", full("dref", ints(1), fullFlags("url ", 1)));
        byte[] minf = box("minf", full("smhd", ints(0)), dinf, stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.writeBytes(p);
        }
        return concat(ints(8 + body.size()), ascii(type), body.toByteArray());
    }

    private static byte[] full(String type, byte[]... parts) {
        return fullFlags(type, 0, parts);
    }

    private static byte[] fullFlags(String type, int flags, byte[]... parts) {
        byte[][] all = new byte[parts.length + 1][];
        all[0] = ints(flags);
        System.arraycopy(parts, 0, all, 1, parts.length);
        return box(type, all);
    }

    /** An MPEG-4 descriptor: tag, one-byte size, body. */
    private static byte[] descriptor(int tag, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(new byte[]{(byte) tag, (byte) body.length}, body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.writeBytes(p);
        }
        return out.toByteArray();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer b = ByteBuffer.allocate(2 * values.length);
        for (int v : values) {
            b.putShort((short) v);
        }
        return b.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
