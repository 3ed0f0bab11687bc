/*
 * Wrapper whose single data member holds key-value settings as Properties.
 */
package com.evlelor.requestpojo;

import java.util.Properties;

/**
 * 服务端http接口返回的配置信息
 */
public class RestResult {
    private Properties data;//配置属性

    public Properties getData() {
        return data;
    }

    public void setData(Properties data) {
        this.data = data;
    }
}
