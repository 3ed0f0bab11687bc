package com.evlelor.netty;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求封装：请求ID与请求数据
 */
public class Request<T> {
    /**
     * One counter for every request, so that FutureManager can pair each reply with its future.
     */
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger();

    /**
     * Set once at construction; after Integer.MAX_VALUE requests the counter wraps to negative
     * ids.
     */
    private final Integer id = ID_GENERATOR.incrementAndGet();//请求ID

    private T data;//请求数据

    public Integer getId() {
        return id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
