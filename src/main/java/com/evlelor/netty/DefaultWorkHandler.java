/*
 * Leaves responses untouched, so futures complete with the decoded message as it is.
 */
package com.evlelor.netty;

/**
 * 默认处理
 */

public class DefaultWorkHandler extends AbstractWorkHandler {
    @Override
    public Object channelRead(Response msg) {
        return msg;
    }


}
