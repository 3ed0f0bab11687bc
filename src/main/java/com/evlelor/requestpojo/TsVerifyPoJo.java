/*
 * Request for verifying a time-stamp response against a hash algorithm, a signature algorithm and
 * the time-stamp certificate, in @Order sequence 3 to 6.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 验证TS应答
 */
public class TsVerifyPoJo extends BasePoJo {

    //时间戳应答
    @Order(3)
    private byte[] pucTSResponse;

    //hash算法
    @Order(4)
    private Integer uiHashAlgID;

    //签名算法
    @Order(5)
    private Integer uiSignatureAlgID;

    //时间戳证书
    @Order(6)
    private byte[] pucTSCert;

    public byte[] getPucTSResponse() {
        return pucTSResponse;
    }

    public void setPucTSResponse(byte[] pucTSResponse) {
        this.pucTSResponse = pucTSResponse;
    }

    /**
     * Unboxes the Integer field, so calling it before setUiHashAlgID throws NullPointerException.
     */
    public int getUiHashAlgID() {
        return uiHashAlgID;
    }

    public void setUiHashAlgID(int uiHashAlgID) {
        this.uiHashAlgID = uiHashAlgID;
    }

    /**
     * Unboxes in the same way as the hash getter: an unset field means NullPointerException.
     */
    public int getUiSignatureAlgID() {
        return uiSignatureAlgID;
    }

    public void setUiSignatureAlgID(int uiSignatureAlgID) {
        this.uiSignatureAlgID = uiSignatureAlgID;
    }

    public byte[] getPucTSCert() {
        return pucTSCert;
    }

    public void setPucTSCert(byte[] pucTSCert) {
        this.pucTSCert = pucTSCert;
    }
}
