/*
 * Sends the Ts request, response, verify, info and dell messages through one shared Netty client.
 * Each method rejects a null pojo with an IllegalArgumentException, stamps its own fixed message
 * type onto the pojo, wraps the pojo in a Request and returns whatever client.send gives back.
 */
package com.evlelor.client;

import com.evlelor.factory.NettyClientFactory;
import com.evlelor.netty.Client;
import com.evlelor.netty.Request;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.TsDellPoJo;
import com.evlelor.requestpojo.TsInfoPoJo;
import com.evlelor.requestpojo.TsRequestPoJo;
import com.evlelor.requestpojo.TsResponsePoJo;
import com.evlelor.requestpojo.TsVerifyPoJo;
import com.google.common.base.Preconditions;

public class TimeClient {
   /**
    * The client is taken from the factory when the TimeClient is built, so all five methods use
    * the same instance.
    */
   Client client = NettyClientFactory.getInstance();


    public Response tsRequest(TsRequestPoJo pojo){
        Preconditions.checkArgument(pojo!=null,"pojo为空");
        // The type is written onto the caller's own object, overwriting any earlier value. The
        // five methods use five consecutive codes.
        pojo.setMsgType(24577);
        Request<TsRequestPoJo> request = new Request<>();
        request.setData(pojo);
        return  client.send(request);
    }
    public Response tsResponse(TsResponsePoJo pojo){
        Preconditions.checkArgument(pojo!=null,"pojo为空");
        pojo.setMsgType(24578);
        Request<TsResponsePoJo> request = new Request<>();
        request.setData(pojo);
        return  client.send(request);
    }
    public Response tsVerify(TsVerifyPoJo pojo){
        Preconditions.checkArgument(pojo!=null,"pojo为空");
        pojo.setMsgType(24579);
        Request<TsVerifyPoJo> request = new Request<>();
        request.setData(pojo);
        return  client.send(request);
    }
    public Response tsInfo(TsInfoPoJo pojo){
        Preconditions.checkArgument(pojo!=null,"pojo为空");
        pojo.setMsgType(24580);
        Request<TsInfoPoJo> request = new Request<>();
        request.setData(pojo);
        return  client.send(request);
    }
    public Response tsDell(TsDellPoJo dellPoJo){
        Preconditions.checkArgument(dellPoJo!=null,"pojo为空");
        dellPoJo.setMsgType(24581);
        Request<TsDellPoJo> request = new Request<>();
        request.setData(dellPoJo);
        return  client.send(request);
    }
}
