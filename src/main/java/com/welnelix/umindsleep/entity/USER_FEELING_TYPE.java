/*
 * Pairs each of two states with an int code, a type string and a Chinese label, all read-only
 * after construction.
 */
package com.welnelix.umindsleep.entity;

//用户状态：醒着或睡了
public enum  USER_FEELING_TYPE {
    AWAKE(0, "READY_TO_SLEEP", "醒着"),
    SLEEP(1, "asleep", "睡了");

    private int code;
    private String type;
    private String zhComment;

    private USER_FEELING_TYPE(int code, String type, String zhComment){
        this.code = code;
        this.type = type;
        this.zhComment = zhComment;
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getZhComment() {
        return zhComment;
    }

    @Override
    public String toString() {
        // super.toString() gives the constant name with no space before the code, so SLEEP prints
        // as "SLEEP1 asleep " followed by its label.
        return super.toString() + this.getCode() + " " + this.getType() + " " + this.getZhComment();
    }
}
