/*
 * Envelope encryption request with the plain text at Order 3 and a certificate at Order 4, after
 * BasePoJo's fields 0 to 2.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 数字信封加密
 */
public class EvpEncodePoJo extends BasePoJo {
    @Order(3)
    private byte[] plainText;//明文
    @Order(4)
    private byte[] cert;//证书

    public byte[] getPlainText() {
        return plainText;
    }

    public void setPlainText(byte[] plainText) {
        this.plainText = plainText;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }
}
