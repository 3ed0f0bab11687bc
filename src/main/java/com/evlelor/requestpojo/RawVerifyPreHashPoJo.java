/*
 * Pre-hash verification request with text, signature value and certificate at Order 3 to 5. It
 * matches RawVerifyPoJo's first three fields but has no algorithm type, so its layout ends at
 * position 5.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 原文式验签HASH
 */
public class RawVerifyPreHashPoJo extends BasePoJo {
    @Order(3)
    private byte[] plainText;//原文
    @Order(4)
    private byte[] signData;//签名值
    @Order(5)
    private byte[] cert;//证书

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
}
