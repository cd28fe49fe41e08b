/*
 * Models a comment together with its replies, which are CommentSub items kept in
 * commentSubResList. Besides the server-side fields, Comment has two local fields: indexShow, for
 * how far the replies are expanded, and end, which marks the tail item of a list. The static shows
 * array lists the reply counts for each expand step: 3, then 10, then 0, which stands for all.
 * final fixes only the array reference, so its entries can still be changed. Only Comment gives
 * defaults to msg, isShield and the reply list, and CommentSub gives none.
 */
package com.welnelix.umindsleep.model.better;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论；回复是 CommentSub
 */
public class Comment {
    /**
     * How many replies each click on "expand" shows, step by step; 0 shows all.
     */
    public static final int[] shows = {3, 10, 0};

    private int id;
    /**
     * An int that is separate from id. CommentSub declares a field with the same name.
     */
    private int mainId;
    /**
     * uid is a long, while id and mainId are ints.
     */
    private long uid;
    private String nickName;
    private String headUrl;
    /**
     * The getter therefore returns "" rather than null for a tail item that is never given text.
     */
    private String msg = ""; //列表尾项在本地创建，没有内容
    private String addTime;
    /**
     * Unlike isShield, this has no starting value and stays null until set.
     */
    private String isLiked; //"1" 已点赞
    /**
     * Defaults to 0. The setter accepts any int.
     */
    private int likesNum;
    private String isShield = "0"; //"1" 已屏蔽；列表尾项在本地创建，默认未屏蔽
    /**
     * Comment keeps the replied-to name and head URL, while only CommentSub also keeps reUid.
     */
    private String reNickName;
    private String reHeadUrl;
    /**
     * Starts as an empty ArrayList, so the getter returns a list that is not null unless the
     * setter is given null.
     */
    private List<CommentSub> commentSubResList = new ArrayList<>();
    /**
     * Starts at 0, the first expand step, which reads shows[0] = 3.
     */
    private int indexShow; //本地：回复展开到第几级
    /**
     * Starts false, so an instance is an ordinary comment unless setEnd(true) is called.
     */
    private boolean end; //本地：列表尾

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMainId() {
        return mainId;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(int likesNum) {
        this.likesNum = likesNum;
    }

    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }

    public String getReNickName() {
        return reNickName;
    }

    public void setReNickName(String reNickName) {
        this.reNickName = reNickName;
    }

    public String getReHeadUrl() {
        return reHeadUrl;
    }

    public void setReHeadUrl(String reHeadUrl) {
        this.reHeadUrl = reHeadUrl;
    }

    public List<CommentSub> getCommentSubResList() {
        // Returns the stored list itself, so adding to it changes this comment's replies.
        return commentSubResList;
    }

    public void setCommentSubResList(List<CommentSub> commentSubResList) {
        // Stores the given reference without copying it, and the starting empty list is then
        // dropped.
        this.commentSubResList = commentSubResList;
    }

    public int getIndexShow() {
        return indexShow;
    }

    public void setIndexShow(int indexShow) {
        this.indexShow = indexShow;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * 一条回复
     */
    public static class CommentSub {
        /**
         * No field in CommentSub has a starting value. isShield, msg and isLiked therefore start
         * as null, and the numbers start at 0.
         */
        private int id;
        private int mainId;
        private long uid;
        private String nickName;
        private String headUrl;
        private String msg;
        private String addTime;
        private String isLiked;
        private int likesNum;
        /**
         * Starts as null here, unlike the "0" default in Comment.
         */
        private String isShield;
        /**
         * reUid is a long and defaults to 0.
         */
        private long reUid;
        private String reNickName;
        private String reHeadUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMainId() {
            return mainId;
        }

        public void setMainId(int mainId) {
            this.mainId = mainId;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getIsLiked() {
            return isLiked;
        }

        public void setIsLiked(String isLiked) {
            this.isLiked = isLiked;
        }

        public int getLikesNum() {
            return likesNum;
        }

        public void setLikesNum(int likesNum) {
            this.likesNum = likesNum;
        }

        public String getIsShield() {
            return isShield;
        }

        public void setIsShield(String isShield) {
            this.isShield = isShield;
        }

        public long getReUid() {
            return reUid;
        }

        public void setReUid(long reUid) {
            this.reUid = reUid;
        }

        public String getReNickName() {
            return reNickName;
        }

        public void setReNickName(String reNickName) {
            this.reNickName = reNickName;
        }

        public String getReHeadUrl() {
            return reHeadUrl;
        }

        public void setReHeadUrl(String reHeadUrl) {
            this.reHeadUrl = reHeadUrl;
        }
    }
}
