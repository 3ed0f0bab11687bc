/*
 * Per-service settings plus the live pool state that ChannelManager works on: the idle channel
 * queue and a counter of connections still allowed. The handler, encoder and decoder are stored as
 * classes and instantiated for each new connection.
 */
package com.evlelor.netty;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 服务参数：地址、编解码、连接池配置
 */
public class ServiceInfo {
    /**
     * Compared as a string against each channel's remote address to find the owning service.
     */
    InetSocketAddress address;//ip地址

    /**
     * Needs a public no-arg constructor; an AbstractWorkHandler subclass such as ClientHandler is
     * what completes the waiting futures.
     */
    Class<? extends ChannelInboundHandlerAdapter> handler;//消息处理

    Class<? extends MessageToByteEncoder> encoder;

    Class<? extends ByteToMessageDecoder> decoder;

    /**
     * Idle channels ready for a request, bounded by connectCount. poolSize holds how many
     * connections may still be opened: one is taken per connect and one is given back when a
     * channel goes inactive.
     */
    LinkedBlockingQueue<Channel> channels;
    //剩余可建立的连接数
    AtomicInteger poolSize;

    //连接数量
    Integer connectCount;
    //服务名
    String serviceName;
    //超时时间 ms
    Integer timeOut;

    //重连次数
    Integer reConnectCount;

    public ServiceInfo() {

    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public void setAddress(InetSocketAddress address) {
        this.address = address;
    }

    public Class<? extends ChannelInboundHandlerAdapter> getHandler() {
        return handler;
    }

    public void setHandler(Class<? extends ChannelInboundHandlerAdapter> handler) {
        this.handler = handler;
    }

    public Class<? extends MessageToByteEncoder> getEncoder() {
        return encoder;
    }

    public void setEncoder(Class<? extends MessageToByteEncoder> encoder) {
        this.encoder = encoder;
    }

    public Class<? extends ByteToMessageDecoder> getDecoder() {
        return decoder;
    }

    public void setDecoder(Class<? extends ByteToMessageDecoder> decoder) {
        this.decoder = decoder;
    }

    /**
     * Must be called before any send, since it creates the queue and the counter; calling it again
     * replaces both, and channels pooled earlier are no longer reachable. Example: 3 gives a queue
     * of capacity 3 and 3 free slots.
     */
    public void setConnectCount(Integer connectCount) {
        this.connectCount = connectCount;
        this.channels = new LinkedBlockingQueue<Channel>(connectCount);
        this.poolSize = new AtomicInteger(connectCount);
    }

    public LinkedBlockingQueue<Channel> getChannels() {
        return channels;
    }

    public AtomicInteger getPoolSize() {
        return poolSize;
    }

    public Integer getConnectCount() {
        return connectCount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    /**
     * Used as the Netty connect timeout in milliseconds.
     */
    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }

    public Integer getReConnectCount() {
        return reConnectCount;
    }

    /**
     * Number of retries sendSync makes after the first failed attempt; 0 means a single attempt.
     */
    public void setReConnectCount(Integer reConnectCount) {
        this.reConnectCount = reConnectCount;
    }
}
