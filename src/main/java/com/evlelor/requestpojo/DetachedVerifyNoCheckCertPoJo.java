package com.evlelor.requestpojo;

/**
 * 分离式验签 不校验证书
 */
public class DetachedVerifyNoCheckCertPoJo extends DetachedVerifyPoJo {
}
