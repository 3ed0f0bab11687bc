package com.evlelor.requestpojo;

/**
 * 附加式签名
 */
public class AttachedSignPoJo extends DetachedSignPoJo {
}
