/*
 * Turns length-prefixed frames from the server into Response objects. Nothing is consumed until a
 * whole frame has arrived, and a negative or malformed length closes the channel. Message type 128
 * carries an error code, which is mapped to a message. Any other type carries a body of
 * length-prefixed items, which are collected into a list.
 */
package com.evlelor.code;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.netty.Response;
import com.evlelor.utils.ByteUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientDecoder extends ByteToMessageDecoder {
    private   Logger logger = LoggerFactory.getLogger(ClientDecoder.class);
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if(in.readableBytes()<4){
            return;
        }
        //标记读取的位置
        in.markReaderIndex();
        //收到数据的总长度
        int dataLength = in.readInt();
        if (dataLength < 0) {
            ctx.close();
            return;
        }
        // The reader index is reset so the same length is read again once more bytes arrive.
        if (in.readableBytes() < dataLength) {
            in.resetReaderIndex();
            return;
        }
        //返回定位的位置
        in.resetReaderIndex();
        // The length counts only the bytes after its own 4-byte prefix, so the frame ends 4 +
        // dataLength past the start.
        int frameEnd = in.readerIndex() + 4 + dataLength;
        int errCode=0;
        String errMsg = null;

        byte[] frame =new byte[dataLength + 4];
        in.getBytes(in.readerIndex(), frame);
        if (logger.isDebugEnabled()){
            System.out.println("返回body" + byteToHex(frame));
        }
        in.skipBytes(4);
        //请求ID
        int mId = in.readIntLE();
        in.skipBytes(4);
        int msgType = in.readInt();

        List<byte[]> list = new ArrayList<>();
        if (msgType==128){
            errCode = in.readInt();
            errMsg = ErrorConstant.getMsgByCode(errCode)==null?String.valueOf(errCode):ErrorConstant.getMsgByCode(errCode);
        }else {
            // The 12 bytes before the body are the ID, 4 skipped bytes and the type. For example,
            // dataLength 20 leaves an 8-byte body.
            if (dataLength < 8 + 4) {
                in.clear();
                ctx.close();
                return;
            }
            byte[] body = new byte[dataLength-8-4];
            in.readBytes(body);

            // A body of 4 bytes or fewer yields no items. An 8-byte body holding length 4 and then
            // 4 data bytes gives one 4-byte item, after which index moves to 8 and the loop ends.
            if (body.length>4){
                // 每项为4字节长度加上对应长度的数据
                int anInt;
                for (int index=0;index<body.length;index=index+4+anInt){
                    if (body.length - index < 4) {
                        in.clear();
                        ctx.close();
                        return;
                    }
                    byte[] tmpData =new byte[4];
                    System.arraycopy(body,index,tmpData,0,4);
                    anInt = ByteUtils.bytes2Int(tmpData);
                    // A negative length, or one that runs past the end of the body, closes the
                    // channel instead of reading out of bounds.
                    if (anInt < 0 || anInt > body.length - index - 4) {
                        in.clear();
                        ctx.close();
                        return;
                    }
                    byte[] value = new byte[anInt];
                    System.arraycopy(body,4+index,value,0,anInt);
                    list.add(value);
                }
            }
        }
        // Moves to the end of this frame; the bytes of a following frame stay for the next decode.
        in.readerIndex(frameEnd);
        Response response = new Response(mId);
        response.setMsgType(msgType);
        response.setErrCode(errCode);
        // When there are no items, mData is null rather than an empty list.
        response.setmData(list.size()>0?list:null);
        response.setErrMsg(errMsg);
        out.add(response);
    }
    public static String byteToHex(byte[] bytes){
        String strHex = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF keeps negative bytes positive, so byte -1 becomes "ff" and 10
            // becomes "0a".
            strHex = Integer.toHexString(bytes[n] & 0xFF);
            sb.append((strHex.length() == 1) ? "0" + strHex : strHex); // 每个字节由两个字符表示，位数不够，高位补0
        }
        return sb.toString().trim();
    }
}
