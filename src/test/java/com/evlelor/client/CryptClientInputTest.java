/*
 * Checks that CryptClient refuses invalid arguments. Each call returns the input-error code with
 * no id or message type, and no server is started for this class.
 */
package com.evlelor.client;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.MsgDigestWithAppWithPidPoJo;
import com.evlelor.requestpojo.SM2PoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class CryptClientInputTest {

    private final CryptClient client = new CryptClient();

    /**
     * Besides the error code, id and msgType must stay null, as the no-argument Response
     * constructor leaves them.
     */
    static void assertRefused(Response<?> response) {
        assertEquals(ErrorConstant.Prameter_Input_Error.getErrcode(), response.getErrCode());
        assertNull(response.getMsgType());
        assertNull(response.getId());
    }

    @Test
    void refusesBadInputWithoutSending() {
        // A key number of 0 or null and a negative random length are all refused.
        assertRefused(client.getPubkey(0));
        assertRefused(client.getEncPubkey((Integer) null));
        assertRefused(client.genRandom(-1));

        // SM4 with neither a key number nor a key is refused, and so is SM4 without input data.
        SM4CbcPoJo noKey = new SM4CbcPoJo();
        noKey.setInData(new byte[16]);
        assertRefused(client.getSM4CBCEnc(noKey));
        SM4CbcPoJo noData = new SM4CbcPoJo();
        noData.setKeyNum(1);
        assertRefused(client.getSM4CBCDec(noData));

        assertRefused(client.getSM2Sign(1, null, null));
        assertRefused(client.getSM2Verify(null, null, new byte[32], new byte[64]));
        // A raw key without a key number is not enough for private-key decryption.
        SM2PoJo noPriKey = new SM2PoJo();
        noPriKey.setKey(new byte[32]);
        assertRefused(client.getSM2PriKeyDec(noPriKey));
        MsgDigestWithAppWithPidPoJo noKeyNum = new MsgDigestWithAppWithPidPoJo();
        noKeyNum.setInData(new byte[1]);
        assertRefused(client.getMsgDigestWithAppWithPid(noKeyNum));
        assertRefused(client.genSM4Key(null));
    }
}
