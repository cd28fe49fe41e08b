/*
 * Carries a family search reply as a code, a message and a ResultBean. The ResultBean holds a
 * result code and an AddMemberInfo for the found user, and both stay at 0 and null until set.
 */
package com.welnelix.umindsleep.entity.family;

import com.welnelix.umindsleep.entity.AddMemberInfo;

/**
 * Reply of URL_SEARCH_FAMILY. retCode 0 no such user, 1 found.
 */
public class SearchFamilyData {
    private int code;
    private String msg;
    private ResultBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getData() {
        return data;
    }

    public void setData(ResultBean data) {
        this.data = data;
    }

    public static class ResultBean {
        /**
         * Defaults to 0, the no-such-user value, when it is never set.
         */
        private int retCode;
        /**
         * Null until set; read it only after checking retCode.
         */
        private AddMemberInfo memberInfo;

        public int getRetCode() {
            return retCode;
        }

        public void setRetCode(int retCode) {
            this.retCode = retCode;
        }

        public AddMemberInfo getMemberInfo() {
            return memberInfo;
        }

        public void setMemberInfo(AddMemberInfo memberInfo) {
            this.memberInfo = memberInfo;
        }
    }
}
