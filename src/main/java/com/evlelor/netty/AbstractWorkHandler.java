/*
 * Base for service handlers that pair each incoming response with the future of its waiting
 * request.
 */
package com.evlelor.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.concurrent.CompletableFuture;

/**
 * 抽象handler
 * */
public abstract class AbstractWorkHandler<I> extends SimpleChannelInboundHandler<Response> {
    FutureManager manager=FutureManager.getInstance();
    /**
     * 实现此方法 可以对发送来的消息进行操作
     * @param msg
     * @return
     */
    public abstract I channelRead(Response msg);

    @Override
    protected final void channelRead0(ChannelHandlerContext ctx, Response msg) {
        // Order matters. The subclass rewrites msg first, then the future registered under msg's
        // id is completed with it, and then the message is passed on so NettyClientHandler can
        // return the channel to the pool. An unknown id throws from FutureManager.remove.
        channelRead(msg);
        CompletableFuture future = manager.remove(msg.getId());
        future.complete(msg);
        ctx.fireChannelRead(msg);
    }
}
