/*
 * Thin entry point that forwards every send to the shared ChannelManager singleton.
 */
package com.evlelor.netty;

import java.util.concurrent.Future;

/**
 * 客户端调用封装
 */

public class Client {

    private static final ChannelManager channelManager = ChannelManager.getInstance();

    //统一外部接入
    public Client setServiceManager(ServiceManager serviceManager) {
        channelManager.serviceManager = serviceManager;
        return this;
    }

    public Future<Response> sendAsync(Request request) {
        return channelManager.sendAsync(request);
    }

    public Response send(Request request) {
        return channelManager.sendSync(request);
    }
}
