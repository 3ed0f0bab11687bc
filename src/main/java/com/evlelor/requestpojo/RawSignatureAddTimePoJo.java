package com.evlelor.requestpojo;

/**
 * 原文式签名附加可信时间
 */
public class RawSignatureAddTimePoJo extends DetachedSignPoJo {
}
