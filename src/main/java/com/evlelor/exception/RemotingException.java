/*
 * Unchecked, so callers need not declare it; it carries a message and no cause.
 */
package com.evlelor.exception;

/**
 * 通信异常
 */
public class RemotingException extends RuntimeException {

    public RemotingException(String message) {
        super(message);
    }
}
