/*
 * Holds one raw movement data string, null until setMoveData stores it.
 */
package com.welnelix.umindsleep.model.record;

public class MoveDataBean {
    private String moveData;

    public String getMoveData() {
        return moveData;
    }

    public void setMoveData(String moveData) {
        this.moveData = moveData;
    }
}
