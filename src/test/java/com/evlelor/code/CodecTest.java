/*
 * Runs ClientEncoder and ClientDecoder in Netty EmbeddedChannels and compares the bytes they write
 * or read with frames built by hand in ByteBuffers. Every frame starts with a big-endian length
 * that counts the bytes after itself. The request id follows in little-endian order, then fixed
 * fields and length-prefixed items.
 */
package com.evlelor.code;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.netty.Request;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.SM2PoJo;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class CodecTest {

    @Test
    void encoderWritesHeaderAndOrderedItems() {
        SM2PoJo pojo = new SM2PoJo();
        pojo.setMsgType(8203);
        pojo.setKeyNum(5);
        pojo.setInData(new byte[]{1, 2, 3});
        Request<SM2PoJo> request = new Request<>();
        request.setData(pojo);

        EmbeddedChannel channel = new EmbeddedChannel(new ClientEncoder());
        channel.writeOutbound(request);
        ByteBuf out = channel.readOutbound();
        byte[] frame = new byte[out.readableBytes()];
        out.readBytes(frame);

        // 43 bytes in all, so the length field says 39. The items are the 4-byte key number 5, an
        // item of length 0 and the 3-byte inData.
        ByteBuffer expected = ByteBuffer.allocate(43);
        expected.putInt(39);
        // Only the id is little-endian; the order switches back to big-endian for everything after
        // it.
        expected.order(ByteOrder.LITTLE_ENDIAN).putInt(request.getId()).order(ByteOrder.BIG_ENDIAN);
        expected.put("mgid".getBytes(StandardCharsets.US_ASCII)).putInt(8203);
        // appid 7 from the settings, then "####": the password item is left out for a plain version
        expected.put(new byte[]{'7', 0, 0, 0}).put("####".getBytes(StandardCharsets.US_ASCII));
        expected.putInt(4).putInt(5);
        expected.putInt(0);
        expected.putInt(3).put(new byte[]{1, 2, 3});
        assertArrayEquals(expected.array(), frame);
    }

    @Test
    void decoderReadsItemsAndErrors() {
        EmbeddedChannel channel = new EmbeddedChannel(new ClientDecoder());
        ByteBuffer items = ByteBuffer.allocate(27);
        items.putInt(23).order(ByteOrder.LITTLE_ENDIAN).putInt(42).order(ByteOrder.BIG_ENDIAN);
        // The int after the id is 0, and the message type is reported as written, 8205 + 128 =
        // 8333. Two length-prefixed items follow, which the decoder returns as a list of two
        // arrays.
        items.putInt(0).putInt(8205 + 128);
        items.putInt(2).put(new byte[]{9, 8}).putInt(1).put(new byte[]{7});
        channel.writeInbound(Unpooled.wrappedBuffer(items.array()));
        Response response = channel.readInbound();
        assertEquals(42, response.getId());
        assertEquals(8333, response.getMsgType());
        assertEquals(0, response.getErrCode());
        List<byte[]> list = (List<byte[]>) response.getmData();
        assertEquals(2, list.size());
        assertArrayEquals(new byte[]{9, 8}, list.get(0));
        assertArrayEquals(new byte[]{7}, list.get(1));

        ByteBuffer error = ByteBuffer.allocate(20);
        error.putInt(16).order(ByteOrder.LITTLE_ENDIAN).putInt(43).order(ByteOrder.BIG_ENDIAN);
        // A frame with no items and one extra int, 0xDF31, must come back as that error code with
        // Verify_Sign_Error's message and no data.
        error.putInt(0).putInt(128).putInt(0xDF31);
        channel.writeInbound(Unpooled.wrappedBuffer(error.array()));
        response = channel.readInbound();
        assertEquals(43, response.getId());
        assertEquals(0xDF31, response.getErrCode());
        assertEquals(ErrorConstant.Verify_Sign_Error.getErrMsg(), response.getErrMsg());
        assertNull(response.getmData());

        // two frames in one read give two responses
        channel.writeInbound(Unpooled.wrappedBuffer(items.array(), error.array()));
        assertEquals(42, ((Response) channel.readInbound()).getId());
        assertEquals(43, ((Response) channel.readInbound()).getId());
    }
}
