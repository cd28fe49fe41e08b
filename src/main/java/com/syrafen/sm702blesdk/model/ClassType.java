package com.syrafen.sm702blesdk.model;

/**
 * The class byte (K) of a command frame: it tells the device how to read the command byte that
 * follows. Answers from the device carry the class of the command they answer.
 */
public enum ClassType {
    CONTROL_DATA(0x01),//数据命令，载荷为数据
    CONTROL_SWITCH(0x02),//开关命令，载荷为开关值
    TEST_SWITCH(0x03);//测试命令，命令字为TestType

    private int value;

    ClassType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for a byte that is no class, so a caller can drop the frame.
     */
    public static ClassType getType(int value) {
        for (ClassType type : ClassType.values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
