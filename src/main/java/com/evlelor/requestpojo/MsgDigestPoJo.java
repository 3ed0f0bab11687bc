/*
 * Carries only the data to hash, at Order 3; CryptClientTest expects the SM3 hash of abc from it.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 消息摘要
 */
public class MsgDigestPoJo extends BasePoJo {
    @Order(3)
    private byte[] inData;//原始数据

    public byte[] getInData() {
        return inData;
    }

    public void setInData(byte[] inData) {
        this.inData = inData;
    }
}
