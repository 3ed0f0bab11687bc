package com.evlelor.requestpojo;

import com.evlelor.annotation.Order;
import com.evlelor.enums.ServiceType;

/**
 * 请求基类：消息类型、应用ID、应用口令
 */
public class BasePoJo {
    /**
     * Subclass fields number from 3 onward, so they follow these three.
     */
    @Order(0)
    private Integer msgType;//消息类型
    /**
     * A null appid or password is filled from the ym.appid and ym.apppassword settings by
     * ClientEncoder.
     */
    @Order(1)
    private Long appid;//应用ID
    @Order(2)
    private String password;//应用口令

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    /**
     * Fixed at ENCRYPT; subclasses inherit it unchanged.
     */
    public ServiceType getType() {
        return ServiceType.ENCRYPT;
    }
}
