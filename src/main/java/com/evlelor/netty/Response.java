/*
 * Holds one reply from the server: the request id it answers, a message type, an error code and
 * message, and a typed payload in mData.
 */
package com.evlelor.netty;

/**
 * 响应封装：请求ID、消息类型、错误码、错误信息与返回数据
 */
public class Response<T> {
    private Integer id;//请求ID

    private Integer msgType;//消息类型

    private Integer errCode;//错误码，0为成功

    private String errMsg;//错误信息

    /**
     * The type depends on the call: byte[] for keys and ciphertext, Boolean for SM2 verification,
     * and a List of byte[] for batch SM4.
     */
    private T mData;//返回数据

    /**
     * Leaves every field null; CryptClientInputTest expects refused input to come back with
     * errCode set but id and msgType still null.
     */
    public Response() {
    }

    public Response(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getmData() {
        return mData;
    }

    public void setmData(T mData) {
        this.mData = mData;
    }
}
