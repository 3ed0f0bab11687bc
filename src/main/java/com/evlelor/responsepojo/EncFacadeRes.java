/*
 * Groups four byte arrays: SM4-encrypted data, a hash value, and two encrypted session keys named
 * for SM4 and SM3. Accessors pass array references straight through, so changing a returned array
 * changes the stored one.
 */
package com.evlelor.responsepojo;

public class EncFacadeRes {
    private byte[] sm4EncData;
    private byte[] hashData;
    private byte[] encSm4SessionKey;
    private byte[] encSM3SessionKey;

    public byte[] getSm4EncData() {
        return sm4EncData;
    }

    public void setSm4EncData(byte[] sm4EncData) {
        this.sm4EncData = sm4EncData;
    }

    public byte[] getHashData() {
        return hashData;
    }

    public void setHashData(byte[] hashData) {
        this.hashData = hashData;
    }

    public byte[] getEncSm4SessionKey() {
        return encSm4SessionKey;
    }

    public void setEncSm4SessionKey(byte[] encSm4SessionKey) {
        this.encSm4SessionKey = encSm4SessionKey;
    }

    public byte[] getEncSM3SessionKey() {
        return encSM3SessionKey;
    }

    public void setEncSM3SessionKey(byte[] encSM3SessionKey) {
        this.encSM3SessionKey = encSM3SessionKey;
    }
}
