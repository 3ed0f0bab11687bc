/*
 * Carries the parts taken from signed data as raw byte arrays: the public certificate, the data
 * that was signed, the algorithm and the signing time. Each setter keeps the caller's array
 * reference, and each getter returns that same array.
 */
package com.evlelor.responsepojo;

/**
 * @Description: 解析签名数据
 */
public class AnalyzeSignDataRes {
    /**
     * Certificate bytes as given; no format is checked or decoded here.
     */
    private byte[] outPublicCert;
    private byte[] outPlainData;//待签名数据部分
    private byte[] outAlg;
    private byte[] outSignTime;

    public byte[] getOutPublicCert() {
        return outPublicCert;
    }

    public void setOutPublicCert(byte[] outPublicCert) {
        this.outPublicCert = outPublicCert;
    }

    public byte[] getOutPlainData() {
        return outPlainData;
    }

    public void setOutPlainData(byte[] outPlainData) {
        this.outPlainData = outPlainData;
    }

    public byte[] getOutAlg() {
        return outAlg;
    }

    public void setOutAlg(byte[] outAlg) {
        this.outAlg = outAlg;
    }

    public byte[] getOutSignTime() {
        return outSignTime;
    }

    public void setOutSignTime(byte[] outSignTime) {
        this.outSignTime = outSignTime;
    }
}
