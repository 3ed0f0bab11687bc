/*
 * Verification request with a key index at Order 3, a public key at Order 4, then the digest at 5
 * and the signature at 6. CryptClientTest calls getSM2Verify with either a key number or a public
 * key. The signature is the field named inData and is placed after the digest.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * SM2验证签名
 */
public class SM2VerifyPoJo extends BasePoJo {
    @Order(3)
    private Integer keyNum;//密钥索引
    @Order(4)
    private byte[] key;//公钥
    @Order(5)
    private byte[] msgDigest;//对明文的摘要
    @Order(6)
    private byte[] inData;//签名信息

    public Integer getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(Integer keyNum) {
        this.keyNum = keyNum;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getMsgDigest() {
        return msgDigest;
    }

    public void setMsgDigest(byte[] msgDigest) {
        this.msgDigest = msgDigest;
    }

    public byte[] getInData() {
        return inData;
    }

    public void setInData(byte[] inData) {
        this.inData = inData;
    }
}
