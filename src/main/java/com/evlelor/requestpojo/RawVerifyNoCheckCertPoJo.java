package com.evlelor.requestpojo;

/**
 * 原文式验签 不校验证书
 */
public class RawVerifyNoCheckCertPoJo extends RawVerifyPoJo {
}
