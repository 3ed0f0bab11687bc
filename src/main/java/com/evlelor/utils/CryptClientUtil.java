/*
 * Turns strings into hex segments joined by "_" using a hardware crypto client: an optional
 * SM4-CBC ciphertext of the whole string, then one SM3-HMAC or SM4 result per character. decrypt
 * reverses only the first segment, so it relies on that segment being the whole-string ciphertext
 * made with the same key number and the shared fixed IV.
 */
package com.evlelor.utils;

import com.evlelor.client.CryptClient;
import com.evlelor.netty.Response;
import com.evlelor.requestpojo.SM4CbcBatchPoJo;
import com.evlelor.requestpojo.SM4CbcPoJo;
import com.evlelor.sm4.YMHardClientUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class CryptClientUtil {

    static CryptClient client = new CryptClient();
    public final static CryptClient cryptClient = new CryptClient();
    public final static byte[] SM4_CBC_IV = "12345678".getBytes();
    public final static String ENCODE_CONNEC_COMMON = "_";

    /**
     * @param str
     * @param keyNum 算法索引 用于设置加密模式/密钥
     * @return
     * @describe SM4加密整串，每个字符单独做SM3-HMAC
     */
    public static String encrypt(String str, int keyNum, boolean notAllEncode) {
        String encodeStr = new String();
        char[] chars = str.toCharArray();

        // When notAllEncode is true, the hex ciphertext of the UTF-8 string becomes the first
        // segment. Any non-zero error code aborts with a RuntimeException.
        if (notAllEncode) {
            SM4CbcPoJo sm4CbcPoJo = new SM4CbcPoJo();
            sm4CbcPoJo.setKeyNum(keyNum);
            sm4CbcPoJo.setIv(SM4_CBC_IV);
            sm4CbcPoJo.setInData(str.getBytes(StandardCharsets.UTF_8));
            Response<byte[]> sm4CBCEnc = client.getSM4CBCEnc(sm4CbcPoJo);
            if (sm4CBCEnc.getErrCode() == 0) {
                encodeStr = bytesToHexString(sm4CBCEnc.getmData());
            } else {
                throw new RuntimeException("调用硬件加密失败,错误码：" + sm4CBCEnc.getErrCode() + ",错误信息：" + sm4CBCEnc.getErrMsg());
            }
        }

        for (char aChar : chars) {
            //哈希字符，用密钥编号做SM3-HMAC
            String strEvery = String.valueOf(aChar);
            String hascode = YMHardClientUtil.getSM3HMac(strEvery, keyNum);

            // With no ciphertext segment the first hash is still prefixed. So "ab" gives
            // "_h(a)_h(b)" when notAllEncode is false and "c_h(a)_h(b)" when it is true. Each char
            // is one UTF-16 unit, so a surrogate pair is hashed as two halves.
            if (StringUtils.isNotEmpty(encodeStr)) {
                encodeStr = encodeStr + ENCODE_CONNEC_COMMON + hascode;
            } else {
                encodeStr = ENCODE_CONNEC_COMMON + hascode;
            }
        }
        return encodeStr;
    }


    /**
     * @param str
     * @param keyNum 算法索引 用于设置加密模式/密钥
     * @return
     * @describe 批量SM4加密整串及每个字符
     */
    public static String encryptByPENGZ(String str, int keyNum, boolean notAllEncode) {

        String encodeStr = new String();
        SM4CbcBatchPoJo poJo = new SM4CbcBatchPoJo();
        poJo.setKeyNum(keyNum);
        poJo.setIv(SM4_CBC_IV);
        char[] chars = str.toCharArray();

        // Everything is sent in one batch call, and the results are joined in list order. For
        // example, "ab" with notAllEncode true gives "hex(ab)_hex(a)_hex(b)".
        List<byte[]> list = new ArrayList<>();

        if (notAllEncode) {
            list.add(str.getBytes(StandardCharsets.UTF_8));
        }

        for (char aChar : chars) {
            byte[] bytes = String.valueOf(aChar).getBytes(StandardCharsets.UTF_8);
            list.add(bytes);
        }
        poJo.setInData(list);

        Response response = client.getSM4CBCEnc(poJo);
        if (response.getErrCode() != 0) {
            throw new RuntimeException("调用硬件加密失败,错误码：" + response.getErrCode() + ",错误信息：" + response.getErrMsg());
        }

        // The result is cast to ArrayList, so the client must return that type. Unlike encrypt,
        // the first segment here has no leading separator.
        ArrayList<byte[]> listResult = (ArrayList<byte[]>) response.getmData();
        for (int i = 0; i < listResult.size(); i++) {
            String encrypt = bytesToHexString(listResult.get(i));
            if (StringUtils.isNotEmpty(encodeStr)) {
                encodeStr = encodeStr + ENCODE_CONNEC_COMMON + encrypt;
            } else {
                encodeStr = encrypt;
            }
        }

        return encodeStr;
    }


    public static String decrypt(String str, int keyNum) {
        if (Objects.nonNull(str)) {
            // Only the text before the first "_" is decrypted. On a hardware error that segment,
            // not the full input, is returned; null input returns null.
            String[] split = str.split(ENCODE_CONNEC_COMMON);
            str = split[0];
            SM4CbcPoJo sm4CbcPoJo = new SM4CbcPoJo();
            sm4CbcPoJo.setKeyNum(keyNum);
            sm4CbcPoJo.setIv(SM4_CBC_IV);
            sm4CbcPoJo.setInData(hexToBytes(str));
            Response<byte[]> sm4CBCDec = client.getSM4CBCDec(sm4CbcPoJo);
            if (sm4CBCDec.getErrCode() == 0) {
                return new String(sm4CBCDec.getmData(), StandardCharsets.UTF_8);
            }
            return str;
        }
        return str;
    }

    /**
     * 字节数组转16进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte b : src) {
            // Masking stops sign extension, and single-digit values get a leading zero, so -1
            // becomes "ff" and 10 becomes "0a". Null or empty input returns null.
            int v = b & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


    /**
     * 16进制字符串转字节数组
     */
    public static byte[] hexToBytes(String src) {
        if (src == null || src.length() == 0) {
            return null;
        }
        // Reads two chars per byte, e.g. "0aff" gives {10, -1}. An odd trailing char is ignored,
        // and a non-hex char throws NumberFormatException.
        byte[] dest = new byte[src.length() / 2];
        for (int i = 0; i < dest.length; i++) {
            int high = Integer.parseInt((src.substring(i * 2, i * 2 + 1)), 16);
            int low = Integer.parseInt((src.substring(i * 2 + 1, i * 2 + 2)), 16);
            dest[i] = (byte) ((high << 4) + low);
        }
        return dest;
    }


}
