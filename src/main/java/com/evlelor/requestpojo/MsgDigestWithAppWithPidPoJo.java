/*
 * Digest request with a key index at Order 3 and data at Order 4. Example and the tests set the
 * signing key's number here and pass the result to getSM2Verify.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 消息摘要(包含公钥ID及用户ID)
 */
public class MsgDigestWithAppWithPidPoJo extends BasePoJo {
    @Order(3)
    private Integer keyNum;//密钥索引
    @Order(4)
    private byte[] inData;//原始数据

    public Integer getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(Integer keyNum) {
        this.keyNum = keyNum;
    }

    public byte[] getInData() {
        return inData;
    }

    public void setInData(byte[] inData) {
        this.inData = inData;
    }
}
