/*
 * Holds key material as one object: an SM2 key pair, an SM3-HMAC key and an SM4 key, plus a
 * numeric key type, each set and read through plain accessors.
 */
package com.evlelor.responsepojo;

/**
 * @Description: 密钥对象
 */
public class EncKeyRes {

    /**
     * Boxed Integer, so it is null until set; nothing here ties its value to which key field is
     * filled.
     */
    private Integer keyType;
    /**
     * sm2 密钥
     */
    private SM2Key sm2Key;
    /**
     * sm3hmac密钥
     */
    private byte[] sm3HMacKey;

    /**
     * sm4密钥
     */
    private byte[] sm4Key;

    public SM2Key getSm2Key() {
        return sm2Key;
    }

    public void setSm2Key(SM2Key sm2Key) {
        this.sm2Key = sm2Key;
    }

    public byte[] getSm3HMacKey() {
        return sm3HMacKey;
    }

    public void setSm3HMacKey(byte[] sm3HMacKey) {
        this.sm3HMacKey = sm3HMacKey;
    }

    public byte[] getSm4Key() {
        return sm4Key;
    }

    public void setSm4Key(byte[] sm4Key) {
        this.sm4Key = sm4Key;
    }

    public Integer getKeyType() {
        return keyType;
    }

    public void setKeyType(Integer keyType) {
        this.keyType = keyType;
    }
}
