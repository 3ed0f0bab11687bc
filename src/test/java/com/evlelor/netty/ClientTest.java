/*
 * Sends random-number requests through the shared Netty client from NettyClientFactory to the
 * StandIn server, once asynchronously and once with an unknown message type.
 */
package com.evlelor.netty;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.factory.NettyClientFactory;
import com.evlelor.requestpojo.RandomPoJo;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ClientTest {

    private final Client client = NettyClientFactory.getInstance();

    @BeforeAll
    static void startStandIn() throws Exception {
        StandIn.start(19100, 19101);
    }

    private static Request<RandomPoJo> random(int msgType) {
        RandomPoJo pojo = new RandomPoJo();
        pojo.setMsgType(msgType);
        pojo.setRandomLength(8);
        Request<RandomPoJo> request = new Request<>();
        request.setData(pojo);
        return request;
    }

    @Test
    void sendAsyncCompletesWithReply() throws Exception {
        Request<RandomPoJo> request = random(8200);
        // Waits at most five seconds. The reply must carry the request's id and the 8 random bytes
        // asked for.
        Response response = client.sendAsync(request).get(5, TimeUnit.SECONDS);
        assertEquals(request.getId(), response.getId());
        assertEquals(0, response.getErrCode());
        assertEquals(8, ((byte[]) response.getmData()).length);
    }

    @Test
    void unknownMessageTypeReportsItsError() {
        // An unknown message type must come back as a response holding Msg_Type_Error's code and
        // message, not as an exception.
        Response response = client.send(random(1234));
        assertEquals(ErrorConstant.Msg_Type_Error.getErrcode(), response.getErrCode());
        assertEquals(ErrorConstant.Msg_Type_Error.getErrMsg(), response.getErrMsg());
    }
}
