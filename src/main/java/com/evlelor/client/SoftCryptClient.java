package com.evlelor.client;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.sm4.YMSoftClientUtil;
import com.google.common.base.Preconditions;

import java.nio.charset.StandardCharsets;

/**
 * Client-side SM4-CBC and SM3-HMAC calls; each method returns a Response with error code 0 and the
 * result bytes, or the parameter-input error and no data.
 */
public class SoftCryptClient {


    public Response<byte[]> getSM4CBCEnc(SM4CbcPoJo pojo) {
        Response<byte[]> response = new Response<>();
        Preconditions.checkNotNull(pojo);
        // Rejects missing input data, or a key number that is null or not positive when no raw key
        // is given either; a raw key alone passes this check.
        if (pojo.getInData() == null || ((pojo.getKeyNum() == null || pojo.getKeyNum() <= 0) && !(pojo.getKey() != null))) {
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        // Input bytes are turned into a String with the platform charset and the IV is read the
        // same way; the hex result is converted back to raw bytes.
        String encryptValue = YMSoftClientUtil.encryptSM4(new String(pojo.getInData()), pojo.getKeyNum(), new String(pojo.getIv()));
        response.setmData(YMSoftClientUtil.hexToBytes(encryptValue));
        response.setErrCode(0);
        return response;
    }

    public Response<byte[]> getSM4CBCDec(SM4CbcPoJo pojo) {
        Response<byte[]> response = new Response<>();
        Preconditions.checkNotNull(pojo);
        if (pojo.getInData() == null || ((pojo.getKeyNum() == null || pojo.getKeyNum() <= 0) && !(pojo.getKey() != null))) {
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }

        // Ciphertext goes in as hex text and the plaintext comes back as a String, re-encoded as
        // UTF-8 bytes.
        String decryptValue = YMSoftClientUtil.decryptSM4(YMSoftClientUtil.bytesToHexString(pojo.getInData()), pojo.getKeyNum(), new String(pojo.getIv()));

        response.setmData(decryptValue.getBytes(StandardCharsets.UTF_8));
        response.setErrCode(0);
        return response;
    }

    public Response<byte[]> getSM3HMac(SM3MacPoJo pojo) {
        Response<byte[]> response = new Response<>();
        Preconditions.checkNotNull(pojo);
        if (pojo.getInData() == null || ((pojo.getKeyNum() == null || pojo.getKeyNum() <= 0) && !(pojo.getKey() != null))) {
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        // The HMAC is keyed only by key number; the hex digest is returned as raw bytes.
        String hmac = YMSoftClientUtil.getSM3HMac(new String(pojo.getInData()), pojo.getKeyNum());
        response.setmData(YMSoftClientUtil.hexToBytes(hmac));
        response.setErrCode(0);
        return response;
    }

}
