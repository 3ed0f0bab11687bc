/*
 * Service source backed by a list that subclasses fill; the list starts empty, so sends throw
 * until it is populated.
 */
package com.evlelor.netty;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以设计成一个配置，或者服务注册与发现来实现
 */
public class DefaultServiceManager implements ServiceManager {
    protected volatile List<ServiceInfo> serviceInfos = new ArrayList<>();

    public List<ServiceInfo> getServiceInfos() {
        return this.serviceInfos;
    }

    /**
     * The condition-based lookup always returns null.
     */
    public List<ServiceInfo> getServiceInfos(URL url, String methodName) {
        return null;
    }
}
