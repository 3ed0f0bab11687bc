package com.evlelor.requestpojo;

/**
 * SM4 ECB加解密
 */
public class SM4EcbPoJo extends SM2PoJo {
}
