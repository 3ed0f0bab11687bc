/*
 * Request for generating an SM4 key. It carries the SM4 key index, the SM2-encrypted key bytes and
 * the SM2 key index, in @Order sequence 3, 4, 5.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 生成SM4密钥
 *
 */
public class GenSM4KeyPoJo extends BasePoJo {
    @Order(3)
    private Integer sm4keyNum;//SM4密钥索引
    @Order(4)
    private byte[] key;//SM2加密的真实SM4密钥,需要采用HEX编码
    /**
     * Which range is valid depends on the key kind named in the note, and nothing here checks it.
     */
    @Order(5)
    private Integer sm2KeyNum;//密钥索引,如果是ENC,则是加密密钥索引1-3,如果是SIGN,则是签名密钥索引,目前只有一个,索引号为1

    public Integer getSm4keyNum() {
        return sm4keyNum;
    }

    public void setSm4keyNum(Integer sm4keyNum) {
        this.sm4keyNum = sm4keyNum;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public Integer getSm2KeyNum() {
        return sm2KeyNum;
    }

    public void setSm2KeyNum(Integer sm2KeyNum) {
        this.sm2KeyNum = sm2KeyNum;
    }
}
