/*
 * Exercises HttpsClient against the StandIn servers, mostly as sign-or-encrypt-then-reverse round
 * trips and by comparing its results with CryptClient's for the same key numbers. Setup runs once:
 * it starts the servers and keeps key number 31's public key, Base64-encoded, in cert. The
 * raw-verify, envelope and time-stamp tests pass cert on. Replies whose type is a raw Response are
 * read through result, which first asserts a zero error code. The last test rewrites the shared
 * httpurl setting and restores it in a finally block.
 */
package com.evlelor.client;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.SM2PoJo;
import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.requestpojo.SM4EcbPoJo;
import com.evlelor.requestpojo.TsDellPoJo;
import com.evlelor.requestpojo.TsInfoPoJo;
import com.evlelor.requestpojo.TsRequestPoJo;
import com.evlelor.requestpojo.TsResponsePoJo;
import com.evlelor.requestpojo.TsVerifyPoJo;
import com.evlelor.resources.DefaultResources;
import com.evlelor.responsepojo.RawVerifyAddTimeRes;
import com.evlelor.utils.ByteUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandIn;

import static com.evlelor.client.CryptClientTest.ok;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class HttpsClientTest {

    /**
     * The signer subject "31" is the same number whose public key becomes cert, so signatures made
     * under it are checked against that certificate.
     */
    private static final byte[] SUBJECT = "31".getBytes(StandardCharsets.UTF_8);
    private static final byte[] TEXT = "rest text".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "1234567812345678".getBytes(StandardCharsets.UTF_8);

    private final HttpsClient client = new HttpsClient();

    private static byte[] cert;

    @BeforeAll
    static void startStandIn() throws Exception {
        StandIn.start(19100, 19101);
        // HttpsClient returns the public key as bytes, and the verify and envelope calls below are
        // given it Base64-encoded.
        cert = Base64.getEncoder().encode(ok(new HttpsClient().getPubkey(31)));
    }

    /** The data of a successful reply, read as an Object (the time-stamp methods declare a raw Response). */
    private static Object result(Response response) {
        // The server's error message is the assertion message, so a failed call shows its reason.
        assertEquals(0, response.getErrCode(), response.getErrMsg());
        return response.getmData();
    }

    @Test
    void publicKeys() {
        // For one key number, the REST client must return the same signing and encryption public
        // keys as CryptClient.
        assertArrayEquals(ok(new CryptClient().getPubkey(32)), ok(client.getPubkey(32)));
        assertArrayEquals(ok(new CryptClient().getEncPubkey(32)), ok(client.getEncPubkey(32)));
    }

    @Test
    void genRandom() {
        assertEquals(20, ok(client.genRandom(20)).length);
    }

    @Test
    void sm3HMacAsJsonAndForm() {
        SM3MacPoJo pojo = new SM3MacPoJo();
        pojo.setKeyNum(33);
        pojo.setInData(TEXT);
        byte[] mac = ok(client.getSM3HMac(pojo));
        // HMAC over SM3 is 32 bytes, and the form-parameter variant must give the same MAC as the
        // JSON one for the same pojo.
        assertEquals(32, mac.length);
        assertArrayEquals(mac, ok(client.getSM3HMacParam(pojo)));
    }

    private static SM4CbcPoJo cbc(byte[] data) {
        SM4CbcPoJo pojo = new SM4CbcPoJo();
        pojo.setKeyNum(34);
        pojo.setIv(IV);
        pojo.setInData(data);
        return pojo;
    }

    @Test
    void sm4CbcRoundTrips() {
        byte[] cipher = ok(client.getSM4CBCEnc(cbc(TEXT)));
        // CBC under a fixed key number and IV is deterministic, so both clients must produce
        // identical ciphertext.
        assertArrayEquals(cipher, ok(new CryptClient().getSM4CBCEnc(cbc(TEXT))));
        assertArrayEquals(TEXT, ok(client.getSM4CBCDec(cbc(cipher))));

        // The Param variants are only checked against each other, not against the JSON ciphertext.
        cipher = ok(client.getSM4CBCEncParam(cbc(TEXT)));
        assertArrayEquals(TEXT, ok(client.getSM4CBCDecParam(cbc(cipher))));
    }

    @Test
    void sm4EcbRoundTrip() {
        SM4EcbPoJo pojo = new SM4EcbPoJo();
        pojo.setKeyNum(34);
        pojo.setInData(TEXT);
        // The pojo is reused: its input becomes the ciphertext while key number 34 stays set for
        // decryption.
        pojo.setInData(ok(client.getSM4EcbEnc(pojo)));
        assertArrayEquals(TEXT, ok(client.getSM4EcbDec(pojo)));
    }

    @Test
    void sm2SignAndVerify() {
        byte[] signature = ok(client.getSM2Sign(35, null, TEXT));
        assertEquals(Boolean.TRUE, result(client.getSM2Verify(35, null, TEXT, signature)));
        // Flipping one bit of the fourth signature byte must give FALSE as data, not an error,
        // since result asserts a zero error code.
        signature[3] ^= 1;
        assertEquals(Boolean.FALSE, result(client.getSM2Verify(35, null, TEXT, signature)));
    }

    @Test
    void sm2EncryptAndDecrypt() {
        SM2PoJo pojo = new SM2PoJo();
        pojo.setKeyNum(36);
        pojo.setInData(TEXT);
        pojo.setInData(ok(client.getSM2Enc(pojo)));
        assertArrayEquals(TEXT, ok(client.getSM2Dec(pojo)));
    }

    @Test
    void detachedSignAndVerify() {
        byte[] signature = ok(client.detachedSign(TEXT, SUBJECT, 1));
        // The detached verify result is a 4-byte int: int2Byte(0) for the signed text and
        // int2Byte(1) once its last letter changes case.
        assertArrayEquals(ByteUtils.int2Byte(0), ok(client.detachedVerify(TEXT, signature, 1)));
        byte[] changed = "rest texT".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(ByteUtils.int2Byte(1), ok(client.detachedVerify(changed, signature, 1)));
    }

    @Test
    void rawSignAndVerify() {
        byte[] signature = ok(client.rawSign(TEXT, SUBJECT, 1));
        assertEquals(Boolean.TRUE, result(client.rawVerify(TEXT, signature, cert, 1)));
    }

    @Test
    void rawPreHashSignAndVerify() {
        byte[] signature = ok(client.rawSignaturePreHash(TEXT, SUBJECT));
        assertEquals(Boolean.TRUE, result(client.rawVerifyPreHash(TEXT, signature, cert)));
    }

    @Test
    void rawSignAndVerifyWithTime() {
        RawVerifyAddTimeRes signed = ok(client.rawSignatureAddTime(TEXT, SUBJECT, 1));
        // The time that signing returns is passed back unchanged, and both verify variants must
        // accept it.
        assertEquals(Boolean.TRUE, result(client.rawVerifyAddTime(TEXT, signed.getSignData(), cert, signed.getTime(), 1)));
        assertEquals(Boolean.TRUE, result(client.rawVerifyAddTimeWithoutCheckCert(TEXT, signed.getSignData(), cert, signed.getTime(), 1)));
    }

    @Test
    void envelopeEncodeAndDecode() {
        byte[] envelope = ok(client.evpEncode(TEXT, cert));
        assertArrayEquals(TEXT, ok(client.evpDecode(SUBJECT, envelope)).getPlainText());
    }

    @Test
    void timeStamps() {
        TsRequestPoJo request = new TsRequestPoJo();
        request.setBankNum(SUBJECT);
        request.setPucIndata(TEXT);
        request.setPucTsExt("ext".getBytes(StandardCharsets.UTF_8));
        // The time-stamp request and response come back as strings and are sent on as their
        // US-ASCII bytes.
        String tsRequest = (String) result(client.tsRequest(request));

        TsResponsePoJo response = new TsResponsePoJo();
        response.setBankNum(SUBJECT);
        response.setPucTsRequest(tsRequest.getBytes(StandardCharsets.US_ASCII));
        byte[] tsResponse = ((String) result(client.tsResponse(response))).getBytes(StandardCharsets.US_ASCII);

        TsVerifyPoJo verify = new TsVerifyPoJo();
        verify.setPucTSResponse(tsResponse);
        verify.setPucTSCert(cert);
        assertEquals(Boolean.TRUE, result(client.tsVerify(verify)));

        TsInfoPoJo info = new TsInfoPoJo();
        info.setTsresponse(tsResponse);
        String time = (String) result(client.tsInfo(info));
        TsDellPoJo dell = new TsDellPoJo();
        dell.setTsresponse(tsResponse);
        // tsDell must give the same time as tsInfo with a trailing "Z".
        assertEquals(time + "Z", result(client.tsDell(dell)));
    }

    @Test
    void errorPaths() {
        byte[] signature = ok(client.rawSign(TEXT, SUBJECT, 1));
        signature[0] ^= 1;
        assertEquals(Boolean.FALSE, result(client.rawVerify(TEXT, signature, cert, 1)));

        // Changes the shared settings object, then builds a fresh HttpsClient instead of using the
        // field. A request to port 19109 is expected to fail with Network_IP_Error.
        DefaultResources.properties.setProperty("httpurl", "http://127.0.0.1:19109");
        try {
            Response<byte[]> response = new HttpsClient().genRandom(8);
            assertEquals(ErrorConstant.Network_IP_Error.getErrcode(), response.getErrCode());
        } finally {
            // reLoad rebuilds the settings from the yml files, so later tests see the original
            // httpurl even when the assertion fails.
            new DefaultResources().reLoad();
        }
    }
}
