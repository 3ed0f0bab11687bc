/*
 * Carries the random bytes for a session-key encryption request at Order position 3, after
 * BasePoJo's three fields.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 加密会话密钥
 */
public class EncRandomPoJo extends BasePoJo {
    @Order(3)
    private byte[] random;//随机数

    public byte[] getRandom() {
        return random;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }
}
