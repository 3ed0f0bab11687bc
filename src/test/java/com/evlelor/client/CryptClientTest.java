/*
 * Runs CryptClient against StandIn, which is started on ports 19100 and 19101 before any test. The
 * tests check public keys, random bytes, SM4 CBC and ECB, the SM3 digest and HMAC, SM2 sign,
 * verify, encrypt and decrypt, and key envelopes. Results are read through ok, which fails on a
 * nonzero errCode. Ciphertexts are fed back into the matching decryption and compared with the
 * input.
 */
package com.evlelor.client;

import com.evlelor.netty.Response;
import com.evlelor.requestpojo.EncKeyPojo;
import com.evlelor.requestpojo.MsgDigestPoJo;
import com.evlelor.requestpojo.MsgDigestWithAppWithPidPoJo;
import com.evlelor.requestpojo.SM2PoJo;
import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcBatchPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.requestpojo.SM4EcbPoJo;
import com.evlelor.responsepojo.EncKeyRes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandIn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CryptClientTest {

    /**
     * One fixed 16-byte IV is shared by every CBC call, so decryption always repeats the IV used
     * for encryption.
     */
    private static final byte[] IV = "1234567812345678".getBytes(StandardCharsets.UTF_8);

    private final CryptClient client = new CryptClient();

    @BeforeAll
    static void startStandIn() throws Exception {
        StandIn.start(19100, 19101);
    }

    /**
     * Fails with the server's errMsg when errCode is not 0, otherwise unwraps mData; calls that
     * are expected to fail skip it.
     */
    static <T> T ok(Response<T> response) {
        assertEquals(0, response.getErrCode(), response.getErrMsg());
        return response.getmData();
    }

    private static SM4CbcPoJo cbc(int keyNum, byte[] data) {
        SM4CbcPoJo pojo = new SM4CbcPoJo();
        pojo.setKeyNum(keyNum);
        pojo.setIv(IV);
        pojo.setInData(data);
        return pojo;
    }

    @Test
    void publicKeys() {
        // Both public keys are 64 bytes, the signing and encryption keys of one number differ, and
        // a repeated request returns the same key.
        byte[] signKey = ok(client.getPubkey(1));
        byte[] encKey = ok(client.getEncPubkey(1));
        assertEquals(64, signKey.length);
        assertEquals(64, encKey.length);
        assertFalse(Arrays.equals(signKey, encKey));
        assertArrayEquals(signKey, ok(client.getPubkey(1)));
    }

    @Test
    void genRandom() {
        assertEquals(24, ok(client.genRandom(24)).length);
    }

    @Test
    void sm4CbcRoundTrips() {
        byte[] text = "short text".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = ok(client.getSM4CBCEnc(cbc(2, text)));
        // 10 bytes pad to one 16-byte block. 20000 is a multiple of 16, so PKCS#7 adds a whole
        // block, giving 20016.
        assertEquals(16, cipher.length);
        assertArrayEquals(text, ok(client.getSM4CBCDec(cbc(2, cipher))));

        byte[] large = new byte[20000];
        Arrays.fill(large, (byte) 'x');
        cipher = ok(client.getSM4CBCEnc(cbc(2, large)));
        assertEquals(20016, cipher.length);
        assertArrayEquals(large, ok(client.getSM4CBCDec(cbc(2, cipher))));
    }

    @Test
    void sm4CbcBatch() {
        SM4CbcBatchPoJo batch = new SM4CbcBatchPoJo();
        batch.setKeyNum(2);
        batch.setIv(IV);
        batch.setInData(Arrays.asList("a".getBytes(StandardCharsets.UTF_8), "bc".getBytes(StandardCharsets.UTF_8)));
        // The batch overload returns mData as a List of byte[], hence the cast. The second item
        // decrypts alone through the single-item call, so items are encrypted independently under
        // the same IV.
        List<byte[]> ciphers = (List<byte[]>) ok(client.getSM4CBCEnc(batch));
        assertEquals(2, ciphers.size());
        assertArrayEquals("bc".getBytes(StandardCharsets.UTF_8), ok(client.getSM4CBCDec(cbc(2, ciphers.get(1)))));
    }

    @Test
    void sm4EcbRoundTrip() {
        // ECB takes no IV; SM4EcbPoJo has only SM2PoJo's key number, key and data.
        SM4EcbPoJo enc = new SM4EcbPoJo();
        enc.setKeyNum(3);
        enc.setInData("ecb text".getBytes(StandardCharsets.UTF_8));
        byte[] cipher = ok(client.getSM4EcbEnc(enc));
        SM4EcbPoJo dec = new SM4EcbPoJo();
        dec.setKeyNum(3);
        dec.setInData(cipher);
        assertArrayEquals("ecb text".getBytes(StandardCharsets.UTF_8), ok(client.getSM4EcbDec(dec)));
    }

    @Test
    void msgDigestOfAbc() {
        MsgDigestPoJo pojo = new MsgDigestPoJo();
        pojo.setInData("abc".getBytes(StandardCharsets.US_ASCII));
        // The expected value is the SM3 hash of abc, so this digest is plain SM3 with no key
        // involved.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", Hex.toHexString(ok(client.getMsgDigest(pojo))));
    }

    @Test
    void sm2SignAndVerify() {
        byte[] text = "signed text".getBytes(StandardCharsets.UTF_8);
        MsgDigestWithAppWithPidPoJo digestPoJo = new MsgDigestWithAppWithPidPoJo();
        digestPoJo.setKeyNum(4);
        digestPoJo.setInData(text);
        byte[] digest = ok(client.getMsgDigestWithAppWithPid(digestPoJo));
        // The signature is made over the text, while verification takes the digest computed with
        // the same key number 4.
        byte[] signature = ok(client.getSM2Sign(4, null, text));

        assertTrue(ok(client.getSM2Verify(4, null, digest, signature)));
        // Verification works either by key number or by public key bytes with a null number.
        assertTrue(ok(client.getSM2Verify(null, ok(client.getPubkey(4)), digest, signature)));
        signature[10] ^= 1;
        // Read without ok: a changed signature must still give mData false rather than null, or
        // the unboxing in assertFalse would throw.
        assertFalse(client.getSM2Verify(4, null, digest, signature).getmData());
    }

    @Test
    void sm2EncryptAndDecrypt() {
        SM2PoJo enc = new SM2PoJo();
        // Encryption uses only the public key bytes, while decryption names key 5, so the private
        // key is reached by number only.
        enc.setKey(ok(client.getEncPubkey(5)));
        enc.setInData("secret".getBytes(StandardCharsets.UTF_8));
        byte[] cipher = ok(client.getSM2PubKeyEnc(enc));
        SM2PoJo dec = new SM2PoJo();
        dec.setKeyNum(5);
        dec.setInData(cipher);
        assertArrayEquals("secret".getBytes(StandardCharsets.UTF_8), ok(client.getSM2PriKeyDec(dec)));
    }

    @Test
    void keyEnvelopesAndSm3HMac() {
        // Key type 1 returns an SM2 pair whose 32-byte private part goes with encryption key 6's
        // public key. Type 2 returns the bytes that exportSM4Key gives, and type 3 returns the
        // HMAC key.
        EncKeyRes sm2 = getEncKey(6, 1);
        assertEquals(1, sm2.getKeyType());
        assertEquals(32, sm2.getSm2Key().getPriData().length);
        assertArrayEquals(ok(client.getEncPubkey(6)), sm2.getSm2Key().getPubData());
        assertArrayEquals(ok(client.exportSM4Key(6)), getEncKey(6, 2).getSm4Key());

        byte[] macKey = getEncKey(6, 3).getSm3HMacKey();
        SM3MacPoJo pojo = new SM3MacPoJo();
        pojo.setKeyNum(6);
        pojo.setInData("mac me".getBytes(StandardCharsets.UTF_8));
        // A local HMAC-SM3 with that key over the same data must equal the server's 32-byte
        // result.
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(macKey));
        mac.update(pojo.getInData(), 0, pojo.getInData().length);
        byte[] expected = new byte[32];
        mac.doFinal(expected, 0);
        assertArrayEquals(expected, ok(client.getSM3HMac(pojo)));
    }

    /**
     * Builds the request from a key number and a key type and unwraps the result through ok.
     */
    private EncKeyRes getEncKey(int keyNum, int keyType) {
        EncKeyPojo pojo = new EncKeyPojo();
        pojo.setKeyNum(keyNum);
        pojo.setKeyType(keyType);
        return ok(client.getEncKey(pojo));
    }

    @Test
    void genSM4KeyUnderPublicKey() {
        // Wraps a new SM4 key under key 7's encryption public key. Key 7 unwraps 16 bytes, and key
        // 8 must fail with a nonzero errCode.
        byte[] wrapped = ok(client.genSM4Key(ok(client.getEncPubkey(7))));
        SM2PoJo dec = new SM2PoJo();
        dec.setKeyNum(7);
        dec.setInData(wrapped);
        assertEquals(16, ok(client.getSM2PriKeyDec(dec)).length);
        // Reuses dec with only the key number changed.
        dec.setKeyNum(8);
        assertNotEquals(0, client.getSM2PriKeyDec(dec).getErrCode());
    }
}
