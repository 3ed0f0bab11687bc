/*
 * SM4-CBC request with a key index, raw key, IV and input at Order 3 to 6. Decryption needs the
 * same key and IV as encryption. CryptClientInputTest expects refusal when the request has neither
 * a key number nor a key, or has no input.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * SM4 CBC加解密
 */
public class SM4CbcPoJo extends BasePoJo {
    @Order(3)
    private Integer keyNum;//密钥索引
    @Order(4)
    private byte[] key;//密钥
    @Order(5)
    private byte[] iv;//初始向量
    @Order(6)
    private byte[] inData;//输入数据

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

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public byte[] getInData() {
        return inData;
    }

    public void setInData(byte[] inData) {
        this.inData = inData;
    }
}
