/*
 * Plain holder for one family-member verification entry. It holds the other member's id, nickname,
 * avatar URL, remark and sex, plus the confirmation message, the direction and status of the
 * request and its creation date. Each field has a getter and setter that store and return the
 * value unchanged, with no checks or conversion. The int fields default to 0 when unset, so an
 * unset addStatus reads the same as a pending request.
 */
package com.welnelix.umindsleep.entity.family;

/**
 * 家庭成员验证消息
 */
public class VerifyInfo {
    /**
     * Id of this entry, separate from memberId, which identifies the other person.
     */
    private int id;
    private int memberId;
    private String memberNickName;
    private String memberHeadPicUrl;
    private String remark;
    private int sex;
    private String confirmMsg;
    private int addType; //1 我添加的 2 添加我的
    private int addStatus; //0 待同意 1 已同意
    /**
     * Kept as text; nothing here parses it, so reading a date out of it is up to the caller.
     */
    private String createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getMemberHeadPicUrl() {
        return memberHeadPicUrl;
    }

    public void setMemberHeadPicUrl(String memberHeadPicUrl) {
        this.memberHeadPicUrl = memberHeadPicUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getConfirmMsg() {
        return confirmMsg;
    }

    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public int getAddStatus() {
        return addStatus;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
