/*
 * Request to verify a raw signature with trusted time. It carries text, signature value,
 * certificate, time and a selector at Order positions 3 to 7, after BasePoJo's 0 to 2.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 原文式验签附加可信时间
 */
public class RawVerifyAddTimePoJo extends BasePoJo {
    @Order(3)
    private byte[] plainText;//原文
    @Order(4)
    private byte[] signData;//签名值
    @Order(5)
    private byte[] cert;//证书
    @Order(6)
    private byte[] time;//可信时间
    /**
     * Decides how the time field is read; any value other than the two listed, including null from
     * a fresh object, has no stated meaning.
     */
    @Order(7)
    private Integer algoType;//1表示签名值的时间,2表示时间戳

    public byte[] getPlainText() {
        return plainText;
    }

    public void setPlainText(byte[] plainText) {
        this.plainText = plainText;
    }

    public byte[] getSignData() {
        return signData;
    }

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }

    public byte[] getTime() {
        return time;
    }

    public void setTime(byte[] time) {
        this.time = time;
    }

    public Integer getAlgoType() {
        return algoType;
    }

    public void setAlgoType(Integer algoType) {
        this.algoType = algoType;
    }
}
