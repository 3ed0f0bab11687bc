/*
 * Walks one time stamp through TimeClient against the StandIn servers. A request is made for some
 * data under bank number "22", then a response is signed for that request. The response is
 * verified with the matching certificate and with a wrong one, and finally its time is parsed.
 * Each step's bytes are the next step's input.
 */
package com.evlelor.client;

import com.evlelor.requestpojo.TsDellPoJo;
import com.evlelor.requestpojo.TsInfoPoJo;
import com.evlelor.requestpojo.TsRequestPoJo;
import com.evlelor.requestpojo.TsResponsePoJo;
import com.evlelor.requestpojo.TsVerifyPoJo;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandIn;

import static com.evlelor.client.CryptClientTest.ok;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TimeClientTest {

    private static final byte[] BANK = "22".getBytes(StandardCharsets.UTF_8);

    private final TimeClient client = new TimeClient();

    @BeforeAll
    static void startStandIn() throws Exception {
        StandIn.start(19100, 19101);
    }

    @Test
    void requestResponseVerifyAndParse() {
        TsRequestPoJo request = new TsRequestPoJo();
        request.setBankNum(BANK);
        request.setPucIndata("stamped data".getBytes(StandardCharsets.UTF_8));
        request.setUiReqType(1);
        request.setUiHashAlgId(1);
        byte[] tsRequest = (byte[]) ok(client.tsRequest(request));

        TsResponsePoJo response = new TsResponsePoJo();
        response.setBankNum(BANK);
        response.setPucTsRequest(tsRequest);
        // The same signature algorithm id is given again to tsVerify.
        response.setUiSignatureAlgId(0x00020400);
        byte[] tsResponse = (byte[]) ok(client.tsResponse(response));

        TsVerifyPoJo verify = new TsVerifyPoJo();
        verify.setPucTSResponse(tsResponse);
        verify.setUiHashAlgID(1);
        verify.setUiSignatureAlgID(0x00020400);
        verify.setPucTSCert(ok(new CryptClient().getPubkey(22)));
        // Four zero bytes mean the response verified under key number 22's public key, while key
        // number 23's key must give a non-zero error code.
        assertArrayEquals(new byte[4], (byte[]) ok(client.tsVerify(verify)));
        verify.setPucTSCert(ok(new CryptClient().getPubkey(23)));
        assertNotEquals(0, client.tsVerify(verify).getErrCode());

        TsInfoPoJo info = new TsInfoPoJo();
        info.setTsresponse(tsResponse);
        String time = new String((byte[]) ok(client.tsInfo(info)), StandardCharsets.US_ASCII);
        // tsInfo gives the time as 14 ASCII characters. tsDell with dtTimeStamp 1 gives it
        // formatted: it starts with the first four of those characters, a dash and the next two.
        assertEquals(14, time.length());

        TsDellPoJo dell = new TsDellPoJo();
        dell.setTsresponse(tsResponse);
        dell.setDtTimeStamp(1);
        String parsed = new String((byte[]) ok(client.tsDell(dell)), StandardCharsets.US_ASCII);
        assertTrue(parsed.startsWith(time.substring(0, 4) + "-" + time.substring(4, 6)), parsed);
    }
}
