package com.evlelor.requestpojo;

/**
 * 签名客户端---签名服务器之间的心跳服务数据
 */
public class HeartPoJo extends BasePoJo {
}
