/*
 * Request for a time stamp, in @Order sequence 3 to 7: a six-byte bank number, the input data, a
 * request type saying whether that data is already hashed or is the original, a time-stamp
 * extension and a hash algorithm id.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * TSA请求，带hash后的密文或原始数据
 */
public class TsRequestPoJo extends BasePoJo {

    @Order(3)
    private byte[] bankNum;//6位BANKNUM

    @Order(4)
    private byte[] pucIndata;//要做摘要的数据

    /**
     * Only 0 and 1 are described, and the value is stored as given without a range check.
     */
    @Order(5)
    private Integer uiReqType;//（类型）：0：表示带hash数据，1：表示带签名最后的原始数据

    @Order(6)
    private byte[] pucTsExt;//时间戳扩展域

    @Order(7)
    private Integer uiHashAlgId;//摘要算法编号 1 - SHA256

    public byte[] getBankNum() {
        return bankNum;
    }

    public void setBankNum(byte[] bankNum) {
        this.bankNum = bankNum;
    }

    public byte[] getPucIndata() {
        return pucIndata;
    }

    public void setPucIndata(byte[] pucIndata) {
        this.pucIndata = pucIndata;
    }

    public Integer getUiReqType() {
        return uiReqType;
    }

    public void setUiReqType(Integer uiReqType) {
        this.uiReqType = uiReqType;
    }

    public byte[] getPucTsExt() {
        return pucTsExt;
    }

    public void setPucTsExt(byte[] pucTsExt) {
        this.pucTsExt = pucTsExt;
    }

    public Integer getUiHashAlgId() {
        return uiHashAlgId;
    }

    public void setUiHashAlgId(Integer uiHashAlgId) {
        this.uiHashAlgId = uiHashAlgId;
    }
}
