/*
 * Request carrying a single key index at @Order 3 and no other fields of its own.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 对接密钥
 *
 */
public class PubKeyPoJo extends BasePoJo {
    @Order(3)
    private Integer keyNum;//密钥索引

    public Integer getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(Integer keyNum) {
        this.keyNum = keyNum;
    }
}
