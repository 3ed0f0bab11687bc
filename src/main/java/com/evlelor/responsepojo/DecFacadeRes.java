/*
 * Decryption result holding the recovered plain bytes and a Boolean for the digest check; both
 * stay null until set.
 */
package com.evlelor.responsepojo;

public class DecFacadeRes {
    private byte[] plain;//解密后的明文
    private Boolean sm3Check;//摘要校验结果

    public byte[] getPlain() {
        return plain;
    }

    public void setPlain(byte[] plain) {
        this.plain = plain;
    }

    public Boolean getSm3Check() {
        return sm3Check;
    }

    public void setSm3Check(Boolean sm3Check) {
        this.sm3Check = sm3Check;
    }
}
