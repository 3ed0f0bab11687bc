/*
 * Envelope decryption result holding the certificate's issuer, serial number and subject, a time
 * value and the plain text, all as raw bytes.
 */
package com.evlelor.responsepojo;

/**
 * @Description: 数字信封解密结果
 */
public class EvpDecodeRes {
    /**
     * No encoding is applied here; each field holds bytes exactly as set, and every field starts
     * null.
     */
    private byte[] issuer;//颁发者
    private byte[] serialNumber;//证书序列号
    private byte[] subject;//证书主题
    private byte[] time;
    private byte[] plainText;//明文

    public byte[] getIssuer() {
        return issuer;
    }

    public void setIssuer(byte[] issuer) {
        this.issuer = issuer;
    }

    public byte[] getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(byte[] serialNumber) {
        this.serialNumber = serialNumber;
    }

    public byte[] getSubject() {
        return subject;
    }

    public void setSubject(byte[] subject) {
        this.subject = subject;
    }

    public byte[] getTime() {
        return time;
    }

    public void setTime(byte[] time) {
        this.time = time;
    }

    public byte[] getPlainText() {
        return plainText;
    }

    public void setPlainText(byte[] plainText) {
        this.plainText = plainText;
    }
}
