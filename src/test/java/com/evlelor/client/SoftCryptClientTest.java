/*
 * Checks SoftCryptClient's SM4-CBC and HMAC-SM3 against the StandIn servers and against a
 * reference HMAC-SM3 computed here with BouncyCastle. key10 fetches key number 10's SM4 key
 * through CryptClient.exportSM4Key. Results under key number 10 are then compared with results
 * under that same key given raw. The last test checks that YMHardClientUtil and YMSoftClientUtil
 * give the same SM4 string for key number 11.
 */
package com.evlelor.client;

import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.sm4.YMHardClientUtil;
import com.evlelor.sm4.YMSoftClientUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandIn;

import static com.evlelor.client.CryptClientTest.ok;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class SoftCryptClientTest {

    private final SoftCryptClient client = new SoftCryptClient();

    /** Bytes that are not text in any charset. */
    private static final byte[] BINARY = {(byte) 0xff, (byte) 0x80, 0, (byte) 0xc3};

    private static byte[] key10() {
        return ok(new CryptClient().exportSM4Key(10));
    }

    /**
     * Plain BouncyCastle HMAC with SM3, giving the 32-byte value the client's MAC must equal.
     */
    private static byte[] hmacSm3(byte[] key, byte[] data) {
        HMac hmac = new HMac(new SM3Digest());
        hmac.init(new KeyParameter(key));
        hmac.update(data, 0, data.length);
        byte[] out = new byte[hmac.getMacSize()];
        hmac.doFinal(out, 0);
        return out;
    }

    @BeforeAll
    static void startStandIn() throws Exception {
        StandIn.start(19100, 19101);
    }

    @Test
    void sm4CbcRoundTrip() {
        SM4CbcPoJo pojo = new SM4CbcPoJo();
        pojo.setKeyNum(10);
        pojo.setIv("8765432187654321".getBytes(StandardCharsets.UTF_8));
        pojo.setInData("soft text".getBytes(StandardCharsets.UTF_8));
        // Decrypts by feeding the ciphertext back through the same pojo, so the key number and IV
        // stay the same.
        pojo.setInData(ok(client.getSM4CBCEnc(pojo)));
        assertArrayEquals("soft text".getBytes(StandardCharsets.UTF_8), ok(client.getSM4CBCDec(pojo)));

        // binary data and IV go through unchanged
        pojo.setIv(BINARY);
        pojo.setInData(BINARY);
        byte[] encrypted = ok(client.getSM4CBCEnc(pojo));
        pojo.setInData(encrypted);
        assertArrayEquals(BINARY, ok(client.getSM4CBCDec(pojo)));

        // a raw key without a key number is the key used
        pojo.setKeyNum(null);
        pojo.setKey(key10());
        pojo.setInData(BINARY);
        // Key number 10's exported key, with the IV still BINARY, must reproduce the earlier
        // ciphertext of BINARY byte for byte.
        assertArrayEquals(encrypted, ok(client.getSM4CBCEnc(pojo)));
    }

    @Test
    void sm3HMac() {
        SM3MacPoJo pojo = new SM3MacPoJo();
        pojo.setKeyNum(10);
        pojo.setInData("a".getBytes(StandardCharsets.UTF_8));
        byte[] first = ok(client.getSM3HMac(pojo));
        assertEquals(32, first.length);
        // The MAC must be the same for the same key and data and must change when the data
        // changes.
        assertArrayEquals(first, ok(client.getSM3HMac(pojo)));
        pojo.setInData("b".getBytes(StandardCharsets.UTF_8));
        assertFalse(Arrays.equals(first, ok(client.getSM3HMac(pojo))));

        // standard HMAC-SM3 under the key number's SM4 key, over binary data too, and under a raw key
        assertEquals(YMSoftClientUtil.bytesToHexString(hmacSm3(key10(), "a".getBytes(StandardCharsets.UTF_8))), YMSoftClientUtil.getSM3HMac("a", 10));
        pojo.setInData(BINARY);
        assertArrayEquals(hmacSm3(key10(), BINARY), ok(client.getSM3HMac(pojo)));
        pojo.setKeyNum(null);
        pojo.setKey(key10());
        assertArrayEquals(hmacSm3(key10(), BINARY), ok(client.getSM3HMac(pojo)));
    }

    @Test
    void softAndHardSm4Agree() {
        assertEquals(YMHardClientUtil.encryptSM4("same text", 11), YMSoftClientUtil.encryptSM4("same text", 11));
    }
}
