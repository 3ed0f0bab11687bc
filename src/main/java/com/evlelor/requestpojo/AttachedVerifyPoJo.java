/*
 * Holds the same signed data and need-cert flag as AttachedVerifyNoCheckCertPoJo, with the same
 * @Order numbers, and likewise always reports the SIGN service type from a final getType.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;
import com.evlelor.enums.ServiceType;

/**
 * 对接附加验证签名数据
 */
public class AttachedVerifyPoJo extends BasePoJo {

    @Order(3)
    private byte[] signData;//签名数据

    @Order(4)
    private Integer needCert;//是否需要验证签名证书,1为需要,0为不需要

    public byte[] getSignData() {
        return signData;
    }

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    public Integer getNeedCert() {
        return needCert;
    }

    public void setNeedCert(Integer needCert) {
        this.needCert = needCert;
    }

    @Override
    public final ServiceType getType() {
        return ServiceType.SIGN;
    }
}
