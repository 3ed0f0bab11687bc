/*
 * Last pipeline stage, keeping the pool in step with channel state. A channel enters its service's
 * idle queue when it becomes active and again after each response passes through, and it leaves
 * the queue when it goes inactive.
 */
package com.evlelor.netty;

import com.evlelor.exception.RemotingException;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端连接管理：channel的注册与移除
 */

public final class NettyClientHandler extends SimpleChannelInboundHandler {

    private static Logger logger = LoggerFactory.getLogger(NettyClient.class);

    ChannelManager channelManager = ChannelManager.getInstance();

    /**
     * Runs after AbstractWorkHandler has completed the future and fired the message on, so a
     * channel is reused only once its response has been handled.
     */
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        channelManager.registerChannel(ctx.channel());//响应处理完后将channel放回池中
    }

    public void channelActive(ChannelHandlerContext ctx) {
        channelManager.registerChannel(ctx.channel());//新建立的连接放入池中
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        if (logger.isDebugEnabled() && !(cause instanceof RemotingException)) {
            System.out.println(new Date(System.currentTimeMillis()) + "调用异常" + ctx.channel().id());
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (logger.isDebugEnabled()) {
            System.out.println(new Date(System.currentTimeMillis()) + "断开连接" + ctx.channel().id());
        }
        channelManager.unRegisterChannel(ctx.channel());
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        super.channelUnregistered(ctx);
    }

}
