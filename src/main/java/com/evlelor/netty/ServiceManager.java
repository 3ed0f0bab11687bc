package com.evlelor.netty;

import java.net.URL;
import java.util.List;

/**
 * 统一服务管理的接入点
 */
public interface ServiceManager {

    //通过条件获得一些列服务
    List<ServiceInfo> getServiceInfos(URL url, String condition);

    //服务自身传递该服务可以提供的所有服务
    List<ServiceInfo> getServiceInfos();
}
