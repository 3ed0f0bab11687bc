/*
 * Tests SignClient's sign, verify, envelope and PKCS#7 calls as round trips for signer subject
 * "21" against the StandIn servers. The public key of key number 21, read once through
 * CryptClient, serves as cert. Verification is checked both ways: on TEXT it must succeed, and on
 * OTHER it must fail. Depending on the call, the failure shows as a false result, the NOT_VALID
 * code or an error code. The last test checks that a null required argument is refused.
 */
package com.evlelor.client;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.netty.Response;
import com.evlelor.responsepojo.AnalyzeSignDataRes;
import com.evlelor.responsepojo.EvpDecodeRes;
import com.evlelor.responsepojo.RawVerifyAddTimeRes;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandIn;

import static com.evlelor.client.CryptClientInputTest.assertRefused;
import static com.evlelor.client.CryptClientTest.ok;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SignClientTest {

    private static final byte[] SUBJECT = "21".getBytes(StandardCharsets.UTF_8);
    private static final byte[] TEXT = "text to sign".getBytes(StandardCharsets.UTF_8);
    private static final byte[] OTHER = "other text".getBytes(StandardCharsets.UTF_8);
    /**
     * Detached and attached verification return a 4-byte code: all zero when the signature holds,
     * a last byte of 1 when it does not.
     */
    private static final byte[] VALID = {0, 0, 0, 0};
    private static final byte[] NOT_VALID = {0, 0, 0, 1};

    private final SignClient client = new SignClient();

    private static byte[] cert;

    @BeforeAll
    static void startStandIn() throws Exception {
        StandIn.start(19100, 19101);
        cert = ok(new CryptClient().getPubkey(21));
    }

    @Test
    void detachedSignAndVerify() {
        byte[] signature = ok(client.detachedSign(TEXT, SUBJECT, 1));
        // The third argument is 0 here and 1 in the other calls, and both must verify.
        assertArrayEquals(VALID, ok(client.detachedVerify(TEXT, signature, 0)));
        assertArrayEquals(VALID, ok(client.detachedVerifyNoCheckCert(TEXT, signature, 1)));
        assertArrayEquals(NOT_VALID, ok(client.detachedVerify(OTHER, signature, 1)));
    }

    @Test
    void detachedSignAndVerifyGJCA() {
        byte[] signature = ok(client.detachedSignGJCA(TEXT, SUBJECT, 1));
        assertArrayEquals(VALID, ok(client.detachedVerifyGJCA(TEXT, signature, 1)));
    }

    @Test
    void attachedSignAndVerify() {
        byte[] signature = ok(client.attachedSign(TEXT, SUBJECT, 1));
        assertArrayEquals(VALID, ok(client.attachedVerify(signature, 0)));
        assertTrue(ok(client.attachedVerifyNoCheckCert(signature, 1)));
    }

    @Test
    void rawSignAndVerify() {
        byte[] signature = ok(client.rawSignature(TEXT, SUBJECT, 1));
        assertTrue(ok(client.rawVerify(TEXT, signature, cert, 1)));
        assertTrue(ok(client.rawVerifyNoCheckCert(TEXT, signature, cert, 1)));
        // A mismatch must come back as data false, so the data is read directly from the response.
        assertFalse(client.rawVerify(OTHER, signature, cert, 1).getmData());
    }

    @Test
    void rawPreHashSignAndVerify() {
        byte[] signature = ok(client.rawSignaturePreHash(TEXT, SUBJECT));
        assertTrue(ok(client.rawVerifyPreHash(TEXT, signature, cert)));
        Response<Boolean> changed = client.rawVerifyPreHash(OTHER, signature, cert);
        // Unlike rawVerify, the pre-hash verify reports a changed text through the
        // Verify_Sign_Error code, and its data must not be TRUE.
        assertEquals(ErrorConstant.Verify_Sign_Error.getErrcode(), changed.getErrCode());
        assertNotEquals(Boolean.TRUE, changed.getmData());
    }

    @Test
    void rawSignAndVerifyWithTime() {
        RawVerifyAddTimeRes signed = ok(client.rawSignatureAddTime(TEXT, SUBJECT, 1));
        // The signing time comes back as 14 characters alongside the signature.
        assertEquals(14, signed.getTimeLength());
        assertTrue(ok(client.rawVerifyAddTime(TEXT, signed.getSignData(), cert, signed.getTime(), 1)));
        assertTrue(ok(client.rawVerifyAddTimeNoCheckChert(TEXT, signed.getSignData(), cert, signed.getTime(), 1)));
        assertFalse(client.rawVerifyAddTime(OTHER, signed.getSignData(), cert, signed.getTime(), 1).getmData());
    }

    @Test
    void envelopeEncodeAndDecode() {
        byte[] envelope = ok(client.evpEncode(TEXT, cert));
        EvpDecodeRes opened = ok(client.evpDecode(SUBJECT, envelope));
        assertArrayEquals(TEXT, opened.getPlainText());
        // The opened envelope also names the signer as "CN=" followed by the subject.
        assertArrayEquals("CN=21".getBytes(StandardCharsets.UTF_8), opened.getSubject());

        // The GJCA encoder is given the certificate Base64-encoded, and its decoder returns the
        // plaintext bytes rather than an EvpDecodeRes.
        envelope = ok(client.evpEncodeGJCA(TEXT, Base64.getEncoder().encode(cert)));
        assertArrayEquals(TEXT, ok(client.evpDecodeGJCA(SUBJECT, envelope)));
    }

    @Test
    void pkcs7SignVerifyAndAnalyze() {
        byte[] signature = ok(client.pkcs7SignJXZWY(TEXT, SUBJECT));
        assertTrue(ok(client.pkcs7VerifyJXZWY(TEXT, signature)));
        assertNotEquals(Boolean.TRUE, client.pkcs7VerifyJXZWY(OTHER, signature).getmData());

        AnalyzeSignDataRes analyzed = ok(client.analyzeSignDataJXZWY(signature));
        // Analysing the PKCS#7 signature gives back the signer's public key, the signed text and a
        // 14-byte signing time.
        assertArrayEquals(cert, analyzed.getOutPublicCert());
        assertArrayEquals(TEXT, analyzed.getOutPlainData());
        assertEquals(14, analyzed.getOutSignTime().length);
    }

    @Test
    void nullInputIsRefusedWithoutSending() {
        // Each call has one required argument set to null: the data, the signature, the time or
        // the subject.
        assertRefused(client.detachedSign(null, SUBJECT, 1));
        assertRefused(client.attachedVerifyNoCheckCert(null, 1));
        assertRefused(client.rawVerify(TEXT, null, cert, 1));
        assertRefused(client.rawVerifyAddTime(TEXT, new byte[64], cert, null, 1));
        assertRefused(client.evpDecode(null, new byte[1]));
    }
}
