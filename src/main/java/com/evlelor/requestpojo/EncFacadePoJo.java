/*
 * Plain holder for the inputs of an encryption step: the data to encrypt, an SM2 public key and
 * the key-encryption flag. It has no @Order fields and no service type.
 */
package com.evlelor.requestpojo;

public class EncFacadePoJo {
    private byte[] inData;//待加密的数据
    private byte[] sm2PubKey;//公钥
    private Integer keyEncflag;//钥加密标志1-通过公钥加密/0-不通过公钥加密


    public byte[] getInData() {
        return inData;
    }

    public void setInData(byte[] inData) {
        this.inData = inData;
    }

    public byte[] getSm2PubKey() {
        return sm2PubKey;
    }

    public void setSm2PubKey(byte[] sm2PubKey) {
        this.sm2PubKey = sm2PubKey;
    }

    public Integer getKeyEncflag() {
        return keyEncflag;
    }

    public void setKeyEncflag(Integer keyEncflag) {
        this.keyEncflag = keyEncflag;
    }
}
