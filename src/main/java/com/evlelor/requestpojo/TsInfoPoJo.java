/*
 * Request carrying only the raw time-stamp response at @Order 3, without the format code that
 * TsDellPoJo adds.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 解析TS应答
 *
 */
public class TsInfoPoJo extends BasePoJo {
    @Order(3)
    private byte[] tsresponse;//时间戳应答

    public byte[] getTsresponse() {
        return tsresponse;
    }

    public void setTsresponse(byte[] tsresponse) {
        this.tsresponse = tsresponse;
    }
}
