/*
 * Rewrites each decoded Response into the payload its caller expects, before the pending future is
 * completed. Status-only message types get a boolean, several types get their list of byte arrays
 * packed into a typed result object, and other types get the first list element. The message is
 * edited in place: AbstractWorkHandler ignores the return value and completes the future with this
 * same object, so the rewritten payload is what the caller sees. Separately, a heartbeat request
 * goes out when a channel has been quiet, and the channel is dropped if that write fails.
 */
package com.evlelor.handler;

import com.evlelor.netty.AbstractWorkHandler;
import com.evlelor.netty.Request;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.HeartPoJo;
import com.evlelor.responsepojo.AnalyzeSignDataRes;
import com.evlelor.responsepojo.EncKeyRes;
import com.evlelor.responsepojo.EvpDecodeRes;
import com.evlelor.responsepojo.RawVerifyAddTimeRes;
import com.evlelor.responsepojo.SM2Key;
import com.evlelor.utils.ByteUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.concurrent.Future;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端业务处理器
 * */
public class ClientHandler extends AbstractWorkHandler<Response> {
    private static Logger logger= LoggerFactory.getLogger(ClientHandler.class);
    @Override
    public Response channelRead(Response msg) {
            // For these message types the payload becomes success only: true when errCode is 0 and
            // false for any other code, and no further conversion runs.
            if(msg.getMsgType().equals(8332)||msg.getMsgType().equals(20614)||msg.getMsgType().equals(20616)
                    ||msg.getMsgType().equals(20617)
                    ||msg.getMsgType().equals(20624)||msg.getMsgType().equals(20619)
                    ||msg.getMsgType().equals(20620)||msg.getMsgType().equals(20645)){

                if(msg.getErrCode()==0){
                    msg.setmData(true);
                }else{
                    msg.setmData(false);
                }
                return msg;
            }
            // A nonzero error code or a null payload leaves mData untouched, so the caller can
            // read errCode and errMsg itself.
            if(msg.getErrCode()==0){
                Object o = msg.getmData();
                if(o!=null){
                    // The payload is cast to a List whose elements are read by position as byte
                    // arrays; a shorter list throws here, before the future is completed.
                    List list=(List)o;
                    if(msg.getMsgType()==20618){
                        // Both lengths are taken from the arrays themselves: element 0 is stored
                        // as the signature data and element 1 as the time.
                        RawVerifyAddTimeRes res=new RawVerifyAddTimeRes();
                        res.setDataLength(((byte[])list.get(0)).length);
                        res.setSignData((byte[])list.get(0));
                        res.setTime((byte[])list.get(1));
                        res.setTimeLength( ((byte[])list.get(1)).length);
                        msg.setmData(res);
                    }else if(msg.getMsgType()==20622){
                            EvpDecodeRes res=new EvpDecodeRes();
                            res.setIssuer((byte[])list.get(0));
                            res.setSerialNumber((byte[])list.get(1));
                            res.setSubject((byte[])list.get(2));
                            res.setTime((byte[])list.get(3));
                            res.setPlainText((byte[])list.get(4));
                            msg.setmData(res);
                    }else if(msg.getMsgType().equals(20646)){
                        AnalyzeSignDataRes analyzeSignDataRes=new AnalyzeSignDataRes();
                        analyzeSignDataRes.setOutPublicCert((byte[])list.get(0));
                        analyzeSignDataRes.setOutPlainData((byte[])list.get(1));
                        analyzeSignDataRes.setOutAlg((byte[])list.get(2));
                        analyzeSignDataRes.setOutSignTime((byte[])list.get(3));
                        msg.setmData(analyzeSignDataRes);
                    }else if(msg.getMsgType().equals(193)||msg.getMsgType().equals(194)){
                        msg.setmData(list);
                    }
                    else if(msg.getMsgType().equals(198)){
                        EncKeyRes encKeyRes =new EncKeyRes();
                        byte[] value =(byte[])list.get(0);
                        // The first element is decoded into an int that selects the layout. 1
                        // reads a private part from element 1 and a public part from element 2, 2
                        // or 3 read a single key from element 1, and any other value leaves only
                        // keyType set.
                        Integer keyType = ByteUtils.bytes2Int(value);
                        encKeyRes.setKeyType(keyType);
                        if(keyType==1){
                            SM2Key sm2Key=new SM2Key();
                            sm2Key.setPriData((byte[])list.get(1));
                            sm2Key.setPubData((byte[])list.get(2));
                            encKeyRes.setSm2Key(sm2Key);
                        }else if(keyType==2){
                            encKeyRes.setSm4Key((byte[])list.get(1));
                        }else if(keyType==3){
                            encKeyRes.setSm3HMacKey((byte[])list.get(1));
                        }
                        msg.setmData(encKeyRes);
                    }
                    else{
                        // Any other successful type keeps just the first element, so further
                        // elements are dropped.
                        msg.setmData(list.get(0));
                    }
                }
            }
        return msg;
    }


    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only the ALL_IDLE state triggers a heartbeat, which with NettyClient's 5-second
        // IdleStateHandler means 5 seconds without a read or a write. Other idle states are
        // ignored, and non-idle events go to the superclass.
        if (IdleStateEvent.class.isAssignableFrom(evt.getClass())) {
            if (((IdleStateEvent) evt).state() == IdleState.ALL_IDLE) {
                HeartPoJo heartPoJo = new HeartPoJo();
                heartPoJo.setMsgType(0x8000);
                Request<HeartPoJo> request = new Request<>();
                request.setData(heartPoJo);
                // A failed heartbeat write disconnects the channel, which fires channelInactive in
                // NettyClientHandler and gives back a pool slot.
                ctx.writeAndFlush(request).addListener((Future<? super Void> future) -> {
                    if (!future.isSuccess()) {
                        logger.error("心跳失败:"+new Date(System.currentTimeMillis())+"断开连接"+ctx.channel().id());
                        ctx.channel().disconnect();//断开连接，由客户端去触发重连接机制
                    }
                });
            }
        }else{
            super.userEventTriggered(ctx,evt);
        }
    }
}
