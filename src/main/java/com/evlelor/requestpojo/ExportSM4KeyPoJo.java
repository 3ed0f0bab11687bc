/*
 * Names the index of the SM4 key to export at Order position 3; BasePoJo supplies positions 0 to
 * 2.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 导出SM4密钥
 */
public class ExportSM4KeyPoJo extends BasePoJo {
    @Order(3)
    private Integer sm4keyNum;//SM4密钥索引

    public Integer getSm4keyNum() {
        return sm4keyNum;
    }

    public void setSm4keyNum(Integer sm4keyNum) {
        this.sm4keyNum = sm4keyNum;
    }
}
