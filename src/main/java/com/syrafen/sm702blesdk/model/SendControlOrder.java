/*
 * Builds an outgoing control frame as a list of integer fields and renders it as a hex string.
 * Each constructor prepends fields at index 0 in reverse order, so the frame reads total length,
 * class code, command code, payload length, payload, and generateString wraps that list with a
 * fixed header and a trailing checksum.
 */
package com.syrafen.sm702blesdk.model;

public class SendControlOrder extends SendOrder {
    /**
     * Every field goes in at the front, so the payload length is measured before the command and
     * class codes exist. The outer length is measured last and counts every other field.
     */
    public SendControlOrder(ControlType controlType, byte[] data) {
        super(controlType);

        // data
        this.add(0, data);

        // lenght
        this.add(0, this.size());

        // cmd
        this.add(0, getControlType().getValue());

        // class - DATA
        this.add(0, ClassType.CONTROL_DATA.getValue());

        // length
        this.add(0, size());
    }

    /**
     * Starting from an empty list, a value of 7 gives [7, 0], then [2, 7, 0], then the command and
     * switch-class codes in front, then a leading 5: frame 5, class, command, 2, 7, 0.
     */
    public SendControlOrder(ControlType controlType, int value) {
        super(controlType);

        // value
        this.add(0, 0x00);
        this.add(0, value);

        // lenght
        this.add(0, this.size());

        // cmd
        this.add(0, getControlType().getValue());

        // class - SWITCH
        this.add(0, ClassType.CONTROL_SWITCH.getValue());

        // length
        this.add(0, size());
    }

    public SendControlOrder(ControlType controlType, SwitchType switchType) {
        super(controlType, switchType);

        // value
        this.add(0, 0x00);
        this.add(0, getSwitchType().getValue());

        // lenght
        this.add(0, this.size());

        // cmd
        this.add(0, getControlType().getValue());

        // class - SWITCH
        this.add(0, ClassType.CONTROL_SWITCH.getValue());

        // length
        this.add(0, size());
    }

    public SendControlOrder(TestType testType, SwitchType switchType) {
        super(testType, switchType);

        // value
        this.add(0, 0x00);
        this.add(0, getSwitchType().getValue());

        // lenght
        this.add(0, this.size());

        // cmd
        this.add(0, getTestType().getValue());

        // class - SWITCH
        this.add(0, ClassType.TEST_SWITCH.getValue());

        // length
        this.add(0, size());
    }

    /**
     * The sum skips the leading total length, the AA AA header and the two 00 fields; its low byte
     * is subtracted from 255, so a sum of 0x134 gives 0xFF - 0x34 = 0xCB.
     */
    public String generateString() {
        int crc = 0;
        if (size() > 0) {
            for (int i = 1; i < size(); i++) {
                crc += getDataList().get(i);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(formatToHexStr(0xAA));
        sb.append(formatToHexStr(0xAA));
        sb.append("00");
        sb.append("00");
        for (int i = 0; i < size(); i++) {
            sb.append(formatToHexStr(getDataList().get(i)));
        }

        sb.append(formatToHexStr(255 - (crc & 0xFF)));
        return sb.toString();
    }
}
