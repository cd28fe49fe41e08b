/*
 * Binding state of one third-party account. Both fields are strings, so a check against the codes
 * compares text, for example "1".equals(isBinding).
 */
package com.welnelix.umindsleep.model.user;

/**
 * 第三方账号绑定状态
 */
public class BindDetail {
    private String type; //"0" 微信 "1" QQ
    private String isBinding; //"1" 已绑定

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = isBinding;
    }
}
