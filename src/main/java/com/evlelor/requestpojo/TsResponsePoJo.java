/*
 * Request for a time-stamp response built from an earlier request step. It carries the bank
 * number, the bytes that step produced and the signature algorithm id, in @Order sequence 3 to 5.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * TSA应答，带hash后的密文或原始数据
 *
 */
public class TsResponsePoJo extends BasePoJo {

    /**
     * Same six-byte layout as the bank number in TsRequestPoJo.
     */
    @Order(3)
    private byte[] bankNum;//6位BANKNUM

    @Order(4)
    private byte[] pucTsRequest;//geneTSRequest的结果

    @Order(5)
    private Integer uiSignatureAlgId;//签名算法编号 0x00020400-- SM2

    public byte[] getBankNum() {
        return bankNum;
    }

    public void setBankNum(byte[] bankNum) {
        this.bankNum = bankNum;
    }

    public byte[] getPucTsRequest() {
        return pucTsRequest;
    }

    public void setPucTsRequest(byte[] pucTsRequest) {
        this.pucTsRequest = pucTsRequest;
    }

    public Integer getUiSignatureAlgId() {
        return uiSignatureAlgId;
    }

    public void setUiSignatureAlgId(Integer uiSignatureAlgId) {
        this.uiSignatureAlgId = uiSignatureAlgId;
    }
}
