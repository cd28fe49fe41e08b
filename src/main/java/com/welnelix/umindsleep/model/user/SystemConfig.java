/*
 * Holds two string settings about showing comments, each read and written through a plain getter
 * and setter.
 */
package com.welnelix.umindsleep.model.user;

public class SystemConfig {
    /**
     * Both fields start as empty strings, not null, so the getters return non-null until a setter
     * stores null.
     */
    private String isShowComment="";
    private String notCommentVersion="";

    public String getIsShowComment() {
        return isShowComment;
    }

    public void setIsShowComment(String isShowComment) {
        this.isShowComment = isShowComment;
    }

    public String getNotCommentVersion() {
        return notCommentVersion;
    }

    public void setNotCommentVersion(String notCommentVersion) {
        this.notCommentVersion = notCommentVersion;
    }
}
