/*
 * SM2 request with a key index, a raw key and input data at Order 3 to 5. The tests send a key
 * number for private-key decryption and a public key alone for encryption. SM3MacPoJo and
 * SM4EcbPoJo reuse this layout.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * SM2签名、加解密
 */
public class SM2PoJo extends BasePoJo {
    @Order(3)
    private Integer keyNum;//密钥索引
    @Order(4)
    private byte[] key;//密钥
    @Order(5)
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

    public byte[] getInData() {
        return inData;
    }

    public void setInData(byte[] inData) {
        this.inData = inData;
    }
}
