package com.evlelor.sm4;

import com.evlelor.utils.CryptClientUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandIn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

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

    @Test
    void hardEncryptDecrypt() {
        String encoded = YMHardClientUtil.encrypt(TEXT, 12, true);
        assertEncoded(encoded);
        assertEquals(TEXT, YMHardClientUtil.decrypt(encoded, 12));
        assertArrayEquals(BLOB, YMHardClientUtil.blobDecode(YMHardClientUtil.InputStreamEncode(new ByteArrayInputStream(BLOB), 12), 12));
    }

    @Test
    void softEncryptDecrypt() {
        String encoded = YMSoftClientUtil.encrypt(TEXT, 12, true);
        assertEncoded(encoded);
        assertEquals(TEXT, YMSoftClientUtil.decrypt(encoded, 12));
        assertArrayEquals(BLOB, YMSoftClientUtil.blobDecode(YMSoftClientUtil.InputStreamEncode(new ByteArrayInputStream(BLOB), 12), 12));
    }

    @Test
    void cryptClientUtilEncryptDecrypt() {
        String encoded = CryptClientUtil.encrypt(TEXT, 12, true);
        assertEncoded(encoded);
        assertEquals(TEXT, CryptClientUtil.decrypt(encoded, 12));

        String batch = CryptClientUtil.encryptByPENGZ(TEXT, 12, true);
        assertEncoded(batch);
        assertEquals(TEXT, CryptClientUtil.decrypt(batch, 12));
    }
}
