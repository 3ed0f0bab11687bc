/*
 * Opens one client connection per call for a ServiceInfo, using the handler, encoder and decoder
 * classes it names. All connections share one static NIO event loop group. Each connection gets
 * its own pipeline: idle detection, then the encoder, the decoder, the service's response handler
 * and finally NettyClientHandler. NettyClientHandler must stay last so it sees a response only
 * after the future has been completed.
 */
package com.evlelor.netty;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NettyClient {

    private static Logger logger = LoggerFactory.getLogger(NettyClient.class);
    private static EventLoopGroup group = new NioEventLoopGroup();

    /**
     * Build the bootstrap for a channel
     */
    private Bootstrap open(ChannelInboundHandlerAdapter handler, MessageToByteEncoder encoder, ByteToMessageDecoder decoder, Integer timeOut) {
        Bootstrap bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class)
                .group(group)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, timeOut)
                .handler(new ChannelInitializer<NioSocketChannel>() {
                    @Override
                    protected void initChannel(NioSocketChannel ch) {
                        ch.pipeline()
                                .addLast("idleStateHandler", new IdleStateHandler(5, 5, 5, TimeUnit.SECONDS))
                                .addLast("encoder", encoder).addLast("decoder", decoder)
                                .addLast("handler", handler)
                                .addLast("nettyHandler", new NettyClientHandler());
                    }
                });

        return bootstrap;
    }

    /**
     * The handler, encoder and decoder classes need accessible no-arg constructors; otherwise the
     * reflection exception is printed and null is returned. sync() blocks until the attempt ends
     * and rethrows a failed connect's cause, which these catch clauses do not cover, so it
     * propagates to getChannel before the slot is counted down. ChannelManager ignores the
     * returned channel; the channel reaches the pool through channelActive.
     */
    protected Channel connect(ServiceInfo service) {

        try {
            ChannelFuture future = open(service.getHandler().newInstance(),
                    service.getEncoder().newInstance(),
                    service.getDecoder().newInstance(),
                    service.getTimeOut())
                    .connect(service.getAddress())
                    .sync()
                    .addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture future) {
                            if (!future.isSuccess()) {
                                System.out.println("ssss");
                            }
                        }
                    });
            return future.channel();

        } catch (InterruptedException e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
