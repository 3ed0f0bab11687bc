/*
 * Performs SM4-CBC encryption and decryption and an SM3-based HMAC locally, with no network call,
 * and returns each result in a Response. Each public method validates its input the same way,
 * resolves the key through getKey, runs the cipher or MAC, and sets error code 0 on success. A
 * null pojo throws from Preconditions instead of producing an error response.
 */
package com.evlelor.client;

import com.evlelor.constant.ErrorConstant;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.SM3MacPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.sm4.YMSoftClientUtil;
import com.evlelor.util.SM4_Context;
import com.google.common.base.Preconditions;

import java.util.Arrays;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class SoftCryptClient {


    public Response<byte[]> getSM4CBCEnc(SM4CbcPoJo pojo) {
        Response<byte[]> response = new Response<>();
        Preconditions.checkNotNull(pojo);
        // Input data is required, and a key is required unless a positive key number is given. For
        // example, keyNum 0 with a null key is rejected, while keyNum 3 with a null key passes.
        if (pojo.getInData() == null || ((pojo.getKeyNum() == null || pojo.getKeyNum() <= 0) && pojo.getKey() == null)) {
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        // Input bytes and the IV (cut or zero-filled to 16 bytes) are used as they are.
        byte[] key = getKey(pojo.getKeyNum(), pojo.getKey());
        response.setmData(new SM4_Context().encryptData_CBC(Arrays.copyOf(pojo.getIv(), 16), key, pojo.getInData()));
        response.setErrCode(0);
        return response;
    }

    public Response<byte[]> getSM4CBCDec(SM4CbcPoJo pojo) {
        Response<byte[]> response = new Response<>();
        Preconditions.checkNotNull(pojo);
        if (pojo.getInData() == null || ((pojo.getKeyNum() == null || pojo.getKeyNum() <= 0) && pojo.getKey() == null)) {
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }

        // Ciphertext goes in and the plaintext comes back as bytes.
        byte[] key = getKey(pojo.getKeyNum(), pojo.getKey());

        // The IV is cut or zero-filled to 16 bytes exactly as in encryption, so both directions
        // derive the same IV from the same input.
        response.setmData(new SM4_Context().decryptData_CBC(Arrays.copyOf(pojo.getIv(), 16), key, pojo.getInData()));
        response.setErrCode(0);
        return response;
    }

    public Response<byte[]> getSM3HMac(SM3MacPoJo pojo) {
        Response<byte[]> response = new Response<>();
        Preconditions.checkNotNull(pojo);
        if (pojo.getInData() == null || ((pojo.getKeyNum() == null || pojo.getKeyNum() <= 0) && pojo.getKey() == null)) {
            response.setErrCode(ErrorConstant.Prameter_Input_Error.getErrcode());
            response.setErrMsg(ErrorConstant.Prameter_Input_Error.getErrMsg());
            return response;
        }
        // The HMAC is taken over the input bytes.
        HMac hmac = new HMac(new SM3Digest());
        hmac.init(new KeyParameter(getKey(pojo.getKeyNum(), pojo.getKey())));
        hmac.update(pojo.getInData(), 0, pojo.getInData().length);
        // The output buffer is sized from the MAC itself, which is 32 bytes for SM3, and doFinal
        // fills it in place.
        response.setmData(new byte[hmac.getMacSize()]);
        hmac.doFinal(response.getmData(), 0);
        response.setErrCode(0);
        return response;
    }

    /**
     * The key number's SM4 key, or else the raw key.
     */
    private static byte[] getKey(Integer keyNum, byte[] key) {
        // A positive key number always wins, even when raw key bytes are also supplied. The
        // numbered key is fetched as hex and converted to bytes.
        return keyNum != null && keyNum > 0 ? YMSoftClientUtil.hexToBytes(YMSoftClientUtil.getKeyBynum(keyNum)) : key;
    }

}
