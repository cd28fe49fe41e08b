/*
 * Mutable int pair: both values must be given to the only constructor, can later change through
 * setters, and are stored without checks.
 */
package com.welnelix.databaselib.bean;

/**
 * One body move degree and body position pair.
 */
public class MoveAndPosiBean {
    private int move;
    private int position;

    public MoveAndPosiBean(int move, int position) {
        this.move = move;
        this.position = position;
    }

    public int getMove() {
        return move;
    }

    public void setMove(int move) {
        this.move = move;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
