/*
 * An encoder whose encode writes no bytes, so any Request passed through it produces empty output.
 */
package com.evlelor.code;

import com.evlelor.netty.Request;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class DefaultEncoder extends MessageToByteEncoder<Request> {
    @Override
    protected void encode(ChannelHandlerContext ctx, Request msg, ByteBuf out) throws Exception {

    }
}
