/*
 * Plain data holder for a device record: an int activation status plus four strings for channel
 * code, channel value, production time and serial barcode. Each field is read and written through
 * a matching getter and setter, with no checks or conversion.
 */
package com.welnelix.umindsleep.model.user;

public class DeviceInfo {

    private int activationStatus;//激活状态
    private String channelCode;
    private String channelValue;//渠道值
    /**
     * The production time is kept as a raw string; nothing here parses it or checks its format.
     */
    private String produceTime;
    private String sn;//条形码

    public int getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelValue() {
        return channelValue;
    }

    public void setChannelValue(String channelValue) {
        this.channelValue = channelValue;
    }

    public String getProduceTime() {
        return produceTime;
    }

    public void setProduceTime(String produceTime) {
        this.produceTime = produceTime;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
