/*
 * Carries only a PKCS#7 signature value, at Order 3, for the server to parse.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 解析PKCS7签名值
 */
public class Pkcs7AnalyzeSignPoJo extends BasePoJo {
    @Order(3)
    private byte[] signData;//签名值

    public byte[] getSignData() {
        return signData;
    }

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }
}
