package com.evlelor.client;

import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.sm4.YMHardClientUtil;
import com.evlelor.sm4.YMSoftClientUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import server.StandIn;

import static com.evlelor.client.CryptClientTest.ok;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class SoftCryptClientTest {

    private final SoftCryptClient client = new SoftCryptClient();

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
        pojo.setInData(ok(client.getSM4CBCEnc(pojo)));
        assertArrayEquals("soft text".getBytes(StandardCharsets.UTF_8), ok(client.getSM4CBCDec(pojo)));
    }

    @Test
    void sm3HMac() {
        SM3MacPoJo pojo = new SM3MacPoJo();
        pojo.setKeyNum(10);
        pojo.setInData("a".getBytes(StandardCharsets.UTF_8));
        byte[] first = ok(client.getSM3HMac(pojo));
        assertEquals(32, first.length);
        assertArrayEquals(first, ok(client.getSM3HMac(pojo)));
        pojo.setInData("b".getBytes(StandardCharsets.UTF_8));
        assertFalse(Arrays.equals(first, ok(client.getSM3HMac(pojo))));
    }

    @Test
    void softAndHardSm4Agree() {
        assertEquals(YMHardClientUtil.encryptSM4("same text", 11), YMSoftClientUtil.encryptSM4("same text", 11));
    }
}
