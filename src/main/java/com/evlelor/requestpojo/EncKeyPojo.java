/*
 * Request carrying a key index and a key type for key encryption, with @Order placing the index
 * before the type. It does not override getType.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 对接密钥加密
 */
public class EncKeyPojo extends BasePoJo {
    @Order(3)
    private Integer keyNum;//密钥索引
    @Order(4)
    private Integer keyType;//密钥类型1-SM2/2-RSA

    public Integer getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(Integer keyNum) {
        this.keyNum = keyNum;
    }

    public Integer getKeyType() {
        return keyType;
    }

    public void setKeyType(Integer keyType) {
        this.keyType = keyType;
    }
}
