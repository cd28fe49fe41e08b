/*
 * Feeds hand-built posture frames to the shared DataParseUtil singleton and checks what reaches an
 * OnDataListener. A frame split over two calls is parsed once it is whole, a frame whose checksum
 * fails is dropped without losing the next one, and a gap in the frame counter is reported as lost
 * packets.
 */
package com.syrafen.sm702blesdk;

import static org.junit.Assert.assertEquals;

import com.syrafen.sm702blesdk.listener.OnDataListener;
import com.syrafen.sm702blesdk.util.DataParseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames that arrive split, broken or with frames missing in between.
 */
@RunWith(RobolectricTestRunner.class)
public class DataParseUtilTest {
    private final List<String> moves = new ArrayList<>();
    private int lost;
    private final OnDataListener listener = new OnDataListener() {
        @Override
        public void onBodyMove(String posture, int position, int move) {
            moves.add(posture + " " + move);
        }

        @Override
        public void onPacketLoss(int count) {
            lost = count;
        }
    };

    @Before
    public void register() {
        // The singleton outlives a test, so its buffer and loss count are cleared before each one.
        DataParseUtil.getInstance().resetDataList();
        DataParseUtil.getInstance().resetLosePackCount();
        DataParseUtil.getInstance().addOnDataListener(listener);
    }

    @After
    public void unregister() {
        DataParseUtil.getInstance().removeOnDataListener(listener);
    }

    @Test
    public void shortPacketWaitsForTheRestOfTheFrame() {
        byte[] frame = posture(1, 2, 4);
        // The first five bytes end just after the length byte; the six bytes left hold class,
        // command, payload and checksum.
        byte[] head = new byte[5];
        byte[] tail = new byte[frame.length - 5];
        System.arraycopy(frame, 0, head, 0, 5);
        System.arraycopy(frame, 5, tail, 0, tail.length);

        DataParseUtil.getInstance().dealValue(head);
        assertEquals(0, moves.size());
        DataParseUtil.getInstance().dealValue(tail);
        assertEquals(List.of("left 4"), moves);
    }

    @Test
    public void brokenFrameIsDroppedAndTheNextOneStillParsed() {
        byte[] broken = posture(1, 1, 9);
        // Flipping the lowest bit of the last byte makes the checksum disagree.
        broken[broken.length - 1] ^= 0x01;
        byte[] good = posture(2, 3, 2);
        byte[] both = new byte[broken.length + good.length + 1];
        both[0] = 0x13; // noise before the frame
        System.arraycopy(broken, 0, both, 1, broken.length);
        System.arraycopy(good, 0, both, 1 + broken.length, good.length);

        DataParseUtil.getInstance().dealValue(both);
        assertEquals(List.of("front 2"), moves);
    }

    @Test
    public void gapInFrameCounterCountsLostPackets() {
        DataParseUtil.getInstance().dealValue(posture(10, 1, 0));
        // Counters 11 and 12 never arrive between 10 and 13, so two packets are lost.
        DataParseUtil.getInstance().dealValue(posture(13, 1, 0));
        assertEquals(2, lost);
        assertEquals(2, DataParseUtil.getInstance().getLosePackCount());
    }

    /**
     * A posture frame (class CONTROL_DATA, command GYRO_ALGO) with frame counter seq.
     */
    private static byte[] posture(int seq, int position, int move) {
        // Length 5 covers class 0x01, command 0x07, payload length 2 and the two payload bytes.
        byte[] f = {(byte) 0xAA, (byte) 0xAA, (byte) (seq >> 8), (byte) seq, 5, 0x01, 0x07, 2,
                (byte) position, (byte) move, 0};
        int sum = 0;
        // The checksum is 0xFF minus the low byte of the sum from the class byte on; for
        // posture(1, 2, 4) the sum is 1+7+2+2+4 = 16, giving 0xEF.
        for (int i = 5; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) (0xFF - (sum & 0xFF));
        return f;
    }
}
