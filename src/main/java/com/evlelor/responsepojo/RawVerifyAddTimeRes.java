/*
 * A signature value bundled with trusted time, each with its own length field. The lengths are
 * separate Integers that this class never compares with the signData or time array lengths.
 */
package com.evlelor.responsepojo;

/**
 * @Description: 附加可信时间的签名值
 */
public class RawVerifyAddTimeRes {
    /**
     * Set on its own; nothing here derives it from signData.
     */
    private Integer dataLength;
    private byte[] signData;//签名值
    private byte[] time;//可信时间
    private Integer timeLength;

    public Integer getDataLength() {
        return dataLength;
    }

    public void setDataLength(Integer dataLength) {
        this.dataLength = dataLength;
    }

    public byte[] getSignData() {
        return signData;
    }

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    public byte[] getTime() {
        return time;
    }

    public void setTime(byte[] time) {
        this.time = time;
    }

    public Integer getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(Integer timeLength) {
        this.timeLength = timeLength;
    }
}
