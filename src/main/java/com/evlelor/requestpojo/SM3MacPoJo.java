package com.evlelor.requestpojo;

/**
 * SM3HMac
 */
public class SM3MacPoJo extends SM2PoJo {
}
