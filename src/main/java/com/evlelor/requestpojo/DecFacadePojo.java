/*
 * Plain holder for the inputs of a decryption step: a private key index, public-key-encrypted SM4
 * and SM3 session keys, SM4 ciphertext, a digest of the plaintext and a key-encryption flag.
 * Unlike the BasePoJo requests, it has no @Order fields and no service type.
 */
package com.evlelor.requestpojo;

public class DecFacadePojo {

    private Integer keyNum;//私钥索引
    private byte[] encSm4SessionKey;//被公钥加密的SM4会话密钥
    /**
     * Stored and returned as given, with no check that it matches encSm4SessionKey.
     */
    private byte[] encSm3SessionKey;
    private byte[] sm4Encdata;//sm4加密数据
    private byte[] hashData;//摘要数据，为对明文计算的摘要值
    /**
     * A boxed Integer, so an unset flag reads as null rather than 0.
     */
    private Integer keyEncflag;//钥加密标志1-通过公钥加密/0-不通过公钥加密


    public Integer getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(Integer keyNum) {
        this.keyNum = keyNum;
    }

    public byte[] getEncSm4SessionKey() {
        return encSm4SessionKey;
    }

    public void setEncSm4SessionKey(byte[] encSm4SessionKey) {
        this.encSm4SessionKey = encSm4SessionKey;
    }

    public byte[] getEncSm3SessionKey() {
        return encSm3SessionKey;
    }

    public void setEncSm3SessionKey(byte[] encSm3SessionKey) {
        this.encSm3SessionKey = encSm3SessionKey;
    }

    public byte[] getSm4Encdata() {
        return sm4Encdata;
    }

    public void setSm4Encdata(byte[] sm4Encdata) {
        this.sm4Encdata = sm4Encdata;
    }

    public byte[] getHashData() {
        return hashData;
    }

    public void setHashData(byte[] hashData) {
        this.hashData = hashData;
    }

    public Integer getKeyEncflag() {
        return keyEncflag;
    }

    public void setKeyEncflag(Integer keyEncflag) {
        this.keyEncflag = keyEncflag;
    }
}
