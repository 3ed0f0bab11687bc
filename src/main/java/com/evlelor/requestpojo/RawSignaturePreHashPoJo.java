/*
 * Pre-hash request for a raw signature, with the plain text at Order 3 and a subject handle at
 * Order 4. These match DetachedSignPoJo's first two fields, but there is no algorithm type.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 原文式签名HASH
 */
public class RawSignaturePreHashPoJo extends BasePoJo {
    @Order(3)
    private byte[] plainText;//原文
    @Order(4)
    private byte[] subject;//句柄

    public byte[] getPlainText() {
        return plainText;
    }

    public void setPlainText(byte[] plainText) {
        this.plainText = plainText;
    }

    public byte[] getSubject() {
        return subject;
    }

    public void setSubject(byte[] subject) {
        this.subject = subject;
    }
}
