/*
 * Asks for randomLength random bytes; the length sits at Order 3, after BasePoJo's 0 to 2.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 随机数
 */
public class RandomPoJo extends BasePoJo {
    @Order(3)
    private Integer randomLength;//随机数长度

    public Integer getRandomLength() {
        return randomLength;
    }

    public void setRandomLength(Integer randomLength) {
        this.randomLength = randomLength;
    }
}
