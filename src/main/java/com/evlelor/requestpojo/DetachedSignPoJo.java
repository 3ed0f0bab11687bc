/*
 * Request fields for a detached signature, at Order positions 3 to 5 after BasePoJo's 0 to 2.
 * AttachedSignPoJo, RawSignaturePoJo and RawSignatureAddTimePoJo add nothing, so they reuse this
 * same layout.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 分离式签名
 */
public class DetachedSignPoJo extends BasePoJo {
    @Order(3)
    private byte[] plainText;//原文
    @Order(4)
    private byte[] subject;//句柄
    @Order(5)
    private Integer algoType;//算法类型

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

    public Integer getAlgoType() {
        return algoType;
    }

    public void setAlgoType(Integer algoType) {
        this.algoType = algoType;
    }
}
