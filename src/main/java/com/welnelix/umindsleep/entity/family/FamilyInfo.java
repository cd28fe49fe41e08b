/*
 * Plain serializable record for one family member: eleven private fields, each read and written
 * only through its own getter and setter. There is no validation, derivation or shared state, so
 * the object returns exactly what was last set. Int fields read 0 and String fields read null
 * until set.
 */
package com.welnelix.umindsleep.entity.family;

import java.io.Serializable;

public class FamilyInfo implements Serializable {
    private int memberId;
    private String memberMobile;
    private String memberHeadPicUrl;
    private String remark;
    /**
     * Kept as a bare int; this class gives its values no meaning and accepts any number.
     */
    private int notAllowViewReportTtype;
    private int addType;
    /**
     * Held as text, so no date parsing or format check happens here; whatever string the setter
     * receives is returned unchanged.
     */
    private String createDate;
    private String memberNickName;
    /**
     * Sex and age both default to 0 when never set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int sex;
    private int age;
    /**
     * An int rather than a boolean, so any value is accepted, not only 0 or 1.
     */
    private int hasSleepData;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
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

    public int getNotAllowViewReportTtype() {
        return notAllowViewReportTtype;
    }

    public void setNotAllowViewReportTtype(int notAllowViewReportTtype) {
        this.notAllowViewReportTtype = notAllowViewReportTtype;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHasSleepData() {
        return hasSleepData;
    }

    public void setHasSleepData(int hasSleepData) {
        this.hasSleepData = hasSleepData;
    }
}
