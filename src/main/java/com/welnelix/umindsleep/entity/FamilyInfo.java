/*
 * Holds one family member's record as plain fields behind getter and setter pairs, with no logic
 * tying fields together. It is Serializable with no declared serialVersionUID, so it uses the
 * JVM-derived one. Adding, removing or retyping a field therefore breaks reading of copies
 * serialized earlier.
 */
package com.welnelix.umindsleep.entity;

import java.io.Serializable;

/**
 * 家庭成员信息
 */
public class FamilyInfo implements Serializable{

    private int memberId;   //家庭授权id
    /**
     * Each String field defaults to null, and its getter returns null until a setter stores a
     * value.
     */
    private String memberMobile;
    private String memberHeadPicUrl;
    private String remark;      //家庭成员备注
    /**
     * Kept as an int exactly as set; this class gives the value no meaning and checks no range.
     */
    private int notAllowViewReportTtype;
    private int addType;    //添加成员方式
    private String createDate; //授权时间
    private String memberNickName;  //成员昵称
    /**
     * sex, age and hasSleepData are plain ints that default to 0 when never set, so here a 0 can't
     * be told apart from a missing value.
     */
    private int sex;
    private int age;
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
