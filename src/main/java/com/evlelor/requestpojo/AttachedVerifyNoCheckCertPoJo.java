/*
 * Carries the signed data and a need-cert flag for a verification request; the @Order numbers fix
 * the field sequence, and getType always tags the request with the SIGN service type.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;
import com.evlelor.enums.ServiceType;

/**
 * 对接附加验证签名数据(不依赖证书链)
 */
public class AttachedVerifyNoCheckCertPoJo extends BasePoJo {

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
