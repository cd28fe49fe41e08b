// Part of the stand-in for the app's backend server (see Backend): the video files of the course
// lessons, made here as MP4 (H.264 Baseline, each macroblock stored uncompressed as I_PCM) of a
// moving grey pattern, one frame a second.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a small MP4 video that the platform's player plays: 64x64 pixels, one intra frame a
 * second, as many seconds long as asked.
 */
final class Mp4 {
    private static final int SIZE = 64;

    private Mp4() {
    }

    /** An MP4 video of the given length in seconds. */
    static byte[] video(int seconds) {
        int frames = Math.max(1, seconds);
        Bits sps = new Bits();
        sps.u(66, 8).u(0xC0, 8).u(30, 8).ue(0).ue(0).ue(2).ue(1).u(0, 1).ue(SIZE / 16 - 1).ue(SIZE / 16 - 1)
                .u(1, 1).u(1, 1).u(0, 1).u(0, 1).trailing();
        Bits pps = new Bits();
        pps.ue(0).ue(0).u(0, 1).u(0, 1).ue(0).ue(0).ue(0).u(0, 1).u(0, 2).se(0).se(0).se(0)
                .u(0, 1).u(0, 1).u(0, 1).trailing();
        Out mdat = new Out();
        Out sizes = new Out();
        for (int f = 0; f < frames; f++) {
            // an IDR slice: first macroblock 0, type I, frame_num 0, idr_pic_id, marking, qp delta
            Bits slice = new Bits();
            slice.ue(0).ue(7).ue(0).u(0, 4).ue(f % 2).u(0, 1).u(0, 1).se(0);
            for (int mb = 0; mb < (SIZE / 16) * (SIZE / 16); mb++) {
                slice.ue(25).align();
                for (int i = 0; i < 256; i++) {
                    int x = (mb % (SIZE / 16)) * 16 + i % 16;
                    int y = (mb / (SIZE / 16)) * 16 + i / 16;
                    slice.u(16 + ((x + y + 4 * f) % 64) * 3, 8);
                }
                for (int i = 0; i < 128; i++) {
                    slice.u(128, 8);
                }
            }
            byte[] nal = nal(0x65, slice.trailing());
            mdat.i32(nal.length).put(nal);
            sizes.i32(4 + nal.length);
        }
        byte[] spsNal = nal(0x67, sps);
        byte[] ppsNal = nal(0x68, pps);
        byte[] ftyp = box("ftyp", new Out().str("isom").i32(0x200).str("isom").str("iso2").str("avc1").str("mp41"));
        byte[] moov = moov(frames, spsNal, ppsNal, sizes, 0);
        moov = moov(frames, spsNal, ppsNal, sizes, ftyp.length + moov.length + 8);
        return new Out().put(ftyp).put(moov).put(box("mdat", mdat)).toByteArray();
    }

    private static byte[] moov(int frames, byte[] sps, byte[] pps, Out sizes, int dataOffset) {
        int duration = frames * 1000;
        Out matrix = new Out().i32(0x10000).i32(0).i32(0).i32(0).i32(0x10000).i32(0).i32(0).i32(0).i32(0x40000000);
        byte[] mvhd = box("mvhd", new Out().i32(0).i32(0).i32(0).i32(1000).i32(duration).i32(0x10000).i16(0x100)
                .i16(0).i32(0).i32(0).put(matrix.toByteArray()).put(new byte[24]).i32(2));
        byte[] tkhd = box("tkhd", new Out().i32(3).i32(0).i32(0).i32(1).i32(0).i32(duration).i32(0).i32(0)
                .i16(0).i16(0).i16(0).i16(0).put(matrix.toByteArray()).i32(SIZE << 16).i32(SIZE << 16));
        byte[] mdhd = box("mdhd", new Out().i32(0).i32(0).i32(0).i32(1000).i32(duration).i16(0x55C4).i16(0));
        byte[] hdlr = box("hdlr", new Out().i32(0).i32(0).str("vide").i32(0).i32(0).i32(0).str("VideoHandler\0"));
        byte[] vmhd = box("vmhd", new Out().i32(1).i16(0).i16(0).i16(0).i16(0));
        byte[] dinf = box("dinf", new Out().put(box("dref", new Out().i32(0).i32(1).put(box("url ", new Out().i32(1))))));
        byte[] avcC = box("avcC", new Out().i8(1).i8(66).i8(0xC0).i8(30).i8(0xFF).i8(0xE1).i16(sps.length).put(sps)
                .i8(1).i16(pps.length).put(pps));
        byte[] avc1 = box("avc1", new Out().put(new byte[6]).i16(1).i16(0).i16(0).i32(0).i32(0).i32(0).i16(SIZE)
                .i16(SIZE).i32(0x480000).i32(0x480000).i32(0).i16(1).put(new byte[32]).i16(0x18).i16(0xFFFF).put(avcC));
        byte[] stbl = box("stbl", new Out()
                .put(box("stsd", new Out().i32(0).i32(1).put(avc1)))
                .put(box("stts", new Out().i32(0).i32(1).i32(frames).i32(1000)))
                .put(box("stsc", new Out().i32(0).i32(1).i32(1).i32(frames).i32(1)))
                .put(box("stsz", new Out().i32(0).i32(0).i32(frames).put(sizes.toByteArray())))
                .put(box("stco", new Out().i32(0).i32(1).i32(dataOffset))));
        byte[] minf = box("minf", new Out().put(vmhd).put(dinf).put(stbl));
        byte[] trak = box("trak", new Out().put(tkhd).put(box("mdia", new Out().put(mdhd).put(hdlr).put(minf))));
        return box("moov", new Out().put(mvhd).put(trak));
    }

    private static byte[] box(String type, Out content) {
        return new Out().i32(8 + content.size()).str(type).put(content.toByteArray()).toByteArray();
    }

    /** A NAL unit: its header byte, then the RBSP with emulation prevention bytes. */
    private static byte[] nal(int header, Bits rbsp) {
        Out out = new Out().i8(header);
        int zeros = 0;
        for (byte b : rbsp.toByteArray()) {
            if (zeros == 2 && (b & 0xFF) <= 3) {
                out.i8(3);
                zeros = 0;
            }
            out.i8(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    /** Big-endian bytes. */
    private static class Out extends ByteArrayOutputStream {
        Out i8(int v) {
            write(v & 0xFF);
            return this;
        }

        Out i16(int v) {
            return i8(v >> 8).i8(v);
        }

        Out i32(int v) {
            return i16(v >> 16).i16(v);
        }

        Out str(String s) {
            return put(s.getBytes(StandardCharsets.US_ASCII));
        }

        Out put(byte[] b) {
            write(b, 0, b.length);
            return this;
        }
    }

    /** An H.264 bit string: fixed-width and Exp-Golomb fields, most significant bit first. */
    private static class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int value, int n) {
            for (int i = n - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int n = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(0, n - 1).u(value + 1, n);
        }

        Bits se(int value) {
            return ue(value > 0 ? 2 * value - 1 : -2 * value);
        }

        Bits align() {
            while (count != 0) {
                u(0, 1);
            }
            return this;
        }

        /** The stop bit and the zeros to the byte's end. */
        Bits trailing() {
            return u(1, 1).align();
        }

        byte[] toByteArray() {
            return out.toByteArray();
        }
    }
}
