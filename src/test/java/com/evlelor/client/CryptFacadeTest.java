/*
 * Round-trips a short text through CryptFacade's encFacade and decFacade against the StandIn
 * servers on ports 19100 and 19101. Each test seals under the encryption public key of key number
 * 9. It then puts the sealed session keys, ciphertext and hash into a decryption request for the
 * same key number and keyEncflag, and always expects the plaintext back. The tests differ only in
 * the flag and in whether the SM3 check should pass.
 */
package com.evlelor.client;

import com.evlelor.netty.Response;
import com.evlelor.requestpojo.DecFacadePojo;
import com.evlelor.requestpojo.EncFacadePoJo;
import com.evlelor.responsepojo.DecFacadeRes;
import com.evlelor.responsepojo.EncFacadeRes;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandIn;

import static com.evlelor.client.CryptClientTest.ok;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CryptFacadeTest {

    private final CryptFacade facade = new CryptFacade();

    @BeforeAll
    static void startStandIn() throws Exception {
        StandIn.start(19100, 19101);
    }

    private Response<DecFacadeRes> roundTrip(int keyEncflag, boolean changeHash) {
        byte[] text = "facade text".getBytes(StandardCharsets.UTF_8);
        EncFacadePoJo enc = new EncFacadePoJo();
        enc.setInData(text);
        enc.setSm2PubKey(ok(new CryptClient().getEncPubkey(9)));
        enc.setKeyEncflag(keyEncflag);
        EncFacadeRes sealed = ok(facade.encFacade(enc));

        DecFacadePojo dec = new DecFacadePojo();
        dec.setKeyNum(9);
        dec.setKeyEncflag(keyEncflag);
        dec.setEncSm4SessionKey(sealed.getEncSm4SessionKey());
        dec.setEncSm3SessionKey(sealed.getEncSM3SessionKey());
        dec.setSm4Encdata(sealed.getSm4EncData());
        dec.setHashData(sealed.getHashData());
        // Flips the lowest bit of the first hash byte after the request was filled.
        // changedHashFailsCheck expects this to fail the SM3 check while decryption still gives
        // the plaintext.
        if (changeHash) {
            sealed.getHashData()[0] ^= 1;
        }
        Response<DecFacadeRes> response = facade.decFacade(dec);
        assertArrayEquals(text, ok(response).getPlain());
        return response;
    }

    @Test
    void encThenDecWithPublicKeyFlag() {
        assertTrue(roundTrip(1, false).getmData().getSm3Check());
    }

    @Test
    void encThenDecWithMasterKeyFlag() {
        assertTrue(roundTrip(0, false).getmData().getSm3Check());
    }

    @Test
    void changedHashFailsCheck() {
        assertFalse(roundTrip(1, true).getmData().getSm3Check());
    }
}
