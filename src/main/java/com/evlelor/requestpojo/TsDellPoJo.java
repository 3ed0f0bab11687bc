/*
 * Request that passes a time-stamp response together with a format code choosing how its time is
 * rendered.
 */
package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;

/**
 * 解析TS应答
 *
 */
public class TsDellPoJo extends BasePoJo {
    @Order(3)
    private byte[] tsresponse;//时间戳应答
    @Order(4)
    private Integer DtTimeStamp;//dt时间戳格式 0-默认时间戳标准 1-时间戳中的时间用生成时间，不进行时区转换,2-带tz的时间

    public byte[] getTsresponse() {
        return tsresponse;
    }

    public void setTsresponse(byte[] tsresponse) {
        this.tsresponse = tsresponse;
    }

    public Integer getDtTimeStamp() {
        return DtTimeStamp;
    }

    /**
     * The field name starts with a capital letter, so this assignment reaches it without this.
     */
    public void setDtTimeStamp(Integer dtTimeStamp) {
        DtTimeStamp = dtTimeStamp;
    }
}
