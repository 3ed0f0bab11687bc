/*
 * PKCS#7 verification request with the original text at Order 3 and the signature value at Order
 * 4. Unlike RawVerifyPoJo, it has no certificate or algorithm field.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * PKCS7验签
 */
public class Pkcs7VerifyPoJo extends BasePoJo {
    @Order(3)
    private byte[] plainText;//原文
    @Order(4)
    private byte[] signData;//签名值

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
}
