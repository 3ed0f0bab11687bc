/*
 * Holds one shared Client, built at class load with a ServiceImpl as its service source, and
 * returns that same object on every call.
 */
package com.evlelor.factory;

import com.evlelor.netty.Client;
import com.evlelor.resources.ServiceImpl;

/**
 * 服务代理
 */
public class NettyClientFactory {

    private static Client client =new Client().setServiceManager(new ServiceImpl());

    public static Client getInstance(){
        return client;
    }
}
