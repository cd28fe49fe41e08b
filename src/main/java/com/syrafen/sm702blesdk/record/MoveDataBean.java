/*
 * Holds a single movement data string, null until set and never parsed here.
 */
package com.syrafen.sm702blesdk.record;

public class MoveDataBean {
    private String moveData;

    public String getMoveData() {
        return moveData;
    }

    public void setMoveData(String moveData) {
        this.moveData = moveData;
    }
}
