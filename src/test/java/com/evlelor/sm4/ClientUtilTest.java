/*
 * Round-trips a text of Chinese characters and digits, and a byte blob, through YMHardClientUtil,
 * YMSoftClientUtil and CryptClientUtil with key number 12 against the StandIn servers. It checks
 * the underscore-separated layout of the output and that the output depends on the key. The last
 * test expects encryption under key number 0 to throw.
 */
package com.evlelor.sm4;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.utils.CryptClientUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import server.StandIn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClientUtilTest {

    private static final String TEXT = "身份证1234";

    private static final byte[] BLOB = "a blob of bytes".getBytes(StandardCharsets.UTF_8);

    @BeforeAll
    static void startStandIn() throws Exception {
        StandIn.start(19100, 19101);
    }

    private static void assertEncoded(String encoded) {
        // the whole text, then a hash per character
        assertEquals(TEXT.length() + 1, encoded.split("_").length);
    }

    private static void assertKeyed(String encoded, String hashesUnderOtherKey) {
        // the per-character hashes depend on the key
        assertNotEquals(encoded.substring(encoded.indexOf('_')), hashesUnderOtherKey);
    }

    private static void assertFails(Executable encryption) {
        // a failed encryption throws with its error code instead of handing back plain or partial text
        RuntimeException e = assertThrows(RuntimeException.class, encryption);
        // String.valueOf writes the Prameter_Input_Error code in decimal, so the message must hold
        // it in that form.
        assertTrue(e.getMessage().contains(String.valueOf(ErrorConstant.Prameter_Input_Error.getErrcode())), e.getMessage());
    }

    @Test
    void hardEncryptDecrypt() {
        String encoded = YMHardClientUtil.encrypt(TEXT, 12, true);
        assertEncoded(encoded);
        assertKeyed(encoded, YMHardClientUtil.encrypt(TEXT, 13, false));
        assertEquals(TEXT, YMHardClientUtil.decrypt(encoded, 12));
        // The stream encoder and blobDecode must round-trip arbitrary bytes.
        assertArrayEquals(BLOB, YMHardClientUtil.blobDecode(YMHardClientUtil.InputStreamEncode(new ByteArrayInputStream(BLOB), 12), 12));
    }

    @Test
    void softEncryptDecrypt() {
        String encoded = YMSoftClientUtil.encrypt(TEXT, 12, true);
        assertEncoded(encoded);
        assertKeyed(encoded, YMSoftClientUtil.encrypt(TEXT, 13, false));
        assertEquals(TEXT, YMSoftClientUtil.decrypt(encoded, 12));
        assertArrayEquals(BLOB, YMSoftClientUtil.blobDecode(YMSoftClientUtil.InputStreamEncode(new ByteArrayInputStream(BLOB), 12), 12));
    }

    @Test
    void cryptClientUtilEncryptDecrypt() {
        String encoded = CryptClientUtil.encrypt(TEXT, 12, true);
        assertEncoded(encoded);
        assertKeyed(encoded, CryptClientUtil.encrypt(TEXT, 13, false));
        assertEquals(TEXT, CryptClientUtil.decrypt(encoded, 12));

        // encryptByPENGZ must give the same layout, and decrypt must accept its output.
        String batch = CryptClientUtil.encryptByPENGZ(TEXT, 12, true);
        assertEncoded(batch);
        assertEquals(TEXT, CryptClientUtil.decrypt(batch, 12));
    }

    @Test
    void failedEncryptionThrows() {
        // Key number 0 is the failing case for each encryption entry point, the stream encoder
        // included.
        assertFails(() -> YMHardClientUtil.encrypt(TEXT, 0, true));
        assertFails(() -> YMHardClientUtil.encryptSM4(TEXT, 0));
        assertFails(() -> YMHardClientUtil.InputStreamEncode(new ByteArrayInputStream(BLOB), 0));
        assertFails(() -> CryptClientUtil.encrypt(TEXT, 0, true));
        assertFails(() -> CryptClientUtil.encryptByPENGZ(TEXT, 0, true));
    }
}
