/*
 * Immutable event message whose snore flag, snore count and dream flag are fixed at construction.
 */
package com.welnelix.umindsleep.eventbusmsg;

public final class SnoreDreamMsg {
    private int snore = 0;
    private int snoreCount = 0;
    private int dream = 0;

    public SnoreDreamMsg(int isSnore, int snoreCount, int isDream) {
        this.snore = isSnore;
        this.snoreCount = snoreCount;
        this.dream = isDream;
    }

    /**
     * Getter names keep the isSnore/isDream wording of the constructor parameters rather than the
     * field names.
     */
    public int getIsSnore() {
        return snore;
    }


    public int getSnoreCount() {
      return snoreCount;
    }

  public int getIsDream() {
        return dream;
    }
}
