/*
 * Batch SM4-CBC request with a key index, raw key and IV at Order 3 to 5 and a list of inputs at
 * 6. CryptClientTest shows that each list item comes back as its own ciphertext, which a single
 * SM4CbcPoJo decryption with the same key and IV recovers.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

import java.util.List;

/**
 * SM4 CBC批量加解密
 */
public class SM4CbcBatchPoJo extends BasePoJo {
    @Order(3)
    private Integer keyNum;//密钥索引
    @Order(4)
    private byte[] key;//密钥
    @Order(5)
    private byte[] iv;//初始向量
    @Order(6)
    private List<byte[]> inData;//输入数据列表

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

    public List<byte[]> getInData() {
        return inData;
    }

    public void setInData(List<byte[]> inData) {
        this.inData = inData;
    }
}
