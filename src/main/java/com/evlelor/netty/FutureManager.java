/*
 * Static map from request id to pending future, shared by the sending side and the response
 * handler.
 */
package com.evlelor.netty;

import com.evlelor.exception.RemotingException;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * future管理者
 */

public class FutureManager {

    private final static ConcurrentHashMap<Integer, CompletableFuture> futures = new ConcurrentHashMap<>();

    private static FutureManager manager = new FutureManager();

    protected static FutureManager getInstance() {
        return manager;
    }

    private FutureManager() {
    }

    /**
     * Throws RemotingException when no future is registered under id, for example for a second
     * response carrying the same id.
     */
    protected CompletableFuture remove(Integer id) {
        if (futures.containsKey(id)) {
            return futures.remove(id);
        }
        throw new RemotingException("未找到future");
    }

    protected void register(Integer id, CompletableFuture future) {
        // Registering an id again replaces the earlier future, which then is never completed.
        futures.put(id, future);
    }

}
