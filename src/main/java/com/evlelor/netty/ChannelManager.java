/*
 * Pools Netty channels per service and turns request sends into futures that are completed by
 * response id. A send picks a random service from the ServiceManager, takes an idle channel from
 * that service's queue or opens a new connection while slots remain, and registers a future in
 * FutureManager before writing. Channels re-enter the queue through NettyClientHandler when they
 * become active or after a response, and leave it, freeing a slot, when they go inactive. sendSync
 * adds a 4-second wait and per-thread retries on top of the asynchronous path.
 */
package com.evlelor.netty;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.exception.RemotingException;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;

import java.security.SecureRandom;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Channel管理
 */
public class ChannelManager {

    private static final Logger logger = LoggerFactory.getLogger(ChannelManager.class);

    private static final ChannelManager channelManager = new ChannelManager();

    private static final FutureManager manager = FutureManager.getInstance();

    protected ServiceManager serviceManager;

    /**
     * Per-thread count of retries already made by sendSync; it is reset to 0 on success and when
     * retries run out.
     */
    private ThreadLocal<Integer> threadLocal = ThreadLocal.withInitial(() -> 0);

    /**
     * Retry limit of the most recently chosen service; it is shared by all threads and overwritten
     * on each sendSync call.
     */
    private Integer reConnect = 1;

    public static ChannelManager getInstance() {
        return channelManager;
    }

    private ChannelManager() {
        // Sets the common ForkJoinPool parallelism; this takes effect only if the common pool has
        // not yet been created when the singleton is built.
        System.setProperty("java.util.concurrent.ForkJoinPool.common.parallelism", "20");
    }

    private static final NettyClient nettyClient = new NettyClient();

    /**
     * 获得一个channel，池中无空闲channel且未达连接上限时新建连接
     *
     * @return
     */
    private Channel getChannel(ServiceInfo service) {
        LinkedBlockingQueue<Channel> queue = service.getChannels();
        Channel channel = queue.poll();
        if (channel != null) {
            return channel;
        }
        if (service.getPoolSize().get() > 0) {
            synchronized (this) {
                if (service.getPoolSize().get() > 0) {
                    nettyClient.connect(service);//过滤重复连接
                    service.getPoolSize().getAndDecrement();
                }
            }
        }
        try {
            if (channel == null) {
                channel = queue.take();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Picks uniformly at random among the configured services; an empty list throws.
     */
    private ServiceInfo getServiceInfRandomizedPolicy() {
        List<ServiceInfo> list = serviceManager.getServiceInfos();
        if (list.isEmpty()) {
            throw new RuntimeException("服务未初始化");
        }
        SecureRandom random = new SecureRandom();

        int index = random.nextInt(list.size());
        return list.get(index);
    }

    /**
     * 注册一个Channel，放入池中
     */
    protected void registerChannel(Channel channel) {
        // Finds the owning service by comparing address strings, so a ServiceInfo address must
        // print the same way as the channel's remote address.
        ServiceInfo info = getServiceInfoByChannel(channel);
        registerChannel(info, channel);
    }

    /**
     * put blocks while the queue already holds connectCount channels.
     */
    protected void registerChannel(ServiceInfo info, Channel channel) {
        try {
            info.getChannels().put(channel);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public ServiceInfo getServiceInfoByChannel(Channel channel) {
        List<ServiceInfo> infos = serviceManager.getServiceInfos().stream().filter(f -> f.getAddress().toString().equals(channel.remoteAddress().toString())).collect(Collectors.toList());
        if (infos.isEmpty()) {
            throw new RemotingException("未找到服务");
        }
        return infos.get(0);
    }


    /**
     * 连接中断，移除channel
     */
    protected void unRegisterChannel(Channel channel) {
        // Closing the channel, giving back a slot and dropping it from the queue let a later
        // getChannel open a replacement.
        ServiceInfo info = getServiceInfoByChannel(channel);
        channel.close();
        info.getPoolSize().getAndIncrement();
        info.getChannels().remove(channel);
    }

    /**
     * 发送同步
     */
    protected Response sendSync(Request request) {
        // Each attempt, retries included, may land on a different service.
        ServiceInfo serviceInfo = getServiceInfRandomizedPolicy();
        reConnect = serviceInfo.getReConnectCount();
        Channel channel = channelManager.getChannel(serviceInfo);
        Response<?> r = null;
        try {
            CompletableFuture<Response> completableFuture = sendAsync(request, channel);
            // Waits at most 4 seconds; a timeout, an interruption or an exceptional completion all
            // land in the catch block.
            r = completableFuture.get(4, TimeUnit.SECONDS);
            threadLocal.set(0);
        } catch (Exception e) {
            channel.close(); //关闭连接，由NettyClientHandler移除channel
            Integer index = threadLocal.get();
            // Example with reConnectCount 2: the first failure sets the counter to 1 and retries,
            // the second sets it to 2 and retries, the third finds 2 < 2 false, resets to 0 and
            // falls through, so three attempts run in all.
            if (index < reConnect) {
                threadLocal.set(index + 1);
                System.out.println("时间：" + new Date() + "线程：" + Thread.currentThread().getName() + "channel " + channel.id() + ",请求id:" + request.getId() + ",线程重试次数:" + index);
                // The retry's result is returned directly, bypassing the error response built
                // below.
                return sendSync(request);
            } else {
                threadLocal.set(0);
                channel.close();
                logger.error(e.toString());
            }
            System.out.println("时间：" + new Date() + "线程：" + Thread.currentThread().getName() + "channel " + channel.id() + ",is active:" + channel.isActive() + ",is open:" + channel.isOpen() + ",请求id:" + request.getId());
            r = new Response<>();
            // After all retries fail, the caller gets a synthetic response with the
            // Network_Connect_Error code instead of an exception.
            r.setErrCode(ErrorConstant.Network_Connect_Error.getErrcode());
            r.setErrMsg("连接服务失败:" + e.getMessage());
        }
        return r;
    }

    /**
     * 发送异步
     * 以请求ID将future放入futManager 里{id,future}
     * 回调完成，移除{id，future}
     *
     * @param request
     * @return
     */
    protected CompletableFuture<Response> sendAsync(Request request, Channel channel) {
        CompletableFuture<Response> completableFuture = new CompletableFuture<>();
        // The future is registered before the write so a fast response can find it. If the write
        // fails, the listener in send removes the entry without completing it, so a synchronous
        // caller only sees its 4-second timeout.
        manager.register(request.getId(), completableFuture);
        try {
            send(request, channel);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return completableFuture;
    }

    /**
     * 异步发送，channel取自池中
     */
    protected CompletableFuture<Response> sendAsync(Request request) {
        // May block inside getChannel until a channel of the chosen service is free.
        return sendAsync(request, channelManager.getChannel(getServiceInfRandomizedPolicy()));
    }

    /**
     * 通过channel发送
     *
     * @param request
     */

    protected void send(Request request, Channel channel) {
        channel.writeAndFlush(request).addListener((ChannelFutureListener) future -> {
            if (!future.isSuccess()) {
                manager.remove(request.getId());
                logger.error(future.cause().toString());
            }
        });
    }
}
