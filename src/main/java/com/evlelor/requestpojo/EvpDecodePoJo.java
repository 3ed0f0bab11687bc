/*
 * Envelope decryption request with a subject handle at Order 3 and the ciphertext at Order 4; the
 * ciphertext is held in a field named signData.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 数字信封解密
 */
public class EvpDecodePoJo extends BasePoJo {
    @Order(3)
    private byte[] subject;//句柄
    @Order(4)
    private byte[] signData;//密文

    public byte[] getSubject() {
        return subject;
    }

    public void setSubject(byte[] subject) {
        this.subject = subject;
    }

    public byte[] getSignData() {
        return signData;
    }

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }
}
