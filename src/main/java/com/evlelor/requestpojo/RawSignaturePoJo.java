package com.evlelor.requestpojo;

/**
 * 原文式签名
 */
public class RawSignaturePoJo extends DetachedSignPoJo {
}
