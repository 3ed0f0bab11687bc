/*
 * Request fields for detached verification, at Order positions 3 to 5 after BasePoJo's 0 to 2;
 * DetachedVerifyNoCheckCertPoJo reuses them unchanged.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 分离式验签
 */
public class DetachedVerifyPoJo extends BasePoJo {
    @Order(3)
    private byte[] plainText;//原文
    @Order(4)
    private byte[] signData;//签名值
    @Order(5)
    private Integer needCert;//是否需要提取证书 0:需要 1:不需要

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

    public Integer getNeedCert() {
        return needCert;
    }

    public void setNeedCert(Integer needCert) {
        this.needCert = needCert;
    }
}
