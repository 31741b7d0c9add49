// Stand-in replacement of the app's backend for local runs and tests: media bytes made in code
// (silent MP3 HLS segments, placeholder PNG covers, a small album zip). Nothing is fetched.
package com.elviza.play.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    private Media() {}

    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, joint stereo, no CRC: 417-byte frames (no padding)
     *  of 1152 samples. All-zero side info and main data decode as silence. */
    private static final byte[] MP3_FRAME = new byte[417];
    static {
        MP3_FRAME[0] = (byte) 0xFF; MP3_FRAME[1] = (byte) 0xFB; MP3_FRAME[2] = (byte) 0x90; MP3_FRAME[3] = (byte) 0x64;
    }
    static final double FRAME_SECONDS = 1152 / 44100.0;
    static final int SEGMENT_SECONDS = 10;

    static int frames(double seconds) { return Math.max(1, (int) Math.round(seconds / FRAME_SECONDS)); }

    static int segmentCount(long durationSeconds) {
        return (int) Math.max(1, (Math.max(1, durationSeconds) + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS);
    }

    /** Frames in segment {@code index} of a track lasting {@code durationSeconds}. */
    static int segmentFrames(long durationSeconds, int index) {
        long d = Math.max(1, durationSeconds);
        return frames(Math.min(SEGMENT_SECONDS, d - (long) index * SEGMENT_SECONDS));
    }

    static byte[] silence(int frameCount) {
        byte[] out = new byte[frameCount * MP3_FRAME.length];
        for (int i = 0; i < frameCount; i++) System.arraycopy(MP3_FRAME, 0, out, i * MP3_FRAME.length, MP3_FRAME.length);
        return out;
    }

    /** VOD HLS media playlist whose segments are packed MP3 audio (no ID3 timestamp needed:
     *  ExoPlayer then starts each segment at its playlist start time). */
    static String m3u8(String trackId, long durationSeconds) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(SEGMENT_SECONDS + 1).append("\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; i < segmentCount(durationSeconds); i++) {
            sb.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\n", segmentFrames(durationSeconds, i) * FRAME_SECONDS))
                    .append(trackId).append('/').append(i).append(".mp3\n");
        }
        return sb.append("#EXT-X-ENDLIST\n").toString();
    }

    /** A 64x64 solid-colour RGB PNG; the colour comes from the id. */
    static byte[] png(String id) {
        int rgb = (id.hashCode() * 0x9E3779B1) | 0x404040;
        int w = 64, h = 64;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * (1 + w * 3) + 1 + x * 3;
                raw[p] = (byte) (rgb >> 16); raw[p + 1] = (byte) (rgb >> 8); raw[p + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The downloadable album: a zip holding a track list and one short silent MP3 per track. */
    static byte[] albumZip(String albumName, Iterable<Catalog.Track> tracks) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            StringBuilder list = new StringBuilder(albumName).append('\n');
            for (Catalog.Track t : tracks) {
                list.append(t.trackNumber).append(". ").append(t.name).append('\n');
                zip.putNextEntry(new ZipEntry(String.format(Locale.ROOT, "%02d-%s.mp3", t.trackNumber, t.id)));
                zip.write(silence(frames(1)));
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry("tracks.txt"));
            zip.write(list.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
